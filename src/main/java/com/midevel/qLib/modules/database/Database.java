package com.midevel.qLib.modules.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.Plugin;

/**
 * The plugin's SQLite database, a file in its data folder. One connection is kept open and opened
 * again once closed.
 */
public class Database {

    private final File file;
    private Connection connection;

    public Database(Plugin plugin) {
        this.file = new File(plugin.getDataFolder(), "database.db");
    }

    /**
     * @return The open connection.
     * @throws SQLException if the file can't be opened.
     */
    public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            file.getParentFile().mkdirs();
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
        }
        return connection;
    }
}
