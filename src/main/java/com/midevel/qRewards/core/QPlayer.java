/*
 * Keeps one player's reward state in memory, mirroring their qrewards_players row and their
 * qrewards_player_rewards rows. Construction and refresh() first try to insert a base row,
 * swallowing any SQLException from that insert, then load the profile fields, the latest collected
 * reward id and a map of reward id to status. Setters and the update* methods change only the
 * in-memory copy; update() writes the profile fields and then reloads everything, so those changes
 * are lost unless update() follows. Timestamps are stored as yyyy-MM-dd HH:mm:ss strings
 * throughout.
 */
package com.midevel.qRewards.core;

import com.midevel.qRewards.rewards.RewardsLeaderboard;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import static com.midevel.qRewards.core.QRewards.QLib;
import static com.midevel.qRewards.core.QRewards.debug;
import static com.midevel.qRewards.core.QRewards.logger;
import static com.midevel.qRewards.core.QRewards.mode;

public class QPlayer {

    private final UUID uuid;
    private OfflinePlayer player;
    /**
     * A null or empty lastCollectionAt means nothing has been collected yet, and isCollectable
     * treats it that way.
     */
    private String playerName, lastOnline, firstCollectionAt, lastCollectionAt;
    /**
     * rewardId holds the id of the most recently collected reward, or 0 when there is none.
     */
    private int highestStreak, streak, rewardId = 0;
    /**
     * Rebuilt from the database on every load.
     */
    private final Map<Integer, String> rewards = new HashMap<>();

    /**
     * Runs several database queries on the calling thread before returning.
     */
    public QPlayer(UUID uuid) {
        if (debug) logger.info("new QPlayer(UUID uuid: " + uuid.toString() + ")");
        this.uuid = uuid;
        this.player = Bukkit.getOfflinePlayer(uuid);
        getPlayerData();
    }

