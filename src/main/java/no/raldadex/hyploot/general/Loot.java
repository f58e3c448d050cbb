/*
 * Describes one item a chest may be refilled with: a template ItemStack, the most copies a chest
 * should hold and a percent chance per missing copy. createLoot builds that stack from a numeric
 * type id, optional display name, lore and enchantment strings, and LootChest.update reads the
 * amount, chance and stack back. lootList is a shared static map from strings to Loot.
 */
package no.raldadex.hyploot.general;

import java.util.ArrayList;
import java.util.Hashtable;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Loot {
	public static Hashtable <String, Loot> lootList = new Hashtable <> ();
	
	//Static methods
	public static Loot createLoot(String name, int maxAmount, int chance, int type, int durability, int dataValue, String displayName, ArrayList <String> lore, String [] enchantments) {
		ItemStack itemStack = new ItemStack(3);
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemStack.setTypeId(type);
		itemStack.setAmount(1);
		// A value of -1 means "not given" for both durability and dataValue.
		if (durability != -1) itemStack.setDurability((short)durability);
		// dataValue is stored through setDurability as well, so when both are given it is set
		// second and replaces durability.
		if (dataValue != -1) itemStack.setDurability((short)dataValue);
		if (displayName != null) itemMeta.setDisplayName(displayName);
		if (lore != null) itemMeta.setLore(lore);
		if (enchantments != null) {
			for (String enchantment: enchantments) {
				// Each entry must read "id:level", such as "16:5"; without a colon parts[1]
				// throws, and a non-number throws NumberFormatException.
				String [] parts = enchantment.split (":");
				// Passing true lets the level exceed the enchantment's normal maximum.
				itemMeta.addEnchant(Enchantment.getById(Integer.parseInt(parts[0])), Integer.parseInt(parts[1]), true);
			}
		}
		itemStack.setItemMeta(itemMeta);
		return new Loot(name, maxAmount, chance, itemStack);
	}
	
	//Instance vars
	private String name;
	/**
	 * maxAmount is the target count in a chest; chance is a percent, compared against a roll of 0
	 * to 99.
	 */
	private int maxAmount, chance;
	private ItemStack item;
	
	//Constructor
	public Loot (String name, int amount, int chance, ItemStack item) {
		this.name = name;
		maxAmount = amount;
		this.chance = chance;
		this.item = item;
	}
	
	//Getters
	public int getAmount () {
		return maxAmount;
	}
	public int getChance () {
		return chance;
	}
	public ItemStack getItemStack () {
		return item;
	}
	public String getName () {
		return name;
	}
	
	//Setters
	public void setAmount (int amount) {
		maxAmount = amount;
	}
	public void setChance (int chance) {
		this.chance = chance;
	}
	public void setItemStack (ItemStack item) {
		this.item = item;
	}
	public void setName (String name) {
		this.name = name;
	}
}
