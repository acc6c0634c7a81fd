package com.midevel.qLib.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the colour codes of config texts into the server's section-sign codes.
 */
public class StringUtils {

    private static final Pattern HEX_COLOR = Pattern.compile("#([0-9a-fA-F]{6})");

    /**
     * Colorize a text: "&amp;a" becomes "§a" and "#13a10e" becomes "§x§1§3§a§1§0§e".
     * @param text The text to colorize.
     * @return The colorized text.
     */
    public static String colorize(String text) {
        Matcher matcher = HEX_COLOR.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(result, "§x" + matcher.group(1).replaceAll("(.)", "§$1"));
        }
        return matcher.appendTail(result).toString().replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    /**
     * Colorize every line of a lore.
     * @param lore The lines to colorize.
     * @return A new list of the colorized lines.
     */
    public static List<String> loreColorize(List<String> lore) {
        List<String> colorized = new ArrayList<>();
        for (String line : lore) {
            colorized.add(colorize(line));
        }
        return colorized;
    }
}
