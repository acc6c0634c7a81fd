// Stand-in for the ConfigUpdater library's com.tchristofferson.configupdater.ConfigUpdater (no registry here serves it).
package com.tchristofferson.configupdater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Adds to a configuration file the keys of the plug-in's default resource that it lacks.
 */
public final class ConfigUpdater {

    private ConfigUpdater() {
    }

    public static void update(Plugin plugin, String resourceName, File toUpdate, String... ignoredSections) throws IOException {
        update(plugin, resourceName, toUpdate, Arrays.asList(ignoredSections));
    }

    /**
     * Every value of the resource that the file lacks, outside the ignored sections, is added with its default
     * value; a file that lacks nothing is left as it is, comments and all.
     */
    public static void update(Plugin plugin, String resourceName, File toUpdate, List<String> ignoredSections) throws IOException {
        YamlConfiguration defaults = new YamlConfiguration();
        try (InputStream in = plugin.getResource(resourceName)) {
            if (in == null) throw new IOException("No resource " + resourceName);
            defaults.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        YamlConfiguration current = new YamlConfiguration();
        current.load(toUpdate);
        boolean changed = false;
        for (String key : defaults.getKeys(true)) {
            boolean ignored = ignoredSections.stream().anyMatch(section -> key.equals(section) || key.startsWith(section + "."));
            if (!ignored && !(defaults.get(key) instanceof ConfigurationSection) && !current.contains(key)) {
                current.set(key, defaults.get(key));
                changed = true;
            }
        }
        if (changed) current.save(toUpdate);
    }
}
