/*
 * Six integer weapon values: damage for machine gun, torpedo and airbomb, and speed for the same
 * three. Every value starts at 1 and can be replaced through its setter. No setter checks the
 * range, so zero or negative values are stored as given.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 * 
 *         Stores damage and speed values of the weapons.
 */
public class WeaponConfiguration {

    /**
     * A default of 1 means an instance created without setters still has non-zero damage and
     * speed.
     */
    private int machinegunDamage = 1;
    private int machinegunSpeed = 1;
    private int torpedoDamage = 1;
    private int airbombDamage = 1;
    private int torpedoSpeed = 1;
    private int airbombSpeed = 1;

    public int getMachinegunDamage() {
        return machinegunDamage;
    }

    public void setMachinegunDamage(int machinegunDamage) {
        this.machinegunDamage = machinegunDamage;
    }

    public int getTorpedoDamage() {
        return torpedoDamage;
    }

    public void setTorpedoDamage(int torpedoDamage) {
        this.torpedoDamage = torpedoDamage;
    }

    public int getAirbombDamage() {
        return airbombDamage;
    }

    public void setAirbombDamage(int airbombDamage) {
        this.airbombDamage = airbombDamage;
    }

    public int getTorpedoSpeed() {
        return torpedoSpeed;
    }

    public void setTorpedoSpeed(int torpedoSpeed) {
        this.torpedoSpeed = torpedoSpeed;
    }

    public int getAirbombSpeed() {
        return airbombSpeed;
    }

    public void setAirbombSpeed(int airbombSpeed) {
        this.airbombSpeed = airbombSpeed;
    }

    public int getMachinegunSpeed() {
        return machinegunSpeed;
    }

    public void setMachinegunSpeed(int machinegunSpeed) {
        this.machinegunSpeed = machinegunSpeed;
    }
}
