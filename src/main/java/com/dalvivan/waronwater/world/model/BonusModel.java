package com.dalvivan.waronwater.world.model;

/**
 * BonusModel is a result sheet.
 * 
 */
public class BonusModel {
    private int health;
    private int torpedoCounter;
    private int airbombCounter;
    private int time;
    private int total;
    private int aim;
    private boolean isAtack;
    private String message;
    private int bonus;
    private boolean isTimer;
    private int medal;

    /**
     * Clear all values.
     */
    public void clear() {
        // The medal, attack flag and timer flag are not reset here, so they carry over between
        // uses.
        this.aim = 0;
        this.airbombCounter = 0;
        this.bonus = 0;
        this.health = 0;
        // Message becomes empty, not null.
        this.message = "";
        this.time = 0;
        this.torpedoCounter = 0;
        this.total = 0;
    }

    /**
     * @return the aim
     */
    public int getAim() {
        return aim;
    }

    /**
     * @return the torpedoCounter
     */
    public int getTorpedoCounter() {
        return torpedoCounter;
    }

    /**
     * @return the airbombCounter
     */
    public int getAirbombCounter() {
        return airbombCounter;
    }

    /**
     * @return the health
     */
    public int getHealth() {
        return health;
    }

    /**
     * @return the time
     */
    public int getTime() {
        return time;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the bonus
     */
    public int getBonus() {
        return bonus;
    }

    /**
     * @return the isAtack
     */
    public boolean isAtack() {
        return isAtack;
    }

    /**
     * @return the total
     */
    public int getTotal() {
        return total;
    }

    /**
     * @param aim
     *            the aim to set
     */
    public void setAim(int aim) {
        this.aim = aim;
    }

    /**
     * @param torpedoCounter
     *            the torpedoCounter to set
     */
    public void setTorpedoCounter(int torpedoCounter) {
        this.torpedoCounter = torpedoCounter;
    }

    /**
     * @param airbombCounter
     *            the airbombCounter to set
     */
    public void setAirbombCounter(int airbombCounter) {
        this.airbombCounter = airbombCounter;
    }

    /**
     * @param health
     *            the health to set
     */
    public void setHealth(int health) {
        this.health = health;
    }

    /**
     * @param time
     *            the time to set
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param bonus
     *            the bonus to set
     */
    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    /**
     * @param isAtack
     *            the isAtack to set
     */
    public void setAtack(boolean isAtack) {
        this.isAtack = isAtack;
    }

    /**
     * Sum of the five score parts; bonus and medal are not included. Call it after setting the
     * parts, since the total is not updated by the setters. Example: aim 100, torpedoes 20, health
     * 30, time 50, airbombs 0 gives 150.
     */
    public void calculateTotal() {
        this.total = this.aim + this.torpedoCounter + this.health + this.time + this.airbombCounter;
    }

    /**
     * @return the medal
     */
    public int getMedal() {
        return medal;
    }

    /**
     * @param medal
     *            the medal to set
     */
    public void setMedal(int medal) {
        this.medal = medal;
    }

    public boolean isTimer() {
        return isTimer;
    }

    public void setTimer(boolean isTimer) {
        this.isTimer = isTimer;
    }

}
