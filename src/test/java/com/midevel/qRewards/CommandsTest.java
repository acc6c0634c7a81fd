/*
 * Drives /qrewards through lines passed to type and checks the replies: who may run each
 * subcommand, case-insensitive labels, cooldowns, aliases and tab completion.
 */
package com.midevel.qRewards;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The command framework's rules, through /qrewards.
 */
class CommandsTest extends StartTest {

    /** Permission lists, operators, sender types, cooldowns and aliases. */
    @Test
    void commandRules() {
        // Without a player prefix the command comes from the console, which is refused as not a
        // player.
        assertTrue(type("qrewards").contains("Only players can use this command."));
        type("join Steve");
        assertTrue(type("Steve: /qrewards reload").contains("[Steve] No permission to use this command."));
        type("op Steve");
        assertTrue(type("Steve: /qrewards reload").contains("[Steve] [QRewards] Configuration reloaded."));
        // The first leaderboard run starts a cooldown, so the second is refused; its label is in a
        // different case, which shows that labels match regardless of case.
        type("Steve: /qrewards leaderboard");
        String out = type("Steve: /QRewards leaderboard");
        assertTrue(out.contains("[Steve] You must wait "), out);
        type("Steve: /daily");
        assertEquals("§8Daily Rewards", server.getPlayerExact("Steve").getOpenInventory().getTitle());
    }

    /** Tab completion hides what the sender may not use, and completes player arguments. */
    @Test
    void tabCompletion() {
        type("join Steve", "join Alex");
        // Before op, reload and reset are hidden, so "r" completes to nothing and an empty
        // argument offers only leaderboard.
        assertTrue(type("tab Steve qrewards r").contains("[Steve] tab: \n"));
        assertTrue(type("tab Steve qrewards ").contains("[Steve] tab: leaderboard\n"));
        type("op Steve");
        assertTrue(type("tab Steve qrewards r").contains("[Steve] tab: reload, reset\n"));
        // Player arguments match without regard to case, so "s" gives Steve but not Alex; the day
        // count of skip gets no suggestions.
        assertTrue(type("tab Steve qrewards reset s").contains("[Steve] tab: Steve\n"));
        assertTrue(type("tab Steve qrewards skip 1").contains("[Steve] tab: \n"));
    }
}
