/*
 * A fluent builder that is also the Bukkit executor and tab completer for one top-level command.
 * Its setters store aliases, a permission, a cooldown, a usage text, an optional base executor and
 * a list of SubCommands, and register hands the builder to PluginCommandManager. On each command
 * it checks the permission, then a per-player cooldown. It then routes the first argument to a
 * subcommand of the same name, or falls back to the base executor or the usage message. Tab
 * completion follows the same routing.
 */
package com.midevel.qLib.modules.command;

import com.midevel.qLib.helper.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CommandBuilder implements CommandExecutor, TabCompleter {

    private final String name;
    private String description;
    private List<String> aliases;
    private String permission;
    private final List<SubCommand> subCommands;
    /**
     * Runs when no subcommand name matches the first argument, including when there are no
     * arguments, and it receives the full argument array.
     */
    private SubCommand baseExecutor; // Executor for base command
    private String usageMessage;
    private long cooldownMillis;
    /**
     * Last accepted use per player UUID, in epoch milliseconds; nothing here ever removes entries.
     */
    private final Map<UUID, Long> cooldowns;

    public CommandBuilder(String name) {
        this.name = name;
        this.description = "";
        this.aliases = List.of();
        this.permission = "";
        this.subCommands = new ArrayList<>();
        this.baseExecutor = null;
        this.usageMessage = "";
        this.cooldownMillis = 0;
        this.cooldowns = new HashMap<>();
    }

    public CommandBuilder description(String description) {
        this.description = description;
        return this;
    }

    public CommandBuilder aliases(String... aliases) {
        this.aliases = Arrays.asList(aliases);
        return this;
    }

    public CommandBuilder aliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    public CommandBuilder permission(String permission) {
        this.permission = permission;
        return this;
    }

    public CommandBuilder execute(SubCommand executor) {
        this.baseExecutor = executor;
        return this;
    }

    public CommandBuilder addSubCommand(SubCommand subCommand) {
        subCommands.add(subCommand);
        return this;
    }

    public CommandBuilder usage(String usageMessage) {
        this.usageMessage = usageMessage;
        return this;
    }

    public CommandBuilder cooldown(long milliseconds) {
        this.cooldownMillis = milliseconds;
        return this;
    }

    public void register(PluginCommandManager manager) {
        manager.registerCommand(this);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getPermission() {
        return permission;
    }

    public List<SubCommand> getSubCommands() {
        return subCommands;
    }

    public SubCommand getBaseExecutor() {
        return baseExecutor;
    }

    public String getUsageMessage() {
        return usageMessage;
    }

    public long getCooldownMillis() {
        return cooldownMillis;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // An empty permission string leaves the command open to every sender.
        if (!this.permission.isEmpty() && !sender.hasPermission(permission)) {
            sender.sendMessage(StringUtils.colorize("&cNo permission to use this command."));
            return true;
        }

        // Only players are rate-limited. A first use passes because a missing entry counts as 0.
        // Example: with a 5000 ms cooldown and 3200 ms since the last use, 1800 ms remain, and
        // integer division reports 1 second.
        if (sender instanceof Player player && cooldownMillis > 0) {
            long now = System.currentTimeMillis();
            long lastUse = cooldowns.getOrDefault(player.getUniqueId(), 0L);
            if (now - lastUse < cooldownMillis) {
                long secondsLeft = (cooldownMillis - (now - lastUse)) / 1000;
                player.sendMessage(StringUtils.colorize("&cYou must wait " + secondsLeft + " seconds to use this command again."));
                return true;
            }
            // The time is stored before dispatch, so the cooldown starts even if a subcommand then
            // refuses the sender.
            cooldowns.put(player.getUniqueId(), now);
        }

        // Names match regardless of case, and the first match in insertion order wins. The matched
        // name is stripped, so "/cmd give Steve" passes ["Steve"].
        if (args.length > 0) {
            for (SubCommand sub : this.subCommands) {
                if (sub.getName().equalsIgnoreCase(args[0])) {
                    return sub.executeCommand(sender, Arrays.copyOfRange(args, 1, args.length));
                }
            }
        }

        if (baseExecutor != null) {
            return baseExecutor.executeCommand(sender, args);
        } else if (!usageMessage.isEmpty()) {
            // With neither a base executor nor a usage text, nothing is sent. True is still
            // returned, so Bukkit does not print its own usage text.
            sender.sendMessage(StringUtils.colorize("&cUsage: &f" + usageMessage));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            for (SubCommand sub : this.subCommands) {
                // Ops always see every subcommand. A subcommand with no permissions is shown to
                // anyone; otherwise holding any one of its permissions is enough.
                boolean hasAnyPermission = sender.isOp();

                List<String> permissions = sub.getPermissions();
                if (!permissions.isEmpty()) {
                    for (String permission : permissions) {
                        if (sender.hasPermission(permission)) {
                            hasAnyPermission = true;
                            break;
                        }
                    }
                } else {
                    hasAnyPermission = true;
                }

                // The prefix match ignores case, so typing "gi" offers "give".
                if (sub.getName().toLowerCase().startsWith(args[0].toLowerCase()) && hasAnyPermission) {
                    completions.add(sub.getName());
                }
            }
            // The base executor handles unmatched input, so it completes the first argument too.
            if (baseExecutor != null) {
                completions.addAll(baseExecutor.tabComplete(sender, args));
            }
            return completions;
        } else if (args.length > 1) {
            for (SubCommand sub : this.subCommands) {
                if (sub.getName().equalsIgnoreCase(args[0])) {
                    return sub.tabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
                }
            }
        }

        if (baseExecutor != null) {
            return baseExecutor.tabComplete(sender, args);
        }

        return Collections.emptyList();
    }
}
