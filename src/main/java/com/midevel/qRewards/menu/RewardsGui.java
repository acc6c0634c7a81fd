/*
 * Builds the per-player rewards chest menu and carries out collecting a reward. onLoad looks up
 * the viewer's QPlayer in QRewards.QPlayers, sizes and titles the menu from config, and fills it
 * with background. It then empties the configured page slots, pages one clickable item per reward
 * key through them, and adds previous, next and exit buttons plus a profile item at slot 4 whose
 * lore is filled from the player's stats. Clicking a reward calls rewardCollect, which acts only
 * on the player's next collectable day: it updates the QPlayer, sends messages, runs the reward's
 * console commands and shows a title for the active mode. onLoad must run first, since it sets the
 * player field rewardCollect uses.
 */
package com.midevel.qRewards.menu;

import com.midevel.qLib.helper.StringUtils;
import com.midevel.qLib.modules.menu.MenuItemBuilder;
import com.midevel.qRewards.core.QRewards;
import com.midevel.qRewards.rewards.Reward;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.vellalio.menus.OdalitaMenus;
import nl.vellalio.menus.annotations.Menu;
import nl.vellalio.menus.contents.MenuContents;
import nl.vellalio.menus.items.MenuItem;
import nl.vellalio.menus.items.UpdatableItem;
import nl.vellalio.menus.iterators.MenuIteratorType;
import nl.vellalio.menus.menu.providers.PlayerMenuProvider;
import nl.vellalio.menus.menu.type.MenuType;
import nl.vellalio.menus.pagination.Pagination;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;

/**
 * The title and chest size here are only starting values; onLoad replaces both from languageConfig
 * and Gui.Rows before any item is placed.
 */
@Menu(title = "Loading...", type = MenuType.CHEST_6_ROW)
public class RewardsGui implements PlayerMenuProvider {

    /**
     * Set only in onLoad; rewardCollect uses it to find the QPlayer, send messages and fill
     * command placeholders, so it is null until onLoad has run.
     */
    Player player;
    /**
     * Created in onLoad; the reward items, the starting page and the previous/next buttons all act
     * through it.
     */
    Pagination pagination;

