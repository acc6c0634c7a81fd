/*
 * Records whether the server's plugin manager reports a plugin named Vault as enabled.
 */
package com.midevel.qLib.hooks;

import org.bukkit.Bukkit;

public class VaultHook {
    public final String pluginName = "Vault";
    public boolean enabled;

    public VaultHook() {
        // Checked once at construction, so isEnabled does not follow later enable or disable
        // changes.
        this.enabled = Bukkit.getPluginManager().isPluginEnabled(pluginName);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
