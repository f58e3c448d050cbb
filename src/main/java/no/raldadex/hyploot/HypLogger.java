/*
 * Sends plugin messages to the server log through the shared "Minecraft" logger, as broadcasts to
 * online players, or to single command senders. Log and broadcast text carries a "[plugin name] "
 * prefix built once from the plugin description.
 */
package no.raldadex.hyploot;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Prints logs, warnings and errors in the console and for invoked players in the game.
 */
public class HypLogger {
	private HypLoot plugin;
	private Logger pluginLogger;
	private String pluginPrefix;
	/**
	 * Names of players who get "Loot Updated." notices; the updater reads this list on every run.
	 */
	public List<String> notificationList;
	
	public HypLogger(HypLoot plugin) {
		this.plugin = plugin;
		this.pluginLogger = Logger.getLogger("Minecraft");
		this.pluginPrefix = "["+plugin.getDescription().getName()+"] ";
		this.notificationList = new ArrayList<String>();
	}
	
	public void broadcastAdmins(String message) {
		// Reaches only senders holding the hyploot.admin permission.
		plugin.getServer().broadcast(ChatColor.DARK_GREEN+this.pluginPrefix+message, "hyploot.admin");
	}
	
	public void broadcastAll(String message) {
		plugin.getServer().broadcastMessage(ChatColor.DARK_GREEN+this.pluginPrefix+message);
	}
	
	public void logInfo(String message) {
		pluginLogger.info(this.pluginPrefix+message);
	}
	
	public void logSevere(String message) {
		pluginLogger.severe(this.pluginPrefix+message);
	}
	
	public void logWarning(String message) {
		pluginLogger.warning(this.pluginPrefix+message);
	}
	
	public void messagePrivate(String message, CommandSender receiver) {
		// A null receiver, such as an offline player looked up by name, is ignored.
		if(receiver != null) {
			receiver.sendMessage(ChatColor.DARK_GREEN+message);
		}
	}
	
	/**
	 * Sends each array element as its own line, with no colour or prefix.
	 */
	public void messagePrivate(String[] message, CommandSender receiver) {
		if(receiver != null) {
			receiver.sendMessage(message);
		}
	}
	
	public void messagePrivateError(String message, CommandSender receiver) {
		if(receiver != null) {
			receiver.sendMessage(ChatColor.DARK_RED+this.pluginPrefix+message);
		}
	}
}
