package no.raldadex.hyploot;

import no.raldadex.hyploot.general.LootChest;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Updates and generates new Items for all LootChests.
 */
public class HypLootUpdater extends BukkitRunnable {
	private HypLoot plugin;

	public HypLootUpdater(HypLoot plugin) {
		this.plugin = plugin;
	}

	/**
	 * Runs on the server thread every lootUpdateDelay ticks, started by runTaskTimer.
	 */
	@Override
	public void run() {
		//Update all the LootChests
		LootChest.updateAll();
		//Print a notification in the console
		if (plugin.getConfig().getBoolean("lootUpdateNotifications"))
			plugin.logger.logInfo("Loot Updated.");
		//Print a notification for players who have invoked notifications
		for(String playerName : plugin.logger.notificationList) {
			if(!plugin.logger.notificationList.contains(playerName))
				continue;
			// getPlayer returns null for offline players, and messagePrivate skips a null
			// receiver.
			plugin.logger.messagePrivate("Loot Updated.", plugin.getServer().getPlayer(playerName));
		}
	}
}
