// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.block;

public interface BlockState {
	boolean update();
}
