// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {
	PlayerInventory getInventory();

	Block getTargetBlock(HashSet<Byte> transparent, int maxDistance);
}
