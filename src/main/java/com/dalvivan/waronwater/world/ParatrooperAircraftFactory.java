/*
 * Builds the enemy aircraft that carry paratroopers, which GameWorld spawns in defence mode, by
 * filling in the hooks of Factory. create reads speed, health, points, armo bonus and size from
 * per-type tables. setStartPosition puts the aircraft's bottom on one of three sky lines. The
 * models are kept in the container's aircraft list and are put in state 0 by setModelState.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;

import java.util.List;

public class ParatrooperAircraftFactory extends Factory {
    public ParatrooperAircraftFactory(ConfigurationModel pConfiguration, DataContainer pDataContainer, IGfxHandler pGfxHandler) {
        super(pConfiguration, pDataContainer, pGfxHandler);
    }

    @Override
    protected EnemyModel create(int pType) {
        AircraftModel model = new AircraftModel();
        model.setType(pType);
        // The table index is the type's offset from the base type: the base type plus 2 reads
        // entry 2 of each table.
        int index = pType - WorldConstants.ParatrooperAircraft.TYPE;
        model.setFriend(false);
        model.setSpeedX(WorldConstants.ParatrooperAircraft.Level.SPEED[index]);
        model.setHealth(WorldConstants.ParatrooperAircraft.Level.HEALTH[index]);
        model.setPointsShoot(WorldConstants.ParatrooperAircraft.Level.POINTS_SHOOT[index]);
        model.setPointsDestroy(WorldConstants.ParatrooperAircraft.Level.POINTS_KILLED[index]);
        model.setArmoBonus(WorldConstants.ParatrooperAircraft.Level.ARMO_BONUS[index]);
        // TEXTURE entries count from one, hence the minus one for the size arrays.
        int regionIndex = WorldConstants.ParatrooperAircraft.Level.TEXTURE[index] - 1;
        model.setWidth(mConfiguration.getParatrooperAircraftWidth()[regionIndex]);
        model.setHeight(mConfiguration.getParatrooperAircraftHeight()[regionIndex]);
        // The start time is taken at creation, in milliseconds.
        model.setStartTime(System.currentTimeMillis());
        return model;
    }

    @Override
    protected List<EnemyModel> getEnemies() {
        return mDataContainer.getAircraftsArray();
    }

    @Override
    protected void updateEnemyModel(DynamicModel pModel) {
        mGfxHandler.updateModel(pModel);
    }

    @Override
    protected void startEnemyModel(EnemyModel pModel) {
        mGfxHandler.onParatrooperAircraftStarted((AircraftModel) pModel);
    }

    @Override
    protected void setStartPosition(EnemyModel pModel) {
        // Only Y is set, placing the bottom of the aircraft on the sky line; a position outside 0
        // to 2 leaves Y unchanged.
        switch (pModel.getStartPosition()) {
            case 0:
                pModel.setY(mConfiguration.getSkyPositionClose() - pModel.getHeight());
                break;
            case 1:
                pModel.setY(mConfiguration.getSkyPositionMiddle() - pModel.getHeight());
                break;
            case 2:
                pModel.setY(mConfiguration.getSkyPositionFar() - pModel.getHeight());
                break;
            default:
                break;
        }
    }

    @Override
    protected void setModelState(EnemyModel pModel) {
        pModel.setState(0);
    }

    @Override
    protected int getMaxNumberOfPositions() {
        // Three positions, matching cases 0 to 2 in setStartPosition.
        return 3;
    }
}
