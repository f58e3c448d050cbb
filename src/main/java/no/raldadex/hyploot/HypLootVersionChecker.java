/*
 * Decides whether a newer plugin release exists by reading the first item of a remote RSS feed and
 * comparing its version with the running plugin's. updateNeeded fills the fields the getters
 * return, so version and link stay null until it runs or when it fails early.
 */
package no.raldadex.hyploot;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HypLootVersionChecker {
	private HypLoot plugin;
	private URL filesFeed;
	private String version,currentVersion,link;

	public HypLootVersionChecker(HypLoot plugin) {
		this.plugin = plugin;
		try {
			filesFeed = new URL("http://dev.bukkit.org/bukkit-plugins/hyploot/files.rss");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public boolean updateNeeded() {
		this.currentVersion = plugin.getDescription().getVersion();
		try (InputStream in = filesFeed.openConnection().getInputStream()) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//Do not resolve external entities from the remote feed
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			// Only the first item is read; its second and fourth child nodes give the version text
			// and the link.
			Node item = doc.getElementsByTagName("item").item(0);
			NodeList nodes = item.getChildNodes();
			// All characters but digits and dots are stripped, so "v1.2.3" becomes "1.2.3".
			this.version = nodes.item(1).getTextContent().replaceAll("[^0-9.]+", "");
			this.link = nodes.item(3).getTextContent();
			String[] versionParts = version.split("\\.");
			if(versionParts.length != 3) {
				plugin.logger.logWarning("Error checking version. New version format is not \"#.#.#\"");
				return false;
			}
			String[] currentVersionParts = currentVersion.split("\\.");
			if(currentVersionParts.length != 3) {
				plugin.logger.logWarning("Error checking version. Plugin version format is not \"#.#.#\"");
				return false;
			}
			// Parts compare numerically from the left: 1.3.0 against 1.2.9 returns true at the
			// second part, and equal versions fall through to false.
			for(int i = 0; i < versionParts.length; i++) {
				if(Integer.parseInt(versionParts[i]) > Integer.parseInt(currentVersionParts[i]))
					return true;
				if(Integer.parseInt(versionParts[i]) < Integer.parseInt(currentVersionParts[i]))
					return false;
			}
		} catch(Exception e) {
			// Network, parse and number errors are printed and end in false.
			e.printStackTrace();
		}
		return false;
	}
	
	public String getLink() {
		return this.link;
	}
	
	public String getVersion() {
		return this.version;
	}
	
	public String getCurrentVersion() {
		return this.currentVersion;
	}
}
