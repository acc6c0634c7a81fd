/*
 * A command node with its own permissions, sender restriction, cooldown, argument types and nested
 * subcommands. executeCommand checks the permission, then the sender type, then a per-player
 * cooldown. It then hands off to a child whose name matches the first argument, recursing with
 * that argument removed, and otherwise runs the executor. tabComplete walks the same tree: it
 * offers child names at the first position, and otherwise asks the argument type at the last
 * position.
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
import java.util.function.BiConsumer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SubCommand {
    private final String name;
    private List<String> permissions;
    private String usage;
    private long cooldownMillis;
    private CommandSenderType senderType;
    private final Map<UUID, Long> cooldowns;
    private final List<CommandArgumentType> argumentTypes;
    private final List<SubCommand> subCommands;
    /**
     * Defaults to a lambda that does nothing, so a node with only children still accepts a bare
     * call.
     */
    private BiConsumer<CommandSender, String[]> executor;

    public SubCommand(String name) {
        this.name = name;
        this.permissions = new ArrayList<>();
        this.cooldownMillis = 0;
        this.senderType = CommandSenderType.BOTH;
        this.cooldowns = new HashMap<>();
        this.argumentTypes = new ArrayList<>();
        this.subCommands = new ArrayList<>();
        this.executor = (sender, args) -> {
        };
    }

    public SubCommand permissions(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    public SubCommand sender(CommandSenderType senderType) {
        this.senderType = senderType;
        return this;
    }

    public SubCommand usage(String usage) {
        this.usage = usage;
        return this;
    }

    public SubCommand cooldown(long millis) {
        this.cooldownMillis = millis;
        return this;
    }

    /**
     * Types add up across calls and are matched by position, so the first type completes the first
     * argument.
     */
    public SubCommand arguments(CommandArgumentType... types) {
        this.argumentTypes.addAll(Arrays.asList(types));
        return this;
    }

    public SubCommand addSubCommand(SubCommand subCommand) {
        this.subCommands.add(subCommand);
        return this;
    }

    public SubCommand execute(BiConsumer<CommandSender, String[]> executor) {
        this.executor = executor;
        return this;
    }

    public boolean executeCommand(@NotNull CommandSender sender, @NotNull String[] args) {
        // Ops skip the check, and an empty permission list lets anyone through. Otherwise holding
        // one permission from the list is enough.
        boolean hasAnyPermission = sender.isOp();
        if (!hasAnyPermission && !this.permissions.isEmpty()) {
            for (String permission : this.permissions) {
                if (sender.hasPermission(permission)) {
                    hasAnyPermission = true;
                    break;
                }
            }
            if (!hasAnyPermission) {
                sender.sendMessage(StringUtils.colorize("&cNo permission to use this command."));
                return true;
            }
        }

        // BOTH passes both of these sender checks.
        if (this.senderType == CommandSenderType.PLAYER && !(sender instanceof Player)) {
            sender.sendMessage(StringUtils.colorize("&cOnly players can use this command."));
            return true;
        }

        if (this.senderType == CommandSenderType.CONSOLE && sender instanceof Player) {
            sender.sendMessage(StringUtils.colorize("&cYou can only use this command from the console."));
            return true;
        }

        // Each node keeps its own cooldown map, so a parent and its child time uses separately,
        // and this node records the time before handing off to a child. Example: with a 10000 ms
        // cooldown and 2500 ms since the last use, (10000 - 2500) / 1000 reports 7 seconds,
        // truncated from 7.5.
        if (sender instanceof Player player && this.cooldownMillis > 0) {
            long now = System.currentTimeMillis();
            long lastUse = this.cooldowns.getOrDefault(player.getUniqueId(), 0L);
            if (now - lastUse < this.cooldownMillis) {
                long secondsLeft = (this.cooldownMillis - (now - lastUse)) / 1000;
                player.sendMessage(StringUtils.colorize("&cYou must wait " + secondsLeft + " seconds to use this command again."));
                return true;
            }
            this.cooldowns.put(player.getUniqueId(), now);
        }

        // A child whose name equals the first argument, ignoring case, takes over with that
        // argument dropped, and its result is returned as is.
        if (args.length > 0) {
            for (SubCommand sub : subCommands) {
                if (sub.getName().equalsIgnoreCase(args[0])) {
                    return sub.executeCommand(sender, Arrays.copyOfRange(args, 1, args.length));
                }
            }
        }

        // Always reports success to the caller, whatever the executor does.
        executor.accept(sender, args);
        return true;
    }

    public List<String> tabComplete(@NotNull CommandSender sender, @NotNull String[] args) {
        // Child names are offered only for the first argument. They are filtered by the same
        // permission rule as executeCommand and by a prefix match that ignores case.
        if (args.length == 1 && !this.subCommands.isEmpty()) {
            List<String> completions = new ArrayList<>();
            for (SubCommand sub : this.subCommands) {
                boolean hasAnyPermission = sender.isOp();
                if (!sub.permissions.isEmpty()) {
                    for (String permission : sub.permissions) {
                        if (sender.hasPermission(permission)) {
                            hasAnyPermission = true;
                            break;
                        }
                    }
                } else {
                    hasAnyPermission = true;
                }

                if (sub.getName().toLowerCase().startsWith(args[0].toLowerCase()) && hasAnyPermission) {
                    completions.add(sub.getName());
                }
            }
            return completions;
        } else if (args.length > 1) {
            for (SubCommand sub : subCommands) {
                if (sub.getName().equalsIgnoreCase(args[0])) {
                    return sub.tabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
                }
            }
        }

        // When no child handles the input, the argument type at the current position completes the
        // last argument, and with more arguments than types the list is empty. Example: with two
        // types and args ["a","b"], the second type completes "b".
        if (this.argumentTypes.size() >= args.length) {
            return argumentTypes.get(args.length - 1).tabComplete(args[args.length - 1]);
        }

        return Collections.emptyList();
    }

    public String getName() {
        return name;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public CommandSenderType getSenderType() {
        return senderType;
    }
}
