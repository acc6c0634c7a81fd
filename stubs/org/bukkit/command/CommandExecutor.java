// Stand-in for the Paper 1.21 API's org.bukkit.command.CommandExecutor (the server is not served by any registry here).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
