/*
 * Declares an empty utility class with no fields or methods.
 */
package com.midevel.qRewards.rewards;

public class RewardUtils {
}
