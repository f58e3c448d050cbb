// Stand-in for a Bukkit server: loads the plugin that plugin.yml names and runs console lines against
// one world and one player.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final File folder;
	private final PrintStream out;
	private final StandInWorld world = new StandInWorld();
	private final StandInPlayer player = new StandInPlayer();
	private final CommandSender console = new Sender("CONSOLE");
	private final List<Object[]> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final Logger minecraftLogger = Logger.getLogger("Minecraft");
	private final Handler logPrinter = new Handler() {
		public void publish(LogRecord record) {
			print("log " + record.getLevel(), record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	private JavaPlugin plugin;
	private long tick;

	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
		server.start();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = console.readLine()) != null && server.handle(line))
			;
		server.stop();
	}

	/** Reads the world, then creates, sets up and enables the plugin that plugin.yml names. */
	public void start() throws Exception {
		world.load(new File(folder, "world.txt"));
		minecraftLogger.setUseParentHandlers(false);
		minecraftLogger.addHandler(logPrinter);
		PluginDescriptionFile description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin loaded = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		loaded.setup(this, description, new File(folder, "plugins/" + description.getName()));
		if (guarded(loaded::onEnable))
			plugin = loaded;
	}

	/** Disables the plugin and writes the world. */
	public void stop() throws Exception {
		if (plugin != null)
			guarded(plugin::onDisable);
		plugin = null;
		world.save(new File(folder, "world.txt"));
		minecraftLogger.removeHandler(logPrinter);
	}

	/** Runs one console line; returns false for stop. */
	public boolean handle(String line) {
		String[] word = line.trim().split("\\s+");
		if (word[0].equals("stop"))
			return false;
		guarded(() -> {
			if (line.startsWith("/"))
				dispatch(player, line.substring(1));
			else if (findCommand(word[0]) != null)
				dispatch(console, line);
			else if (word[0].equals("setblock"))
				block(word).setType(Material.valueOf(word[4].toUpperCase()));
			else if (word[0].equals("look"))
				player.target = block(word);
			else if (word[0].equals("populate"))
				populate(world.getChunkAt(Integer.parseInt(word[1]), Integer.parseInt(word[2])));
			else if (word[0].equals("tick"))
				for (int i = Integer.parseInt(word[1]); i > 0; i--)
					tick();
			else if (word[0].equals("inventory"))
				printInventory(word.length == 1 ? player.getInventory() : ((Chest) block(word).getState()).getInventory());
			else
				print("server", "Unknown line: " + line);
		});
		return true;
	}

	private Block block(String[] word) {
		return world.getBlockAt(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Integer.parseInt(word[3]));
	}

	/** Finds the plugin command that a label names or aliases, ignoring case. */
	private PluginCommand findCommand(String label) {
		if (plugin == null)
			return null;
		for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
			List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", Collections.emptyList());
			if (command.getKey().equalsIgnoreCase(label) || aliases.stream().anyMatch(alias -> label.equalsIgnoreCase(alias.toString())))
				return plugin.getCommand(command.getKey());
		}
		return null;
	}

	private void dispatch(CommandSender sender, String text) {
		String[] word = text.trim().split("\\s+");
		PluginCommand command = findCommand(word[0]);
		if (command == null)
			sender.sendMessage("Unknown command.");
		else
			command.execute(sender, word[0], Arrays.copyOfRange(word, 1, word.length));
	}

	/**
	 * ChunkPopulateEvent fires only for a populate console line, not during world generation as on
	 * a real server.
	 */
	private void populate(org.bukkit.Chunk chunk) throws Exception {
		ChunkPopulateEvent event = new ChunkPopulateEvent(chunk);
		for (Object[] handler : handlers)
			if (((Method) handler[1]).getParameterTypes()[0].isInstance(event))
				guarded(() -> ((Method) handler[1]).invoke(handler[0], event));
	}

	private void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks))
			if (task.next == tick) {
				task.next += task.period;
				guarded(task.runnable::run);
			}
	}

	private void printInventory(Inventory inventory) {
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item == null)
				continue;
			String text = "slot " + slot + ": " + (item.getType() != null ? item.getType() : item.getTypeId()) + " x" + item.getAmount();
			if (item.hasItemMeta()) {
				ItemMeta meta = item.getItemMeta();
				text += ", name " + meta.getDisplayName() + ", lore " + meta.getLore() + ", enchantments";
				for (Map.Entry<Enchantment, Integer> enchantment : meta.getEnchants().entrySet())
					text += " " + enchantment.getKey().getName() + ":" + enchantment.getValue();
			}
			print("server", text);
		}
	}

	private interface Action {
		void run() throws Exception;
	}

	/** Runs plugin code as a server does: what it throws is printed, and the server goes on. */
	private boolean guarded(Action action) {
		try {
			action.run();
			return true;
		} catch (Throwable e) {
			out.print("[error] ");
			e.printStackTrace(out);
			return false;
		}
	}

	private void print(String receiver, String message) {
		out.println("[" + receiver + "] " + message.replaceAll("\u00a7.", ""));
	}

	/**
	 * Names match exactly here, while Bukkit's server looks worlds up ignoring case.
	 */
	public org.bukkit.World getWorld(String name) {
		return name.equals(world.getName()) ? world : null;
	}

	/**
	 * Only the full name matches here, ignoring case; Bukkit's getPlayer also finds an online
	 * player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		return name.equalsIgnoreCase(player.getName()) ? player : null;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	/** The console and the one player, an operator, hold every permission. */
	public int broadcast(String message, String permission) {
		return broadcastMessage(message);
	}

	public int broadcastMessage(String message) {
		console.sendMessage(message);
		player.sendMessage(message);
		return 2;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
				handlers.add(new Object[] { listener, method });
	}

	/**
	 * Tasks advance only when a tick console line runs, not twenty times a second, and the
	 * returned task cannot be cancelled; the plugin argument is ignored.
	 */
	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.next = tick + Math.max(delay, 1);
		task.period = Math.max(period, 1);
		tasks.add(task);
		return task;
	}

	private static class Task implements BukkitTask {
		Runnable runnable;
		long next, period;
	}

	private class Sender implements CommandSender {
		private final String name;

		Sender(String name) {
			this.name = name;
		}

		public void sendMessage(String message) {
			print("to " + name, message);
		}

		public void sendMessage(String[] messages) {
			for (String message : messages)
				sendMessage(message);
		}

		public String getName() {
			return name;
		}
	}

	private class StandInPlayer extends Sender implements Player {
		private final PlayerInventory inventory = new StandInInventory(36);
		private Block target = world.getBlockAt(0, 255, 0);

		StandInPlayer() {
			super("Player");
		}

		public PlayerInventory getInventory() {
			return inventory;
		}

		/**
		 * Ignores both arguments and returns the block set by a look console line, where Bukkit
		 * traces the player's line of sight.
		 */
		public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
			return target;
		}
	}
}
