// Stand-in for a Bukkit server's inventory: the slots of a chest or of the player.
package standin;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
	private final ItemStack[] slots;

	public StandInInventory(int size) {
		slots = new ItemStack[size];
	}

	public int getSize() {
		return slots.length;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null ? null : item.clone();
	}

	/** Tops up similar stacks to their max stack size, then fills empty slots; returns what did not fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			int amount = item.getAmount();
			for (int pass = 0; pass < 2; pass++)
				for (int slot = 0; slot < slots.length && amount > 0; slot++) {
					if (pass == 1 && slots[slot] == null) {
						slots[slot] = item.clone();
						slots[slot].setAmount(0);
					}
					if (slots[slot] == null || !slots[slot].isSimilar(item))
						continue;
					int moved = Math.max(0, Math.min(amount, item.getMaxStackSize() - slots[slot].getAmount()));
					slots[slot].setAmount(slots[slot].getAmount() + moved);
					amount -= moved;
				}
			if (amount > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}
}
