// Stand-in for the Paper 1.21 API's org.bukkit.Color (the server is not served by any registry here).
package org.bukkit;

/**
 * An RGB colour, as leather armour is dyed with.
 */
public final class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    public static Color fromRGB(int rgb) {
        return new Color(rgb);
    }

    public int asRGB() {
        return rgb;
    }
}
