/*
 * Harness for the HypLoot tests: each test gets a fresh temporary server folder, writes HypLoot's
 * files under plugins/HypLoot, and runs a StandInServer that prints into one shared buffer. boot,
 * run and stop each return only the text printed since the previous call, because take empties the
 * buffer. feed serves a local RSS file and routes HTTP through it as a proxy, and shutDown stops
 * the server and feed and clears the proxy settings after each test.
 */
package no.raldadex.hyploot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.FeedServer;
import standin.StandInServer;

/**
 * Runs HypLoot in the server stand-in on a temporary server folder, as a server owner runs it.
 */
abstract class ServerTest {
	static final String DIAMONDS = "Diamonds 3 100 264 null null null null null";
	/**
	 * In the 9-field loot format; the Java escape leaves a single backslash between the two lore
	 * lines.
	 */
	static final String BLADE = "Blade 1 100 267 10 null Old_Blade Found\\in_a_cave 16:5-34:3";

	@TempDir
	File folder;
	StandInServer server;
	HttpServer feed;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	File file(String name) {
		return new File(folder, "plugins/HypLoot/" + name);
	}

	void write(String name, String... lines) throws IOException {
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), Arrays.asList(lines));
	}

	/** Starts with loot.txt holding Diamonds and Blade and table "default" of both, unless written before. */
	String start(String... config) throws Exception {
		List<String> lines = new ArrayList<>(Arrays.asList(config));
		// Adds these two settings unless the test set that key itself, so the refill timer and
		// update notice stay off unless asked for.
		for (String quiet : new String[] { "automaticUpdates: false", "NewVersionNotifications: false" })
			if (lines.stream().noneMatch(line -> line.startsWith(quiet.split(":")[0])))
				lines.add(quiet);
		// config.yml is always rewritten, while loot and table files a test wrote first are kept.
		write("config.yml", lines.toArray(new String[0]));
		if (!file("loot.txt").exists())
			write("loot.txt", DIAMONDS, BLADE);
		if (!file("loottables.txt").exists())
			write("loottables.txt", "default Diamonds Blade");
		return boot();
	}

	String boot() throws Exception {
		// A new server on the same folder each time, so stop then boot rereads what the plugin
		// saved.
		server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
		server.start();
		return take();
	}

	String run(String... lines) throws IOException {
		for (String line : lines)
			server.handle(line);
		return take();
	}

	String stop() throws Exception {
		server.stop();
		server = null;
		return take();
	}

	private String take() throws IOException {
		String text = output.toString("UTF-8");
		// Emptied so the next call returns only newer output.
		output.reset();
		return text;
	}

	/** The filled slots that "inventory" printed, as "MATERIAL xAMOUNT", sorted. */
	static List<String> items(String inventory) {
		List<String> items = new ArrayList<>();
		Matcher slot = Pattern.compile("slot \\d+: (\\S+ x\\d+)").matcher(inventory);
		while (slot.find())
			items.add(slot.group(1));
		// Sorting lets tests compare contents regardless of which slot holds what.
		Collections.sort(items);
		return items;
	}

	/** Serves a feed whose first item has this title, through the JVM's proxy setting. */
	void feed(String title) throws IOException {
		File rss = new File(folder, "feed.xml");
		Files.write(rss.toPath(), Arrays.asList("<rss version=\"2.0\">", "  <channel>", "    <item>",
				"      <title>" + title + "</title>", "      <link>http://example.org/hyploot</link>", "    </item>",
				"  </channel>", "</rss>"));
		feed = FeedServer.start(0, rss);
		// The JVM-wide proxy settings send plain HTTP requests to this feed whatever host they
		// name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
	}

	@AfterEach
	void shutDown() throws Exception {
		if (server != null)
			server.stop();
		if (feed != null)
			feed.stop(0);
		// The proxy settings outlive the test, so they are cleared to keep later tests from
		// reaching a stopped feed.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
