/*
 * Plays whole sessions of the rewards plug-in: players join, open the menu, click slots and run
 * commands through type. The claimed helper writes past claims straight into the SQLite tables.
 * Tests then check the messages, the items given, the rows of qrewards_players and
 * qrewards_player_rewards, and the placeholder text. A menu page shows seven days in slots 10 to
 * 16, and slot 26 turns to the next page.
 */
package com.midevel.qRewards;

import com.midevel.qRewards.core.QRewards;
import com.midevel.qRewards.menu.RewardsGui;
import com.midevel.qRewards.rewards.Reward;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Claiming, the admin commands, the leaderboard and the placeholders, typed into the start.
 */
class RewardsTest extends StartTest {

    /** Gives a player who joined and quit the claims of days 1 to the given day, the last yesterday. */
    void claimed(String name, int days) throws Exception {
        // Join and quit come first so that the UPDATE below has a player row to change. Day d of N
        // is recorded as collected N-d+1 days ago; for N = 3 that is day 1 three days ago and day
        // 3 yesterday. A collection time of yesterday and a streak of N then make day N+1 ready
        // today.
        type("join " + name, "quit " + name);
        for (int day = 1; day <= days; day++) {
            reward(name, day, "COLLECTED", daysAgo(days - day + 1));
        }
        sql("UPDATE qrewards_players SET last_collection_at = ?, streak = ? WHERE player_name = ?", daysAgo(1), days, name);
    }

    /**
     * Only slots 0 to 35, storage and hotbar, are counted, summing the stack amounts of the
     * material; armour and off-hand are left out.
     */
    int count(Player player, Material material) {
        int count = 0;
        for (int slot = 0; slot < 36; slot++) {
            if (player.getInventory().getItem(slot) != null && player.getInventory().getItem(slot).getType() == material) {
                count += player.getInventory().getItem(slot).getAmount();
            }
        }
        return count;
    }

    /** Clicking the ready reward claims it once; any other reward, or the same one again, changes nothing. */
    @Test
    void claimingTheReadyReward() throws Exception {
        type("join Steve", "Steve: /qrewards");
        // Slot 11 is day 2, not yet ready, so clicking it claims nothing; slot 10 is the ready day
        // 1.
        assertFalse(type("click Steve 11").contains("claimed"));
        String out = type("click Steve 10");
        assertTrue(out.contains("[Steve] [QRewards] You claimed your day 1 reward!"), out);
        assertTrue(out.contains("[Steve] [QRewards] Day 1 is done. Come back tomorrow for your next reward!"), out);
        assertTrue(out.contains("[Steve] title: Day 1 / Streak reward claimed!"), out);
        assertTrue(out.contains("Gave 16 [BREAD] to Steve"), out);
        Player steve = server.getPlayerExact("Steve");
        // The claim closes the menu, which leaves the player's own crafting view open.
        assertEquals("Crafting", steve.getOpenInventory().getTitle());
        assertEquals(List.of("1"), sql("SELECT streak FROM qrewards_players WHERE player_name = ?", "Steve"));
        assertEquals(List.of("COLLECTED"), sql("SELECT status FROM qrewards_player_rewards WHERE reward_id = ?", 1));

        // After reopening, clicking both slots must add no row and no bread, because day 1 is
        // collected and day 2 waits for tomorrow.
        QRewards.QLib.menus.openMenu(new RewardsGui(), steve);
        out = type("click Steve 10", "click Steve 11");
        assertFalse(out.contains("claimed"), out);
        assertEquals(List.of("1"), sql("SELECT COUNT(*) FROM qrewards_player_rewards"));
        assertEquals(16, count(steve, Material.BREAD));
    }

