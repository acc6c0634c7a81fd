// Stand-in for the Paper 1.21 API's org.bukkit.event.entity.ItemSpawnEvent (the server is not served by any registry here).
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ItemSpawnEvent extends Event implements Cancellable {
    private final Item item;
    private boolean cancelled;

    public ItemSpawnEvent(Item spawnee) {
        this.item = spawnee;
    }

    public Item getEntity() {
        return item;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
