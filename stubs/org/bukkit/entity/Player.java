// Stand-in for the Paper 1.21 API's org.bukkit.entity.Player (the server is not served by any registry here).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

/**
 * An online player. Messages and titles are printed by the server, prefixed with the name.
 */
public class Player extends HumanEntity implements OfflinePlayer {
    private final Server server;
    private final String name;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return Server.offlineUUID(name);
    }

    @Override
    public boolean hasPlayedBefore() {
        return true;
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    /** Operators hold every permission, other players those plugin.yml gives by default. */
    @Override
    public boolean hasPermission(String permission) {
        return isOp() || server.isDefaultPermission(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print(name, "title: " + title + " / " + subtitle);
    }
}
