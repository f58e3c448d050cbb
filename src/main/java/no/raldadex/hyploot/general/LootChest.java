package no.raldadex.hyploot.general;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootChest {
	//Static methods
	public static ArrayList <LootChest> lootChestList = new ArrayList <> ();
	public static void update (LootChest x) {
		// Skip this chest for now if its chunk cannot be loaded.
		if (!x.getBlock().getChunk().load()) return;
		// The block is no longer a chest, so it is dropped from the registry.
		if (!(x.getBlock().getState () instanceof org.bukkit.block.Chest)) {
			lootChestList.remove(x);
			return;
		}
		org.bukkit.block.Chest block = (org.bukkit.block.Chest)x.getBlock().getState();
		Random rng = new Random ();
		for (Loot t: x.getLootTable().getLoot()) {
			ItemStack i = t.getItemStack();
			int count = 0;
			for (ItemStack a: block.getBlockInventory().getContents()) {
				if (a != null) if (a.isSimilar(i)) count += a.getAmount();
			}
			// Only missing units are rolled for, each separately at chance percent. For example, a
			// maximum of 5 with 2 present gives 3 rolls, and a chance of 100 always succeeds.
			for (int y = t.getAmount() - count; y > 0; y--) {
				if (rng.nextInt (100) < t.getChance()) {
					Inventory inv = block.getInventory();
					// Where count is a multiple of the stack size, including 0, the item goes into
					// a random empty slot. Otherwise addItem lets it merge.
					if ((count % i.getMaxStackSize()) == 0) {
						ArrayList <Integer> slots = new ArrayList <> ();
						for (int p = 0; p < inv.getSize (); p++) if (inv.getItem(p) == null) slots.add(p);
						if (slots.size() > 0) {
							inv.setItem(slots.get(rng.nextInt(slots.size())), i);
							count++;
						}
					}
					else {
						inv.addItem(i);
						count++;
					}
				}
			}
		}
		block.update();
	}
	public static void updateAll () {
		// Over a copy, since update drops a chest that is gone and the next one must not be skipped.
		for (LootChest x: new ArrayList <> (lootChestList)) update (x);
	}
	
	//Instance vars
	private Block block;
	private LootTable lootTable;
	
	//Constructor
	public LootChest (Block block, LootTable lootTable) {
		this.block = block;
		this.lootTable = lootTable;
	}
	
	//Getters
	public Block getBlock () {
		return block;
	}
	public LootTable getLootTable () {
		return lootTable;
	}
	
	//Setters
	public void setBlock (Block block) {
		this.block = block;
	}
	public void setLootTable (LootTable lootTable) {
		this.lootTable = lootTable;
	}
}
