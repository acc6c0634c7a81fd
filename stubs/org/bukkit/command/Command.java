// Stand-in for the Paper 1.21 API's org.bukkit.command.Command (the server is not served by any registry here).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A command the command map runs by its name or one of its aliases.
 */
public abstract class Command {
    private final String name;
    private final List<String> aliases;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.aliases = new ArrayList<>(aliases);
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return List.of();
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }
}
