/*
 * Loads loot definitions, loot tables and placed loot chests from three text files in the plugin
 * folder into the static lists of Loot, LootTable and LootChest, and writes the chest list back on
 * disable. Enabling runs in a fixed order: default config, logger, file loading, an optional
 * repeating updater task, command executors, an optional version check, then the chunk listener.
 * Each file is read line by line, blank and '#' lines are skipped, and the space-separated tokens
 * are checked before an object is built.
 */
package no.raldadex.hyploot;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Scanner;

import no.raldadex.hyploot.commands.CommandHypLoot;
import no.raldadex.hyploot.commands.CommandLoot;
import no.raldadex.hyploot.commands.CommandLootChest;
import no.raldadex.hyploot.general.Loot;
import no.raldadex.hyploot.general.LootChest;
import no.raldadex.hyploot.general.LootTable;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Lets the server owner place fully customizable and randomized chests around the world.
 */
public class HypLoot extends JavaPlugin {
	public BukkitTask updater;// The BukkitTask used to keep the Loot updated.
	public HypLogger logger;// Prints logs, warnings and errors in the console or in-game for invoked players.
	private HypLootListener listener;// Used to set up listeners
	
	/**
	 * Loads the Loot, LootTables and LootChests from loot.txt, loottables.txt and lootchests.txt.
	 */
	public void loadFiles() {
		//If folder does not exist, create folder
		File pluginFolder = getDataFolder();
		// The three files below are created empty when absent, so the Scanners that follow can
		// open them.
		if (!pluginFolder.exists()) {
			pluginFolder.mkdir();
		}
		//Load and create files if required
		File lootFile = new File(getDataFolder(), "loot.txt");
		if (!lootFile.exists()) {
			try {
				lootFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File lootTablesFile = new File(getDataFolder(), "loottables.txt");
		if (!lootTablesFile.exists()) {
			try {
				lootTablesFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File lootChestsFile = new File(getDataFolder(), "lootchests.txt");
		if (!lootChestsFile.exists()) {
			try {
				lootChestsFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//Read files and add information to the lists
		Loot.lootList.clear();
		// Emptying all three lists first means a repeated call rebuilds them from the files
		// instead of adding to old entries.
		LootTable.lootTableList.clear();
		LootChest.lootChestList.clear();
		Scanner fileScanner;
		//Load all Loot
		try {
			fileScanner = new Scanner(lootFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file ends the whole load, leaving the later lists empty.
			return;
		}
		while (fileScanner.hasNextLine()) {
			String line = fileScanner.nextLine();
			// Tabs and runs of spaces become single spaces, so "a\t\tb" splits into exactly two
			// tokens.
			line = line.replaceAll("\\s+", " ");
			line = line.trim();
			if (line.isEmpty() || line.charAt(0) == '#')
				continue;
			String[] arg = line.split(" ");
			//Syntax check
			if (arg.length != 9) {
				// Exactly nine tokens are required; tokens 1 to 5 are the integers checked below,
				// and a failed check skips the line after a warning.
				logger.logWarning("Syntax error in \"loot.txt\". Item has more or less than 9 arguments.");
				continue;
			}
			try {
				Integer.parseInt(arg[1]);
			} catch (NumberFormatException e) {
				logger.logWarning("Syntax error in \"loot.txt\". Item has a maxAmount which is not an integer.");
				continue;
			}
			try {
				Integer.parseInt(arg[2]);
			} catch (NumberFormatException e) {
				logger.logWarning("Syntax error in \"loot.txt\". Item has a chance which is not an integer.");
				continue;
			}
			try {
				Integer.parseInt(arg[3]);
			} catch (NumberFormatException e) {
				logger.logWarning("Syntax error in \"loot.txt\". Item has a typeID which is not an integer.");
				continue;
			}
			// The word null for durability or dataValue is stored as -1 before parsing, so "null"
			// and "-1" build the same Loot.
			if (arg[4].equalsIgnoreCase("null"))
				arg[4] = "-1";
			else
				try {
					Integer.parseInt(arg[4]);
				} catch (NumberFormatException e) {
					logger.logWarning("Syntax error in \"loot.txt\". Item has a durability which is not an integer nor null.");
					continue;
				}
			if (arg[5].equalsIgnoreCase("null"))
				arg[5] = "-1";
			else
				try {
					Integer.parseInt(arg[5]);
				} catch (NumberFormatException e) {
					logger.logWarning("Syntax error in \"loot.txt\". Item has a dataValue which is not an integer nor null.");
					continue;
				}
			// A null token becomes a Java null; otherwise underscores stand for spaces, so
			// "Old_Sword" becomes "Old Sword".
			if (arg[6].equalsIgnoreCase("null"))
				arg[6] = null;
			else
				arg[6] = arg[6].replaceAll("_", " ");
			ArrayList<String> lore = new ArrayList<String>();
			if (!arg[7].equalsIgnoreCase("null")) {
				arg[7] = arg[7].replaceAll("_", " ");
				// After underscores become spaces, each backslash starts a new lore line:
				// "First_line\Second" gives "First line" and "Second".
				String[] lines = arg[7].split("\\\\");
				for (String str : lines)
					lore.add(str);
			} else
				lore = null;
			String[] enchants;
			//Check if the enchantments string is valid
			if (!arg[8].equalsIgnoreCase("null")) {
				// Enchantments are joined by '-' and each needs a ':'; a bad entry is only warned
				// about, and the split array still goes to createLoot.
				enchants = arg[8].split("-");
				for (String enchant : enchants) {
					if (enchant.isEmpty()) {
						logger.logWarning("Syntax error in \"loot.txt\". Item has an invalid enchantment! One of the enchantments are empty.");
					} else if (!enchant.contains(":")) {
						logger.logWarning("Syntax error in \"loot.txt\". Item has an invalid enchantment! Missing \":\".");
					}
				}
			} else
				enchants = null;
			//Create new Loot with the information
			Loot newLoot = Loot.createLoot(arg[0], Integer.parseInt(arg[1]), Integer.parseInt(arg[2]),
					Integer.parseInt(arg[3]), Integer.parseInt(arg[4]), Integer.parseInt(arg[5]), arg[6], lore,
					enchants);
			// Keyed by name, so a later line with the same name replaces an earlier Loot.
			Loot.lootList.put(newLoot.getName(), newLoot);
		}
		fileScanner.close();
		//Print out total Loot load
		if (Loot.lootList.size() == 0)
			logger.logWarning("No Loot was loaded. Make sure that you have configured the plugin correctly!");
		else
			logger.logInfo("Loaded " + Loot.lootList.size() + " Loot.");
		//Load all LootTables
		try {
			fileScanner = new Scanner(lootTablesFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		while (fileScanner.hasNextLine()) {
			String line = fileScanner.nextLine();
			line = line.replaceAll("\\s+", " ");
			line = line.trim();
			if (line.isEmpty() || line.charAt(0) == '#')
				continue;
			String[] arg = line.split(" ");
			//Syntax check
			if (arg.length < 2)
				logger.logWarning("This LootTable does not have enough arguments. There must be at least 2 arguments in each LootTable in the config.");
			// Token 0 names the table and each later token must name a Loot loaded above, which is
			// why Loot is read first; unknown names are skipped with a warning.
			ArrayList<Loot> loot = new ArrayList<Loot>();
			for (int i = 1; i < arg.length; i++)
				if (Loot.lootList.containsKey(arg[i]))
					loot.add(Loot.lootList.get(arg[i]));
				else
					logger.logWarning("No Loot with the name " + arg[i] + " was found!");
			// A table is kept only if at least one named Loot was found, so a line holding just a
			// name creates nothing.
			if (loot.isEmpty())
				logger.logWarning("No Loot was found for this LootTable. The LootTable was not created. Make sure that you have configured the LootTables correctly.");
			else {
				LootTable lootTable = new LootTable(arg[0], loot);
				LootTable.lootTableList.put(lootTable.getName(), lootTable);
			}
		}
		fileScanner.close();
		//Print out total LootTables loaded
		if (LootTable.lootTableList.size() == 0)
			logger.logWarning("No LootTables was loaded. Make sure that you have configured the plugin correctly!");
		else
			logger.logInfo("Loaded " + LootTable.lootTableList.size() + " LootTables.");
		//Load all LootChests
		try {
			fileScanner = new Scanner(lootChestsFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		while (fileScanner.hasNextLine()) {
			String line = fileScanner.nextLine();
			line = line.replaceAll("\\s+", " ");
			line = line.trim();
			if (line.isEmpty() || line.charAt(0) == '#')
				continue;
			String[] arg = line.split(" ");
			//Syntax check
			if (arg.length != 5) {
				// Chest lines hold world name, x, y, z and table name, the order saveFiles writes.
				logger.logWarning("Syntax error in \"lootchests.txt\". There is more or less than 5 arguments.");
				continue;
			}
			String worldName = arg[0];
			int x = Integer.parseInt(arg[1]);
			int y = Integer.parseInt(arg[2]);
			int z = Integer.parseInt(arg[3]);
			String lootTableName = arg[4];
			//Check that the block is indeed a Chest
			if (getServer().getWorld(worldName) == null || !(getServer().getWorld(worldName).getBlockAt(x, y, z).getType() == Material.CHEST)) {
				// An unknown world or a block that is no longer a chest drops the entry; since
				// saveFiles rewrites the file from the list, it is gone after the next save.
				logger.logWarning("Invalid LootChest removed. No Chest was found.");
				continue;
			}
			//Check that the LootTable is found in the config
			if (!LootTable.lootTableList.containsKey(lootTableName)) {
				// Tables are loaded before chests so this lookup can succeed.
				logger.logWarning("This LootChest's LootTable was not found. Removing LootChest.");
				continue;
			}
			//Create the LootChest
			LootChest lootChest = new LootChest(getServer().getWorld(worldName).getBlockAt(x, y, z),
					LootTable.lootTableList.get(lootTableName));
			LootChest.lootChestList.add(lootChest);
		}
		fileScanner.close();
		//Print out total LootChests loaded
		logger.logInfo("Loaded " + LootChest.lootChestList.size() + " LootChests.");
	}
	
	/**
	 * Saves all LootChests to the lootchests.txt file.
	 */
	public void saveFiles() {
		//Delete and recreate lootchests.txt
		BufferedWriter bufferedWriter;
		try {
			File dataFile = new File(getDataFolder(), "lootchests.txt");
			// The old file is deleted and recreated on each save; either failure is logged as
			// severe, but writing still goes ahead.
			if (!dataFile.delete())
				logger.logSevere("Could not overwrite the file \"lootchests.txt\"!");
			if (!dataFile.createNewFile())
				logger.logSevere("The new file \"lootchests.txt\" could not be created!");
			//Write new data to the files
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile), "UTF8"));
			// Header lines start with '#', which loadFiles skips, so the file reads back cleanly.
			bufferedWriter.append("# Do not mess with this file unless you know what you are doing." + System.getProperty("line.separator"));
			bufferedWriter.append("# This file is overwritten every time the plugin starts." + System.getProperty("line.separator"));
			bufferedWriter.append("#" + System.getProperty("line.separator"));
			//Save the information about all the LootChests
			for (LootChest lootChest : LootChest.lootChestList) {
				String worldName = lootChest.getBlock().getWorld().getName();
				int x = lootChest.getBlock().getX();
				int y = lootChest.getBlock().getY();
				int z = lootChest.getBlock().getZ();
				String lootTableName = lootChest.getLootTable().getName();
				// One line per chest in the five-token form loadFiles expects, e.g. "world 10 64
				// -5 tableA".
				bufferedWriter.append(worldName + " " + x + " " + y + " " + z + " " + lootTableName + System.getProperty("line.separator"));
			}
			bufferedWriter.flush();
			bufferedWriter.close();
		} catch (Exception e) {
			// On any error the chests not yet written are lost from the file.
			e.printStackTrace();
			return;
		}
	}
	
	@Override
	public void onDisable() {
		// Saving here keeps chests added while running, such as those placed by the chunk
		// listener.
		saveFiles();
		logger.logInfo("Disabled.");
	}
	
	@Override
	public void onEnable() {
		// The default config is written before any getConfig read, and the logger must exist
		// before loadFiles, which logs through it.
		saveDefaultConfig();
		logger = new HypLogger(this);
		// Loading finishes before the updater starts below; that task runs first after
		// lootUpdateDelay ticks and then every lootUpdateDelay ticks.
		loadFiles();
		//Update the Loot every X tick for all LootChests
		if (this.getConfig().getBoolean("automaticUpdates"))
			updater = new HypLootUpdater(this).runTaskTimer(this, this.getConfig()
					.getInt("lootUpdateDelay"), this.getConfig()
					.getInt("lootUpdateDelay"));
		//Set up commands
		this.getCommand("hyploot").setExecutor(new CommandHypLoot(this));
		this.getCommand("lootchest").setExecutor(new CommandLootChest(this));
		this.getCommand("loot").setExecutor(new CommandLoot(this));
		//Check plugin version
		if(this.getConfig().getBoolean("NewVersionNotifications")) {
			// The version check makes a network request while enabling; it only logs, and a
			// failure inside it yields false.
			HypLootVersionChecker versionChecker = new HypLootVersionChecker(this);
			if(versionChecker.updateNeeded()) {
				logger.logInfo("Current version: "+versionChecker.getCurrentVersion());
				logger.logInfo("New version available: "+versionChecker.getVersion());
				logger.logInfo("Get the new version here: "+versionChecker.getLink());
			}
		}
		//Set up the plugin listener
		listener = new HypLootListener(this);
		logger.logInfo("Enabled.");
	}
}
