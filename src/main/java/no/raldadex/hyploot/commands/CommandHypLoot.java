/*
 * Handles the /hyploot command, which takes exactly one argument: reload, help, info or update.
 * Any other argument count, or an unrecognised word, falls through to sending the help lines, so
 * every /hyploot form returns true. Reload writes the plugin's files before reading them back, and
 * update builds a fresh version checker on each call. Only a command with a different name returns
 * false, which leaves it to Bukkit to treat the command as unhandled.
 */
package no.raldadex.hyploot.commands;

import no.raldadex.hyploot.HypLoot;
import no.raldadex.hyploot.HypLootVersionChecker;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHypLoot implements CommandExecutor {

	private HypLoot plugin;
	/**
	 * Built once in the constructor: the first four lines list the three top-level commands, the
	 * rest list the /hyploot subcommands.
	 */
	private String[] help;

	public CommandHypLoot(HypLoot plugin) {
		this.plugin = plugin;
		this.help = new String[] { 
		ChatColor.DARK_GREEN + "Displaying all main commands for plugin HypLoot.",
        ChatColor.WHITE      + "/hyploot " + ChatColor.DARK_GREEN + "- Plugin commands.",
        ChatColor.WHITE      + "/lootchest " + ChatColor.DARK_GREEN + "- LootChest commands.",
        ChatColor.WHITE      + "/loot " + ChatColor.DARK_GREEN + "- Loot commands.",
		ChatColor.DARK_GREEN + "Displaying help for command \"hyploot\" [/hyploot].",
		ChatColor.WHITE      + "/hyploot reload " + ChatColor.DARK_GREEN + "- Reloads the HypLoot configuration.",
		ChatColor.WHITE      + "/hyploot info " + ChatColor.DARK_GREEN + "- Display information about the plugin.",
		ChatColor.WHITE      + "/hyploot update " + ChatColor.DARK_GREEN + "- Check if an update is available.",
		ChatColor.WHITE      + "/hyploot help " + ChatColor.DARK_GREEN + "- View the help page."
        };
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
		// Compared without regard to case, so the same check matches however the command name is
		// written.
		if (command.getName().equalsIgnoreCase("hyploot")) {
			if (arguments.length == 1) {
				//--------------------------------------------------------------------------------------------- //hyploot reload
				if (arguments[0].equalsIgnoreCase("reload")) {
					
					// Saving first writes out the current in-memory state, so the load that
					// follows re-reads that state rather than older file contents.
					plugin.saveFiles();
					plugin.loadFiles();
					
					// The same text goes to the server log and to admins, so the reload is
					// recorded under the sender's name in both places.
					String reloadMessage = sender.getName() + " reloaded the plugin.";
					plugin.logger.logInfo(reloadMessage);
					plugin.logger.broadcastAdmins(reloadMessage);
					return true;
					
				//--------------------------------------------------------------------------------------------- //hyploot help
				} else if (arguments[0].equalsIgnoreCase("help")) {
					
					plugin.logger.messagePrivate(help, sender);
					return true;
				
				//--------------------------------------------------------------------------------------------- //hyploot info
				} else if (arguments[0].equalsIgnoreCase("info")) {
					
					// getAuthors returns a list, so the Author line prints in list form, e.g.
					// "[name1, name2]".
					String[] info = {
					ChatColor.WHITE       + "Plugin: " + ChatColor.DARK_GREEN + plugin.getDescription().getName(),
					ChatColor.WHITE       + "Version: " + ChatColor.DARK_GREEN + plugin.getDescription().getVersion(),
					ChatColor.WHITE       + "Author: " + ChatColor.DARK_GREEN + plugin.getDescription().getAuthors()
					};
					plugin.logger.messagePrivate(info, sender);
					return true;
						
				//--------------------------------------------------------------------------------------------- //hyploot update
				} else if (arguments[0].equalsIgnoreCase("update")) {
					
					// A new checker is made on every /hyploot update, and its answers are used
					// only for this reply.
					HypLootVersionChecker versionChecker = new HypLootVersionChecker(plugin);
					if (versionChecker.updateNeeded()) {
						plugin.logger.messagePrivate("Current version: " + versionChecker.getCurrentVersion(), sender);
						plugin.logger.messagePrivate("New version available: " + versionChecker.getVersion(), sender);
						plugin.logger.messagePrivate("Get the new version here: " + versionChecker.getLink(), sender);
					} else {
						plugin.logger.messagePrivate("Current version: " + versionChecker.getCurrentVersion(), sender);
						plugin.logger.messagePrivate("No new update was found!", sender);
					}
					return true;
				}
				
				
			} 
			// Reached with zero or two or more arguments, or with one argument that matches no
			// subcommand.
			plugin.logger.messagePrivate(help, sender);
			return true;

		}
		// False only when the executor is called for a command other than hyploot.
		return false;
	}
}
