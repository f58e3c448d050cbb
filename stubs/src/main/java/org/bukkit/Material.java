// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit;

/** The blocks HypLoot names and some common loot, with their 1.7 ids and stack sizes. */
public enum Material {
	AIR(0, 0), STONE(1, 64), GRASS(2, 64), DIRT(3, 64), COBBLESTONE(4, 64), WOOD(5, 64), SAND(12, 64),
	LOG(17, 64), LEAVES(18, 64), LONG_GRASS(31, 64), TORCH(50, 64), CHEST(54, 64), APPLE(260, 64),
	BOW(261, 1), ARROW(262, 64), COAL(263, 64), DIAMOND(264, 64), IRON_INGOT(265, 64), GOLD_INGOT(266, 64),
	IRON_SWORD(267, 1), DIAMOND_SWORD(276, 1), BREAD(297, 64), IRON_HELMET(306, 1), IRON_CHESTPLATE(307, 1),
	GOLDEN_APPLE(322, 64), ENDER_PEARL(368, 16), POTION(373, 1), EXP_BOTTLE(384, 64), EMERALD(388, 64);

	private final int id, maxStackSize;

	Material(int id, int maxStackSize) {
		this.id = id;
		this.maxStackSize = maxStackSize;
	}

	public int getId() {
		return id;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}
