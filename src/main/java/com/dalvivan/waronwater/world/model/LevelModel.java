/*
 * Saved state of one level: whether it is opened, its number, best score, group, rating and medal.
 * All values are plain fields with getters and setters.
 */
package com.dalvivan.waronwater.world.model;

/**
 * LevelModel contains values that represent a state of game level that user
 * played.
 */
public class LevelModel {

    private boolean mOpened;
    private int mLevel;
    private int mScore;
    /**
     * Starts at 1, not 0, so a new level is in the first group even if no group is ever set.
     */
    private int mGroup = 1;
    /**
     * The rating is a float, while score and medal are ints.
     */
    private float mRating;
    private int mMedal;

    public boolean isOpened() {
        return mOpened;
    }

    public void setOpened(boolean opened) {
        this.mOpened = opened;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getGroup() {
        return mGroup;
    }

    public void setGroup(int pGroup) {
        this.mGroup = pGroup;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float pRating) {
        this.mRating = pRating;
    }

    public int getMedal() {
        return mMedal;
    }

    public void setMedal(int pMedal) {
        this.mMedal = pMedal;
    }

}
