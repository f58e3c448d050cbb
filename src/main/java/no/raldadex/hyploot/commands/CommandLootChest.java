/*
 * Handles the /lootchest command, which registers chests as LootChests and manages them. The
 * one-argument forms are help, info, update and remove; the two-argument forms are set with a
 * LootTable name, and notify with on or off. Chests are kept in the static list
 * LootChest.lootChestList. They are found by comparing the location of the block the player looks
 * at, within 100 blocks, with each entry's block location. set checks the table name, the block
 * type and duplicates before adding. notify adds or removes the sender's name in the logger's
 * notification list. Unmatched input gets the help lines; only a different command name returns
 * false.
 */
package no.raldadex.hyploot.commands;

import no.raldadex.hyploot.HypLoot;
import no.raldadex.hyploot.general.LootChest;
import no.raldadex.hyploot.general.LootTable;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandLootChest implements CommandExecutor {

	private HypLoot plugin;
	private String[] help;

	public CommandLootChest(HypLoot plugin) {
		this.plugin = plugin;
		this.help = new String[] { 
		ChatColor.DARK_GREEN + "Displaying help for command \"lootchest\" [/lootchest, /lc].",
		ChatColor.WHITE      + "/lootchest set [LootTable] " + ChatColor.DARK_GREEN + "- Create a LootChest at the block you are looking at.",
		ChatColor.WHITE      + "/lootchest remove " + ChatColor.DARK_GREEN + "- Remove the LootChest you are looking at.",
		ChatColor.WHITE      + "/lootchest info " + ChatColor.DARK_GREEN + "- Get information about the LootChest you are looking at.",
		ChatColor.WHITE      + "/lootchest update " + ChatColor.DARK_GREEN + "- Manually update all the LootChests once.",
		ChatColor.WHITE      + "/lootchest notify [on/off] " + ChatColor.DARK_GREEN + "- Whether to receive notifications or not when the LootChests are updated.",
		ChatColor.WHITE      + "/lootchest help " + ChatColor.DARK_GREEN + "- View the help page.",
        };
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
		if (command.getName().equalsIgnoreCase("lootchest")) {
			// Any argument count other than one or two, and any unrecognised word, falls through
			// to the help lines at the end.
			if (arguments.length == 1) {
				//--------------------------------------------------------------------------------------------- lc help
				if (arguments[0].equalsIgnoreCase("help")) {
					
					plugin.logger.messagePrivate(help, sender);
					return true;

					//--------------------------------------------------------------------------------------------- lc info
				} else if (arguments[0].equalsIgnoreCase("info")) {
					
					if (!(sender instanceof Player)) {
						plugin.logger.messagePrivateError("Only a player can use this command.", sender);
						return true;
					}	
					// A null set of transparent materials makes only air see-through, so the first
					// solid block within 100 blocks is the target.
					Location target = ((Player) sender).getTargetBlock(null, 100).getLocation();
					// Both locations come from blocks, so equality compares world and whole-block
					// coordinates; the first matching entry answers.
					for (LootChest lootChest : LootChest.lootChestList) {
						if(target.equals(lootChest.getBlock().getLocation())) {
							plugin.logger.messagePrivate("This LootChest uses the LootTable \"" + lootChest.getLootTable().getName() + "\".", sender);
							return true;
						}
					}
					plugin.logger.messagePrivateError("There is no LootChest here.", sender);
					return true;
					
					//--------------------------------------------------------------------------------------------- lc update
				} else if (arguments[0].equalsIgnoreCase("update")) {
					
					// Runs the same refresh for all registered chests, no matter where the sender
					// is, so it also works from the console.
					LootChest.updateAll();
					String updateMessage = sender.getName() + " updated the loot.";
					plugin.logger.logInfo(updateMessage);
					plugin.logger.broadcastAdmins(updateMessage);
					return true;

					//-------------------------------------------------------------------------------------- lc remove
				} else if (arguments[0].equalsIgnoreCase("remove")) {
					
					if (!(sender instanceof Player)) {
						plugin.logger.messagePrivateError("Only a player can use this command.", sender);
						return true;
					}	
					Location target = ((Player) sender).getTargetBlock(null, 100).getLocation();
					for (LootChest lootChest : LootChest.lootChestList) {
						if(target.equals(lootChest.getBlock().getLocation())) {
							// The return straight after the removal ends the loop, so iteration
							// never goes on over the list that was just changed.
							LootChest.lootChestList.remove(lootChest);
							// Block coordinates are whole numbers, e.g. "LootChest at 10, 64, -3
							// has been removed."
							String removeMessage = "LootChest at " + target.getBlockX() + ", " + target.getBlockY() + ", " + target.getBlockZ() + " has been removed.";
							plugin.logger.messagePrivate(removeMessage, sender);
							plugin.logger.logInfo(removeMessage);
							return true;
						}
					}
					plugin.logger.messagePrivateError("There is no LootChest here.", sender);
					return true;
				}

			} else if (arguments.length == 2) {
				//--------------------------------------------------------------------------------------------- lc set [LootTable]
				if (arguments[0].equalsIgnoreCase("set")) {
					
					if (!(sender instanceof Player)) {
						plugin.logger.messagePrivateError("Only a player can use this command.", sender);
						return true;
					}
					// The table name must match a key in lootTableList exactly before the target
					// block is even looked at.
					if (!LootTable.lootTableList.containsKey(arguments[1])) {
						plugin.logger.messagePrivateError("The specified LootTable was not found.", sender);
						return true;
					}
					
					Location target = ((Player) sender).getTargetBlock(null, 100).getLocation();
					// Checks the block's current state, so a block that is not a chest, such as
					// stone or a furnace, is refused.
					if(!(target.getBlock().getState() instanceof Chest)) {
						plugin.logger.messagePrivateError("The block you are looking at is not a Chest.", sender);
						return true;
					}
					
					// This scan lets set add at most one entry per block, so info and remove,
					// which stop at the first match, find that one entry.
					for (LootChest lootChest : LootChest.lootChestList) {
						if(target.equals(lootChest.getBlock().getLocation())) {
							plugin.logger.messagePrivateError("This chest is already a LootChest.", sender);
							return true;
						}
					}
					// The LootTable object is looked up and bound at creation; the chest keeps
					// that table for as long as the entry exists.
					LootChest.lootChestList.add(new LootChest(target.getBlock(), LootTable.lootTableList.get(arguments[1])));
					String createMessage = "New LootChest created at " + target.getBlockX() + ", " + target.getBlockY() + ", " + target.getBlockZ() + ".";
					plugin.logger.messagePrivate(createMessage, sender);
					plugin.logger.logInfo(createMessage);
					return true;
					
					//--------------------------------------------------------------------------------------------- lc notify
				} else if (arguments[0].equalsIgnoreCase("notify")) {
					
					if (!(sender instanceof Player)) {
						plugin.logger.messagePrivateError("Only a player can use this command.", sender);
						return true;
					}
					// The words on and off are compared without regard to case; any other second
					// word falls through to the help lines.
					if (arguments[1].equalsIgnoreCase("on")) {
						// A name is listed once, however often on is run, so one off removes it.
						if (!plugin.logger.notificationList.contains(sender.getName()))
							plugin.logger.notificationList.add(sender.getName());
						plugin.logger.messagePrivate("You have turned HypLoot notifications on.", sender);
						return true;
					} else if (arguments[1].equalsIgnoreCase("off")) {
						// Removing a name that is not listed leaves the list unchanged, yet the
						// sender is still told notifications are off.
						plugin.logger.notificationList.remove(sender.getName());
						plugin.logger.messagePrivate("You have turned HypLoot notifications off.", sender);
						return true;
					}
				} 
			}
			plugin.logger.messagePrivate(help, sender);
			return true;
		}
		// False is returned only when the executor is called for a command name other than
		// lootchest.
		return false;
	}
}
