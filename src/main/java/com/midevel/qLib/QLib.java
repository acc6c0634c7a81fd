package com.midevel.qLib;

import com.midevel.qLib.events.Events;
import com.midevel.qLib.hooks.ItemsAdderHook;
import com.midevel.qLib.hooks.MythicMobsHook;
import com.midevel.qLib.hooks.PlaceholderAPIHook;
import com.midevel.qLib.hooks.VaultHook;
import com.midevel.qLib.modules.command.PluginCommandManager;
import com.midevel.qLib.modules.database.Database;

import nl.vellalio.menus.OdalitaMenus;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The QLib class provides core functionality for a Minecraft plugin.
 *
 * <p>QLib is responsible for initializing essential hooks, managing plugin commands,
 * setting up menus and lazily providing the database.</p>
 *
 * @see org.bukkit.plugin.java.JavaPlugin
 */

public final class QLib {
    public static QLib instance;
    public Plugin plugin;
    public OdalitaMenus menus;

    public VaultHook vaultHook;
    public ItemsAdderHook itemsAdderHook;
    public MythicMobsHook mythicMobsHook;
    public PlaceholderAPIHook placeholderAPIHook;

    public PluginCommandManager commandManager;

    private Database database;

    /**
     * Constructs a new instance of QLib with the given plugin.
     * Initializes hooks, commands, menus and event listeners.
     *
     * @param plugin the Bukkit plugin that QLib is associated with
     */
    public QLib(Plugin plugin) {
        // The static instance is set first, so getInstance returns this object even if a later
        // step throws. Constructing a second QLib replaces it.
        instance = this;
        this.plugin = plugin;

        this.commandManager = new PluginCommandManager(plugin);

        // The plugin must be a JavaPlugin, or these casts throw. An existing menus instance for
        // the plugin is reused instead of creating a second one.
        if (OdalitaMenus.hasInstance((JavaPlugin) plugin)) {
            this.menus = OdalitaMenus.getInstance((JavaPlugin) plugin);
        } else {
            this.menus = OdalitaMenus.createInstance((JavaPlugin) plugin);
        }

        // Each hook reads its plugin's enabled state once, here. A plugin enabled later is not
        // seen.
        this.vaultHook = new VaultHook();
        this.itemsAdderHook = new ItemsAdderHook();
        this.mythicMobsHook = new MythicMobsHook();
        this.placeholderAPIHook = new PlaceholderAPIHook();

        plugin.getServer().getPluginManager().registerEvents(new Events(), plugin);
    }

    /**
     * Retrieves the singleton instance of QLib.
     *
     * @return the instance of QLib
     */
    public static QLib getInstance() {
        return instance;
    }

    /**
     * Retrieves the database instance, creating it on first use.
     *
     * @return the database instance
     */
    public Database getDatabase() {
        // The database is built on the first call only, so it is never created unless something
        // asks for it.
        if (database == null) {
            database = new Database(plugin);
        }
        return database;
    }
}
