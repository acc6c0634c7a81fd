/*
 * Records once, at construction, whether the PlaceholderAPI plugin is enabled; isEnabled returns
 * that stored value.
 */
package com.midevel.qLib.hooks;

import org.bukkit.Bukkit;

public class PlaceholderAPIHook {
    public final String pluginName = "PlaceholderAPI";
    public boolean enabled;

    public PlaceholderAPIHook() {
        this.enabled = Bukkit.getPluginManager().isPluginEnabled(pluginName);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
