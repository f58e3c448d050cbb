// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	World getWorld(String name);

	Player getPlayer(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	int broadcast(String message, String permission);

	int broadcastMessage(String message);
}
