/*
 * Drives the rewards menu as a player would: each test types joins, commands and clicks through
 * the helpers of StartTest, then reads the player's open top inventory to check what each slot
 * shows. The assertions rely on a 27-slot menu with the profile head at 4, reward days at 10 to
 * 16, previous at 18, exit at 22 and next at 26. assertPage checks the seven day slots of one
 * page, so a page holds at most seven days.
 */
package nl.vellalio.menus;

import static org.junit.jupiter.api.Assertions.*;

import com.midevel.qRewards.StartTest;
import com.midevel.qRewards.core.QRewards;
import com.midevel.qRewards.menu.RewardsGui;
import java.nio.file.Files;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenusTest extends StartTest {

    /** /qrewards lays rewards on the page slots and the profile head, and next, previous and exit work. */
    @Test
    void opensRewardsAndTurnsPages() throws Exception {
        StringBuilder yml = new StringBuilder("Rewards:\n");
        // Ten days fill one full page of seven and leave three for the second page, which the page
        // assertions below trace.
        for (int day = 1; day <= 10; day++) {
            yml.append("  ").append(day).append(": {Materials: {RewardIcon: CHEST_MINECART, CollectableRewardIcon: CHEST},"
                    + " Lore: ['&f16x Bread'], RewardCommands: ['give [player] bread 16']}\n");
        }
        Files.writeString(dataFolder().resolve("rewards.yml"), yml);
        // The reload has to come after the file is written so the menu the player opens reads
        // these ten days.
        type("qrewards reload", "join Steve", "Steve: /qrewards");
        Player player = server.getPlayerExact("Steve");
        Inventory menu = player.getOpenInventory().getTopInventory();
        assertEquals(27, menu.getSize());
        assertEquals(Material.PLAYER_HEAD, menu.getItem(4).getType());
        assertTrue(menu.getItem(4).getItemMeta().getDisplayName().endsWith("Steve"));
        assertPage(menu, 1, 7);
        type("click Steve 26");
        assertPage(menu, 8, 3);
        // Next on the last page changes nothing, just as the second previous click does on the
        // first page.
        type("click Steve 26");
        assertPage(menu, 8, 3);
        type("click Steve 18");
        assertPage(menu, 1, 7);
        type("click Steve 18");
        assertPage(menu, 1, 7);
        type("click Steve 22");
        // "Crafting" is the title of the player's own view, so seeing it proves the exit click
        // closed the menu.
        assertEquals("Crafting", player.getOpenInventory().getTitle());
    }

    /** An updatable item shows its supplier's new stack once its update ticks have passed, not before. */
    @Test
    void updatableItemRendersAfterItsTicks() {
        // Clicking slot 10 claims day 1 and closes the menu; the operator grant is needed for the
        // skip command used below.
        type("join Steve", "op Steve", "Steve: /qrewards", "click Steve 10");
        Player player = server.getPlayerExact("Steve");
        assertEquals("Crafting", player.getOpenInventory().getTitle());
        QRewards.QLib.menus.openMenu(new RewardsGui(), player);
        Inventory menu = player.getOpenInventory().getTopInventory();
        // Slot 11 holds day 2, which is not ready yet because day 1 was claimed moments ago.
        ItemStack old = menu.getItem(11);
        assertFalse(old.getItemMeta().getDisplayName().contains("Ready"));
        type("Steve: /qrewards skip 1", "tick 17");
        // The same object still in the slot shows the item has not been rebuilt before its update
        // ticks run out.
        assertSame(old, menu.getItem(11));
        type("tick 0");
        assertEquals("§a§lDay 2 §8- §aReady", menu.getItem(11).getItemMeta().getDisplayName());
    }

    /** A click in the menu is cancelled and reaches only the clicked item: background, profile and a locked reward do nothing. */
    @Test
    void clicksAreCancelledAndReachOnlyTheClickedItem() throws Exception {
        type("join Steve", "Steve: /qrewards");
        Player player = server.getPlayerExact("Steve");
        ItemStack diamond = new ItemStack(Material.DIAMOND);
        player.getInventory().setItem(0, diamond);
        Inventory menu = player.getOpenInventory().getTopInventory();
        ItemStack[] shown = new ItemStack[27];
        for (int slot = 0; slot < 27; slot++) shown[slot] = menu.getItem(slot);
        // Slot 0 is background, 4 the profile, 11 the locked day 2, and raw slot 54 is the first
        // hotbar slot below the 27-slot menu, where the diamond lies.
        type("click Steve 0", "click Steve 4", "click Steve 11", "click Steve 54");
        assertSame(menu, player.getOpenInventory().getTopInventory());
        for (int slot = 0; slot < 27; slot++) assertSame(shown[slot], menu.getItem(slot));
        assertSame(diamond, player.getInventory().getItem(0));
        // An empty cursor shows no click swapped an item out, which a cancelled event prevents.
        assertNull(player.getItemOnCursor());
        assertNull(player.getInventory().getItem(1));
        // No history row means the locked reward click claimed nothing.
        assertEquals(List.of(), sql("SELECT reward_id FROM qrewards_player_rewards"));
    }

    /**
     * For ten days, assertPage(menu, 8, 3) expects days 8, 9 and 10 in slots 10 to 12 and empty
     * slots 13 to 16; the space after the number keeps "Day 1" from also matching "Day 10".
     */
    private static void assertPage(Inventory menu, int firstDay, int days) {
        for (int i = 0; i < 7; i++) {
            ItemStack item = menu.getItem(10 + i);
            if (i >= days) assertNull(item);
            else assertTrue(item.getItemMeta().getDisplayName().contains("Day " + (firstDay + i) + " "), item.getItemMeta().getDisplayName());
        }
    }
}
