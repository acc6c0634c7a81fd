/*
 * Runs the rewards plugin. On enable it loads the configuration, rewards and language files,
 * creates the two player tables, registers commands and events, then schedules an hourly reminder
 * and an hourly maintenance pass. Player state sits in the static QPlayers map and settings in
 * static fields that load() fills, so load() must finish before the tasks or the placeholder
 * resolver read them. The maintenance pass, auto(), purges players inactive for 30 days. In STREAK
 * mode it then fills missed days and ends streaks whose run of missed days reaches the configured
 * limit.
 */
package com.midevel.qRewards.core;

import com.google.common.collect.Lists;
import com.midevel.qLib.QLib;
import com.midevel.qLib.helper.StringUtils;
import com.midevel.qLib.hooks.PlaceholdersAPIHook;
import com.midevel.qRewards.commands.Commands;
import com.midevel.qRewards.events.Events;
import com.midevel.qRewards.rewards.RewardsLeaderboard;
import com.tchristofferson.configupdater.ConfigUpdater;

import de.tr7zw.changeme.nbtapi.utils.Metrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Most state is static so that other classes can reach it without holding the plugin object, and
 * instance is set first in onEnable for getInstance().
 */
public final class QRewards extends JavaPlugin {

    private static QRewards instance;

    /**
     * When true, auto() logs a heading before each of its phases.
     */
    public static boolean debug = false;
    /**
     * Set to true on the main thread once checkForUpdate finds a newer published version.
     */
    public static boolean updateAvailable = false;

    public static FileConfiguration config;
    public static FileConfiguration languageConfig;
    public static FileConfiguration rewardsConfig;
    public static List<String> rewards;
    public static Logger logger;

    /**
     * Holds the language actually used after load() checks it; an unsupported setting falls back
     * to the first entry of languages.
     */
    public static String language = "en_US";
    /**
     * Expected as language_COUNTRY; the placeholder resolver splits it on the underscore to build
     * the Locale for date output.
     */
    public static String locale = "en_US";
    /**
     * Order matters: the first entry is the fallback language, and each entry has a messages file
     * copied and updated in load().
     */
    private final List<String> languages = Lists.newArrayList("en_US", "tr_TR", "de_DE");

    /**
     * Read from Settings.Modes.Mode; auto() runs its missed-day phases only when this equals
     * STREAK.
     */
    public static String mode;

    public static QLib QLib;

    public static final Map<String, Integer> TOP10HighestStreak = new LinkedHashMap<>();
    /**
     * In-memory cache of player records keyed by UUID, read by the reminder and placeholders and
     * cleared per player when auto() purges them.
     */
    public static final Map<UUID, QPlayer> QPlayers = new HashMap<>();

