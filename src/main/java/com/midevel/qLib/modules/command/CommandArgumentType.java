package com.midevel.qLib.modules.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * What a SubCommand argument holds, which decides what tab completion suggests for it.
 */
public enum CommandArgumentType {
    PLAYER,
    STRING,
    NUMBER;

    /**
     * PLAYER suggests the online players whose names start with the typed text, ignoring case. STRING
     * and NUMBER suggest nothing.
     */
    public List<String> tabComplete(String typed) {
        List<String> completions = new ArrayList<>();
        if (this == PLAYER) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(typed.toLowerCase())) {
                    completions.add(player.getName());
                }
            }
        }
        return completions;
    }
}
