// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	void sendMessage(String[] messages);

	String getName();
}
