/*
 * Exercises the helper library through the test server started by StartTest: the builders that
 * make item stacks, the listener that spots flagged menu items, the log manager, the plug-in hooks
 * and colour codes. Each test builds stacks or fires Bukkit events directly and checks what comes
 * back. The hook test stops and rebuilds the shared server, so it reassigns the server field and
 * reads QRewards.QLib again afterwards.
 */
package com.midevel.qLib;

import static org.junit.jupiter.api.Assertions.*;

import com.midevel.qLib.events.Events;
import com.midevel.qLib.helper.StringUtils;
import com.midevel.qLib.modules.item.ItemBuilder;
import com.midevel.qLib.modules.log.LogManager;
import com.midevel.qLib.modules.menu.MenuItemBuilder;
import com.midevel.qRewards.StartTest;
import com.midevel.qRewards.core.QRewards;
import dev.lone.itemsadder.api.CustomStack;
import io.lumine.mythic.bukkit.MythicBukkit;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class QLibTest extends StartTest {

    /** Menu items carry the q_menu_item flag; head textures and custom tags are written as components. */
    @Test
    void nbtFlagsMenuItemsAndWritesComponents() {
        // Events is made only to call isMenuItem. A menu builder given an unknown material name
        // still yields a PAPER stack that carries the menu flag, while a plain stack, or one with
        // a different custom tag, is not flagged.
        Events events = new Events();
        ItemStack unknown = new MenuItemBuilder("STONE_IS_NOT_A_MATERIAL").build();
        assertEquals(Material.PAPER, unknown.getType());
        assertTrue(events.isMenuItem(unknown));
        assertTrue(events.isMenuItem(new MenuItemBuilder(Material.PAPER).build()));
        assertFalse(events.isMenuItem(new ItemStack(Material.PAPER)));
        ItemStack tagged = new ItemBuilder(Material.PAPER).setName("x").setNBTTag("k", "v").build();
        assertFalse(events.isMenuItem(tagged));
        assertEquals("x", tagged.getItemMeta().getDisplayName());
        // The custom tag is stored under minecraft:custom_data in the item components, so it is
        // read from there and not from the display meta.
        assertEquals("v", tagged.getItemMeta().getComponents().getCompound("minecraft:custom_data").getString("k"));

        // The text after the colon in PLAYER_HEAD:abc becomes the value of the textures property
        // in the profile component. The profile id is an int array of four, the form a UUID takes
        // in that component.
        CompoundBinaryTag profile = new ItemBuilder("PLAYER_HEAD:abc").build().getItemMeta().getComponents().getCompound("minecraft:profile");
        assertEquals(4, profile.getIntArray("id").length);
        CompoundBinaryTag property = profile.getList("properties").getCompound(0);
        assertEquals("textures", property.getString("name"));
        assertEquals("abc", property.getString("value"));
    }

    /** Flagged items clicked in the player's own inventory, dropped or spawned are deleted; plain ones are left alone. */
    @Test
    void eventsDeleteFlaggedItemsOnly() {
        // Raw slot 36 of the player's own view is hotbar slot 0, where the flagged item sits; it
        // is deleted, while the plain stack on the cursor stays the same object. The second round
        // puts the plain stack in slot 0 and expects no deletion message.
        Player player = server.join("Steve");
        ItemStack plain = new ItemStack(Material.PAPER);
        player.getInventory().setItem(0, new MenuItemBuilder(Material.PAPER).build());
        player.setItemOnCursor(plain);
        assertTrue(type("click Steve 36").contains("A duplicated item has been deleted from your inventory."));
        assertNull(player.getInventory().getItem(0));
        assertSame(plain, player.getItemOnCursor());
        player.setItemOnCursor(null);
        player.getInventory().setItem(0, plain);
        assertFalse(type("click Steve 36").contains("duplicated"));
        assertSame(plain, player.getItemOnCursor());

        // The same checks run on a flagged and a plain stack, told apart by identity. Neither drop
        // event is cancelled; instead only the flagged item entity is removed (isDead), and a
        // spawn event does the same.
        for (ItemStack stack : List.of(new MenuItemBuilder(Material.PAPER).build(), plain)) {
            boolean flagged = stack != plain;
            Item dropped = new Item(stack);
            PlayerDropItemEvent drop = new PlayerDropItemEvent(player, dropped);
            Bukkit.getPluginManager().callEvent(drop);
            assertFalse(drop.isCancelled());
            assertEquals(flagged, dropped.isDead());
            Item spawned = new Item(stack);
            Bukkit.getPluginManager().callEvent(new ItemSpawnEvent(spawned));
            assertEquals(flagged, spawned.isDead());
        }
    }

    /** ItemBuilder reads materials, leather colours, ItemsAdder ids and the PAPER fallback, and sets lore, amount and head owner. */
    @Test
    void itemBuilderForms() {
        // Registering test:ruby lets a namespaced id resolve to an emerald. A name followed by
        // #rrggbb colours leather, so ff0000 gives 0xFF0000, and any unknown name falls back to
        // PAPER.
        CustomStack.register("test:ruby", new ItemStack(Material.EMERALD));
        assertEquals(Material.DIAMOND, new ItemBuilder("DIAMOND").build().getType());
        assertEquals(0xFF0000, ((LeatherArmorMeta) new ItemBuilder("LEATHER_BOOTS#ff0000").build().getItemMeta()).getColor().asRGB());
        assertEquals(Material.PAPER, new ItemBuilder("NOT_A_MATERIAL").build().getType());
        assertEquals(Material.EMERALD, new ItemBuilder("test:ruby").build().getType());

        // setPlayerHead takes a joined player, and the skull meta's owner reads back as that
        // player's name.
        ItemStack head = new ItemBuilder(Material.PLAYER_HEAD).setLore(List.of("a", "b")).setAmount(5)
                .setPlayerHead(server.join("Steve")).build();
        assertEquals(List.of("a", "b"), head.getItemMeta().getLore());
        assertEquals(5, head.getAmount());
        assertEquals("Steve", ((SkullMeta) head.getItemMeta()).getOwner());
    }

    /** LogManager appends levelled lines to latest.log and keeps earlier ones when reopened. */
    @Test
    void logManagerAppends() throws Exception {
        // Two managers are opened and closed in turn on the same data folder, so the second must
        // append rather than overwrite. severe is written with the ERROR label, as the expected
        // lines show.
        LogManager first = new LogManager(QRewards.getInstance());
        first.info("a");
        first.warning("b");
        first.severe("c");
        first.close();
        LogManager second = new LogManager(QRewards.getInstance());
        second.info("d");
        second.close();
        assertEquals(List.of("[INFO] a", "[WARNING] b", "[ERROR] c", "[INFO] d"), Files.readAllLines(dataFolder().resolve("latest.log")));
    }

    /** Hooks follow which plug-ins the server runs, and ItemsAdder ids resolve only while its hook is on. */
    @Test
    void hooksFollowServerPlugins() throws Exception {
        // On the default test server every hook is on, and the MythicMobs hook hands out the same
        // MythicBukkit instance.
        QLib lib = QRewards.QLib;
        assertTrue(lib.vaultHook.isEnabled() && lib.itemsAdderHook.isEnabled() && lib.placeholderAPIHook.isEnabled());
        assertTrue(lib.mythicMobsHook.isEnabled());
        assertSame(MythicBukkit.inst(), lib.mythicMobsHook.getInstance());

        // The server is rebuilt on the same folder with an empty set, and every hook must then
        // report off with no MythicMobs instance. The plug-in is loaded anew, so QRewards.QLib is
        // read again and must equal QLib.getInstance().
        server.stop();
        server = new Server(folder.toFile(), Set.of(), System.out);
        server.loadPlugin();
        lib = QRewards.QLib;
        assertSame(lib, QLib.getInstance());
        assertFalse(lib.vaultHook.isEnabled() || lib.itemsAdderHook.isEnabled() || lib.placeholderAPIHook.isEnabled());
        assertFalse(lib.mythicMobsHook.isEnabled());
        assertNull(lib.mythicMobsHook.getInstance());
        // Even with test:ruby registered again, the id falls back to PAPER while the ItemsAdder
        // hook is off.
        CustomStack.register("test:ruby", new ItemStack(Material.EMERALD));
        assertEquals(Material.PAPER, new ItemBuilder("test:ruby").build().getType());
    }

    /** colorize turns &-codes and #rrggbb into section-sign codes. */
    @Test
    void colorizeBothCodeForms() {
        // &a becomes §a, and #13a10e becomes §x followed by § before each of its six hex digits,
        // the long form for RGB colours.
        assertEquals("§aGo §x§1§3§a§1§0§eNow", StringUtils.colorize("&aGo #13a10eNow"));
    }
}