    @Override
    public void onLoad(@NotNull Player player, @NotNull MenuContents contents) {
        this.player = player;
        // Both lookups need the entry the join listener put in QRewards.QPlayers; without one, get
        // returns null and this throws NullPointerException. rewardId picks the opening page,
        // nextRewardId picks which reward item gets the shorter update tick.
        int rewardId = QRewards.QPlayers.get(player.getUniqueId()).getRewardId();
        int nextRewardId = QRewards.QPlayers.get(player.getUniqueId()).getNextRewardId();

        contents.setTitle(StringUtils.colorize(Objects.requireNonNull(QRewards.languageConfig.getString("Language.Gui.Title"))));
        // Gui.Rows of 3 gives CHEST_3_ROW; a row count with no matching MenuType constant makes
        // valueOf throw IllegalArgumentException.
        contents.setMenuType(MenuType.valueOf("CHEST_" + QRewards.config.getInt("Gui.Rows") + "_ROW"));

        //Background Item
        contents.fill(new GuiItem().BackgroundItem(inventoryClickEvent -> {}));

        //Get total available slots and compare them to the pageslots with a loop to filter the list
        int totalSlots = 9 * QRewards.config.getInt("Gui.Rows");
        List<Integer> whitelist = Objects.requireNonNull(QRewards.config.getIntegerList("Gui.PageSlots")); // example: [1, 5, 8]
        // Complement of the page slots: with Gui.Rows 6 there are 54 slots, and PageSlots [10, 11,
        // 12] leaves the other 51 indices here. They are blacklisted in the pagination iterator so
        // reward items land only in page slots, and whitelist.size() is the number of rewards per
        // page.
        List<Integer> filteredList = new ArrayList<>();
        for (int i = 0; i < totalSlots; i++) {
            if (!whitelist.contains(i)) {
                filteredList.add(i);
            }
        }
        //Populate the whitelisted slots with air
        for (Integer slot : whitelist) {
            // Page slots are set to air over the background fill, so a page with fewer rewards
            // than slots shows those slots empty.
            contents.set(slot, new MenuItem() {
                @Override
                protected @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                    return new ItemStack(Material.AIR);
                }

                @Override
                public @NotNull Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                    return null;
                }
            });
        }
        //Page
        this.pagination = contents.pagination("qrewards_pagination", whitelist.size())
                .asyncPageSwitching(false)
                .iterator(contents.createIterator(
                        "qrewards_pagination_iterator",
                        MenuIteratorType.HORIZONTAL,
                        0,
                        0
                ).blacklist(filteredList.stream().mapToInt(Integer::intValue).toArray()))
                .create();

        //Get and display rewards
        for (String key : QRewards.rewards) {
            // Every key in QRewards.rewards becomes one paged item; Integer.parseInt below means
            // each key must be a decimal number or onLoad throws NumberFormatException.
            int updateTick;
            if (nextRewardId == Integer.parseInt(key)) {
                // The player's next reward gets 20 as its UpdatableItem update tick against 100
                // for the rest; at Bukkit's 20 ticks per second that is 1 second against 5.
                updateTick = 20;
            } else {
                updateTick = 100;
            }
            // A new Reward is built from key and player on each supplier call, so the icon
            // reflects the reward's state at each update rather than at onLoad.
            Supplier<ItemStack> itemStackSupplier = () -> new Reward(key, player).getRewardItem();
            // Clicks on any reward go to rewardCollect, which does nothing for keys other than the
            // player's next collectable one.
            Consumer<InventoryClickEvent> clickHandler = event -> rewardCollect(key);

            // Items are added as suppliers. After the loop the opening page is rewardId divided by
            // the page-slot count: rewardId 7 with 3 page slots opens page 2, rewardId 2 opens
            // page 0.
            this.pagination.addItem(() -> UpdatableItem.of(itemStackSupplier, clickHandler, updateTick));
        }

        //Page
        pagination.setPage(rewardId / Objects.requireNonNull(QRewards.config.getIntegerList("Gui.PageSlots")).size());
        //Previous Item
        contents.set(QRewards.config.getInt("Gui.Items.Previous.Slot"), new GuiItem().PreviousItem(inventoryClickEvent -> pagination.previousPage()));
        //Next Item
        contents.set(QRewards.config.getInt("Gui.Items.Next.Slot"), new GuiItem().NextItem(inventoryClickEvent -> pagination.nextPage()));
        //Exit Item
        contents.set(QRewards.config.getInt("Gui.Items.Exit.Slot"), new GuiItem().ExitItem(inventoryClickEvent -> {}));
        //Profile Item
        contents.set(4, new MenuItem() {
            @Override
            protected @NotNull ItemStack getItemStack(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                // Each lore line is checked for the three placeholders in the order below, and the
                // checks are chained with else-if, so only the first kind found is replaced; a
                // line holding two kinds keeps the second as literal text.
                List<String> legacyLore = new ArrayList<>();
                List<String> lore = new ArrayList<>(Objects.requireNonNull(QRewards.languageConfig.getStringList("Language.Gui.Items.Profile.Lore")));
                    for (String line : lore) {
                        //First collection date placeholder
                        if (line.contains("[first_reward_collection_date|")){
                            //Get placeholder
                            int placeholderEnd = line.indexOf("]", line.indexOf("[first_reward_collection_date|"));
                            //Placeholder found
                            if(placeholderEnd != -1){
                                // The placeholder runs from its tag to the first "]" after it,
                                // inclusive; a line with no such "]" passes through unchanged.
                                // replace swaps every identical copy of the placeholder in the
                                // line.
                                String placeholderFull = line.substring(line.indexOf("[first_reward_collection_date|"), placeholderEnd + 1);//full placeholder, [first_reward_collection_date|No rewards have been collected!]
                                String defaultMessage = placeholderFull.substring("[first_reward_collection_date|".length(), placeholderFull.length() - 1);//placeholder without tags | No rewards have been collected!
                                //First reward exists
                                if(QRewards.QPlayers.get(player.getUniqueId()).getFirstCollectionAt() != null && !QRewards.QPlayers.get(player.getUniqueId()).getFirstCollectionAt().isEmpty()){
                                    // The stored date must match yyyy-MM-dd HH:mm:ss, and a locale
                                    // such as "en_US" splits into language "en" and country "US".
                                    // A locale without "_", an unparseable stored value, or a
                                    // missing or invalid Gui.Items.Profile.DateFormat all throw
                                    // inside this try and reach the catch.
                                    try {
                                        String[] localePart = QRewards.locale.split("_");
                                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        SimpleDateFormat outputFormat = new SimpleDateFormat(Objects.requireNonNull(QRewards.config.getString("Gui.Items.Profile.DateFormat")), new Locale(localePart[0], localePart[1]));
                                        Date date = inputFormat.parse(QRewards.QPlayers.get(player.getUniqueId()).getFirstCollectionAt());//stored date
                                        line = line.replace(placeholderFull, outputFormat.format(date));//replacing placeholder in lore
                                    } catch (Exception e) { // If parsing/formatting fails, show the stored value as is
                                        line = line.replace(placeholderFull, QRewards.QPlayers.get(player.getUniqueId()).getFirstCollectionAt());
                                    }

                                }else{//null
                                    // Both a null and an empty collection date take the fallback
                                    // text.
                                    line = line.replace(placeholderFull, defaultMessage);//replacing placeholder in lore
                                }
                            }

                        //Streak count placeholder
                        } else if (line.contains("[total_streak|")){
                            //Get placeholder
                            int placeholderEnd = line.indexOf("]", line.indexOf("[total_streak|"));
                            //Placeholder found
                            if(placeholderEnd != -1){
                                String placeholderFull = line.substring(line.indexOf("[total_streak|"), placeholderEnd + 1);//full placeholder, [total_streak|No streak count.]
                                String defaultMessage = placeholderFull.substring("[total_streak|".length(), placeholderFull.length() - 1);//placeholder without tags | No streak count.
                                //Streak exists
                                if(QRewards.QPlayers.get(player.getUniqueId()).getStreak() != null){
                                    // Any non-null streak is shown through toString, so a streak
                                    // of 0 prints "0"; only null uses the fallback.
                                    line = line.replace(placeholderFull, QRewards.QPlayers.get(player.getUniqueId()).getStreak().toString());//replacing placeholder in lore
                                }else{//null
                                    line = line.replace(placeholderFull, defaultMessage);//replacing placeholder in lore
                                }
                            }

                        //Highest streak placeholder
                        } else if (line.contains("[highest_streak|")){
                            //Get placeholder
                            int placeholderEnd = line.indexOf("]", line.indexOf("[highest_streak|"));
                            //Placeholder found
                            if(placeholderEnd != -1){
                                String placeholderFull = line.substring(line.indexOf("[highest_streak|"), placeholderEnd + 1);//full placeholder, [highest_streak|No highest streak count.]
                                String defaultMessage = placeholderFull.substring("[highest_streak|".length(), placeholderFull.length() - 1);//placeholder without tags | No highest streak count.
                                //Streak exists
                                if(QRewards.QPlayers.get(player.getUniqueId()).getHighestStreak() != null){
                                    line = line.replace(placeholderFull, QRewards.QPlayers.get(player.getUniqueId()).getHighestStreak().toString());//replacing placeholder in lore
                                }else{//null
                                    line = line.replace(placeholderFull, defaultMessage);//replacing placeholder in lore
                                }
                            }
                        }
                        legacyLore.add(line);
                    }
                MenuItemBuilder menuItemBuilder;
                String material = Objects.requireNonNull(QRewards.config.getString("Gui.Items.Profile.Material"));
                // Only the exact value PLAYER_HEAD:PLAYER gives a head owned by the viewer's name;
                // any other value goes to MenuItemBuilder as a material name.
                if(material.equals("PLAYER_HEAD:PLAYER")) {
                    ItemStack itemStack = new ItemStack(Material.PLAYER_HEAD);
                    SkullMeta meta = (SkullMeta) itemStack.getItemMeta();
                    meta.setOwner(player.getName());
                    itemStack.setItemMeta(meta);
                    menuItemBuilder = new MenuItemBuilder(itemStack);
                }else{
                    menuItemBuilder = new MenuItemBuilder(material);
                }
                // getInt returns 0 when the key is absent.
                menuItemBuilder.setCustomModelData(QRewards.config.getInt("Gui.Items.Profile.CustomModelData"));
                String name = Objects.requireNonNull(QRewards.languageConfig.getString("Language.Gui.Items.Profile.Name"));
                // "[player]" is substituted before colour codes are applied, so a player name is
                // never colorized as config text.
                name = name.replace("[player]", player.getName());
                return menuItemBuilder.setName(StringUtils.colorize(name)).setLore(StringUtils.loreColorize(legacyLore)).build();
            }

            @Override
            public @NotNull Consumer<InventoryClickEvent> onClick(@NotNull OdalitaMenus odalitaMenus, @NotNull MenuContents menuContents) {
                // Cancelling keeps the profile item from being moved or taken.
                return inventoryClickEvent -> inventoryClickEvent.setCancelled(true);//cancel all clicks
            }
        });
    }

    /**
     * Acts only when key equals the player's next reward id and the QPlayer reports it
     * collectable; any other click does nothing. Then, in order: close the menu, stamp collection
     * and last-online times and call update(), log, send messages, either reset the cycle or bump
     * the streak and record the day, run the reward commands, and show the mode's title.
     */
    private void rewardCollect(String key) {
        int nextRewardId = QRewards.QPlayers.get(player.getUniqueId()).getNextRewardId();
        boolean isCollectable = QRewards.QPlayers.get(player.getUniqueId()).isCollectable();
        if (nextRewardId == Integer.parseInt(key) && isCollectable) {
            player.closeInventory();

            QRewards.QPlayers.get(player.getUniqueId()).updateLastCollectionAt();//Player has now collected the reward, so store the current time
            QRewards.QPlayers.get(player.getUniqueId()).updateLastOnline();
            QRewards.QPlayers.get(player.getUniqueId()).update();
            //Log
            if(QRewards.config.getBoolean("Settings.Logs")) {
                QRewards.logger.info("[Logs] " + player.getName() + " collected day " + key + " reward.");
            }
            //Message
            String rewardCollectText = QRewards.languageConfig.getString("Language.Messages.Prefix") + QRewards.languageConfig.getString("Language.Messages.RewardCollected");
            // Both messages put the collected day in for "[day]"; a missing message key gives
            // null, which the string concatenation turns into the text "null".
            rewardCollectText = rewardCollectText.replace("[day]", key);
            player.sendMessage(StringUtils.colorize(rewardCollectText));
            String reminderTomorrowText = QRewards.languageConfig.getString("Language.Messages.Prefix") + QRewards.languageConfig.getString("Language.Messages.ReminderTomorrow");
            reminderTomorrowText = reminderTomorrowText.replace("[day]", key);
            player.sendMessage(StringUtils.colorize(reminderTomorrowText));

            //If player has reached the end of the rewards, reset their data
            if(nextRewardId == QRewards.rewards.size()){
                //Reward Cycle Completion
                QRewards.QPlayers.get(player.getUniqueId()).resetRewards();
                // This branch runs when the collected id equals QRewards.rewards.size(), e.g. day
                // 30 with 30 rewards; resetRewards replaces the streak increment and day record of
                // the else branch, and the reward commands below still run.
                player.sendMessage(StringUtils.colorize(QRewards.languageConfig.getString("Language.Messages.Prefix") + QRewards.languageConfig.getString("Language.Messages.RewardsReset")));

                //Log
                if(QRewards.config.getBoolean("Settings.Logs")) {
                    QRewards.logger.info("[Logs] " + player.getName() + " has reached the end of the rewards and the reward data has been reset to zero.");
                }
            }else{
                //Streak
                QRewards.QPlayers.get(player.getUniqueId()).incrementStreak();

                //Record reward collection
                QRewards.QPlayers.get(player.getUniqueId()).addReward(Integer.parseInt(key), "COLLECTED");
                // update() is called again so the streak and the day record changed after the
                // first call are included.
                QRewards.QPlayers.get(player.getUniqueId()).update();
            }
            //Executing all commands
            List<String> rewardCommands = new ArrayList<>(Objects.requireNonNull(QRewards.rewardsConfig.getStringList("Rewards." + key + ".RewardCommands")));

            for(String rewardCommand : rewardCommands){
                // Placeholders are replaced before the permission tag is parsed, so "[player]"
                // inside a permission name is substituted too.
                rewardCommand = rewardCommand.replace("[player]", player.getName());//Add player placeholder
                rewardCommand = rewardCommand.replace("[UUID]", player.getUniqueId().toString());//Add UUID placeholder
                rewardCommand = rewardCommand.replace("[day]", key);//Add day placeholder
                //Permissions
                Pattern PermissionExpression = Pattern.compile("\\[permission=(.*?)\\](.*)");
                // For player Steve, "[permission=vip.bonus] give [player] diamond 1" yields
                // permission "vip.bonus" and, after trim, command "give Steve diamond 1". find()
                // matches the tag anywhere, so text before it is dropped.
                Matcher PermissionMatcher = PermissionExpression.matcher(rewardCommand);
                if (PermissionMatcher.find()) {//Permission Tag Found
                    String requiredPermission = PermissionMatcher.group(1);//Permission
                    String command = PermissionMatcher.group(2).trim();//Command to run
                    // An empty permission, as in "[permission=]say hi", or a player lacking the
                    // permission skips the command without any message.
                    if (!requiredPermission.isEmpty() && player.hasPermission(requiredPermission)) {
                        //Log
                        if(QRewards.config.getBoolean("Settings.Logs")) {
                            QRewards.logger.info("[Logs] " + player.getName() + ", reward command executed [" + command + "]");
                        }
                        // Commands run as the console sender, with its permissions rather than the
                        // player's.
                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
                    }
                } else {//No permission
                    //Log
                    if(QRewards.config.getBoolean("Settings.Logs")) {
                        QRewards.logger.info("[Logs] " + player.getName() + ", reward command executed [" + rewardCommand + "]");
                    }
                    // Commands with no permission tag run for every player who collects this day.
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), rewardCommand);
                }
            }
            //Titles
            if(QRewards.mode.equals("STREAK")){
                String title = Objects.requireNonNull(QRewards.languageConfig.getString("Language.Mode.Streak.Titles.Collect.Title"));
                String subTitle = Objects.requireNonNull(QRewards.languageConfig.getString("Language.Mode.Streak.Titles.Collect.SubTitle"));
                title = title.replace("[day]", key);
                subTitle = subTitle.replace("[day]", key);
                // Config times are multiplied by 20 ticks per second, so they are given in
                // seconds; missing keys default to 20, 100 and 20, i.e. 400, 2000 and 400 ticks. A
                // mode other than exactly STREAK or DAILY shows no title.
                player.sendTitle(StringUtils.colorize(title), StringUtils.colorize(subTitle), QRewards.config.getInt("Settings.Modes.Streak.Titles.Collect.FadeIn", 20) * 20, QRewards.config.getInt("Settings.Modes.Streak.Titles.Collect.Duration", 100) * 20, QRewards.config.getInt("Settings.Modes.Streak.Titles.Collect.FadeOut", 20) * 20);
            }
            //Titles
            if(QRewards.mode.equals("DAILY")){
                String title = Objects.requireNonNull(QRewards.languageConfig.getString("Language.Mode.Daily.Titles.Collect.Title"));
                String subTitle = Objects.requireNonNull(QRewards.languageConfig.getString("Language.Mode.Daily.Titles.Collect.SubTitle"));
                title = title.replace("[day]", key);
                subTitle = subTitle.replace("[day]", key);
                player.sendTitle(StringUtils.colorize(title), StringUtils.colorize(subTitle), QRewards.config.getInt("Settings.Modes.Daily.Titles.Collect.FadeIn", 20) * 20, QRewards.config.getInt("Settings.Modes.Daily.Titles.Collect.Duration", 100) * 20, QRewards.config.getInt("Settings.Modes.Daily.Titles.Collect.FadeOut", 20) * 20);
            }
        }
    }
}
