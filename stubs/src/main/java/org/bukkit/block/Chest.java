// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends BlockState {
	Inventory getInventory();

	Inventory getBlockInventory();
}
