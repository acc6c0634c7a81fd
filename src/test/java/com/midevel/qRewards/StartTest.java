package com.midevel.qRewards;

import com.midevel.qRewards.core.QRewards;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in in a new folder for each test, and types lines into the
 * start as a user would. The update endpoint is served from here, with no network.
 */
public abstract class StartTest {

    /** What the update endpoint answers; null makes it unreachable. */
    protected static volatile String latestVersion = "1.0.0";

    static {
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        if (latestVersion == null) throw new IOException("unreachable");
                        return new ByteArrayInputStream(latestVersion.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    @TempDir
    protected Path folder;
    protected Server server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        latestVersion = "1.0.0";
        QRewards.QPlayers.clear();
        QRewards.updateAvailable = false;
        server = new Server(folder.toFile(), Server.STAND_IN_PLUGINS, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.loadPlugin();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Types lines into the start; returns what was printed meanwhile. */
    protected String type(String... lines) {
        int from = output.size();
        for (String line : lines) Main.handle(server, line);
        byte[] bytes = output.toByteArray();
        return new String(bytes, from, bytes.length - from, StandardCharsets.UTF_8);
    }

    /** Runs ticks until the output holds the text, for up to five seconds; returns whether it did. */
    protected boolean await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !output.toString(StandardCharsets.UTF_8).contains(text); i++) {
            Thread.sleep(50);
            server.tick(1);
        }
        return output.toString(StandardCharsets.UTF_8).contains(text);
    }

    /** The time some days ago, as the plug-in stores times. */
    protected static String daysAgo(int days) {
        return LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Adds a row of the player's reward history. */
    protected void reward(String name, int day, String status, String at) throws SQLException {
        sql("INSERT INTO qrewards_player_rewards (uuid, reward_id, status, collected_at) VALUES (?, ?, ?, ?)",
                Server.offlineUUID(name).toString(), day, status, at);
    }

    /** The plug-in's data folder. */
    protected Path dataFolder() {
        return folder.resolve("plugins/QRewards");
    }

    /** Runs SQL on the plug-in's database with the values as parameters; a query gives its rows' first columns. */
    protected List<String> sql(String statement, Object... values) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (PreparedStatement prepared = QRewards.QLib.getDatabase().getConnection().prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) prepared.setObject(i + 1, values[i]);
            if (!prepared.execute()) return rows;
            try (ResultSet result = prepared.getResultSet()) {
                while (result.next()) rows.add(result.getString(1));
            }
        }
        return rows;
    }
}
