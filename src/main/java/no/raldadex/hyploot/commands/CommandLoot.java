/*
 * Handles the /loot command: help, get with a name, get with a name and amount, and info with a
 * name. Items are looked up in the shared static map Loot.lootList by exact, case-sensitive key,
 * and a missing key ends with an error message before any lookup result is used. The get forms put
 * the item into the sending player's inventory and tell admins. The info form prints the item's
 * stored fields and then its meta: display name, lore and enchantments. Every unmatched form, even
 * a call for another command name, ends with the help lines and returns true.
 */
package no.raldadex.hyploot.commands;

import java.util.List;
import java.util.Map;

import no.raldadex.hyploot.HypLoot;
import no.raldadex.hyploot.general.Loot;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandLoot implements CommandExecutor {

	private HypLoot plugin;
	private String[] help;

	public CommandLoot(HypLoot plugin) {
		this.plugin = plugin;
		this.help = new String[] {  
		ChatColor.DARK_GREEN + "Displaying help for command \"loot\" [/loot].",
		ChatColor.WHITE      + "/loot get [name] (amount) " + ChatColor.DARK_GREEN + "- Get one of the Loot items from the LootList.",
		ChatColor.WHITE      + "/loot info [name] " + ChatColor.DARK_GREEN + "- Detailed information about one of the Loot items.",
		ChatColor.WHITE      + "/loot help " + ChatColor.DARK_GREEN + "- View the help page."
        };
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
		if (command.getName().equalsIgnoreCase("loot")) {
			// Only "help" is accepted with one argument; any other single word falls through to
			// the help lines at the end.
			if (arguments.length == 1) {
				//--------------------------------------------------------------------------------------------- loot help
				if (arguments[0].equalsIgnoreCase("help")) {
					
					plugin.logger.messagePrivate(help, sender);
					return true;
				}
			}		
			if (arguments.length == 2) { 
				//--------------------------------------------------------------------------------------------- loot get [name]
				if (arguments[0].equalsIgnoreCase("get")) {
					
					// An inventory is needed, so the console and other non-player senders are
					// refused.
					if(!(sender instanceof Player)) {
						plugin.logger.messagePrivateError("Only a player can use this command.", sender);
						return true;
					}
					// Map keys are matched exactly, so "sword" does not find an entry stored as
					// "Sword"; hence the hint in the error text.
					if(!Loot.lootList.containsKey(arguments[1])){
						plugin.logger.messagePrivateError("The item \"" +  arguments[1] + "\" does not exist. Remember, names are case sensitive!", sender);
						return true;
					}
					
					Loot loot = Loot.lootList.get(arguments[1]);
					// The stack stored in the Loot is handed over as is, so the player gets
					// whatever amount that stack holds.
					ItemStack itemStack = loot.getItemStack();
					// The player is fetched again from the server by the sender's name, and
					// addItem places the stack in their inventory.
					plugin.getServer().getPlayer(sender.getName()).getInventory().addItem(itemStack);
					plugin.logger.broadcastAdmins(sender.getName() + " received item \"" + loot.getName() + "\".");
					return true;

				//--------------------------------------------------------------------------------------------- loot info [name]
				} else if (arguments[0].equalsIgnoreCase("info")) {
					
					// Unlike get, info works from the console too, because it only sends messages.
					if(!Loot.lootList.containsKey(arguments[1])){
						plugin.logger.messagePrivateError("The item \"" +  arguments[1] + "\" does not exist. Remember, names are case sensitive!", sender);
						return true;
					}
					
					Loot loot = Loot.lootList.get(arguments[1]);
					String name = loot.getName();
					// The Loot's amount is shown as the maximum amount.
					int maxAmount = loot.getAmount();
					int chance = loot.getChance();
					ItemStack itemStack = loot.getItemStack();
					String material = itemStack.getType().toString();
					// getDurability returns a short, which is widened to int here.
					int durability = itemStack.getDurability();
					
					String[] firstProperties = {
					ChatColor.WHITE       + "Displaying info for item \"" + ChatColor.GREEN + name + ChatColor.WHITE + "\":",
					ChatColor.DARK_GREEN  + "Max Amount: " + ChatColor.GREEN + maxAmount,
					ChatColor.DARK_GREEN  + "Chance: " + ChatColor.GREEN + chance,
					ChatColor.DARK_GREEN  + "Material: " + ChatColor.GREEN + material, 
					ChatColor.DARK_GREEN  + "Durability: " + ChatColor.GREEN + durability	
					}; 
					
					plugin.logger.messagePrivate(firstProperties, sender);
					
					// Items without meta print Null for all three meta fields in the else branch,
					// so the reply always has the same set of lines.
					if(itemStack.hasItemMeta()) {
						//---------------------------------------------------------------------------------------- loot info [name] - Display Name
						if(itemStack.getItemMeta().hasDisplayName()) {
							String displayName = itemStack.getItemMeta().getDisplayName();
							plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Display Name: " + ChatColor.GREEN + displayName, sender);
							
						}else{
							plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Display Name: " + ChatColor.GREEN + "Null", sender);
						}
						//------------------------------------------------------------------------------------------ loot info [name] - Lore
						if(itemStack.getItemMeta().hasLore()) {
							// Each lore line is sent as its own indented message under the Lore
							// heading.
							List<String> lore = itemStack.getItemMeta().getLore();
							plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Lore: ", sender);		
							for(String line : lore){
								plugin.logger.messagePrivate(ChatColor.GREEN + "    " + line, sender);
							}
						}else{
							plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Lore: " + ChatColor.GREEN + "Null", sender);
						}
						//----------------------------------------------------------------------------------- loot info [name] - Enchantments
						if(itemStack.getItemMeta().hasEnchants()) {
							plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Enchantments: ", sender);	
							for (Map.Entry<Enchantment, Integer> entry : itemStack.getItemMeta().getEnchants().entrySet() ) {
								// Each enchantment prints as its numeric id followed by its name
								// in brackets, then its level.
								String enchantmentName = entry.getKey().getId() + "(" + entry.getKey().getName() + ")" ;
							    int enchantmentLevel = entry.getValue();
							    plugin.logger.messagePrivate(ChatColor.WHITE + "    Enchantment " + ChatColor.GREEN + enchantmentName + ChatColor.WHITE + " Level " + ChatColor.GREEN +  enchantmentLevel, sender);
							}
							// This early return ends the reply exactly as reaching the final
							// return would.
							return true;
						}else{
							plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Enchantments: " + ChatColor.GREEN + "Null", sender);
						}
					}else{
						plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Display Name: " + ChatColor.GREEN + "Null", sender);
						plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Lore: " + ChatColor.GREEN + "Null", sender);
						plugin.logger.messagePrivate(ChatColor.DARK_GREEN  + "Enchantments: " + ChatColor.GREEN + "Null", sender);
					}
					return true;
				}
			}
			// The three-argument get runs the same player and name checks as the two-argument
			// form, then applies the requested amount.
			if (arguments.length == 3) {
				if (arguments[0].equalsIgnoreCase("get")) {
					
					if(!(sender instanceof Player)) {
						plugin.logger.messagePrivateError("Only a player can use this command.", sender);
						return true;
					}
					if(!Loot.lootList.containsKey(arguments[1])){
						plugin.logger.messagePrivateError("The Loot item \"" +  arguments[1] + "\" does not exist. Remember, names are case sensitive!", sender);
						return true;
					}
					
					int itemAmount;
					try{
						// A non-numeric amount such as "ten" throws here and is reported as a
						// syntax error; "16" parses to 16.
						itemAmount = Integer.parseInt(arguments[2]);
					} catch (NumberFormatException e) {
						plugin.logger.messagePrivateError("Syntax Error! The third argument must be an integer.", sender);
						return true;
					}
					
					Loot loot = Loot.lootList.get(arguments[1]);
					// The clone keeps setAmount from changing the stack stored in lootList: if the
					// stored stack holds 1 and the player asks for 16, only the copy becomes 16,
					// and later gets still start from 1.
					ItemStack itemStack = loot.getItemStack().clone();
					itemStack.setAmount(itemAmount);
					plugin.getServer().getPlayer(sender.getName()).getInventory().addItem(itemStack);
					plugin.logger.broadcastAdmins(sender.getName() + " received item \"" + loot.getName() + "\".");
					return true;
				}
			}
		}
		// Also reached for argument counts other than 1 to 3, and for an unknown first word.
		plugin.logger.messagePrivate(help, sender);
		return true;
	}
}
