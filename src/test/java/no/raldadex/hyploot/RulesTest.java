/*
 * Checks the rules behind HypLoot's parsing, refills, version check and command errors, mostly one
 * case per row. Parameterised cases feed one bad loot, table or chest line and expect its warning
 * plus a skip, while the rest of the file still loads. Refill cases build a table from one Loot
 * and read the chest after a single lc update. The version test calls HypLootVersionChecker
 * directly against a local feed, and commandErrors expects each misuse to answer with its message
 * first and give the player nothing.
 */
package no.raldadex.hyploot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The rules the plugin rests on: the file formats, the refill, the version check and the command errors.
 */
class RulesTest extends ServerTest {
	/**
	 * A loot line needs exactly 9 space-separated fields: name, maxAmount, chance, typeID,
	 * durability, dataValue, display name, lore and enchantments; rows try 8 and 10 fields, then a
	 * non-number in each numeric field in that order.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
		"Gem 1 100 264 null null null null | Item has more or less than 9 arguments.",
		"Gem 1 100 264 null null null null null null | Item has more or less than 9 arguments.",
		"Gem x 100 264 null null null null null | Item has a maxAmount which is not an integer.",
		"Gem 1 x 264 null null null null null | Item has a chance which is not an integer.",
		"Gem 1 100 x null null null null null | Item has a typeID which is not an integer.",
		"Gem 1 100 264 x null null null null | Item has a durability which is not an integer nor null.",
		"Gem 1 100 264 null x null null null | Item has a dataValue which is not an integer nor null." })
	void badLootLineIsSkipped(String line, String warning) throws Exception {
		// The comment and blank lines must not count as Loot, and DIAMONDS after the bad line must
		// still load, so "Loaded 1 Loot." shows parsing continues past the error.
		write("loot.txt", "# comment", "", line, DIAMONDS);
		String log = start();
		assertTrue(log.contains("[log WARNING] [HypLoot] Syntax error in \"loot.txt\". " + warning));
		assertTrue(log.contains("Loaded 1 Loot."));
	}

	@ParameterizedTest
	@CsvSource({ "16:5--34:3, One of the enchantments are empty.", "16, Missing \":\"." })
	void badEnchantmentIsWarnedThenFailsTheStart(String enchantments, String warning) throws Exception {
		write("loot.txt", "Gem 1 100 264 null null null null " + enchantments);
		String log = start();
		assertTrue(log.contains("Item has an invalid enchantment! " + warning));
		assertTrue(log.contains("[error] "));
		assertFalse(log.contains("Enabled."));
	}

	@Test
	void badTableAndChestLinesAreSkipped() throws Exception {
		write("loot.txt", DIAMONDS);
		// Table "default" keeps Diamonds and skips Missing; table "empty" has no Loot left and is
		// not created, leaving 1 table.
		write("loottables.txt", "default Diamonds Missing", "empty Missing");
		// Only the last line survives: the first has four fields, 6 64 6 has no chest in
		// world.txt, "nope" is no table, and the nether line is dropped as well.
		write("lootchests.txt", "world 5 64", "world 6 64 6 default", "world 5 64 5 nope", "nether 7 64 7 default", "world 7 64 7 default");
		Files.write(folder.toPath().resolve("world.txt"), Arrays.asList("5 64 5 CHEST", "7 64 7 CHEST"));
		String log = start();
		assertTrue(log.contains("No Loot with the name Missing was found!"));
		assertTrue(log.contains("No Loot was found for this LootTable. The LootTable was not created."));
		assertTrue(log.contains("Loaded 1 LootTables."));
		assertTrue(log.contains("There is more or less than 5 arguments."));
		assertTrue(log.contains("Invalid LootChest removed. No Chest was found."));
		assertTrue(log.contains("This LootChest's LootTable was not found. Removing LootChest."));
		assertTrue(log.contains("Loaded 1 LootChests."));
		// Table "default" holds only Diamonds here, so the surviving chest gets DIAMOND x3.
		assertEquals(Arrays.asList("DIAMOND x3"), items(run("lc update", "inventory 7 64 7")));
	}

	/** Makes the chest at 5 64 5 a LootChest of "default", refills it once and lists what it holds. */
	List<String> refillNewLootChest() throws Exception {
		return items(run("setblock 5 64 5 chest", "look 5 64 5", "/lc set default", "lc update", "inventory 5 64 5"));
	}

