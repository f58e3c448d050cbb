/*
 * Holds one loot entry: an item stack, the number of copies a chest should reach, and a percent
 * chance tried once for each missing copy. createLoot builds that stack from raw configuration
 * values, and lootList is a shared name-keyed registry.
 */
package no.raldadex.hyploot;

import java.util.ArrayList;
import java.util.Hashtable;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Loot {
	public static Hashtable<String, Loot> lootList = new Hashtable<String, Loot>();
	
	private String name;
	private int maxAmount;
	/**
	 * LootChest compares this with random.nextInt(100): 0 never adds, 100 always does, 25 adds
	 * about one copy in four.
	 */
	private int chance;
	
	private ItemStack item;
	
	public static Loot createLoot(final String name, final int maxAmount, final int chance, final int type, final int durability, final int dataValue, final String displayName, final ArrayList<String> lore, final String[] enchantments) {
		//Placeholder type id; the real type is set right after the meta is taken.
		final ItemStack itemStack = new ItemStack(3);
		// The meta is read from the placeholder stack and written back at the end, after every
		// field has been set on it.
		final ItemMeta itemMeta = itemStack.getItemMeta();
		
		itemStack.setTypeId(type);
		itemStack.setAmount(1);
		
		// -1 means "not given". dataValue goes through the same setter afterwards, so it wins when
		// both are set: durability 10 with dataValue 2 ends at 2.
		if(durability != -1) {
			itemStack.setDurability((short)durability);
		}
		
		if(dataValue != -1) {
			itemStack.setDurability((short)dataValue);
		}
		
		if(displayName != null) {
			itemMeta.setDisplayName(displayName);
		}
		
		if(lore != null) {
			itemMeta.setLore(lore);
		}
		
		if(enchantments != null) {
			//Each entry is "enchantmentId:level":
			for(String enchantment : enchantments) {
				// "16:3" gives id 16 at level 3, and true lets levels pass their normal cap. An
				// entry with no colon or a non-number throws, and no Loot is created.
				final String[] parts = enchantment.split(":");
				itemMeta.addEnchant(Enchantment.getById(Integer.parseInt(parts[0])), Integer.parseInt(parts[1]), true);
			}
		}
		
		itemStack.setItemMeta(itemMeta);
		
		return new Loot(name, maxAmount, chance, itemStack);
	}
	
	public Loot(final String name, final int maxAmount, final int chance, final ItemStack item) {
		this.name = name;
		this.maxAmount = maxAmount;
		this.chance = chance;
		this.item = item;
	}
	
	public int getAmount() {
		return maxAmount;
	}
	
	public int getChance() {
		return chance;
	}
	
	public ItemStack getItemStack() {
		return item;
	}
	
	public String getName() {
		return name;
	}
	
	public void setAmount(final int maxAmount) {
		this.maxAmount = maxAmount;
	}
	
	public void setChance(final int chance) {
		this.chance = chance;
	}
	
	public void setItemStack(final ItemStack item) {
		this.item = item;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
}
