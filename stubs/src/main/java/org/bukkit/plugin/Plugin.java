// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();
}
