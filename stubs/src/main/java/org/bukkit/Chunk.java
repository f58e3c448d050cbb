// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
	/** Takes x and z relative to the chunk, 0 to 15. */
	Block getBlock(int x, int y, int z);

	boolean load();
}
