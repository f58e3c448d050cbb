// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.scheduler;

public interface BukkitTask {
}