    /** In DAILY mode today's day of the month is the ready reward; claiming it records that day, and an earlier day is then missed. */
    @Test
    void dailyModeClaimsTodaysDay() throws Exception {
        StringBuilder yml = new StringBuilder("Rewards:\n");
        // One day more than the longest month, so that today's claim never ends the cycle.
        for (int day = 1; day <= 32; day++) {
            yml.append("  ").append(day).append(": {Materials: {RewardIcon: CHEST_MINECART, CollectableRewardIcon: CHEST,"
                    + " CollectedRewardIcon: MINECART, MissedRewardIcon: BARRIER}, RewardCommands: ['give [player] diamond [day]']}\n");
        }
        Files.writeString(dataFolder().resolve("rewards.yml"), yml);
        Path config = dataFolder().resolve("config.yml");
        // Only the Mode line of the written config changes; the reload below reads both files
        // again.
        Files.writeString(config, Files.readString(config).replace("Mode: STREAK", "Mode: DAILY"));
        // Days sit seven to a page, so day d is on page (d-1)/7 in slot 10 + (d-1)%7; for day 17
        // that is two clicks on slot 26, then slot 12.
        int today = LocalDateTime.now().getDayOfMonth();
        int slot = 10 + (today - 1) % 7;
        type("qrewards reload", "join Steve", "Steve: /qrewards");
        for (int page = 0; page < (today - 1) / 7; page++) type("click Steve 26");
        assertTrue(type("view Steve").contains("  " + slot + " CHEST | \"Day " + today + " - Ready\""));

        String out = type("click Steve " + slot);
        assertTrue(out.contains("Gave " + today + " [DIAMOND] to Steve"), out);
        assertTrue(out.contains("[Steve] title: Day " + today + " / Daily reward claimed!"), out);
        // Only one row exists, and its reward_id is the day of the month rather than day 1.
        assertEquals(List.of(today + "|COLLECTED"), sql("SELECT reward_id || '|' || status FROM qrewards_player_rewards"));
        // On day 1 there is no earlier day to be missed, so the check is skipped.
        if (today > 1) {
            String name = new Reward(String.valueOf(today - 1), server.getPlayerExact("Steve")).getRewardItem().getItemMeta().getDisplayName();
            assertTrue(name.contains("Missed"), name);
        }
    }

    /** Reward commands run with [UUID] and [day] filled. */
    @Test
    void rewardCommandsFillUuidAndDay() throws Exception {
        // With day 1 claimed beforehand, slot 11 (day 2) is ready and gives cooked beef. skip
        // needs op, and after skipping one day the reopened menu has day 3 ready in slot 12.
        claimed("Steve", 1);
        type("op Steve", "join Steve", "Steve: /qrewards");
        assertTrue(type("click Steve 11").contains("Gave 8 [COOKED_BEEF] to Steve"));
        type("Steve: /qrewards skip 1");
        QRewards.QLib.menus.openMenu(new RewardsGui(), server.getPlayerExact("Steve"));
        assertTrue(type("click Steve 12").contains("Gave 3 [GOLD_INGOT] to Steve"));
    }

    /** The last reward of the cycle resets the player; its [permission=...] command runs only for a holder. */
    @Test
    void lastRewardResetsTheCycle() throws Exception {
        // Both players hold days 1 to 6, so slot 16, day 7, is ready for each. Steve is op and
        // holds every permission, so the permission-gated command adds three diamonds for him: 8
        // against Alex's 5. Completing the cycle deletes all reward rows and sets both streaks to
        // 0.
        claimed("Alex", 6);
        claimed("Steve", 6);
        type("op Steve", "join Alex", "join Steve", "Alex: /qrewards", "Steve: /qrewards");
        String out = type("click Alex 16");
        assertTrue(out.contains("[Alex] [QRewards] You completed the whole reward cycle!"), out);
        type("click Steve 16");
        assertEquals(5, count(server.getPlayerExact("Alex"), Material.DIAMOND));
        assertEquals(8, count(server.getPlayerExact("Steve"), Material.DIAMOND));
        assertEquals(List.of("0"), sql("SELECT COUNT(*) FROM qrewards_player_rewards"));
        assertEquals(List.of("0", "0"), sql("SELECT streak FROM qrewards_players"));
    }

    /** The leaderboard and highest_player_N follow the streaks, highest first. */
    @Test
    void leaderboardFollowsTheStreaks() throws Exception {
        // The streaks are written out of order, 5, 1 and 3, so the ranking has to sort them; the
        // reload picks up the database changes. Past the three known players, both the name and
        // the day placeholders read N/A.
        claimed("Steve", 5);
        claimed("Notch", 1);
        claimed("Alex", 3);
        type("qrewards reload", "join Steve");
        String out = type("qrewards leaderboard");
        assertTrue(out.contains("Highest Streak Leaderboard\n1. Steve - 5 day(s)\n2. Alex - 3 day(s)\n3. Notch - 1 day(s)\n"), out);
        out = type("papi Steve %qrewards_highest_player_1% %qrewards_highest_player_2% %qrewards_highest_player_3% "
                + "%qrewards_highest_day_3% %qrewards_highest_player_4% %qrewards_highest_day_4%");
        assertTrue(out.contains("[Steve] Steve Alex Notch 1 N/A N/A"), out);
    }

