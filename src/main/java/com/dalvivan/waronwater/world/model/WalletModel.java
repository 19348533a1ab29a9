/*
 * Holds in-app economy values: a credit count, a string nonce, a health-crate count and an integer
 * activation flag, all with plain accessors.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 * 
 *         WalletModel stores information associated with in-app economy.
 */
public class WalletModel {

    private int credit;
    /**
     * Initialized so the getter returns a non-null string before any setter runs.
     */
    private String nonce = "";
    private int healthCrate;
    /**
     * An int, not a boolean, starting at 0.
     */
    private int activated = 0;

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public int getHealthCrate() {
        return healthCrate;
    }

    public void setHealthCrate(int healthCrate) {
        this.healthCrate = healthCrate;
    }

    public int getActivated() {
        return activated;
    }

    public void setActivated(int activated) {
        this.activated = activated;
    }
}
