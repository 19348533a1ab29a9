/*
 * Aircraft enemy that shrinks its size and horizontal speed by its start position, and carries an
 * integer bonus value that defaults to zero.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 * Aircraft Model. It is scaled down by its start position (close, middle, far).
 */

public class AircraftModel extends EnemyModel {

    private int armoBonus = 0;
    
    /**
     * Position 1 divides by 1.5 and position 2 by 2.25 (1.5 squared), so width 90 becomes 60 or
     * 40; any other position leaves it unchanged. Each call divides again, so it must run only
     * once.
     */
    public void scale() {
        switch (getStartPosition()) {
        case 1:
            setWidth(getWidth() / 1.5f);
            setHeight(getHeight() / 1.5f);
            setSpeedX(getSpeedX() / 1.5f);
            break;
        case 2:
            setWidth(getWidth() / 2.25f);
            setHeight(getHeight() / 2.25f);
            setSpeedX(getSpeedX() / 2.25f);
            break;
        }
    }

    public int getArmoBonus() {
        return armoBonus;
    }

    public void setArmoBonus(int armoBonus) {
        this.armoBonus = armoBonus;
    }

    /**
     * Position 0 is the unscaled start position.
     */
    public boolean isClose() {
        return getStartPosition() == 0;
    }
}
