package no.raldadex.hyploot;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A chest block bound to a loot table. Every LootChest that updateLoot refills lives in the static
 * list.
 */
public class LootChest {
	public static ArrayList<LootChest> lootChestList = new ArrayList<LootChest>();
	
	public static void updateLoot() {
		//Loop through all the LootChests:
		for(int x = 0; x < lootChestList.size(); x++) {
			LootChest lootChest = lootChestList.get(x);
			// Chests whose chunk cannot be loaded are skipped this round and kept in the list.
			if(lootChest.getBlock().getChunk().load()) {
				if(lootChest.getBlock().getState() instanceof Chest) { //Is it still a chest?
					
					final Chest chest = (Chest)lootChest.getBlock().getState();
					final Random random = new Random();
					
					//Loop through all the items in the loot table of the LootChest:
					for(Loot loot : lootChest.getLootTable().getLoot()) {
						final ItemStack itemStack = loot.getItemStack();
						
						//Count the total amount of this item in the chest:
						int totalOfItem = 0;
						for(ItemStack content : chest.getInventory().getContents()) {
							if(content != null && content.isSimilar(itemStack)) {
								totalOfItem += content.getAmount();
							}
						}
						
						//Try to add each missing item, each with the loot's chance:
						for(int missing = loot.getAmount() - totalOfItem; missing > 0; missing--) {
							// nextInt(100) gives 0 to 99, so chance is a percent: 100 or more
							// always adds, and 0 or less never does.
							if(random.nextInt(100) < loot.getChance()) {
								//If it is successful at picking a random number (chance), then add an item.
								Inventory inventory = chest.getInventory();
								
								// A total that fills whole stacks, including zero, starts a new
								// stack in a random empty slot. With a stack size of 64, a total
								// of 64 starts a new stack, while 10 tops up the existing one.
								if (totalOfItem % itemStack.getMaxStackSize() == 0) {
									//Adds a new stack: 
									final ArrayList<Integer> emptySlots = new ArrayList<Integer>();
									
									for(int slot = 0; slot < inventory.getSize(); slot++) {
										if(inventory.getItem(slot) == null) {
											emptySlots.add(slot);
										}
									}
									
									// If no slot is empty, this roll adds nothing.
									if(emptySlots.size() > 0) {
										inventory.setItem(emptySlots.get(random.nextInt(emptySlots.size())), itemStack);
										totalOfItem++;
									}
								} else {
									//Adds to an existing stack: 
									inventory.addItem(itemStack);
									
									totalOfItem++;
								}
							}
						}
					}
					
					// Writes the changed block state back to the world.
					chest.update();
				} else {
					// Stepping the index back keeps the next chest from being skipped after the
					// removal.
					lootChestList.remove(lootChest); //It is no longer a chest. Remove it!
					x--;
				}
			}
		}
	}
	
	private Block block;
	private LootTable lootTable;
	
	public LootChest(Block block, LootTable lootTable) {
		this.block = block;
		this.lootTable = lootTable;
	}

	public Block getBlock() {
		return block;
	}
	
	public LootTable getLootTable() {
		return lootTable;
	}
	
	public void setBlock(Block block) {
		this.block = block;
	}
	
	public void setLootTable(LootTable lootTable) {
		this.lootTable = lootTable;
	}
}
