/*
 * Same difficulty rules as attack levels, except that at most 2 ships appear per cycle instead of
 * 3; the aircraft limit stays at 3.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.world.model.ParameterModel;

public class DefenceDifficultyManager extends AttackDifficultyManager {
    public DefenceDifficultyManager(ParameterModel pParameterModel, int pLevel) {
        super(pParameterModel, pLevel);
    }

    @Override
    protected int getShipMaxNPC() {
        return 2;
    }
    
    @Override
    protected int getAircraftMaxNPC() {
        return 3;
    }
}
