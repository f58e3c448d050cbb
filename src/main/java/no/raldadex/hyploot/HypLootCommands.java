/*
 * Handles the /lc subcommands, picking a branch first by argument count and then by the first
 * word, ignoring case. Chest commands find their target with the player's line of sight, up to 100
 * blocks, and match it against the shared static LootChest.lootChestList; set also reads the
 * shared LootTable.lootTableList. Every path returns true, so Bukkit never prints a usage message
 * of its own, and any input no branch accepts ends at the help page.
 */
package no.raldadex.hyploot;

import java.util.Iterator;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HypLootCommands implements CommandExecutor {
	private HypLoot plugin;

	/**
	 * Built once in the constructor; each element is sent as its own chat line, with the command
	 * in white and its description in dark green.
	 */
	private String[] helpMessage;

	public HypLootCommands(final HypLoot plugin) {
		this.plugin = plugin;
		
		//Help page:
		helpMessage = new String[] {
			ChatColor.WHITE
			+ "/lc set [LootTable] "
			+ ChatColor.DARK_GREEN
			+ "- Create a LootChest at the block you are looking at.", 
			ChatColor.WHITE
			+ "/lc remove "
			+ ChatColor.DARK_GREEN
			+ "- Remove the LootChest you are looking at.", 
			ChatColor.WHITE
			+ "/lc info "
			+ ChatColor.DARK_GREEN
			+ "- Get information about the LootChest you are looking at.", 
			ChatColor.WHITE
			+ "/lc update "
			+ ChatColor.DARK_GREEN
			+ "- Manually update all the LootChests once.", 
			ChatColor.WHITE
			+ "/lc help "
			+ ChatColor.DARK_GREEN
			+ "- View the help page.",
			ChatColor.WHITE
			+ "/lc notifications [on/off] "
			+ ChatColor.DARK_GREEN
			+ "- Whether to receive notifications or not."
		};
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] arguments) {

		// Bare "/lc" shows help straight through sender.sendMessage, not through the plugin logger
		// used for help further down.
		if(arguments.length == 0) {
			sender.sendMessage(helpMessage);
			return true;
		}
		
		//One-argument commands:
		if(arguments.length == 1) {
			
			//Remove command:
			if(arguments[0].equalsIgnoreCase("remove")) {
				
				//Sender must be player:
				if(!(sender instanceof Player)) {
					plugin.logger.messagePrivateError("Only a player can use this command.", sender);
					return true;
				}
				
				//Get the block the sender is looking at:
				final Location lookingAt = ((Player)sender).getTargetBlock(null, 100).getLocation();
				
				//Go through all LootChests:
				for(LootChest lootChest : LootChest.lootChestList) {
					
					// Both locations come from Block.getLocation, so they hold whole block
					// coordinates and equals matches when world and coordinates agree.
					if(lookingAt.equals(lootChest.getBlock().getLocation())) {
						//LootChest has been found!
						LootChest.lootChestList.remove(lootChest);
						
						final String removeMessage = "LootChest at " + lookingAt.getBlockX() + ", " + lookingAt.getBlockY() + ", " + lookingAt.getBlockZ() + " has been removed.";
						
						plugin.logger.messagePrivate(removeMessage, sender);
						plugin.logger.logInfo(removeMessage);
						
						// Returning right after the removal keeps the for-each loop from stepping
						// on over the list it has just changed.
						return true;
					}
				}
				
				plugin.logger.messagePrivateError("There is no LootChest here.", sender);
				
				return true;
			}
			
			//Info command:
			if(arguments[0].equalsIgnoreCase("info")) {
				
				//Sender must be player:
				if(!(sender instanceof Player)) {
					plugin.logger.messagePrivateError("Only a player can use this command.", sender);
					return true;
				}
				
				//Get the block the sender is looking at:
				final Location lookingAt = ((Player)sender).getTargetBlock(null, 100).getLocation();
				
				//Go through all LootChests:
				for(LootChest lootChest : LootChest.lootChestList) {
					
					// Same lookup as remove; only the first match is reported.
					if(lookingAt.equals(lootChest.getBlock().getLocation())) {
						//LootChest has been found!
						
						plugin.logger.messagePrivate("This LootChest uses the LootTable \"" + lootChest.getLootTable().getName() + "\".", sender);
						
						return true;
					}
				}
				
				plugin.logger.messagePrivateError("There is no LootChest here.", sender);
				
				return true;
			}
			
			//Help command:
			if(arguments[0].equalsIgnoreCase("help")) {
				plugin.logger.messagePrivate(helpMessage, sender);
				return true;
			}
			
			//Update command:
			if(arguments[0].equalsIgnoreCase("update")) {
				// No player check here, so the console can also refill every LootChest; the
				// broadcast names whoever ran it.
				LootChest.updateLoot();
				
				final String updateMessage = sender.getName() + " updated the loot.";
				
				plugin.logger.logInfo(updateMessage);
				plugin.logger.broadcastAdmins(updateMessage);

				return true;
			}
		}
		
		//Two-argument commands:
		if(arguments.length == 2) {
			
			//Set command:
			if(arguments[0].equalsIgnoreCase("set")) {
				
				//Sender must be player:
				if(!(sender instanceof Player)) {
					plugin.logger.messagePrivateError("Only a player can use this command.", sender);
					return true;
				}
				
				//Check LootTable:
				if(!LootTable.lootTableList.containsKey(arguments[1])) {
					plugin.logger.messagePrivateError("The specified LootTable was not found.", sender);
					return true;
				}
				
				
				final Location lookingAt = ((Player) sender).getTargetBlock(null, 100).getLocation();
				
				//The block must be a chest:
				if(!(lookingAt.getBlock().getState() instanceof Chest)) {
					plugin.logger.messagePrivateError("The block you are looking at is not a Chest.", sender);
					return true;
				}
				
				// The scan allows at most one LootChest per block location.
				for(LootChest lootChest : LootChest.lootChestList) {
					if(lookingAt.equals(lootChest.getBlock().getLocation())) {
						//LootChest already exists. 
						plugin.logger.messagePrivateError("This chest is already a LootChest.", sender);
						return true;
					}
				}
				
				//LootChest can be created!
				LootChest.lootChestList.add(new LootChest(lookingAt.getBlock(), LootTable.lootTableList.get(arguments[1])));
				
				final String createMessage = "New LootChest created at " + lookingAt.getBlockX() + ", " + lookingAt.getBlockY() + ", " + lookingAt.getBlockZ() + ".";
				
				plugin.logger.messagePrivate(createMessage, sender);
				plugin.logger.logInfo(createMessage);

				return true;
			}
			
			//Toggle notifications:
			if(arguments[0].equalsIgnoreCase("notifications")) {
				if(!(sender instanceof Player)) {
					plugin.logger.messagePrivateError("Only a player can use this command.", sender);
					return true;
				}
				
				// "on" adds the name only when it is absent, so the list never holds it twice and
				// the single remove on "off" clears it fully.
				if(arguments[1].equalsIgnoreCase("on")) {
					if(!plugin.logger.notificationList.contains(sender.getName()))
						plugin.logger.notificationList.add(sender.getName());
					plugin.logger.messagePrivate("You have turned HypLoot notifications on.", sender);
					return true;
				}
				
				if(arguments[1].equalsIgnoreCase("off")) {
					plugin.logger.notificationList.remove(sender.getName());
					plugin.logger.messagePrivate("You have turned HypLoot notifications off.", sender);
					return true;
				}
			}
		}
		
		// Reached by any unknown word or argument count, and also by "notifications" with a value
		// other than on/off, such as "maybe".
		plugin.logger.messagePrivate(helpMessage, sender);
		
		return true;
	}
}
