// Stand-in for a Bukkit server's world: flat grass at y 63, air elsewhere, and the blocks changed since.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;

public class StandInWorld implements World {
	private final Map<List<Integer>, Material> changed = new HashMap<>();
	private final Map<List<Integer>, Inventory> chests = new HashMap<>();

	public String getName() {
		return "world";
	}

	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(x, y, z);
	}

	public Chunk getChunkAt(int chunkX, int chunkZ) {
		return new Chunk() {
			public Block getBlock(int x, int y, int z) {
				return getBlockAt(chunkX * 16 + x, y, chunkZ * 16 + z);
			}

			public boolean load() {
				return true;
			}
		};
	}

	/** Reads the changed blocks, one "x y z MATERIAL" a line. */
	public void load(File file) throws IOException {
		if (file.exists())
			for (String line : Files.readAllLines(file.toPath())) {
				String[] field = line.split(" ");
				changed.put(key(Integer.parseInt(field[0]), Integer.parseInt(field[1]), Integer.parseInt(field[2])), Material.valueOf(field[3]));
			}
	}

	public void save(File file) throws IOException {
		try (PrintWriter writer = new PrintWriter(file, "UTF-8")) {
			for (Map.Entry<List<Integer>, Material> block : changed.entrySet())
				writer.println(block.getKey().get(0) + " " + block.getKey().get(1) + " " + block.getKey().get(2) + " " + block.getValue());
		}
	}

	private static List<Integer> key(int x, int y, int z) {
		return Arrays.asList(x, y, z);
	}

	private class StandInBlock implements Block, Chest {
		private final int x, y, z;

		StandInBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public Material getType() {
			Material type = changed.get(key(x, y, z));
			return type != null ? type : y == 63 ? Material.GRASS : Material.AIR;
		}

		public void setType(Material type) {
			changed.put(key(x, y, z), type);
			chests.remove(key(x, y, z));
		}

		/** A chest block gives its Chest; any other block a plain BlockState. */
		public BlockState getState() {
			return getType() == Material.CHEST ? this : () -> true;
		}

		public Chunk getChunk() {
			return getChunkAt(Math.floorDiv(x, 16), Math.floorDiv(z, 16));
		}

		public Location getLocation() {
			return new Location(StandInWorld.this, x, y, z);
		}

		public World getWorld() {
			return StandInWorld.this;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getZ() {
			return z;
		}

		public Inventory getInventory() {
			// Each chest block keeps its own 27 slots even beside another chest, while Bukkit's
			// Chest.getInventory gives a double chest's 54 slots.
			return chests.computeIfAbsent(key(x, y, z), key -> new StandInInventory(27));
		}

		public Inventory getBlockInventory() {
			return getInventory();
		}

		public boolean update() {
			return true;
		}
	}
}
