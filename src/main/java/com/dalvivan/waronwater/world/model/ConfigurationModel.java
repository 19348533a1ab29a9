/*
 * Mutable holder for world size, three sky and three ocean heights, per-type size tables for
 * ships, aircraft, paratrooper aircraft and pirate boats, and a weapon configuration. Scalar
 * values have setters. The size tables have no setters: callers get the arrays and fill them in
 * place.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 * The ConfigurationModel holds world dimensions, sky and ocean positions,
 *         entity sizes and the weapon configuration.
 */
public class ConfigurationModel {

    /**
     * Float fields start at 0 until a setter runs.
     */
    private float worldHeight;
    private float worldWidth;
    private float skyPositionFar;
    private float skyPositionMiddle;
    private float skyPositionClose;
    private float oceanPositionFar;
    private float oceanPositionMiddle;
    private float oceanPositionClose;
    /**
     * Fixed table of 11 entries, valid indexes 0 to 10. A larger index throws
     * ArrayIndexOutOfBoundsException, so adding a ship type means enlarging this array and
     * shipHeight together.
     */
    private float shipWidth[] = new float[11];
    private float shipHeight[] = new float[11];
    /**
     * Holds 15 aircraft entries, paired index by index with aircraftHeight.
     */
    private float aircraftWidth[] = new float[15];
    private float aircraftHeight[] = new float[15];
    /**
     * Only two entries, indexes 0 and 1.
     */
    private float paratrooperAircraftWidth[] = new float[2];
    private float paratrooperAircraftHeight[] = new float[2];
    /**
     * Four entries, paired with pirateBoatHeight.
     */
    private float pirateBoatWidth[] = new float[4];
    private float pirateBoatHeight[] = new float[4];
    private float redCrossX;
    private float redCrossY;
    private WeaponConfiguration weaponConfiguration;

    public float getWorldHeight() {
        return worldHeight;
    }

    /**
     * Returns the live array, not a copy, so writes through it change this configuration for every
     * reader.
     */
    public float[] getParatrooperAircraftWidth() {
        return paratrooperAircraftWidth;
    }

    public float[] getParatrooperAircraftHeight() {
        return paratrooperAircraftHeight;
    }

    public float[] getShipWidth() {
        return shipWidth;
    }

    public float[] getShipHeight() {
        return shipHeight;
    }

    public float[] getAircraftWidth() {
        return aircraftWidth;
    }

    public float[] getAircraftHeight() {
        return aircraftHeight;
    }

    public float[] getPirateBoatWidth() {
        return pirateBoatWidth;
    }

    public float[] getPirateBoatHeight() {
        return pirateBoatHeight;
    }

    /**
     * Is null until setWeaponConfiguration is called, because the field has no initializer.
     */
    public WeaponConfiguration getWeaponConfiguration() {
        return weaponConfiguration;
    }

    public void setWeaponConfiguration(WeaponConfiguration weaponConfiguration) {
        this.weaponConfiguration = weaponConfiguration;
    }

    public void setWorldHeight(float worldHeight) {
        this.worldHeight = worldHeight;
    }

    public float getWorldWidth() {
        return worldWidth;
    }

    public void setWorldWidth(float worldWidth) {
        this.worldWidth = worldWidth;
    }

    public float getSkyPositionFar() {
        return skyPositionFar;
    }

    public void setSkyPositionFar(float skyPositionFar) {
        this.skyPositionFar = skyPositionFar;
    }

    public float getSkyPositionMiddle() {
        return skyPositionMiddle;
    }

    public void setSkyPositionMiddle(float skyPositionMiddle) {
        this.skyPositionMiddle = skyPositionMiddle;
    }

    public float getSkyPositionClose() {
        return skyPositionClose;
    }

    public void setSkyPositionClose(float skyPositionClose) {
        this.skyPositionClose = skyPositionClose;
    }

    public float getOceanPositionFar() {
        return oceanPositionFar;
    }

    public void setOceanPositionFar(float oceanPositionFar) {
        this.oceanPositionFar = oceanPositionFar;
    }

    public float getOceanPositionMiddle() {
        return oceanPositionMiddle;
    }

    public void setOceanPositionMiddle(float oceanPositionMiddle) {
        this.oceanPositionMiddle = oceanPositionMiddle;
    }

    public float getOceanPositionClose() {
        return oceanPositionClose;
    }

    public void setOceanPositionClose(float oceanPositionClose) {
        this.oceanPositionClose = oceanPositionClose;
    }

}
