// Stand-in for the MythicMobs plug-in's io.lumine.mythic.bukkit.MythicBukkit (no registry here serves it).
package io.lumine.mythic.bukkit;

/**
 * The MythicMobs plug-in's instance.
 */
public class MythicBukkit {
    private static final MythicBukkit INSTANCE = new MythicBukkit();

    public static MythicBukkit inst() {
        return INSTANCE;
    }
}
