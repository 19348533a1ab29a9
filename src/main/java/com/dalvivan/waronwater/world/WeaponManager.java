package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.world.model.WeaponConfiguration;

/**
 * Turns weapon upgrade levels from the configuration into stats, upgrade prices and a summed
 * level; level 1 always gives the base value.
 */
public class WeaponManager {

    private WeaponConfiguration mWeaponConfiguration;

    public WeaponManager(WeaponConfiguration pWeaponConfiguration) {
        mWeaponConfiguration = pWeaponConfiguration;
    }

    public WeaponConfiguration getWeaponConfiguration() {
        return mWeaponConfiguration;
    }

    public int getTorpedoSpeed() {
        // Each level adds 10, so level 3 gives 120.
        int speed = (mWeaponConfiguration.getTorpedoSpeed() - 1) * 10 + 100;
        return speed;
    }

    public int getTorpedoDamage() {
        // Each level adds 15, so level 3 gives 130.
        int damage = (mWeaponConfiguration.getTorpedoDamage() - 1) * 15 + 100;
        return damage;
    }

    public int getAirbombSpeed() {
        int speed = (mWeaponConfiguration.getAirbombSpeed() - 1) * 10 + 200;
        return speed;
    }

    public int getAirbombDamage() {
        int damage = (mWeaponConfiguration.getAirbombDamage() - 1) * 15 + 100;
        return damage;
    }

    public int getMachinegunDamage() {
        int damage = (mWeaponConfiguration.getMachinegunDamage() - 1) * 3 + 15;
        return damage;
    }

    public int getMachinegunSpeed() {
        int speed = (mWeaponConfiguration.getMachinegunSpeed() - 1) * 2 + 4;
        return speed;
    }

    public float getMachinegunDelay() {
        // One shot interval in the units of the speed: speed 4 gives 0.25; speed level 0 or below
        // would give a zero or negative speed.
        float delay = (float) 1 / getMachinegunSpeed();
        return delay;
    }

    public int getTorpedoSpeedPrice() {
        // Price of the next upgrade, rising with the current level: level 1 costs 60 and level 2
        // costs 80.
        int price = (mWeaponConfiguration.getTorpedoSpeed() - 1) * 20 + 60;
        return price;
    }

    public int getTorpedoDamagePrice() {
        int price = (mWeaponConfiguration.getTorpedoDamage() - 1) * 10 + 50;
        return price;
    }

    public int getAirbombSpeedPrice() {
        int price = (mWeaponConfiguration.getAirbombSpeed() - 1) * 20 + 60;
        return price;
    }

    public int getAirbombDamagePrice() {
        int price = (mWeaponConfiguration.getAirbombDamage() - 1) * 10 + 50;
        return price;
    }

    public int getMachinegunDamagePrice() {
        int price = (mWeaponConfiguration.getMachinegunDamage() - 1) * 10 + 50;
        return price;
    }

    public int getMachinegunSpeedPrice() {
        int price = (mWeaponConfiguration.getMachinegunSpeed() - 1) * 20 + 50;
        return price;
    }

    public int getTorpedoLevel() {
        int level = 0;
        level += mWeaponConfiguration.getTorpedoDamage();
        // Speed counts from 1, so damage 1 and speed 1 give level 1, and each upgrade adds one.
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
