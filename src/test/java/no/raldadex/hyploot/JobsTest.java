/*
 * Drives HypLoot end to end through ServerTest: each test writes config or data files, boots the
 * StandInServer, types console lines (or player lines, which start with a slash and are answered
 * "[to Player]") and checks the captured output, the files under plugins/HypLoot and chest or
 * player inventories. chestWithTable is the common setup: a LootChest at 5 64 5 using table
 * "default", which start fills with Diamonds and Blade unless the test wrote its own files.
 * Because both items have chance 100, one refill always gives DIAMOND x3 and IRON_SWORD x1, which
 * many tests compare against.
 */
package no.raldadex.hyploot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * One test for each thing the plugin does, through the plugin as the server stand-in loads it.
 */
class JobsTest extends ServerTest {
	/**
	 * Returns only the output of the three lines after start, because start already took the boot
	 * log; "/lc set" acts on the chest that "look" just targeted.
	 */
	String chestWithTable(String... config) throws Exception {
		start(config);
		return run("setblock 5 64 5 chest", "look 5 64 5", "/lc set default");
	}

	@Test
	void enableWritesConfigCreatesFilesAndLoads() throws Exception {
		// The second line has only three fields, so it is the one skipped with the 9-argument
		// warning, leaving 1 Loot.
		write("loot.txt", DIAMONDS, "short 1 2");
		// boot rather than start, so config.yml and loottables.txt do not exist yet and the plugin
		// has to create them, which is also why no LootTables load.
		String log = boot();
		assertTrue(file("config.yml").exists() && file("loottables.txt").exists() && file("lootchests.txt").exists());
		assertTrue(log.contains("[log WARNING] [HypLoot] Syntax error in \"loot.txt\". Item has more or less than 9 arguments."));
		assertTrue(log.contains("[log INFO] [HypLoot] Loaded 1 Loot."));
		assertTrue(log.contains("[log WARNING] [HypLoot] No LootTables was loaded."));
		assertTrue(log.contains("[log INFO] [HypLoot] Loaded 0 LootChests."));
		// endsWith demands that "Enabled." is the last thing logged during the start.
		assertTrue(log.endsWith("[log INFO] [HypLoot] Enabled.\n"));
	}

	@Test
	void disableSavesLootChestsForTheNextStart() throws Exception {
		// stop must write the chest to lootchests.txt, and the next boot uses a new server on the
		// same folder, so the chest only survives through that file.
		chestWithTable();
		assertTrue(stop().contains("Disabled."));
		assertTrue(Files.readAllLines(file("lootchests.txt").toPath()).contains("world 5 64 5 default"));
		assertTrue(boot().contains("Loaded 1 LootChests."));
	}

	@Test
	void schedulerRefillsEveryDelay() throws Exception {
		// Nine ticks must stay silent and the tenth must refill, so the refill lands exactly at
		// lootUpdateDelay 10.
		chestWithTable("automaticUpdates: true", "lootUpdateDelay: 10", "lootUpdateNotifications: true");
		assertEquals("", run("tick 9"));
		assertTrue(run("tick 1").contains("[log INFO] [HypLoot] Loot Updated."));
		assertEquals(Arrays.asList("DIAMOND x3", "IRON_SWORD x1"), items(run("inventory 5 64 5")));
	}

	@Test
	void newChunkGetsFilledLootChest() throws Exception {
		// chestSpawnChance 100 means the populated chunk must get a chest; the test then finds it
		// in lootchests.txt after the reload.
		start("spawnLootChests: true", "chestSpawnChance: 100", "randomChestLootTable: default");
		run("populate 2 3", "hyploot reload");
		List<String> lines = Files.readAllLines(file("lootchests.txt").toPath());
		// The last line reads "world x 64 z default"; integer division by 16 puts it in chunk 2,
		// 3, e.g. x 37 gives 37 / 16 = 2.
		String[] chest = lines.get(lines.size() - 1).split(" ");
		assertEquals("64 default", chest[2] + " " + chest[4]);
		assertTrue(Integer.parseInt(chest[1]) / 16 == 2 && Integer.parseInt(chest[3]) / 16 == 3);
		// The spawned chest is already filled, with no lc update run.
		assertEquals(Arrays.asList("DIAMOND x3", "IRON_SWORD x1"), items(run("inventory " + chest[1] + " 64 " + chest[3])));
	}

