// Stand-in for the Paper 1.21 API's org.bukkit.event.Event (the server is not served by any registry here).
package org.bukkit.event;

/**
 * Something the plugin manager hands to the listeners' handlers.
 */
public abstract class Event {
}
