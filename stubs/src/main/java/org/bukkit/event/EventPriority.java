// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
