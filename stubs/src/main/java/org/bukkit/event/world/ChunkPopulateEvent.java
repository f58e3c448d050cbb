// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkPopulateEvent {
	private final Chunk chunk;

	public ChunkPopulateEvent(Chunk chunk) {
		this.chunk = chunk;
	}

	public Chunk getChunk() {
		return chunk;
	}
}
