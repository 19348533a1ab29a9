package com.dalvivan.waronwater.world.model;

/**
 * 
 *         Pirate boat model. It is not scaled by its start position.
 */
public class PirateBoatModel extends EnemyModel {

    /**
     * All three positions leave the size and speed unchanged.
     */
    @Override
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
}
