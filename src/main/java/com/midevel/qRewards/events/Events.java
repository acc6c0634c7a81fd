/*
 * Keeps the shared QRewards.QPlayers map in step with who is online, keyed by UUID. A join always
 * puts a fresh QPlayer there, replacing any old entry, and a quit calls update() on that entry
 * before removing it. Players with qrewards.admin, or operators, get an update notice 50 ticks
 * after joining when QRewards.updateAvailable is set.
 */
package com.midevel.qRewards.events;

import com.midevel.qLib.helper.StringUtils;
import com.midevel.qRewards.core.QPlayer;
import com.midevel.qRewards.core.QRewards;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent event) {
        QRewards.QPlayers.put(event.getPlayer().getUniqueId(), new QPlayer(event.getPlayer().getUniqueId()));
        if ((event.getPlayer().hasPermission("qrewards.admin") || event.getPlayer().isOp()) && QRewards.updateAvailable) {
            Bukkit.getScheduler().runTaskLater(QRewards.getInstance(), () -> {
                event.getPlayer().sendMessage("");
                event.getPlayer().sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + "#13a10eA new update is available!"));
                event.getPlayer().sendMessage("");
            }, 50);
        }
    }

    @EventHandler
    public void onPlayerQuitEvent(PlayerQuitEvent event) {
        // get returns null when no entry exists for this UUID, so this relies on the join handler
        // having run for the player; update() must come before remove while the entry is still
        // reachable.
        QRewards.QPlayers.get(event.getPlayer().getUniqueId()).update();
        QRewards.QPlayers.remove(event.getPlayer().getUniqueId());
    }

}
