// Stand-in for the Paper 1.21 API's org.bukkit.event.Listener (the server is not served by any registry here).
package org.bukkit.event;

/**
 * Marks a class whose {@link EventHandler} methods receive events.
 */
public interface Listener {
}
