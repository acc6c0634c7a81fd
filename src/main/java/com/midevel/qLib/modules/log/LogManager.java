/*
 * Appends level-tagged lines to latest.log in the plugin's data folder, creating the folder when
 * it is missing. If the writer cannot be opened, the error goes to the QCore logger and info,
 * warning and severe write nothing, since each first checks for a null writer.
 */
package com.midevel.qLib.modules.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class LogManager {

    private PrintWriter printWriter;

    public LogManager(JavaPlugin plugin) {
        Logger logger = Logger.getLogger("QCore");
        File file = new File(plugin.getDataFolder(), "latest.log");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            // Opening in append mode (true) keeps lines from earlier runs instead of truncating
            // the file.
            printWriter = new PrintWriter(new FileWriter(file, true));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not create log file", e);
        }
    }

    public void info(String text) {
        if (printWriter != null) {
            printWriter.println("[INFO] " + text);
            // Flushing after every line puts each entry on disk even if close() is never called.
            printWriter.flush();
        }
    }

    public void warning(String text) {
        if (printWriter != null) {
            printWriter.println("[WARNING] " + text);
            printWriter.flush();
        }
    }

    public void severe(String text) {
        if (printWriter != null) {
            printWriter.println("[ERROR] " + text);
            printWriter.flush();
        }
    }

    public void close() {
        if (printWriter != null) {
            printWriter.close();
        }
    }

}