    @Override
    public void onEnable() {
        // Plugin startup logic
        instance = this;
        // The logger and the library object are set before load(), which uses both for logging and
        // for the database connection.
        logger = getLogger();
        QLib = new QLib(instance);

        new Metrics(instance, 25224);
        logger.info("QRewards enabled.");
        // load() runs before the listener and the tasks are registered, because both read the
        // config and language fields it fills.
        load();
        getServer().getPluginManager().registerEvents(new Events(), this);

        // QRewards reward reminder.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(
                this,
                () -> {
                    // Runs on the main thread every 72000 ticks, one hour at 20 ticks per second,
                    // and only players whose cached record can collect get the message.
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (QPlayers.get(player.getUniqueId()).isCollectable()) {
                            player.sendMessage(StringUtils.colorize(config.getString("Prefix") + config.getString("Messages.RewardReminder")));
                        }
                    }
                },
                0L,
                3600L * 20L
        );

        // Runs auto() on the main thread right away and then every 72000 ticks, one hour at 20
        // ticks per second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(
                this,
                this::auto,
                0L,
                72000L
        );

        // The placeholder expansion is registered only when the library reports the placeholder
        // plugin as present; ids are matched case-insensitively and unknown ids return null.
        if (QLib.placeholderAPIHook.isEnabled()) {
            new PlaceholdersAPIHook(getInstance(), "qrewards", (p, id) -> {
                LocalDateTime now = LocalDateTime.now();
                // Each countdown placeholder measures the time from now to the start of the next
                // day. At 21:30:15 that is 2h 29m 45s, so hours gives 2, minutes_total 149,
                // minutes 29, seconds_total 8985 and seconds 45.
                LocalDateTime midnight = now.toLocalDate().atTime(LocalTime.MIDNIGHT).plusDays(1);
                
                if (id.equalsIgnoreCase("player_last_collection_date")) {
                    String lastRewardCollect = QPlayers.get(p.getUniqueId()).getLastCollectionAt();

                    if (lastRewardCollect != null) {
                        try {
                            // A locale of tr_TR becomes Locale("tr", "TR"); the output pattern
                            // comes from Gui.Items.Profile.DateFormat.
                            String[] localePart = locale.split("_");

                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat outputFormat = new SimpleDateFormat(Objects.requireNonNull(config.getString("Gui.Items.Profile.DateFormat")), new Locale(localePart[0], localePart[1]));
                            Date date = inputFormat.parse(lastRewardCollect);

                            return outputFormat.format(date);
                        } catch (Exception e) {
                            // A stored value that cannot be parsed, or a bad pattern or locale,
                            // returns the raw stored text instead of failing the placeholder.
                            return lastRewardCollect;
                        }
                    }
                }

                if (id.equalsIgnoreCase("player_first_collection_date")) {
                    String firstRewardCollectionDate = QPlayers.get(p.getUniqueId()).getFirstCollectionAt();

                    if (firstRewardCollectionDate != null) {
                        try {
                            String[] localePart = locale.split("_");

                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat outputFormat = new SimpleDateFormat(Objects.requireNonNull(config.getString("Gui.Items.Profile.DateFormat")), new Locale(localePart[0], localePart[1]));
                            Date date = inputFormat.parse(firstRewardCollectionDate);

                            return outputFormat.format(date);
                        } catch (Exception e) {
                            return firstRewardCollectionDate;
                        }
                    } else {
                        // A player who has never collected gets an empty string rather than null.
                        return "";
                    }
                }

                if (id.equalsIgnoreCase("player_total_streak")) {
                    return QPlayers.get(p.getUniqueId()).getStreak().toString();
                }

                if (id.equalsIgnoreCase("player_highest_streak")) {
                    return QPlayers.get(p.getUniqueId()).getHighestStreak().toString();
                }

                if (id.equalsIgnoreCase("player_can_claim_reward")) {
                    if (QPlayers.get(p.getUniqueId()).isCollectable()) {
                        return "true";
                    }

                    return "false";
                }

                if (id.equalsIgnoreCase("player_time_until_next_reward_hours")) {
                    // Every countdown id returns the literal "true" when the reward can already be
                    // collected, and a number only while it is locked.
                    if (!QPlayers.get(p.getUniqueId()).isCollectable()) {
                        return String.valueOf(Duration.between(now, midnight).toHours());
                    }

                    return "true";
                }

                if (id.equalsIgnoreCase("player_time_until_next_reward_minutes_total")) {
                    if (!QPlayers.get(p.getUniqueId()).isCollectable()) {
                        return String.valueOf(Duration.between(now, midnight).toMinutes());
                    }

                    return "true";
                }

                if (id.equalsIgnoreCase("player_time_until_next_reward_minutes")) {
                    if (!QPlayers.get(p.getUniqueId()).isCollectable()) {
                        return String.valueOf(Duration.between(now, midnight).toMinutesPart());
                    }

                    return "true";
                }

                if (id.equalsIgnoreCase("player_time_until_next_reward_seconds_total")) {
                    if (!QPlayers.get(p.getUniqueId()).isCollectable()) {
                        return String.valueOf(Duration.between(now, midnight).toSeconds());
                    }

                    return "true";
                }

                if (id.equalsIgnoreCase("player_time_until_next_reward_seconds")) {
                    if (!QPlayers.get(p.getUniqueId()).isCollectable()) {
                        return String.valueOf(Duration.between(now, midnight).toSecondsPart());
                    }

                    return "true";
                }

                if (id.equalsIgnoreCase("player_time_until_next_reward")) {
                    if (!QPlayers.get(p.getUniqueId()).isCollectable()) {
                        Duration duration = Duration.between(now, midnight);

                        // The three language strings are joined with spaces and their [hour],
                        // [minute] and [second] tokens replaced, with minutes and seconds given as
                        // the remainder parts.
                        String formattedTimeString = languageConfig.getString("Language.Messages.Hours") + " " +  languageConfig.getString("Language.Messages.Minutes") + " " + languageConfig.getString("Language.Messages.Seconds");

                        formattedTimeString = formattedTimeString.replace("[hour]", String.valueOf(duration.toHours()));
                        formattedTimeString = formattedTimeString.replace("[minute]", String.valueOf(duration.toMinutesPart()));
                        formattedTimeString = formattedTimeString.replace("[second]", String.valueOf(duration.toSecondsPart()));

                        return formattedTimeString;
                    }

                    return "true";
                }

                // Ranks 1 to 10 are tried in turn; highest_player_N returns the name at rank N and
                // highest_day_N its streak value, both "N/A" when that rank is empty.
                for (int rank = 1; rank <= 10; rank++) {
                    if (id.equalsIgnoreCase("highest_player_" + rank)) {
                        Map.Entry<String, Integer> entry = RewardsLeaderboard.getTopPlayerAtRank(rank);

                        if (entry != null) {
                            return String.valueOf(entry.getKey());
                        } else {
                            return "N/A";
                        }
                    } else if (id.equalsIgnoreCase("highest_day_" + rank)) {
                        Map.Entry<String, Integer> entry = RewardsLeaderboard.getTopPlayerAtRank(rank);

                        if (entry != null) {
                            return String.valueOf(entry.getValue());
                        } else {
                            return "N/A";
                        }
                    }
                }

                return null;
            });
        }
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        logger.info("QRewards disabled.");
    }

    // Create and load default config
    public void load() {
        // The default config is copied if absent, merged with new default keys by ConfigUpdater,
        // then reloaded so that getConfig() returns the merged file.
        try {
            // Config
            saveDefaultConfig();
            ConfigUpdater.update(this, "config.yml", new File(getDataFolder(), "config.yml"), new ArrayList<>());
            reloadConfig();
            config = getConfig();

            // Rewards
            File rewardsFile = new File(this.getDataFolder(), "rewards.yml");
            if (!rewardsFile.exists()) {
                this.saveResource("rewards.yml", false);
            }
            // The Rewards section is passed as ignored so the updater keeps the reward list in the
            // file as it stands.
            ConfigUpdater.update(this, "rewards.yml", rewardsFile, List.of("Rewards"));
            rewardsConfig = YamlConfiguration.loadConfiguration(rewardsFile);

            // Language
            String defaultLang = languages.getFirst();
            File languagesFolder = new File(this.getDataFolder(), "languages");

            if (!languagesFolder.exists()) {
                languagesFolder.mkdirs();
            }

            for (String language : languages) {
                File languageFile = new File(languagesFolder, "messages-" + language + ".yml");

                if (!languageFile.exists()) {
                    this.saveResource("languages/messages-" + language + ".yml", false);
                }

                // Every supported language file is copied and updated, even though only the
                // selected one is loaded below.
                ConfigUpdater.update(this, "languages/messages-" + language + ".yml", languageFile);
            }

            // Set language file value
            language = config.getString("Settings.Language");
            if (!languages.contains(language)) {
                language = defaultLang;
            }

            languageConfig = YamlConfiguration.loadConfiguration(new File(languagesFolder, "messages-" + language + ".yml"));
        } catch (IOException e) {
            // An unreadable file aborts load(), as a schema failure does, so nothing runs with a
            // configuration left unset.
            throw new RuntimeException(e);
        }

        // Create SQLite Table
        try (Statement statement = QLib.getDatabase().getConnection().createStatement()) {
            // Creates the player table once; IF NOT EXISTS keeps existing data across restarts.
            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS qrewards_players (" +
                            "uuid TEXT PRIMARY KEY UNIQUE," + // Player UUID
                            "player_name TEXT NOT NULL," + // Player name
                            "last_online DATETIME NULLABLE," + // Player last online
                            "first_collection_at DATETIME NULLABLE," + // Player first collection at
                            "last_collection_at DATETIME NULLABLE," + // Player last reward collection
                            "highest_streak INTEGER NULLABLE DEFAULT 0," + // Player highest streak in STREAK mode
                            "streak INTEGER NULLABLE DEFAULT 0" + // Player streak in STREAK mode
            ");");

            // Each collected or missed reward is a row keyed by player UUID; auto() reads these
            // rows in time order to count missed days.
            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS qrewards_player_rewards (" +
                            "uuid TEXT NOT NULL," + // Player UUID
                            "reward_id INTEGER NOT NULL," + // Collected reward ID
                            "status TEXT NOT NULL," + // Reward status
                            "collected_at DATETIME NOT NULL," + // Reward collection time
                            "FOREIGN KEY (uuid) REFERENCES qrewards_players(uuid)" +
                            ");");
        } catch (SQLException e) {
            // A failure to create the tables stops load() here, before commands and settings are
            // set up.
            throw new RuntimeException(e);
        }

        new Commands();

        // A missing Settings.Locale or Settings.Modes.Mode throws NullPointerException and stops
        // loading.
        locale = Objects.requireNonNull(config.getString("Settings.Locale"));
        mode = Objects.requireNonNull(config.getString("Settings.Modes.Mode"));

        // Reward ids are the top-level keys under Rewards, in file order; a missing section
        // throws.
        rewards = new ArrayList<>(
                Objects.requireNonNull(rewardsConfig.getConfigurationSection("Rewards"))
                        .getKeys(false)
        );

        logger.info("QRewards successfully loaded!");
        // The update check runs asynchronously, so load() returns before it finishes.
        checkForUpdate();
        RewardsLeaderboard.updateTop10StreakLeaderboard();
    }

    /**
     * Each phase catches its own SQLException, so a failure in one phase still lets the later
     * phases run.
     */
    public void auto() {
        int InactiveDay = 30;
        if (debug) { logger.info(""); }

        if (debug) { logger.info("A U T O   P U R G E"); }

        // SQLite's date('now', '-30 days') yields a date, so players whose last_online sorts
        // before the date 30 days back are purged.
        String query = "SELECT uuid FROM qrewards_players WHERE last_online < date('now', '-" + InactiveDay + " days')";

        try (PreparedStatement preparedStatement = QLib.getDatabase().getConnection().prepareStatement(query); ResultSet rs = preparedStatement.executeQuery()) {

            while (rs.next()) {
                try {
                    UUID uuid = UUID.fromString(rs.getString("uuid"));

                    // A player who is not cached is loaded into a fresh record so that delete()
                    // can still act on it.
                    QPlayer qPlayer = QPlayers.get(uuid);

                    if (qPlayer == null) {
                        qPlayer = new QPlayer(uuid);
                    }

                    qPlayer.delete(); // Delete player
                    QPlayers.remove(uuid); // Remove player from memory
                } catch (IllegalArgumentException e) {
                    // A bad UUID in a row is reported to standard error and skipped, and the loop
                    // moves on to the next row.
                    System.err.println("Geçersiz UUID formatı: " + rs.getString("uuid"));
                }
            }

        } catch (SQLException e) {
            logger.info("Error fetching inactive user UUIDs: " + e.getMessage());
        }

        // Missed days
        if (mode.equals("STREAK") && config.getBoolean("Settings.Modes.Streak.EnableMissedDays")) {
            if (debug) { logger.info(""); }
            if (debug) { logger.info("A U T O   M I S S E D   D A Y S"); }

            // Matches players whose last collection is before yesterday's date, so yesterday went
            // unclaimed. Times are compared as stored, in the server's local time.
            try (PreparedStatement stmt = QLib.getDatabase().getConnection().prepareStatement("SELECT * FROM qrewards_players WHERE last_collection_at < ?")) {
                // The cutoff is the start of yesterday. With a last collection two days ago, the
                // row matches and one missed day is filled per hourly run until the collection
                // time reaches yesterday.
                stmt.setString(1, LocalDate.now().minusDays(1).atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        UUID uuid = UUID.fromString(rs.getString("uuid"));
                        QPlayer qPlayer = QPlayers.get(uuid);

                        if (qPlayer == null) {
                            qPlayer = new QPlayer(uuid);
                        }

                        // Each matched player has the collection time moved forward to the missed
                        // day, the day after the last collection, so today's reward stays open.
                        // The streak is raised and a MISSED reward recorded, then saved.
                        qPlayer.updateLastCollectionAt();
                        qPlayer.incrementStreak();
                        // The new time is the stored time plus one day, in the same yyyy-MM-dd
                        // HH:mm:ss form used for the comparison.
                        qPlayer.setLastCollectionAt(LocalDateTime.parse(rs.getString("last_collection_at"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                        qPlayer.addReward(qPlayer.getNextRewardId(), "MISSED");
                        qPlayer.update();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Max Missed Days
        if (mode.equals("STREAK") && config.getBoolean("Settings.Modes.Streak.EnableMissedDays") && config.getInt("Settings.Modes.Streak.MaxMissedDays") > 0) {
            // Check consecutive missed days
            if (debug) { logger.info(""); }
            if (debug) { logger.info("M A X   M I S S E D   D A Y S"); }
            // Maps each UUID to the length of its latest unbroken run of MISSED rows.
            Map<String, Integer> maxMissedDays = new HashMap<>();
            int maxMissedDay = config.getInt("Settings.Modes.Streak.MaxMissedDays");

            // Rows are grouped by player and sorted by time, so the counter for a player ends as
            // its final run of MISSED rows.
            try (PreparedStatement stmt = QLib.getDatabase().getConnection().prepareStatement("SELECT uuid, status, collected_at FROM qrewards_player_rewards ORDER BY uuid, datetime(collected_at) ASC")) {
                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        String uuid = rs.getString("uuid");
                        String status = rs.getString("status");

                        if (status.equals("MISSED")) {
                            if (!maxMissedDays.containsKey(uuid)) {
                                maxMissedDays.put(uuid, 1);
                            } else {
                                maxMissedDays.put(uuid, maxMissedDays.get(uuid) + 1);
                            }
                        } else {
                            // Any status other than MISSED resets the run. For example, a
                            // collected row followed by two MISSED rows gives 2, which ends the
                            // streak when MaxMissedDays is 2.
                            maxMissedDays.put(uuid, 0);
                        }
                    }

                    // MAX_MISSED_DAY test
                    for (Map.Entry<String, Integer> entry : maxMissedDays.entrySet()) {
                        UUID uuid = UUID.fromString(entry.getKey());
                        // Used here only to name the player in the log line.
                        OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
                        int missedCount = entry.getValue();

                        if (missedCount >= maxMissedDay) {
                            logger.info("[Logs] Player " + player.getName() + "'s series ended as maximum missed days exceeded (" + missedCount + "/" + maxMissedDay + ")");

                            QPlayer qPlayer = QPlayers.get(uuid);

                            if (qPlayer == null) {
                                qPlayer = new QPlayer(uuid);
                            }

                            // Moving the last collection to one day ago leaves today's reward
                            // collectable, and resetRewards() then ends the series.
                            qPlayer.setLastCollectionAt(LocalDateTime.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))); // Set last collection one day ago or earlier to mark the series as terminated.
                            qPlayer.resetRewards();
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static QRewards getInstance() {
        return instance;
    }

    public void checkForUpdate() {
        // The network request runs off the main thread so the server does not wait on it, and its
        // result is handed back through runTask.
        Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
            try {
                // Spigot resource id
                URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=123283");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect and read each give up after 5 seconds; a timeout is caught and logged as
                // a failed check.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                String latestVersion;
                // The reader and the connection are closed whether or not the read succeeds. An
                // empty response makes readLine return null. The NPE that follows is caught and
                // logged as a failed check.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    latestVersion = reader.readLine().trim();
                } finally {
                    connection.disconnect();
                }

                String currentVersion = this.getDescription().getVersion().trim();

                // Compare versions
                String[] latestParts = latestVersion.split("\\.");
                String[] currentParts = currentVersion.split("\\.");

                boolean isNewer = false;
                int maxLength = Math.max(latestParts.length, currentParts.length);

                for (int i = 0; i < maxLength; i++) {
                    // Non-digits are stripped before parsing, so 2-beta reads as 2; a part with no
                    // digits throws NumberFormatException and ends in the failed-check warning.
                    int latestNum = i < latestParts.length ?
                            Integer.parseInt(latestParts[i].replaceAll("[^0-9]", "")) : 0;
                    int currentNum = i < currentParts.length ?
                            Integer.parseInt(currentParts[i].replaceAll("[^0-9]", "")) : 0;

                    if (latestNum > currentNum) {
                        isNewer = true;
                        break;
                    } else if (latestNum < currentNum) {
                        break;
                    }
                }

                if (isNewer) {
                    // The message and the flag are set on the main thread through runTask.
                    Bukkit.getScheduler().runTask(this, () -> {
                        Bukkit.getConsoleSender().sendMessage(
                                StringUtils.colorize("#ffffff[" + getName() + "] #13a10eA new update is available! (" + latestVersion + "), current version: " + currentVersion)
                        );

                        updateAvailable = true;
                    });
                }
            } catch (Exception e) {
                logger.warning("Update check failed: " + e.getMessage());
            }
        });
    }
}
