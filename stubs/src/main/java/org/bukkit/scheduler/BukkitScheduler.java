// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
