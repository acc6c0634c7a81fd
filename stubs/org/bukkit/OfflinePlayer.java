// Stand-in for the Paper 1.21 API's org.bukkit.OfflinePlayer (the server is not served by any registry here).
package org.bukkit;

import java.util.UUID;

/**
 * A player the server may know, online or not.
 */
public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean hasPlayedBefore();
}
