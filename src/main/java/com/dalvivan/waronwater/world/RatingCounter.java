/*
 * Collects one round's statistics (hostile enemies started and killed, health, airbomb and torpedo
 * counts, time) and turns them into a BonusModel. Callers fill totals and current values through
 * the setters and count enemies through addTotal and addKilled. getBonus fills aim, airbomb,
 * torpedo and time ratings in attack mode, otherwise only a health rating, and then lets the bonus
 * compute its total. clear zeroes every counter but leaves the attack flag as it is.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.world.model.BonusModel;
import com.dalvivan.waronwater.world.model.EnemyModel;

public class RatingCounter {

    /**
     * Kept as floats so the rating ratios divide in floating point.
     */
    private float mEnemyTotal = 0;
    private float mEnemyKilled = 0;

    private float mHealthTotal = 0;
    private float mHealthCurrent = 0;

    private float mAirbombTotal = 0;
    private float mTorpedoTotal = 0;

    private float mTimeTotal = 0;

    private float mAirbombCurrent = 0;
    private float mTorpedoCurrent = 0;

    private float mTimeCurrent = 0;

    /**
     * Not touched by clear, so it carries over until setIsAttack is called again.
     */
    private boolean mIsAttack;

    public RatingCounter() {
    }

    public void clear() {
        mEnemyTotal = 0;
        mEnemyKilled = 0;

        mHealthTotal = 0;
        mHealthCurrent = 0;

        mAirbombTotal = 0;
        mTorpedoTotal = 0;

        mTimeTotal = 0;

        mAirbombCurrent = 0;
        mTorpedoCurrent = 0;

        mTimeCurrent = 0;
    }

    /**
     * Negative values lower health, clamped at 0 but with no upper clamp: 10 plus -25 gives 0.
     */
    public void addHealth(int pValue) {
        mHealthCurrent += pValue;

        if (mHealthCurrent < 0)
            mHealthCurrent = 0;
    }

    public void recover() {
        mHealthCurrent = mHealthTotal;
    }

    /**
     * Friendly enemies are left out of both this count and the killed count, so aim reflects
     * hostile enemies only.
     */
    public void addTotal(EnemyModel pEnemyModel) {
        if (!pEnemyModel.isFriend())
            ++mEnemyTotal;
    }

    public void addKilled(EnemyModel pEnemyModel) {
        if (!pEnemyModel.isFriend())
            ++mEnemyKilled;
    }

    public float getHealthTotal() {
        return mHealthTotal;
    }

    public void setHealthTotal(float pHealthTotal) {
        this.mHealthTotal = pHealthTotal;
    }

    public float getHealthCurrent() {
        return mHealthCurrent;
    }

    public void setHealthCurrent(float pHealthCurrent) {
        this.mHealthCurrent = pHealthCurrent;
    }

    public void setAirbombTotal(float pAirbomb) {
        mAirbombTotal = pAirbomb;
    }

    public void setTorpedoTotal(float pTorpedo) {
        mTorpedoTotal = pTorpedo;
    }

    public void setTimeTotal(float pTime) {
        mTimeTotal = pTime;
    }

    public void setAirbombCurrent(float pAirbomb) {
        mAirbombCurrent = pAirbomb;
    }

    public void setTorpedoCurrent(float pTorpedo) {
        mTorpedoCurrent = pTorpedo;
    }

    public void setTimeCurrent(float pTime) {
        mTimeCurrent = pTime;
    }

    public BonusModel getBonus() {
        BonusModel bonusModel = new BonusModel();

        bonusModel.setAtack(mIsAttack);
        // The timer flag is true only when a time total above zero was set.
        bonusModel.setTimer(mTimeTotal > 0);

        if (mIsAttack) {

            // The int casts truncate the float ratings, so an aim of 66.67 becomes 66.
            bonusModel.setAim((int) getAimRating());
            bonusModel.setAirbombCounter((int) getAirbombRating());
            bonusModel.setTime((int) getTimeRating());
            bonusModel.setTorpedoCounter((int) getTorpedoRating());

        }
        else {
            bonusModel.setHealth((int) getHealthRating());
        }

        bonusModel.calculateTotal();

        return bonusModel;
    }

    private float getAimRating() {
        float value = 0;
        if (mEnemyTotal > 0) {
            // Killing 2 of 3 hostile enemies gives 66.67; with no enemies counted the rating stays
            // 0.
            value = mEnemyKilled / mEnemyTotal * 100;
        }
        return value;
    }

    private float getAirbombRating() {
        float value = 0;
        if (mAirbombTotal > 0) {
            // The ratio is capped at 1 and scaled to 15: current 3 of total 4 gives 11.25, and
            // current above total gives 15.
            value = mAirbombCurrent / mAirbombTotal;
            if (value > 1) value = 1;
            value = value * 15;
        }
        return value;
    }

    private float getTorpedoRating() {
        float value = 0;
        if (mTorpedoTotal > 0) {
            // Same scale as airbombs: current 2 of total 5 gives 6.
            value = mTorpedoCurrent / mTorpedoTotal;
            if (value > 1) value = 1;
            value = value * 15;
        }
        return value;
    }

    private float getTimeRating() {
        float value = 0;
        if (mTimeTotal > 0) {
            // A current time of 30 against a total of 120 gives 75; a current time past the total
            // gives 0.
            value = 1 - mTimeCurrent / mTimeTotal;
            if (value < 0) value = 0;
            value = value * 100;
        }
        return value;
    }

    private float getHealthRating() {
        float value = 0;
        if (mHealthTotal > 0) {
            // Health 40 of 80 gives 50; with no cap, current health above the total yields more
            // than 100.
            value = mHealthCurrent / mHealthTotal * 100;
        }
        return value;
    }

    public void setIsAttack(boolean pIsAttack) {
        this.mIsAttack = pIsAttack;
    }
}
