package no.raldadex.hyploot;

import java.util.Random;

import no.raldadex.hyploot.general.LootChest;
import no.raldadex.hyploot.general.LootTable;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkPopulateEvent;

/**
 * Runs listener methods. Used to populate new Chunks with LootChests.
 */
public class HypLootListener implements Listener {
	private HypLoot plugin;

	public HypLootListener(HypLoot plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}

	/**
	 * Creates new LootChests for new Chunks.
	 * @param event
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onChunkGeneration(ChunkPopulateEvent event) {
		if (!plugin.getConfig().getBoolean("spawnLootChests")) {
			return;
		}
		Random rand = new Random();
		// nextInt(100) gives 0 to 99, so chestSpawnChance is a percentage: 25 spawns in about a
		// quarter of populated chunks, 0 never, 100 always.
		if (!(rand.nextInt(100) < plugin.getConfig().getInt("chestSpawnChance"))) {
			return;
		}
		Chunk chunk = event.getChunk();
		// Chunk-relative column, 0 to 15 on each axis.
		int x = rand.nextInt(16);
		int z = rand.nextInt(16);
		int y;
		/*
		 * Calculates where the Chest should be spawned. Chests will only be spawned on top of
		 * grass, sand and leaves, where the block above is air or long grass.
		 */
		for (y = 0; y < 128; y++) {
			if ((chunk.getBlock(x, y, z).getType() == Material.GRASS
					|| chunk.getBlock(x, y, z).getType() == Material.LEAVES
					|| chunk.getBlock(x, y, z).getType() == Material.SAND)
					&& (chunk.getBlock(x, y + 1, z).getType() == Material.AIR
					|| chunk.getBlock(x, y + 1, z).getType() == Material.LONG_GRASS))
				break;
		}
		//If the selected location is valid or not
		if (y >= 128)
			return;
		//Create and place a LootChest
		chunk.getBlock(x, y + 1, z).setType(Material.CHEST);
		LootChest lootChest = new LootChest(chunk.getBlock(x, y + 1, z),
				LootTable.lootTableList.get(plugin.getConfig().getString("randomChestLootTable")));
		// Filled at once so the chest is not empty until the next scheduled update.
		LootChest.update(lootChest);
		LootChest.lootChestList.add(lootChest);
	}
}
