// Stand-in for the Paper 1.21 API's org.bukkit.command.TabCompleter (the server is not served by any registry here).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
