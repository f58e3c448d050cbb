// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private int typeId;
	private int amount = 1;
	private short durability;
	private ItemMeta meta;

	public ItemStack(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/** Null for an id that Material does not hold. */
	public Material getType() {
		return Material.getMaterial(typeId);
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public int getMaxStackSize() {
		Material type = getType();
		// An id Material lacks gives 64 here, where Bukkit's ItemStack gives -1.
		return type == null ? 64 : type.getMaxStackSize();
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		return meta == null ? new Meta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	/** Same type, durability and meta; the amount is not compared. */
	public boolean isSimilar(ItemStack other) {
		return other != null && typeId == other.typeId && durability == other.durability
				&& getItemMeta().equals(other.getItemMeta());
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.setItemMeta(meta);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	private static class Meta implements ItemMeta {
		private String displayName;
		private List<String> lore;
		private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

		public boolean hasDisplayName() {
			return displayName != null;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public boolean hasLore() {
			return lore != null;
		}

		public List<String> getLore() {
			return lore == null ? null : new ArrayList<>(lore);
		}

		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<>(lore);
		}

		public boolean hasEnchants() {
			return !enchants.isEmpty();
		}

		public Map<Enchantment, Integer> getEnchants() {
			return new LinkedHashMap<>(enchants);
		}

		/** This stand-in knows no level limits, so every level is taken. */
		public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
			enchants.put(enchantment, level);
			return true;
		}

		@Override
		public Meta clone() {
			Meta copy = new Meta();
			copy.displayName = displayName;
			copy.setLore(lore);
			copy.enchants = getEnchants();
			return copy;
		}

		@Override
		public boolean equals(Object other) {
			if (!(other instanceof Meta))
				return false;
			Meta meta = (Meta) other;
			return Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore)
					&& enchants.equals(meta.enchants);
		}

		@Override
		public int hashCode() {
			return Objects.hash(displayName, lore, enchants);
		}
	}
}
