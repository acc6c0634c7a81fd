// Stand-in for the bundled usage-metrics client de.tr7zw.changeme.nbtapi.utils.Metrics, a telemetry service:
// it sends nothing.
package de.tr7zw.changeme.nbtapi.utils;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
    }
}
