package no.raldadex.hyploot;

import java.util.ArrayList;
import java.util.Hashtable;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One item entry of a loot table. It holds the item, the count a chest is refilled up to, and a
 * percent chance per missing item.
 */
public class Loot {
	public static Hashtable<String, Loot> lootList = new Hashtable<String, Loot>();
	
	private String name;
	private int maxAmount;
	private int chance;
	
	private ItemStack item;
	
	public static Loot createLoot(final String name, final int maxAmount, final int chance, final int type, final int durability, final int dataValue, final String displayName, final ArrayList<String> lore, final String[] enchantments) {
		//Placeholder type id; the real type is set right after the meta is taken.
		final ItemStack loot = new ItemStack(3);
		final ItemMeta lootMeta = loot.getItemMeta();
		
		loot.setTypeId(type);
		loot.setAmount(1);
		
		// A value of -1 for durability or data value keeps the item's default.
		if(durability != -1) {
			loot.setDurability((short)durability);
		}
		
		if(dataValue != -1) {
			loot.getData().setData((byte)dataValue);
		}
		
		if(displayName != null) {
			lootMeta.setDisplayName(displayName);
		}
		
		if(lore != null) {
			lootMeta.setLore(lore);
		}
		
		if(enchantments != null) {
			//Each entry is "enchantmentId:level":
			for(String x : enchantments) {
				final String[] y = x.split(":");
				// An entry without a colon or with non-numeric parts throws. Passing true lets
				// levels go past the enchantment's normal maximum.
				lootMeta.addEnchant(Enchantment.getById(Integer.parseInt(y[0])), Integer.parseInt(y[1]), true);
			}
		}
		
		loot.setItemMeta(lootMeta);
		
		final Loot loot2 = new Loot(name, maxAmount, chance, loot);
		
		return loot2;
	}
	
	public Loot(final String name, final int maxAmount, final int chance, final ItemStack loot) {
		this.name = name;
		this.maxAmount = maxAmount;
		this.chance = chance;
		item = loot;
	}
	
	/**
	 * Returns the refill target, not the size of the stored stack, which createLoot sets to 1.
	 */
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