	/**
	 * Chance 0 gives nothing and chance 100 gives maxAmount exactly; ENDER_PEARL stacks to 16 in
	 * Material, so 20 splits into 16 and 4, and IRON_SWORD stacks to 1, so 3 swords take three
	 * slots.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
		"Gem 5 0 264 null null null null null | ''",
		"Gem 5 100 264 null null null null null | DIAMOND x5",
		"Gem 20 100 368 null null null null null | ENDER_PEARL x16,ENDER_PEARL x4",
		"Gem 3 100 267 null null null null null | IRON_SWORD x1,IRON_SWORD x1,IRON_SWORD x1" })
	void refillRollsUpToMaxAmount(String loot, String contents) throws Exception {
		write("loot.txt", loot);
		write("loottables.txt", "default Gem");
		start();
		// An empty CSV cell would split into one empty entry, so the empty case is built as an
		// empty list.
		List<String> expected = contents.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(contents.split(","));
		assertEquals(expected, refillNewLootChest());
	}

	@Test
	void refillRollsOnlyForMissingItems() throws Exception {
		write("loot.txt", "One 1 100 264 null null null null null", "Three 3 100 264 null null null null null");
		write("loottables.txt", "one One", "three Three");
		start();
		// The chest gets DIAMOND x1 from table "one", keeps it through /lc remove, and table
		// "three" then adds only 2 more, so the refill tops up to maxAmount rather than adding it.
		run("setblock 5 64 5 chest", "look 5 64 5", "/lc set one", "lc update", "/lc remove", "/lc set three", "lc update");
		assertEquals(Arrays.asList("DIAMOND x3"), items(run("inventory 5 64 5")));
	}

	@Test
	void fullChestGetsNothingMore() throws Exception {
		// Swords come first in the table and fill all 27 slots one each, so the Diamonds rolled
		// after them find no room.
		write("loot.txt", "Swords 27 100 267 null null null null null", DIAMONDS);
		write("loottables.txt", "default Swords Diamonds");
		start();
		List<String> items = refillNewLootChest();
		assertEquals(Collections.nCopies(27, "IRON_SWORD x1"), items);
	}

	@Test
	void chestThatIsGoneIsDroppedAndTheNextStillRefilled() throws Exception {
		start();
		run("setblock 5 64 5 chest", "look 5 64 5", "/lc set default", "setblock 6 64 6 chest", "look 6 64 6", "/lc set default");
		// The first chest is turned to stone before the update, which must still fill 6 64 6.
		run("setblock 5 64 5 stone", "lc update");
		assertEquals(Arrays.asList("DIAMOND x3", "IRON_SWORD x1"), items(run("inventory 6 64 6")));
		stop();
		List<String> lines = Files.readAllLines(file("lootchests.txt").toPath());
		// The test expects three lines before the chest entries, then only the chest that still
		// exists.
		assertEquals(Arrays.asList("world 6 64 6 default"), lines.subList(3, lines.size()));
	}

	/**
	 * 1.10.0 beats 1.9.5, so parts compare as numbers, not text; equal or older feed versions need
	 * no update, and a version without three parts on either side logs the error and gives false.
	 */
	@ParameterizedTest
	@CsvSource({ "HypLoot v1.10.0, 1.9.5, true, ''", "HypLoot v1.0.0, 1.0.0, false, ''", "HypLoot v1.9.5, 1.10.0, false, ''",
		"HypLoot v1.1, 1.0.0, false, New version format is not", "HypLoot v1.1.0, 1.0, false, Plugin version format is not" })
	void versionCheckComparesPartByPart(String title, String current, boolean newer, String warning) throws Exception {
		feed(title);
		HypLoot plugin = new HypLoot();
		// Sets the plugin up by hand with no server and a description whose version is the case's
		// current version, so no StandInServer is booted.
		plugin.setup(null, new PluginDescriptionFile(new ByteArrayInputStream(("name: HypLoot\nversion: '" + current + "'").getBytes("UTF-8"))), folder);
		plugin.logger = new HypLogger(plugin);
		List<String> log = new ArrayList<>();
		// Collects every message on the "Minecraft" logger during the check; removing it in
		// finally keeps it from catching later tests' logs.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger.getLogger("Minecraft").addHandler(handler);
		try {
			assertEquals(newer, new HypLootVersionChecker(plugin).updateNeeded());
		} finally {
			Logger.getLogger("Minecraft").removeHandler(handler);
		}
		assertEquals(warning.isEmpty(), log.stream().noneMatch(message -> message.contains("Error checking version.")));
		// When a warning is expected, every captured message must contain it, so nothing else may
		// be logged.
		assertTrue(log.stream().allMatch(message -> message.contains(warning)));
	}

	/**
	 * Each misuse must answer with its message as the very first line; "notify maybe" is neither
	 * on nor off and falls back to the lootchest help.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
		"lc set default | [to CONSOLE] [HypLoot] Only a player can use this command.",
		"/lc set nope | [to Player] [HypLoot] The specified LootTable was not found.",
		"/lc set default | [to Player] [HypLoot] The block you are looking at is not a Chest.",
		"/lc info | [to Player] [HypLoot] There is no LootChest here.",
		"/loot get Gem 2 | [to Player] [HypLoot] The Loot item \"Gem\" does not exist. Remember, names are case sensitive!",
		"/loot get Diamonds ten | [to Player] [HypLoot] Syntax Error! The third argument must be an integer.",
		"/lc notify maybe | [to Player] Displaying help for command \"lootchest\" [/lootchest, /lc]." })
	void commandErrors(String line, String message) throws Exception {
		start();
		assertTrue(run(line).startsWith(message + "\n"));
		// "inventory" without a position lists the player's inventory, which must stay empty.
		assertEquals(Collections.emptyList(), items(run("inventory")));
	}
}
