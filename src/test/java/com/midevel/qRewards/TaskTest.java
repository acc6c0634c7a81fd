package com.midevel.qRewards;

import com.midevel.qRewards.core.QRewards;

import java.time.LocalDate;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The hourly jobs, joining and quitting, and the update check.
 */
class TaskTest extends StartTest {

    /** The task deletes players away for over 30 days with their rewards, and keeps the others. */
    @Test
    void taskDeletesInactivePlayers() throws Exception {
        type("join Alex", "quit Alex", "join Steve", "quit Steve");
        reward("Alex", 1, "COLLECTED", daysAgo(40));
        sql("UPDATE qrewards_players SET last_online = ? WHERE player_name = ?", daysAgo(40), "Alex");
        assertTrue(type("qrewards task").contains("Command executed. see console"));
        assertEquals(List.of("Steve"), sql("SELECT player_name FROM qrewards_players"));
        assertEquals(List.of("0"), sql("SELECT COUNT(*) FROM qrewards_player_rewards"));
    }

    /** A claim before yesterday gives a MISSED day and leaves today open; MaxMissedDays (3) trailing MISSED days reset the player. */
    @Test
    void taskMarksMissedDaysAndEndsTheSeries() throws Exception {
        type("join Alex", "quit Alex", "join Steve", "quit Steve", "join Notch", "quit Notch");
        sql("UPDATE qrewards_players SET last_collection_at = ?, streak = ? WHERE player_name = ?", LocalDate.now().minusDays(1) + " 00:00:00", 1, "Notch");
        reward("Alex", 1, "COLLECTED", daysAgo(3));
        sql("UPDATE qrewards_players SET last_collection_at = ?, streak = ? WHERE player_name = ?", daysAgo(3), 1, "Alex");
        for (int day = 1; day <= 4; day++) reward("Steve", day, day == 1 ? "COLLECTED" : "MISSED", daysAgo(5 - day));
        sql("UPDATE qrewards_players SET last_collection_at = ?, streak = ? WHERE player_name = ?", daysAgo(0), 4, "Steve");

        String out = type("qrewards task");
        assertTrue(out.contains("Player Steve's series ended as maximum missed days exceeded (3/3)"), out);
        assertEquals(List.of("2|MISSED"), sql("SELECT reward_id || '|' || status FROM qrewards_player_rewards WHERE uuid = ? AND reward_id > ?",
                Server.offlineUUID("Alex").toString(), 1));
        assertEquals(List.of("2"), sql("SELECT streak FROM qrewards_players WHERE player_name = ?", "Alex"));
        assertEquals(List.of("0"), sql("SELECT COUNT(*) FROM qrewards_player_rewards WHERE uuid = ?", Server.offlineUUID("Steve").toString()));
        assertEquals(List.of("0"), sql("SELECT streak FROM qrewards_players WHERE player_name = ?", "Steve"));
        assertEquals(List.of("1"), sql("SELECT streak FROM qrewards_players WHERE player_name = ?", "Notch"));
        assertTrue(type("join Alex", "papi Alex %qrewards_player_can_claim_reward%").contains("[Alex] true\n"));
    }

    /** The hourly reminder tells each online player who can claim, and no one else. */
    @Test
    void hourlyReminder() {
        type("join Steve", "Steve: /qrewards", "click Steve 10", "join Alex");
        String out = type("tick 72000");
        assertTrue(out.contains("[Alex] [QRewards] Your daily reward is ready!"), out);
        assertFalse(out.contains("[Steve] [QRewards] Your daily reward"), out);
    }

    /** Joining makes the player's row, quitting saves it; an operator joining after an update is found is told 50 ticks later. */
    @Test
    void joinQuitAndUpdateNotice() throws Exception {
        type("join Steve");
        assertEquals(List.of("Steve"), sql("SELECT player_name FROM qrewards_players WHERE uuid = ?", Server.offlineUUID("Steve").toString()));
        sql("UPDATE qrewards_players SET last_online = ?", daysAgo(40));
        type("quit Steve");
        assertEquals(List.of("0"), sql("SELECT COUNT(*) FROM qrewards_players WHERE last_online < ?", daysAgo(1)));

        latestVersion = "9.9.9";
        type("qrewards reload");
        assertTrue(await("A new update is available! (9.9.9), current version: 1.0.0"));
        assertTrue(QRewards.updateAvailable);
        type("op Steve", "join Steve", "join Alex");
        assertFalse(type("tick 46").contains("A new update is available!"));
        String out = type("tick 0");
        assertTrue(out.contains("[Steve] [QRewards] A new update is available!"), out);
        assertFalse(out.contains("[Alex]"), out);
    }

    /** An equal or older version flags no update; an unreachable endpoint logs that the check failed. */
    @Test
    void updateCheckWithoutNewerVersion() throws Exception {
        for (String version : List.of("1.0.0", "0.9.12")) {
            latestVersion = version;
            type("qrewards reload");
            Thread.sleep(300);
            type("tick 1");
            assertFalse(QRewards.updateAvailable, version);
        }
        latestVersion = null;
        type("qrewards reload");
        assertTrue(await("[WARNING] [QRewards] Update check failed: unreachable"));
    }
}
