/*
 * Turns the upgrade levels held in a WeaponConfiguration into weapon stats, upgrade prices and
 * level sums, each a linear formula in which level 1 gives the base value. The configuration is
 * read on every call, so level changes made through it show up at once.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.world.model.WeaponConfiguration;

public class WeaponManager {

    private WeaponConfiguration mWeaponConfiguration;

    public WeaponManager(WeaponConfiguration pWeaponConfiguration) {
        mWeaponConfiguration = pWeaponConfiguration;
    }

    public WeaponConfiguration getWeaponConfiguration() {
        return mWeaponConfiguration;
    }

    public int getTorpedoSpeed() {
        // Level 1 gives 100, and each level adds 10: level 3 gives 120.
        return (mWeaponConfiguration.getTorpedoSpeed() - 1) * 10 + 100;
    }

    public int getTorpedoDamage() {
        // Level 1 gives 100, and each level adds 15: level 3 gives 130.
        return (mWeaponConfiguration.getTorpedoDamage() - 1) * 15 + 100;
    }

    public int getAirbombSpeed() {
        // Level 1 gives 200, level 4 gives 230.
        return (mWeaponConfiguration.getAirbombSpeed() - 1) * 10 + 200;
    }

    public int getAirbombDamage() {
        return (mWeaponConfiguration.getAirbombDamage() - 1) * 15 + 100;
    }

    public int getMachinegunDamage() {
        // Level 1 gives 15, level 4 gives 24.
        return (mWeaponConfiguration.getMachinegunDamage() - 1) * 3 + 15;
    }

    public int getMachinegunSpeed() {
        // Level 1 gives 4, level 3 gives 8.
        return (mWeaponConfiguration.getMachinegunSpeed() - 1) * 2 + 4;
    }

    public float getMachinegunDelay() {
        // The reciprocal of the speed: speed 4 gives 0.25, speed 8 gives 0.125.
        return 1f / getMachinegunSpeed();
    }

    public int getTorpedoSpeedPrice() {
        // Level 1 costs 60, and each level adds 20.
        return (mWeaponConfiguration.getTorpedoSpeed() - 1) * 20 + 60;
    }

    public int getTorpedoDamagePrice() {
        // Level 1 costs 50, and each level adds 10.
        return (mWeaponConfiguration.getTorpedoDamage() - 1) * 10 + 50;
    }

    public int getAirbombSpeedPrice() {
        return (mWeaponConfiguration.getAirbombSpeed() - 1) * 20 + 60;
    }

    public int getAirbombDamagePrice() {
        return (mWeaponConfiguration.getAirbombDamage() - 1) * 10 + 50;
    }

    public int getMachinegunDamagePrice() {
        return (mWeaponConfiguration.getMachinegunDamage() - 1) * 10 + 50;
    }

    public int getMachinegunSpeedPrice() {
        // Level 1 costs 50, level 2 costs 70.
        return (mWeaponConfiguration.getMachinegunSpeed() - 1) * 20 + 50;
    }

    public int getTorpedoLevel() {
        // Damage counts in full and speed counts from level 1 upward: damage 3 and speed 2 give 4,
        // and both at 1 give 1.
        int level = 0;
        level += mWeaponConfiguration.getTorpedoDamage();
        level += (mWeaponConfiguration.getTorpedoSpeed() - 1);
        return level;
    }

    public int getAirbombLevel() {
        int level = 0;
        level += mWeaponConfiguration.getAirbombDamage();
        level += (mWeaponConfiguration.getAirbombSpeed() - 1);
        return level;
    }

    public int getMachinegunLevel() {
        int level = 0;
        level += mWeaponConfiguration.getMachinegunDamage();
        level += (mWeaponConfiguration.getMachinegunSpeed() - 1);
        return level;
    }
}
