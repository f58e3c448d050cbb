/*
 * Keeps registered chest blocks topped up from their loot tables. update counts the matching items
 * already in a chest and, for each copy short of a Loot's amount, rolls that Loot's chance to add
 * one more; updateAll runs this over every registered chest.
 */
package no.raldadex.hyploot.general;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootChest {
	//Static methods
	public static ArrayList <LootChest> lootChestList = new ArrayList <> ();
	public static void update (LootChest lootChest) {
		// If the chunk cannot be loaded, the chest is skipped this round and kept in the list.
		if (!lootChest.getBlock().getChunk().load()) return;
		// A block that is no longer a chest is dropped from the list for good.
		if (!(lootChest.getBlock().getState () instanceof org.bukkit.block.Chest)) {
			lootChestList.remove(lootChest);
			return;
		}
		org.bukkit.block.Chest chest = (org.bukkit.block.Chest)lootChest.getBlock().getState();
		Random random = new Random ();
		for (Loot loot: lootChest.getLootTable().getLoot()) {
			ItemStack itemStack = loot.getItemStack();
			int count = 0;
			// Only this block's own inventory is counted, while items are added through
			// getInventory below.
			for (ItemStack content: chest.getBlockInventory().getContents()) {
				if (content != null) if (content.isSimilar(itemStack)) count += content.getAmount();
			}
			// Each missing copy gets its own roll: with amount 3, one copy present and chance 30,
			// two rolls each succeed 30% of the time.
			for (int missing = loot.getAmount() - count; missing > 0; missing--) {
				if (random.nextInt (100) < loot.getChance()) {
					Inventory inventory = chest.getInventory();
					// When count is a multiple of the max stack size (0, 64, 128 for a stack size
					// of 64), the stack is full or absent, so a new one starts in a random empty
					// slot; otherwise addItem tops up the partial stack.
					if ((count % itemStack.getMaxStackSize()) == 0) {
						ArrayList <Integer> emptySlots = new ArrayList <> ();
						for (int slot = 0; slot < inventory.getSize (); slot++) if (inventory.getItem(slot) == null) emptySlots.add(slot);
						if (emptySlots.size() > 0) {
							inventory.setItem(emptySlots.get(random.nextInt(emptySlots.size())), itemStack);
							count++;
						}
					}
					else {
						inventory.addItem(itemStack);
						count++;
					}
				}
			}
		}
		// Writes the changed block state back to the world.
		chest.update();
	}
	public static void updateAll () {
		// Over a copy, since update drops a chest that is gone and the next one must not be skipped.
		for (LootChest lootChest: new ArrayList <> (lootChestList)) update (lootChest);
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
