// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	void setType(Material type);

	BlockState getState();

	Chunk getChunk();

	Location getLocation();

	World getWorld();

	int getX();

	int getY();

	int getZ();
}
