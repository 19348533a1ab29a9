/*
 * Diver enemy whose size never changes with start position; it tracks whether it is currently
 * submerged.
 */
package com.dalvivan.waronwater.world.model;

/**
 * 
 *         Pirate diver model. The diver is initially submerged.
 */
public class PirateDiverModel extends EnemyModel {

    /**
     * Starts true, so a new diver counts as submerged.
     */
    private boolean underWater = true;

    public void scale() {
        switch (getStartPosition()) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            break;
        }
    }

    public boolean isUnderWater() {
        return underWater;
    }

    public void setUnderWater(boolean underWater) {
        this.underWater = underWater;
    }
}
