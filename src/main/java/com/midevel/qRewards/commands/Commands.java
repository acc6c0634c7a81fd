/*
 * Builds and registers the "qrewards" command when constructed: a base action opens the rewards
 * menu for a player, and subcommands show the streak leaderboard, reload the plugin, reset a
 * player's data, shift the caller's last collection time, and run the automatic task. Each
 * subcommand sets its own cooldown in milliseconds, and the admin ones accept either the general
 * admin permission or a command-specific one. Everything is attached to the builder first and
 * registered with the command manager only in the final call.
 */
package com.midevel.qRewards.commands;

import com.midevel.qLib.helper.StringUtils;
import com.midevel.qLib.modules.command.CommandArgumentType;
import com.midevel.qLib.modules.command.CommandBuilder;
import com.midevel.qLib.modules.command.CommandSenderType;
import com.midevel.qLib.modules.command.SubCommand;
import com.midevel.qRewards.core.QPlayer;
import com.midevel.qRewards.core.QRewards;
import com.midevel.qRewards.menu.RewardsGui;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Commands {
    /**
     * All wiring happens in this constructor, so each new instance builds the command again and
     * registers it again with the command manager.
     */
    public Commands() {
        // Aliases are read from Settings.CommandAliases at this point, when the command is built.
        new CommandBuilder("qrewards")
                .description("QRewards main command")
                .usage("/qrewards")
                .aliases(QRewards.config.getStringList("Settings.CommandAliases"))
                .permission("qrewards.use")
                .execute(new SubCommand("base")
                        .sender(CommandSenderType.PLAYER)
                        .cooldown(1000)
                        .execute((sender, args) -> QRewards.QLib.menus.openMenu(new RewardsGui(), (Player) sender)))
                .addSubCommand(new SubCommand("leaderboard")
                        .cooldown(5000)
                        .execute((sender, args) -> {
                            // Ranks follow the iteration order of TOP10HighestStreak, so that
                            // map's ordering decides the ranking; entries A=12 and B=9 in that
                            // order print "1. A - 12 day(s)" then "2. B - 9 day(s)".
                            sender.sendMessage(StringUtils.colorize("&6&lHighest Streak Leaderboard"));
                            int rank = 1;
                            for (Map.Entry<String, Integer> entry : QRewards.TOP10HighestStreak.entrySet()) {
                                sender.sendMessage(StringUtils.colorize("&6" + rank + ". &7" + entry.getKey() + " &8- &d" + entry.getValue() + " &7day(s)"));
                                rank++;
                            }
                        }))
                .addSubCommand(new SubCommand("reload")
                        .permissions(List.of("qrewards.admin", "qrewards.admin.command.reload"))
                        .cooldown(1000)
                        .execute((sender, args) -> {
                            // The reload runs before the message is fetched, so a missing
                            // PluginReload key makes requireNonNull throw only after the reload
                            // has already happened.
                            QRewards.getInstance().load();
                            sender.sendMessage(StringUtils.colorize(Objects.requireNonNull(QRewards.languageConfig.getString("Language.Messages.PluginReload"))));
                        }))
                .addSubCommand(new SubCommand("reset")
                        .permissions(List.of("qrewards.admin", "qrewards.admin.command.reset"))
                        .cooldown(1000)
                        .sender(CommandSenderType.BOTH)
                        .arguments(CommandArgumentType.PLAYER)
                        .execute((sender, args) -> {
                            if (args.length >= 1 && args[0] != null) {
                                OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
                                // Names of accounts that never joined this server are rejected
                                // here, even if they are valid names.
                                if (!player.hasPlayedBefore()) {
                                    sender.sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + "&cPlayer not found!"));
                                    return;
                                }
                                // Uses the cached QPlayer if one exists; otherwise a fresh
                                // instance is built, which inserts and loads the row, but it is
                                // not put into QPlayers.
                                QPlayer qPlayer = QRewards.QPlayers.get(player.getUniqueId());
                                if (qPlayer == null) qPlayer = new QPlayer(player.getUniqueId());
                                // Deletes all reward rows, zeroes the streak, clears the last
                                // collection time, and saves; the highest streak is kept.
                                qPlayer.resetRewards();
                                sender.sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + "Player " + player.getName() + "'s data has been reset."));
                            } else
                                sender.sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + "&cUsage: /qrewards reset <player>"));
                        }))
                .addSubCommand(new SubCommand("skip")
                        .permissions(List.of("qrewards.admin", "qrewards.admin.command.skip"))
                        .cooldown(1000)
                        .sender(CommandSenderType.PLAYER)
                        .arguments(CommandArgumentType.STRING, CommandArgumentType.NUMBER)
                        .execute((sender, args) -> {
                            // args[0] is used as the day count, so it must be a whole number.
                            if (args.length < 1 || !args[0].matches("[+-]?\\d{1,9}")) {
                                sender.sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + "&cUsage: /qrewards skip <days>"));
                                return;
                            }
                            if (sender instanceof Player player) {
                                // Moves the last collection back N days in the same pattern
                                // QPlayer parses, so "skip 2" gives isCollectable a day difference
                                // of 2 and allows collecting, while a negative value moves it into
                                // the future and blocks collecting; the 9-digit limit in the check
                                // above keeps parseInt from overflowing.
                                QRewards.QPlayers.get(player.getUniqueId()).setLastCollectionAt(LocalDateTime.now().minusDays(Integer.parseInt(args[0])).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                                // Persists the shifted time and, through update(), reloads the
                                // player's data from the database.
                                QRewards.QPlayers.get(player.getUniqueId()).update();
                                sender.sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + "&6" + player.getName() + " for " + args[0] + " day skipped."));
                            }
                        }))
                .addSubCommand(new SubCommand("task")
                        .permissions(List.of("qrewards.admin", "qrewards.admin.command.task"))
                        .cooldown(1000)
                        .execute((sender, args) -> {
                            // auto() reports its results to the console, so the sender only gets a
                            // confirmation.
                            QRewards.getInstance().auto();
                            sender.sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + "&6Command executed. see console"));
                        }))
                .register(QRewards.QLib.commandManager);
    }
}
