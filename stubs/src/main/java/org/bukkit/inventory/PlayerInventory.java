// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
