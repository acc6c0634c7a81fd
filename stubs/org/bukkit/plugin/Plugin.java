// Stand-in for the Paper 1.21 API's org.bukkit.plugin.Plugin (the server is not served by any registry here).
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    File getDataFolder();

    PluginDescriptionFile getDescription();

    InputStream getResource(String filename);

    Server getServer();

    Logger getLogger();

    String getName();

    boolean isEnabled();
}