    private void getPlayerData() {
        if (debug) logger.info("QPlayer.getPlayerData()");
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("INSERT INTO qrewards_players (uuid, player_name, last_online) VALUES (?, ?, ?)")) {
            statement.setString(1, uuid.toString());
            statement.setString(2, player.getName());
            statement.setString(3, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            statement.executeUpdate();
        } catch (SQLException ignored) {
        }
        // If no row is found, the fields keep their current values, which are null and 0 on a
        // fresh instance.
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("SELECT uuid, player_name, last_online, first_collection_at, last_collection_at, highest_streak, streak FROM qrewards_players WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                this.playerName = rs.getString("player_name");
                this.lastOnline = rs.getString("last_online");
                this.firstCollectionAt = rs.getString("first_collection_at");
                this.lastCollectionAt = rs.getString("last_collection_at");
                this.highestStreak = rs.getInt("highest_streak");
                this.streak = rs.getInt("streak");
            }
        } catch (SQLException e) {
            logger.severe("Oyuncu bilgileri alınırken hata oluştu: " + e.getMessage());
        }
        // Ordering by the collected_at string is chronological because the fixed-width
        // year-to-second pattern sorts the same way lexically.
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("SELECT reward_id FROM qrewards_player_rewards WHERE uuid = ? ORDER BY collected_at DESC LIMIT 1")) {
            statement.setString(1, uuid.toString());
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                this.rewardId = rs.getInt("reward_id");
            } else {
                this.rewardId = 0;
            }
            if (debug) logger.severe("rewardId: " + rewardId);
        } catch (SQLException e) {
            logger.severe("En son toplanan ödül ID'si alınırken hata oluştu: " + e.getMessage());
        }

        // Clearing first makes rows deleted from the database disappear here too; if a reward_id
        // appears in several rows, the last one read wins.
        rewards.clear();
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("SELECT reward_id, status FROM qrewards_player_rewards WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    int rewardId = resultSet.getInt("reward_id");
                    String status = resultSet.getString("status");
                    rewards.put(rewardId, status);
                }
                if (debug) logger.warning(getRewards().toString());
            }
        } catch (SQLException ignored) {
        }
    }

    public void refresh() {
        if (debug) logger.info("QPlayer.refresh()");
        getPlayerData();
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getLastOnline() {
        return lastOnline;
    }

    public String getFirstCollectionAt() {
        return firstCollectionAt;
    }

    public String getLastCollectionAt() {
        return lastCollectionAt;
    }

    public Integer getHighestStreak() {
        return highestStreak;
    }

    public Integer getStreak() {
        return streak;
    }

    public Integer getRewardId() {
        return rewardId;
    }

    /**
     * In DAILY mode the next reward is today's day of month (the 15th gives 15); otherwise it
     * follows the last collected one (last 4 gives 5).
     */
    public Integer getNextRewardId() {
        if (mode.equals("DAILY")) {
            return LocalDateTime.now().getDayOfMonth();
        }
        return rewardId + 1;
    }

    /**
     * Returns the live map, so any change a caller makes is wiped at the next refresh.
     */
    public Map<Integer, String> getRewards() {
        return rewards;
    }

    public void setFirstCollectionAt(String firstCollectionAt) {
        this.firstCollectionAt = firstCollectionAt;
    }

    public void setLastCollectionAt(String lastCollectionAt) {
        this.lastCollectionAt = lastCollectionAt;
    }

    public void setLastOnline(String lastOnline) {
        this.lastOnline = lastOnline;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void updateLastOnline() {
        this.lastOnline = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public void updateLastCollectionAt() {
        this.lastCollectionAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Sets the time only the first time, so later collections keep the original date.
     */
    public void updateFirstCollectionAt() {
        if (firstCollectionAt == null) {
            this.firstCollectionAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Writes last_online as the current time rather than the lastOnline field, and takes the name
     * from the OfflinePlayer. The refresh afterwards replaces every in-memory field with the
     * stored values. Reward rows are not written here; addReward handles them.
     */
    public void update() {
        if (debug) logger.info("QPlayer.update()");
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("UPDATE qrewards_players SET player_name = ?, last_online = ?, first_collection_at = ?, last_collection_at = ?, highest_streak = ?, streak = ? WHERE uuid = ?")) {
            statement.setString(1, player.getName());
            statement.setString(2, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            statement.setString(3, firstCollectionAt);
            statement.setString(4, lastCollectionAt);
            statement.setInt(5, highestStreak);
            statement.setInt(6, streak);
            statement.setString(7, uuid.toString());
            statement.executeUpdate();
            refresh();
        } catch (SQLException e) {
            logger.severe("Error updating player: " + e.getMessage());
        }
    }

    /**
     * The highest streak is kept as a running maximum: streak 4 and highest 4 become 5 and 5,
     * while streak 2 and highest 7 become 3 and 7. The collection times are then stamped and saved
     * before the leaderboard is recomputed.
     */
    public void incrementStreak() {
        this.streak++;
        if (streak >= highestStreak) {
            this.highestStreak = streak;
        }
        updateFirstCollectionAt();
        updateLastCollectionAt();
        update();
        RewardsLeaderboard.updateTop10StreakLeaderboard();
    }

    /**
     * Compares calendar dates, not 24-hour spans: a collection at 23:50 gives a difference of 1 at
     * 00:10 the next day, so the player can collect again. A timestamp that cannot be parsed is
     * logged and treated as not collectable.
     */
    public boolean isCollectable() {
        if ((lastCollectionAt == null || lastCollectionAt.isEmpty())) return true;
        try {
            LocalDateTime lastRewardTime = LocalDateTime.parse(lastCollectionAt, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            LocalDateTime now = LocalDateTime.now();
            long diff = ChronoUnit.DAYS.between(lastRewardTime.toLocalDate(), now.toLocalDate());
            return diff >= 1;
        } catch (Exception e) {
            logger.severe("[Logs] [isCollectable()] ERROR: " + e);
        }
        return false;
    }
    /**
     * If the delete throws, the in-memory streak and collection time are left as they were; on
     * success the highest streak and first collection time survive the reset.
     */
    public void resetRewards() {
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("DELETE FROM qrewards_player_rewards WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            statement.executeUpdate();
            setStreak(0);
            setLastCollectionAt(null);
            update();
        } catch (SQLException e) {
            logger.severe("Error deleting player reward data: " + e.getMessage());
        }
    }

    /**
     * Only inserts the row; rewardId and the rewards map show it after the next refresh, such as
     * the one update() does.
     */
    public void addReward(Integer rewardId, String status) {
        if (debug) logger.info("QPlayer.addReward(String uuid: " + uuid + ", Integer rewardId: " + rewardId + ", String status: " + status + ")");
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("INSERT INTO qrewards_player_rewards (uuid, reward_id, status, collected_at) VALUES (?, ?, ?, ?)")) {
            statement.setString(1, uuid.toString());
            statement.setInt(2, rewardId);
            statement.setString(3, status);
            statement.setString(4, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            statement.executeUpdate();
            if (debug) logger.info("Oyuncu ödülü eklendi. UUID: " + uuid + ", Ödül ID: " + rewardId + ", Durum: " + status + ", Tarih: " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        } catch (SQLException e) {
            logger.severe("Oyuncu ödülü eklenirken hata oluştu: " + e.getMessage());
        }
    }

    /**
     * Deletes reward rows before the profile row and stops at the first failure, so the profile
     * row remains if deleting the rewards failed. The in-memory object is not changed.
     */
    public void delete() {
        if (debug) logger.info("QPlayer.delete()");
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("DELETE FROM qrewards_player_rewards WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            statement.executeUpdate();
        } catch (SQLException e) {
            logger.severe("QPlayer.delete(1) Error: " + e.getMessage());
            return;
        }
        try (PreparedStatement statement = QLib.getDatabase().getConnection().prepareStatement("DELETE FROM qrewards_players WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            statement.executeUpdate();
        } catch (SQLException e) {
            logger.severe("QPlayer.delete(2) Error: " + e.getMessage());
            return;
        }
        logger.warning("All data of " + playerName + " has been deleted. (" + uuid + ")");
    }
}
