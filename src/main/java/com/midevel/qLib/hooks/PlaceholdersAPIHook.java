/*
 * A PlaceholderAPI expansion that passes every placeholder under the given identifier to a
 * caller-supplied function. It registers itself at the end of construction, after all fields are
 * set. Author and version come from the owning plugin's description.
 */
package com.midevel.qLib.hooks;

import java.util.function.BiFunction;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public class PlaceholdersAPIHook extends PlaceholderExpansion {
    private final Plugin plugin;
    private final String identifier;
    private final BiFunction<Player, String, String> function;

    public PlaceholdersAPIHook(Plugin plugin, final String identifier, final BiFunction<Player, String, String> function) {
        this.plugin = plugin;
        this.identifier = identifier;
        this.function = function;
        this.register();
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return identifier;
    }

    @NotNull
    @Override
    public String getAuthor() {
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @NotNull
    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        // Without a player there is nothing to resolve, so an empty string is returned and the
        // function is not called.
        if (player == null) {
            return "";
        } else {
            return function.apply(player, identifier);
        }
    }
}
