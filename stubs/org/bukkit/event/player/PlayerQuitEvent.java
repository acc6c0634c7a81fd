// Stand-in for the Paper 1.21 API's org.bukkit.event.player.PlayerQuitEvent (the server is not served by any registry here).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerQuitEvent extends Event {
    private final Player player;

    public PlayerQuitEvent(Player player, String quitMessage) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
