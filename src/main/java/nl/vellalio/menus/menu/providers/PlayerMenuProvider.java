package nl.vellalio.menus.menu.providers;

import nl.vellalio.menus.contents.MenuContents;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Fills a menu for one player. The class must carry {@link nl.vellalio.menus.annotations.Menu}.
 */
public interface PlayerMenuProvider {

    /**
     * Called once before the inventory is created; title and type set here are the ones it
     * opens with.
     *
     * @param player   the player the menu opens for
     * @param contents the contents of the new menu
     */
    void onLoad(@NotNull Player player, @NotNull MenuContents contents);

}