	@Test
	void startLogsNewVersion() throws Exception {
		// The feed's first title names 1.1.0, newer than the plugin's 1.0.0, so start must log all
		// three update lines.
		feed("HypLoot v1.1.0");
		String log = start("NewVersionNotifications: true");
		assertTrue(log.contains("[log INFO] [HypLoot] Current version: 1.0.0\n[log INFO] [HypLoot] New version available: 1.1.0\n"
				+ "[log INFO] [HypLoot] Get the new version here: http://example.org/hyploot\n"));
	}

	@Test
	void reloadReadsWhatTheFilesHold() throws Exception {
		// Reload must save and reread lootchests.txt without duplicating the chest, and pick up
		// loot.txt now holding only Blade.
		chestWithTable();
		write("loot.txt", BLADE);
		// The reload notice goes to the log, the console and the player.
		assertTrue(run("hyploot reload").contains("Loaded 1 LootChests.\n[log INFO] [HypLoot] CONSOLE reloaded the plugin.\n"
				+ "[to CONSOLE] [HypLoot] CONSOLE reloaded the plugin.\n[to Player] [HypLoot] CONSOLE reloaded the plugin."));
		assertEquals(1, Collections.frequency(Files.readAllLines(file("lootchests.txt").toPath()), "world 5 64 5 default"));
		// Removing after the reload proves the commands see the reloaded chest.
		run("/lc remove");
		assertTrue(run("/lc info").contains("There is no LootChest here."));
		// Diamonds was dropped from loot.txt, so after the reload it no longer exists.
		assertTrue(run("loot info Diamonds").contains("does not exist"));
	}

	@Test
	void hyplootHelpForUnknownForms() throws Exception {
		start();
		String help = run("hyploot help");
		assertTrue(help.startsWith("[to CONSOLE] Displaying all main commands for plugin HypLoot."));
		// An unknown subcommand gets the same help as "help"; only the recipient tag differs
		// because /hyploot comes from the player.
		assertEquals(help.replace("CONSOLE", "Player"), run("/hyploot bogus form"));
	}

	@Test
	void hyplootInfo() throws Exception {
		start();
		assertEquals("[to Player] Plugin: HypLoot\n[to Player] Version: 1.0.0\n[to Player] Author: [raldadex]\n", run("/hyploot info"));
	}

	@Test
	void hyplootUpdateChecksTheFeed() throws Exception {
		feed("HypLoot v1.1.0");
		start();
		assertEquals("[to CONSOLE] Current version: 1.0.0\n[to CONSOLE] New version available: 1.1.0\n"
				+ "[to CONSOLE] Get the new version here: http://example.org/hyploot\n", run("hyploot update"));
		// With the feed stopped the check can no longer read it, yet the reply must still end with
		// "No new update was found!".
		feed.stop(0);
		assertTrue(run("hyploot update").endsWith("[to CONSOLE] Current version: 1.0.0\n[to CONSOLE] No new update was found!\n"));
	}

	@Test
	void lcSetMakesALootChest() throws Exception {
		assertTrue(chestWithTable().contains("[to Player] New LootChest created at 5, 64, 5."));
		// /lootchest is the same command as /lc, and a chest that is already a LootChest is
		// refused.
		assertTrue(run("/lootchest set default").contains("This chest is already a LootChest."));
	}

	@Test
	void lootchestRemove() throws Exception {
		chestWithTable();
		assertTrue(run("/lootchest remove").contains("[to Player] LootChest at 5, 64, 5 has been removed."));
		// The second remove finds no LootChest left.
		assertTrue(run("/lootchest remove").contains("There is no LootChest here."));
	}

	@Test
	void lootchestInfo() throws Exception {
		chestWithTable();
		// The upper-case label LC must still reach the lootchest command.
		assertEquals("[to Player] This LootChest uses the LootTable \"default\".\n", run("/LC info"));
	}

