// Stand-in for the Paper 1.21 API's org.bukkit.event.Cancellable (the server is not served by any registry here).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
