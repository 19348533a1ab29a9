package com.dalvivan.waronwater.world.model;

import java.util.List;

/**
 * Holds the parameters of a level.
 */
public class ParameterModel {

    // free running time in the world
    private long totalTime = 0;
    private int level;
    private boolean attack;
    /**
     * These two are floats while the other parameters are ints.
     */
    private float NPC1;
    private float NPC2;
    /**
     * The enemy and friend values are plain integers; no range is checked here, so callers must
     * keep them in the scale they expect.
     */
    private int probabilityEnemy1;
    private int probabilityEnemy2;
    private int probabilityFriend1;
    private int probabilityFriend2;
    private int points;
    private int torpedoCounter;
    private int airbombCounter;
    private int health;
    private int cycle;
    /**
     * Lists are null until set and stored as given, so later changes to the passed list show here.
     */
    private List<String> set1;
    private List<String> set2;

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level
     *            the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isAttack() {
        return attack;
    }

    public void setAttack(boolean attack) {
        this.attack = attack;
    }

    public float getNPC1() {
        return NPC1;
    }

    public void setNPC1(float nPC1) {
        NPC1 = nPC1;
    }

    public float getNPC2() {
        return NPC2;
    }

    public void setNPC2(float nPC2) {
        NPC2 = nPC2;
    }

    public int getProbabilityEnemy1() {
        return probabilityEnemy1;
    }

    public void setProbabilityEnemy1(int probabilityEnemy1) {
        this.probabilityEnemy1 = probabilityEnemy1;
    }

    /**
     * @return the probabilityFriend1
     */
    public int getProbabilityFriend1() {
        return probabilityFriend1;
    }

    /**
     * @param probabilityFriend1
     *            the probabilityFriend1 to set
     */
    public void setProbabilityFriend1(int probabilityFriend1) {
        this.probabilityFriend1 = probabilityFriend1;
    }

    public int getProbabilityEnemy2() {
        return probabilityEnemy2;
    }

    public void setProbabilityEnemy2(int probabilityEnemy2) {
        this.probabilityEnemy2 = probabilityEnemy2;
    }

    /**
     * @return the probabilityFriend2
     */
    public int getProbabilityFriend2() {
        return probabilityFriend2;
    }

    /**
     * @param probabilityFriend2
     *            the probabilityFriend2 to set
     */
    public void setProbabilityFriend2(int probabilityFriend2) {
        this.probabilityFriend2 = probabilityFriend2;
    }

    /**
     * @return the set1
     */
    public List<String> getSet1() {
        return set1;
    }

    /**
     * @param set1
     *            the set1 to set
     */
    public void setSet1(List<String> set1) {
        this.set1 = set1;
    }

    /**
     * @return the set2
     */
    public List<String> getSet2() {
        return set2;
    }

    /**
     * @param set2
     *            the set2 to set
     */
    public void setSet2(List<String> set2) {
        this.set2 = set2;
    }

    /**
     * @return points Points required to pass this level.
     */
    public int getPoints() {
        return points;
    }

    /**
     * Set points to pass in this level.
     * 
     * @param point
     *            the points to set
     */
    public void setPoints(int point) {
        this.points = point;
    }

    /**
     * @return the torpedoCount
     */
    public int getTorpedoCount() {
        return torpedoCounter;
    }

    /**
     * @param torpedoCount
     *            the torpedoCount to set
     */
    public void setTorpedoCount(int torpedoCount) {
        this.torpedoCounter = torpedoCount;
    }

    /**
     * Same pattern as the torpedo count, under the airbomb name.
     */
    public int getAirbombCount() {
        return airbombCounter;
    }

    public void setAirbombCount(int airbombCount) {
        this.airbombCounter = airbombCount;
    }

    /**
     * @return the health
     */
    public int getHealth() {
        return health;
    }

    /**
     * @param health
     *            the health to set
     */
    public void setHealth(int health) {
        this.health = health;
    }

    /**
     * @return the cycle
     */
    public int getCycle() {
        return cycle;
    }

    /**
     * @param cycle
     *            the cycle to set
     */
    public void setCycle(int cycle) {
        this.cycle = cycle;
    }
}
