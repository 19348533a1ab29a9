/*
 * Ship enemy that shrinks its size and horizontal speed at farther start positions, and carries an
 * integer bonus value that defaults to zero.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 * 
 *         Ship model. It is scaled down by its start position (close, middle, far).
 */
public class ShipModel extends EnemyModel {
    private int armoBonus = 0;

    /**
     * Position 0 keeps full size, 1 divides by 1.5 and 2 by 2.25, so speed 3 becomes 2 or about
     * 1.33. Repeat calls shrink again.
     */
    public void scale() {
        switch (getStartPosition()) {
        case 0:
            break;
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
     * True only for start position 0, the unscaled case.
     */
    public boolean isClose() {
        return getStartPosition() == 0;
    }
}
