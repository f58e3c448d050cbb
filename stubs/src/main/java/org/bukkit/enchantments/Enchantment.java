// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/** A few enchantments by their 1.7 ids. */
public abstract class Enchantment {
	private static final Map<Integer, Enchantment> byId = new HashMap<>();
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment(0, "PROTECTION_ENVIRONMENTAL") {};
	public static final Enchantment PROTECTION_FIRE = new Enchantment(1, "PROTECTION_FIRE") {};
	public static final Enchantment DAMAGE_ALL = new Enchantment(16, "DAMAGE_ALL") {};
	public static final Enchantment KNOCKBACK = new Enchantment(19, "KNOCKBACK") {};
	public static final Enchantment FIRE_ASPECT = new Enchantment(20, "FIRE_ASPECT") {};
	public static final Enchantment DIG_SPEED = new Enchantment(32, "DIG_SPEED") {};
	public static final Enchantment DURABILITY = new Enchantment(34, "DURABILITY") {};
	public static final Enchantment ARROW_DAMAGE = new Enchantment(48, "ARROW_DAMAGE") {};
	public static final Enchantment ARROW_INFINITE = new Enchantment(51, "ARROW_INFINITE") {};

	private final int id;
	private final String name;

	protected Enchantment(int id, String name) {
		this.id = id;
		this.name = name;
		// Every instance joins byId when built; Bukkit's constructor does not, and only
		// registerEnchantment fills its lookup.
		byId.put(id, this);
	}

	public static Enchantment getById(int id) {
		return byId.get(id);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
