/*
 * Falling enemy, flagged as either a bomb or not, that shrinks to a fraction of its size by start
 * position and tracks whether it is flying.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 *         Free-falling model: a paratrooper or a bomb.
 */
public class FreefallModel extends EnemyModel {

    private boolean flying = false;
    private boolean bomb;

    /**
     * Position 0 halves the size, and positions 1 and 2 both divide by 3, so width 60 becomes 30
     * or 20. Speed is left unchanged, unlike AircraftModel.
     */
    public void scale() {
        switch (getStartPosition()) {
        case 0:
            setWidth(getWidth() / 2);
            setHeight(getHeight() / 2);
            break;
        case 1:
            setWidth(getWidth() / 3);
            setHeight(getHeight() / 3);
            break;
        case 2:
            setWidth(getWidth() / 3);
            setHeight(getHeight() / 3);
            break;
        }
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public boolean isBomb() {
        return bomb;
    }

    public void setBomb(boolean bomb) {
        this.bomb = bomb;
    }
}
