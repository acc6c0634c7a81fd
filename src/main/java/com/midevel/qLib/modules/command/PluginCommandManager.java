package com.midevel.qLib.modules.command;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * Registers CommandBuilders in the server's command map, with the plugin's name as fallback prefix, so
 * no plugin.yml entry is needed.
 */
public class PluginCommandManager {

    private final Plugin plugin;

    public PluginCommandManager(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Registers the builder's command with its aliases, description and usage. Running it reaches the
     * builder's onCommand and completing it the builder's onTabComplete.
     *
     * @param builder The command to register.
     */
    public void registerCommand(CommandBuilder builder) {
        Command command = new Command(builder.getName(), builder.getDescription(), builder.getUsageMessage(), builder.getAliases()) {
            @Override
            public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
                return builder.onCommand(sender, this, commandLabel, args);
            }

            @Override
            public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) {
                return builder.onTabComplete(sender, this, alias, args);
            }
        };
        plugin.getServer().getCommandMap().register(plugin.getName(), command);
    }
}
