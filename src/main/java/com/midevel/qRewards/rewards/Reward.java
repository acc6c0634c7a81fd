/*
 * Builds the menu icon for one reward day of a player. The constructor works out a status string
 * from the player's stored reward entry, their current and next reward ids, their collectable flag
 * and the plugin-wide mode. getRewardItem then uses that one status to pick the material from the
 * rewards config and the name and lore from the language config. The index string serves as an
 * integer key into the player's reward entries and as a path segment in the rewards config, so it
 * must parse as an integer or construction throws NumberFormatException.
 */
package com.midevel.qRewards.rewards;

import com.midevel.qLib.helper.StringUtils;
import com.midevel.qLib.modules.menu.MenuItemBuilder;
import com.midevel.qRewards.core.QRewards;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class Reward {
    private final Player player;
    private final String index;
    /**
     * Holds one of CLAIMED_REWARD, REWARD_READY, FUTURE_REWARD, REWARD_NOT_READY or MISSED_REWARD.
     * It is fixed once here, so the material, name and lore lookups always agree.
     */
    private final String rewardStatus;

    public Reward(String index, Player player) {
        this.player = player;
        this.index = index;
        // This must come after the player assignment, because the status lookup reads this.player.
        this.rewardStatus = getRewardStatus(index);
    }

    public ItemStack getRewardItem() {
        MenuItemBuilder menuItemBuilder = new MenuItemBuilder(getRewardMaterial(this.index));

        menuItemBuilder.setName(getRewardName(this.index));
        menuItemBuilder.setLore(getRewardLore(this.index));

        return menuItemBuilder.build();
    }

    /**
     * The order of checks decides the result. A stored COLLECTED or MISSED entry wins first. Next
     * comes the next reward being collectable, then the mode-specific future cases, then days
     * beyond rewardId.
     */
    private @NotNull String getRewardStatus(String index) {
        String rewardStatus = QRewards.QPlayers.get(player.getUniqueId()).getRewards().get(Integer.parseInt(index));
        int rewardId = QRewards.QPlayers.get(player.getUniqueId()).getRewardId();
        int nextRewardId = QRewards.QPlayers.get(player.getUniqueId()).getNextRewardId();
        boolean isCollectable = QRewards.QPlayers.get(player.getUniqueId()).isCollectable();

        if (rewardStatus != null && rewardStatus.equals("COLLECTED"))
            return "CLAIMED_REWARD";
        if (rewardStatus != null && rewardStatus.equals("MISSED"))
            return "MISSED_REWARD";
        if (nextRewardId == Integer.parseInt(index) && isCollectable)
            return "REWARD_READY";
        if (nextRewardId == Integer.parseInt(index) && QRewards.mode.equals("STREAK"))
            return "FUTURE_REWARD";
        // This compares as strings rather than integers. For example, in DAILY mode with rewardId
        // 3, nextRewardId 4 and not collectable, index "4" fails the two checks above (not
        // collectable, not STREAK) and matches here as FUTURE_REWARD. Index "6" falls through to
        // REWARD_NOT_READY.
        if (QRewards.mode.equals("DAILY") && Integer.toString(rewardId + 1).equals(index))
            return "FUTURE_REWARD";
        if (Integer.parseInt(index) > rewardId)
            return "REWARD_NOT_READY";

        // This is reached for days at or below rewardId that have no stored status. For example,
        // with rewardId 3, index "2" ends here as MISSED_REWARD.
        return "MISSED_REWARD";
    }

    /**
     * The default branch covers MISSED_REWARD and any unexpected status. [day] in the template is
     * replaced with the raw index string before colour codes are applied.
     */
    private @NotNull String getRewardName(String index) {
        String name;

        switch (this.rewardStatus) {
            case "CLAIMED_REWARD":
                name = QRewards.languageConfig.getString("Language.Gui.Items.ClaimedReward.Name");
                break;

            case "REWARD_READY":
                name = QRewards.languageConfig.getString("Language.Gui.Items.RewardReady.Name");
                break;

            case "REWARD_NOT_READY":
                name = QRewards.languageConfig.getString("Language.Gui.Items.RewardNotReady.Name");
                break;

            case "FUTURE_REWARD":
                name = QRewards.languageConfig.getString("Language.Gui.Items.FutureReward.Name");
                break;

            default:
                name = QRewards.languageConfig.getString("Language.Gui.Items.MissedReward.Name");
                break;
        }

        // Burada "name" değişkeni geçerli bir değer olmalı, eğer null ise bir varsayılan değer atayabilirsiniz.
        if (name == null) {
            name = "error";
        }

        name = name.replace("[day]", index);
        name = StringUtils.colorize(name);

        return name;
    }


    private String getRewardMaterial(String index) {
        String material;

        // REWARD_NOT_READY and FUTURE_REWARD share the plain RewardIcon key. The result is null
        // when the key is absent for this index.
        switch (this.rewardStatus) {
            case "CLAIMED_REWARD":
                material = QRewards.rewardsConfig.getString("Rewards." + index + ".Materials.CollectedRewardIcon");
                break;

            case "REWARD_READY":
                material = QRewards.rewardsConfig.getString("Rewards." + index + ".Materials.CollectableRewardIcon");
                break;

            case "REWARD_NOT_READY":
            case "FUTURE_REWARD":
                material = QRewards.rewardsConfig.getString("Rewards." + index + ".Materials.RewardIcon");
                break;

            default:
                material = QRewards.rewardsConfig.getString("Rewards." + index + ".Materials.MissedRewardIcon");
                break;
        }

        return material;
    }


    /**
     * Walks the status-specific language template line by line. A line containing [rewards] is
     * dropped in favour of this reward's own lore lines, each prefixed with LineIndent. A line
     * containing [timeUntilNextReward] has that token replaced with the time left until the next
     * local midnight. All other lines are copied as they are.
     */
    private List<String> getRewardLore(String index) {
        List<String> lore;

        switch (this.rewardStatus) {
            case "CLAIMED_REWARD":
                lore = QRewards.languageConfig.getStringList("Language.Gui.Items.ClaimedReward.Lore");
                break;

            case "REWARD_READY":
                lore = QRewards.languageConfig.getStringList("Language.Gui.Items.RewardReady.Lore");
                break;

            case "REWARD_NOT_READY":
                lore = QRewards.languageConfig.getStringList("Language.Gui.Items.RewardNotReady.Lore");
                break;

            case "FUTURE_REWARD":
                lore = QRewards.languageConfig.getStringList("Language.Gui.Items.FutureReward.Lore");
                break;

            default:
                lore = QRewards.languageConfig.getStringList("Language.Gui.Items.MissedReward.Lore");
                break;
        }

        List<String> rewardsLore = new ArrayList<>(QRewards.rewardsConfig.getStringList("Rewards." + index + ".Lore"));

        List<String> legacyLore = new ArrayList<>();

        for (String line : lore) {
            if (line.contains("[rewards]")) {
                for (String rewardLine : rewardsLore)
                    legacyLore.add(QRewards.languageConfig.getString("Language.Gui.LineIndent") + rewardLine);

                continue;
            } else if (line.contains("[timeUntilNextReward]")) {
                LocalDateTime now = LocalDateTime.now();

                // This is the start of tomorrow in local time. The countdown is therefore always
                // to the next calendar day, whatever the mode.
                LocalDateTime midnight = now.toLocalDate()
                        .atTime(LocalTime.MIDNIGHT)
                        .plusDays(1);

                Duration duration = Duration.between(now, midnight);

                String formattedTimeString = QRewards.languageConfig.getString("Language.Messages.Hours") + " " + QRewards.languageConfig.getString("Language.Messages.Minutes") + " " + QRewards.languageConfig.getString("Language.Messages.Seconds");

                // toHours gives whole hours, below 24 here, while the minute and second parts are
                // 0 to 59. For example, at 21:30:15 the duration is 2h29m45s, giving 2, 29 and 45.
                formattedTimeString = formattedTimeString.replace("[hour]", String.valueOf(duration.toHours()));
                formattedTimeString = formattedTimeString.replace("[minute]", String.valueOf(duration.toMinutesPart()));
                formattedTimeString = formattedTimeString.replace("[second]", String.valueOf(duration.toSecondsPart()));

                legacyLore.add(line.replace("[timeUntilNextReward]", formattedTimeString));

                continue;
            }

            legacyLore.add(line);
        }

        return StringUtils.loreColorize(legacyLore);
    }
}