	@Test
	void lootchestUpdateRefillsOnce() throws Exception {
		chestWithTable();
		// The console update is announced to the player too, and the chest gets exactly one
		// refill.
		assertTrue(run("lootchest update").contains("[to Player] [HypLoot] CONSOLE updated the loot."));
		assertEquals(Arrays.asList("DIAMOND x3", "IRON_SWORD x1"), items(run("inventory 5 64 5")));
	}

	@Test
	void notifyOnAndOff() throws Exception {
		// lootUpdateDelay 1 refills on every tick; lootUpdateNotifications is left unset, so only
		// a player who turned notifications on sees the message and nothing goes to the log.
		start("automaticUpdates: true", "lootUpdateDelay: 1");
		assertTrue(run("/lootchest notify on").contains("You have turned HypLoot notifications on."));
		assertEquals("[to Player] Loot Updated.\n", run("tick 1"));
		run("/lootchest notify off");
		assertEquals("", run("tick 1"));
	}

	@Test
	void lootchestHelpForUnknownForms() throws Exception {
		start();
		String help = run("lc help");
		assertTrue(help.startsWith("[to CONSOLE] Displaying help for command \"lootchest\" [/lootchest, /lc]."));
		// The bare command with no arguments gives the same help as "lc help".
		assertEquals(help, run("lootchest"));
	}

	@Test
	void lootGetGivesACopy() throws Exception {
		chestWithTable();
		// The amount 10 is given even though Diamonds has maxAmount 3.
		assertTrue(run("/loot get Diamonds 10").contains("[to CONSOLE] [HypLoot] Player received item \"Diamonds\"."));
		assertEquals(Arrays.asList("DIAMOND x10"), items(run("inventory")));
		// Without an amount one more is given, stacking to 11.
		run("/loot get Diamonds");
		assertEquals(Arrays.asList("DIAMOND x11"), items(run("inventory")));
		// The chest still gets the normal roll afterwards, so giving items left the Loot itself
		// unchanged.
		run("lc update");
		assertEquals(Arrays.asList("DIAMOND x3", "IRON_SWORD x1"), items(run("inventory 5 64 5")));
	}

	@Test
	void lootInfoShowsTheParsedItem() throws Exception {
		// Birch has typeID 17 (LOG in Material), durability 2 and dataValue null.
		write("loot.txt", DIAMONDS, BLADE, "Birch 2 100 17 null 2 null null null");
		start();
		// Old_Blade becomes "Old Blade", the backslash splits the lore into two lines with
		// underscores turned to spaces, and 16:5-34:3 becomes two enchantments shown with id, name
		// and level.
		assertEquals(String.join("\n", "[to CONSOLE] Displaying info for item \"Blade\":", "[to CONSOLE] Max Amount: 1",
				"[to CONSOLE] Chance: 100", "[to CONSOLE] Material: IRON_SWORD", "[to CONSOLE] Durability: 10",
				"[to CONSOLE] Display Name: Old Blade", "[to CONSOLE] Lore: ", "[to CONSOLE]     Found",
				"[to CONSOLE]     in a cave", "[to CONSOLE] Enchantments: ", "[to CONSOLE]     Enchantment 16(DAMAGE_ALL) Level 5",
				"[to CONSOLE]     Enchantment 34(DURABILITY) Level 3", ""), run("loot info Blade"));
		String diamonds = run("/loot info Diamonds");
		// Null fields are shown as "Null".
		assertTrue(diamonds.endsWith("Display Name: Null\n[to Player] Lore: Null\n[to Player] Enchantments: Null\n"));
		assertTrue(run("loot info Birch").contains("Durability: 2\n"));
	}

	@Test
	void lootHelpForUnknownForms() throws Exception {
		start();
		String help = run("/loot help");
		assertTrue(help.startsWith("[to Player] Displaying help for command \"loot\" [/loot]."));
		// "/loot get" without a name gets the loot help, which lists no lootchest commands.
		assertEquals(help, run("/loot get"));
		assertFalse(help.contains("lootchest"));
	}
}
