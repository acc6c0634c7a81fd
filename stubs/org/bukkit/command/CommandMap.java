// Stand-in for the Paper 1.21 API's org.bukkit.command.CommandMap (the server is not served by any registry here).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands by lower-case label: the name, "prefix:name" and each alias.
 */
public class CommandMap {
    private final Map<String, Command> known = new HashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase() + ":";
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(command.getName());
        for (String label : labels) {
            known.put(label.toLowerCase(), command);
            known.put(prefix + label.toLowerCase(), command);
        }
        return true;
    }

    public Command getCommand(String name) {
        return known.get(name.toLowerCase());
    }

    /**
     * Runs a command line, without its slash; false when no command has that label.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = getCommand(parts[0]);
        if (command == null) return false;
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    /**
     * Completes the last word of a command line, without its slash.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        Command command = getCommand(parts[0]);
        if (command == null || parts.length == 1) return List.of();
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
