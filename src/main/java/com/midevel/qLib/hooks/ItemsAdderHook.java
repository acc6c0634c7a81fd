/*
 * Records once, at construction, whether the ItemsAdder plugin is enabled; isEnabled returns that
 * stored value.
 */
package com.midevel.qLib.hooks;

import org.bukkit.Bukkit;

public class ItemsAdderHook {
    public final String pluginName = "ItemsAdder";
    public boolean enabled;

    public ItemsAdderHook() {
        this.enabled = Bukkit.getPluginManager().isPluginEnabled(pluginName);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
