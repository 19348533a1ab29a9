/*
 * Read-only view of the difficulty settings for a level: cycle count and length, enemies per
 * cycle, enemy types, points needed, weapon stocks, health and a defence flag.
 */
package com.dalvivan.waronwater.world.interfaces;

public interface IDifficultyManager {
    
    long getTotalCycles();
    int getCycleTime();
    int getNumberOfShipsPerCycle();
    int getNumberOfAircraftsPerCycle();
    int getAircraftType();
    int getShipType();
    int getPointsToPass();
    int getTorpedos();
    int getAibombs();
    int getHealth();
    boolean isDefence();
}
