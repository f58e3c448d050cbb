// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] arguments);
}
