package nl.vellalio.menus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import nl.vellalio.menus.annotations.Menu;
import nl.vellalio.menus.contents.MenuContents;
import nl.vellalio.menus.menu.providers.PlayerMenuProvider;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens menus for one plugin. Each plugin has at most one instance, made by
 * {@link #createInstance(JavaPlugin)}, which registers the menu listener and the task that
 * updates {@link nl.vellalio.menus.items.UpdatableItem}s every tick.
 */
public final class OdalitaMenus {

    private static final Map<JavaPlugin, OdalitaMenus> INSTANCES = new HashMap<>();

    private final JavaPlugin plugin;
    private final List<MenuContents> openMenus = new ArrayList<>();

    private OdalitaMenus(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * @param plugin the plugin
     * @return true when the plugin already has an instance
     */
    public static boolean hasInstance(@NotNull JavaPlugin plugin) {
        return INSTANCES.containsKey(plugin);
    }

    /**
     * @param plugin the plugin
     * @return the plugin's instance, or null when it has none
     */
    public static @Nullable OdalitaMenus getInstance(@NotNull JavaPlugin plugin) {
        return INSTANCES.get(plugin);
    }

    /**
     * Makes the plugin's instance and registers its listener and update task with the plugin.
     *
     * @param plugin the plugin
     * @return the new instance
     */
    public static @NotNull OdalitaMenus createInstance(@NotNull JavaPlugin plugin) {
        OdalitaMenus menus = new OdalitaMenus(plugin);
        Bukkit.getPluginManager().registerEvents(new MenuListener(menus), plugin);
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, menus::tick, 0L, 1L);
        INSTANCES.put(plugin, menus);
        return menus;
    }

    /**
     * Opens a menu for a player. The provider's class must carry {@link Menu} and the provider
     * must be a {@link PlayerMenuProvider}; its onLoad fills the contents before the inventory is
     * created.
     *
     * @param provider the menu provider
     * @param player   the player
     */
    public void openMenu(@NotNull Object provider, @NotNull Player player) {
        Menu menu = provider.getClass().getAnnotation(Menu.class);
        MenuContents contents = new MenuContents(this, menu.title(), menu.type());
        ((PlayerMenuProvider) provider).onLoad(player, contents);

        Inventory inventory = Bukkit.createInventory(new MenuHolder(contents), contents.getMenuType().getSize(), contents.getTitle());
        contents.open(inventory);
        openMenus.add(contents);
        player.openInventory(inventory);
    }

    /**
     * Ends a menu whose inventory was closed.
     */
    void close(MenuContents contents) {
        contents.close();
        openMenus.remove(contents);
    }

    /**
     * Runs every tick: updates the items of the open menus. A menu that fails is logged and the
     * others still update.
     */
    private void tick() {
        for (MenuContents contents : new ArrayList<>(openMenus)) {
            try {
                contents.tick();
            } catch (RuntimeException e) {
                plugin.getLogger().log(Level.WARNING, "Could not update menu " + contents.getTitle(), e);
            }
        }
    }

}