    /** The player placeholders before and after a claim. */
    @Test
    void placeholders() throws Exception {
        type("join Steve");
        String out = type("papi Steve [%qrewards_player_can_claim_reward%|%qrewards_player_time_until_next_reward%|"
                + "%qrewards_player_first_collection_date%|%qrewards_player_total_streak%]");
        // Before any claim, can_claim and time_until_next_reward both read true, the first
        // collection date is empty and the streak is 0.
        assertTrue(out.contains("[Steve] [true|true||0]"), out);
        type("Steve: /qrewards", "click Steve 10");
        // Dates are dd MMMM yyyy with US month names, followed by hh:mm. The countdown fields
        // depend on the clock, so only their shape is checked.
        String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMMM yyyy", java.util.Locale.US));
        out = type("papi Steve %qrewards_player_can_claim_reward%|%qrewards_player_total_streak%|%qrewards_player_highest_streak%|"
                + "%qrewards_player_last_collection_date%|%qrewards_player_first_collection_date%|"
                + "%qrewards_player_time_until_next_reward%|%qrewards_player_time_until_next_reward_hours%|"
                + "%qrewards_player_time_until_next_reward_minutes%|%qrewards_player_time_until_next_reward_minutes_total%|"
                + "%qrewards_player_time_until_next_reward_seconds%|%qrewards_player_time_until_next_reward_seconds_total%");
        assertTrue(out.matches("(?s)\\[Steve] false\\|1\\|1\\|" + today + " \\d\\d:\\d\\d\\|" + today
                + " \\d\\d:\\d\\d\\|\\d+h \\d+m \\d+s\\|\\d+\\|\\d+\\|\\d+\\|\\d+\\|\\d+\\n"), out);
    }

    /** reset works on online and known offline players, and answers unknown names and a missing name. */
    @Test
    void resetCommand() throws Exception {
        claimed("Alex", 2);
        claimed("Steve", 2);
        type("join Steve");
        // Steve is online while Alex is only known offline; both resets remove every reward row.
        assertTrue(type("qrewards reset Steve").contains("Player Steve's data has been reset."));
        assertTrue(type("qrewards reset Alex").contains("Player Alex's data has been reset."));
        assertEquals(List.of("0"), sql("SELECT COUNT(*) FROM qrewards_player_rewards"));
        assertTrue(type("qrewards reset Nobody").contains("Player not found!"));
        // Without a player name the command only answers with its usage line.
        assertTrue(type("qrewards reset").contains("Usage: /qrewards reset <player>"));
    }

    /** skip makes today's reward claimable again, and needs a day count. */
    @Test
    void skipCommand() throws Exception {
        type("op Steve", "join Steve", "Steve: /qrewards", "click Steve 10");
        assertTrue(type("Steve: /qrewards skip").contains("Usage: /qrewards skip <days>"));
        Thread.sleep(1000);
        assertTrue(type("Steve: /qrewards skip 1").contains("Steve for 1 day skipped."));
        // After the skip, can_claim reads true again, even though day 1 was claimed today.
        assertTrue(type("papi Steve %qrewards_player_can_claim_reward%").contains("[Steve] true"));
    }

    /** The first start writes the files and both tables; reload reloads them and answers in the set language. */
    @Test
    void filesAndReload() throws Exception {
        // The first start writes config, rewards and three language files, and creates both
        // tables, which are listed from sqlite_master.
        for (String file : List.of("config.yml", "rewards.yml", "languages/messages-en_US.yml", "languages/messages-tr_TR.yml", "languages/messages-de_DE.yml")) {
            assertTrue(Files.exists(dataFolder().resolve(file)), file);
        }
        assertEquals(List.of("qrewards_player_rewards", "qrewards_players"), sql("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", "table"));
        assertTrue(type("qrewards reload").contains("Configuration reloaded."));
        Path config = dataFolder().resolve("config.yml");
        // After switching Language to de_DE, the reload reply is German, so reload also reads the
        // language file again.
        Files.writeString(config, Files.readString(config).replace("Language: en_US", "Language: de_DE"));
        assertTrue(type("qrewards reload").contains("Konfiguration"));
    }
}
