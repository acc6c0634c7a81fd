/*
 * Caches the highest streaks from the qrewards_players table in the shared
 * QRewards.TOP10HighestStreak map and reads them back by rank. getTopPlayerAtRank only reads that
 * cache, so it returns null until updateTop10StreakLeaderboard has filled it.
 */
package com.midevel.qRewards.rewards;

import com.midevel.qRewards.core.QRewards;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class RewardsLeaderboard {

    public static void updateTop10StreakLeaderboard() {
        // The cache is cleared before querying, so a failed query leaves it empty rather than
        // stale. Rows with the same player_name overwrite each other.
        QRewards.TOP10HighestStreak.clear();
        String query = "SELECT player_name, streak FROM qrewards_players ORDER BY streak DESC LIMIT 10";


        try (PreparedStatement statement = QRewards.QLib.getDatabase().getConnection().prepareStatement(query);
             ResultSet resultSet = statement.executeQuery()) {
            while (resultSet.next()) {
                String playerName = resultSet.getString("player_name");
                int streak = resultSet.getInt("streak");
                QRewards.TOP10HighestStreak.put(playerName, streak);
            }

            if (QRewards.debug) System.out.println("Highest Streak Leaderboard Updated:");
            if (QRewards.debug) for (Map.Entry<String, Integer> entry : QRewards.TOP10HighestStreak.entrySet())
                System.out.println("  " + entry.getKey() + ": " + entry.getValue());
        } catch (SQLException e) {
            System.err.println("Error updating top 10 streak leaderboard: " + e.getMessage());
        }
    }

    /**
     * Rank is 1-based. Rank 1 returns the first entry and rank 3 skips two entries. Ranks outside
     * 1 to 10, or above the cached count, give null. Order follows the map's iteration order, so
     * ranks match the descending query only if that map keeps insertion order.
     */
    public static Map.Entry<String, Integer> getTopPlayerAtRank(int rank) {
        if (rank < 1 || rank > 10) {
            System.out.println("Geçersiz sıra numarası. Sıra 1 ile 10 arasında olmalıdır.");
            return null;
        }

        Map<String, Integer> top10Players = QRewards.TOP10HighestStreak;

        if (top10Players.isEmpty() || top10Players.size() < rank) {
            return null;
        }

        int currentIndex = 0;
        for (Map.Entry<String, Integer> entry : top10Players.entrySet()) {
            if (currentIndex == rank - 1) {
                return entry;
            }
            currentIndex++;
        }

        return null;
    }
}
