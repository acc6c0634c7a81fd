/*
 * Builds the reusable filler and navigation items for the rewards menu. Each factory returns an
 * anonymous MenuItem whose icon comes from QRewards.config (material) and languageConfig
 * (colorized name, and lore on all but the background). Its click handler cancels the inventory
 * event before handing it to the caller's consumer. The exit item also closes the clicker's
 * inventory first. A missing material, name or lore key makes Objects.requireNonNull throw when
 * the icon is built, not when the factory is called.
 */
package com.midevel.qRewards.menu;

import com.midevel.qLib.helper.StringUtils;
import com.midevel.qLib.modules.menu.MenuItemBuilder;
import com.midevel.qRewards.core.QRewards;

import java.util.Objects;
import java.util.function.Consumer;

import nl.vellalio.menus.OdalitaMenus;
import nl.vellalio.menus.contents.MenuContents;
import nl.vellalio.menus.items.MenuItem;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class GuiItem{

    /**
     * Filler item with a name but no lore; RewardsGui fills every slot with it and passes a no-op
     * consumer.
     */
    public MenuItem BackgroundItem(@NotNull Consumer<InventoryClickEvent> onClickFunction) {
        return new MenuItem() {
            @Override
            protected @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                // A null material or name throws NullPointerException here rather than yielding an
                // unnamed item.
                return new MenuItemBuilder(Objects.requireNonNull(QRewards.config.getString("Gui.Items.Background.Material"))).setName(StringUtils.colorize(Objects.requireNonNull(QRewards.languageConfig.getString("Language.Gui.Items.Background.Name")))).build();
            }

            @Override
            public @NotNull Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                // Cancelling first means the consumer receives an already cancelled event, so it
                // would have to reverse the cancel itself to let the click through.
                return event -> {
                    event.setCancelled(true);
                    onClickFunction.accept(event);
                };
            }
        };
    }

    /**
     * Previous-page button; RewardsGui passes pagination.previousPage() as the consumer.
     */
    public MenuItem PreviousItem(@NotNull Consumer<InventoryClickEvent> onClickFunction) {
        return new MenuItem() {
            @Override
            protected @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                return new MenuItemBuilder(Objects.requireNonNull(QRewards.config.getString("Gui.Items.Previous.Material"))).setName(StringUtils.colorize(Objects.requireNonNull(QRewards.languageConfig.getString("Language.Gui.Items.Previous.Name")))).setLore(StringUtils.loreColorize(Objects.requireNonNull(QRewards.languageConfig.getStringList("Language.Gui.Items.Previous.Lore")))).build();
            }

            @Override
            public @NotNull Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                return event -> {
                    event.setCancelled(true);
                    onClickFunction.accept(event);
                };
            }
        };
    }

    /**
     * Same shape as PreviousItem but reads the Gui.Items.Next keys; RewardsGui wires it to
     * pagination.nextPage().
     */
    public MenuItem NextItem(@NotNull Consumer<InventoryClickEvent> onClickFunction) {
        return new MenuItem() {
            @Override
            protected @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                return new MenuItemBuilder(Objects.requireNonNull(QRewards.config.getString("Gui.Items.Next.Material"))).setName(StringUtils.colorize(Objects.requireNonNull(QRewards.languageConfig.getString("Language.Gui.Items.Next.Name")))).setLore(StringUtils.loreColorize(Objects.requireNonNull(QRewards.languageConfig.getStringList("Language.Gui.Items.Next.Lore")))).build();
            }

            @Override
            public @NotNull Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                return event -> {
                    event.setCancelled(true);
                    onClickFunction.accept(event);
                };
            }
        };
    }

    /**
     * Exit button; its config keys follow the same pattern as the navigation buttons.
     */
    public MenuItem ExitItem(@NotNull Consumer<InventoryClickEvent> onClickFunction) {
        return new MenuItem() {
            @Override
            protected @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                return new MenuItemBuilder(Objects.requireNonNull(QRewards.config.getString("Gui.Items.Exit.Material"))).setName(StringUtils.colorize(Objects.requireNonNull(QRewards.languageConfig.getString("Language.Gui.Items.Exit.Name")))).setLore(StringUtils.loreColorize(Objects.requireNonNull(QRewards.languageConfig.getStringList("Language.Gui.Items.Exit.Lore")))).build();
            }

            @Override
            public @NotNull Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                return event -> {
                    event.setCancelled(true);
                    // The inventory is closed before the consumer runs, so the consumer sees the
                    // menu already shut.
                    event.getWhoClicked().closeInventory();
                    onClickFunction.accept(event);
                };
            }
        };
    }
}
