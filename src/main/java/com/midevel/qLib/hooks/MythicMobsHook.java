/*
 * Records once, at construction, whether MythicMobs is enabled, and only then keeps the
 * MythicBukkit instance. When it is disabled, getInstance returns null.
 */
package com.midevel.qLib.hooks;

import io.lumine.mythic.bukkit.MythicBukkit;

import org.bukkit.Bukkit;

public class MythicMobsHook {
    public final String pluginName = "MythicMobs";
    public boolean enabled;

    public MythicBukkit instance;

    public MythicMobsHook() {
        this.enabled = Bukkit.getPluginManager().isPluginEnabled(pluginName);

        if (isEnabled()) {
            this.instance = MythicBukkit.inst();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MythicBukkit getInstance() {
        return instance;
    }
}
