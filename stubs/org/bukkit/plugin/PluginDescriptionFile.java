// Stand-in for the Paper 1.21 API's org.bukkit.plugin.PluginDescriptionFile (the server is not served by any registry here).
package org.bukkit.plugin;

import java.util.List;

/**
 * What plugin.yml says of a plug-in.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass, List<String> authors) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
        this.authors = authors;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return authors;
    }
}
