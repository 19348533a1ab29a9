/*
 * Player settings: sound, music, speed and difficulty as integers, the player name, a help-shown
 * flag and two tip flags. The constructor turns both tips on, and everything else starts at Java
 * defaults, or an empty name.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 * 
 *         SettingsModel holds the game settings.
 */
public class SettingsModel {

    private int mSound;
    private int mMusic;
    private int mSpeed;
    private int mDifficulty;
    private boolean mHelpDisplayed;
    private boolean showUpgradeTip;
    private boolean showWeaponryTip;

    /**
     * Starts non-null, so getName returns a string until setName is given null.
     */
    private String mName = "";

    /**
     * Both tips start enabled, so they show until something turns them off, while mHelpDisplayed
     * starts false.
     */
    public SettingsModel() {
        this.showUpgradeTip = true;
        this.showWeaponryTip = true;
    }

    public int getSound() {
        return mSound;
    }

    public void setSound(int pSound) {
        this.mSound = pSound;
    }

    public int getMusic() {
        return mMusic;
    }

    public void setMusic(int pMusic) {
        this.mMusic = pMusic;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int pSpeed) {
        this.mSpeed = pSpeed;
    }

    public int getDifficulty() {
        return mDifficulty;
    }

    public void setDifficulty(int pDifficulty) {
        this.mDifficulty = pDifficulty;
    }

    /**
     * @return name of the player
     */
    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        this.mName = pName;
    }

    /**
     * Returns true if help was already displayed.
     */
    public boolean isHelpDisplayed() {
        // False on a new instance, so help counts as not yet shown.
        return mHelpDisplayed;
    }

    public void setHelpDisplayed(boolean pHelpDisplayed) {
        this.mHelpDisplayed = pHelpDisplayed;
    }

    /**
     * @return the showUpgradeTip
     */
    public boolean isShowUpgradeTip() {
        return showUpgradeTip;
    }

    /**
     * @param showUpgradeTip
     *            the showUpgradeTip to set
     */
    public void setShowUpgradeTip(boolean showUpgradeTip) {
        // Plain setter, with no persistence or range check.
        this.showUpgradeTip = showUpgradeTip;
    }

    /**
     * @return the showWeaponryTip
     */
    public boolean isShowWeaponryTip() {
        return showWeaponryTip;
    }

    /**
     * @param showWeaponryTip
     *            the showWeaponryTip to set
     */
    public void setShowWeaponryTip(boolean showWeaponryTip) {
        this.showWeaponryTip = showWeaponryTip;
    }
}
