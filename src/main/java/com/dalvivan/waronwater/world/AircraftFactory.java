/*
 * Builds aircraft models for the shared spawning routine in Factory. create fills speed, health,
 * points, ammunition bonus and size from per-type level tables. The hooks place each aircraft on
 * one of three sky rows and read the current aircraft from DataContainer. Once an aircraft has
 * been stored, it is counted in the RatingCounter and announced to the graphics handler.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;

import java.util.List;

public class AircraftFactory extends Factory {
    private RatingCounter mRatingCounter;

    public AircraftFactory(ConfigurationModel pConfiguration, DataContainer pDataContainer, IGfxHandler pGfxHandler, RatingCounter pRatingCounter) {
        super(pConfiguration, pDataContainer, pGfxHandler);
        mRatingCounter = pRatingCounter;
    }

    /**
     * Friendship is decided by whether the type number appears among the values of the
     * friendly-aircraft table; its keys are not consulted.
     */
    private boolean isFriend(int pType) {
        return WorldConstants.AircraftFriendTypes.containsValue(pType);
    }

    @Override
    protected EnemyModel create(int pType) {
        AircraftModel model = new AircraftModel();

        // Level tables are indexed from the first aircraft type, so a type of Aircraft.TYPE + 2
        // reads entry 2 of every array below, while a type below Aircraft.TYPE gives a negative
        // index and the array access throws.
        int typeIndex = pType - WorldConstants.Aircraft.TYPE;

        model.setType(pType);
        model.setFriend(isFriend(pType));
        model.setSpeedX(WorldConstants.Aircraft.Level.SPEED[typeIndex]);
        model.setHealth(WorldConstants.Aircraft.Level.HEALTH[typeIndex]);
        model.setPointsShoot(WorldConstants.Aircraft.Level.POINTS_SHOOT[typeIndex]);
        model.setPointsDestroy(WorldConstants.Aircraft.Level.POINTS_KILLED[typeIndex]);
        model.setArmoBonus(WorldConstants.Aircraft.Level.ARMO_BONUS[typeIndex]);

        // texture numbers are 1-based
        int textureIndex = WorldConstants.Aircraft.Level.TEXTURE[typeIndex] - 1;

        // A TEXTURE entry of 1 therefore selects element 0 of the configured width and height
        // arrays.
        model.setWidth(mConfiguration.getAircraftWidth()[textureIndex]);
        model.setHeight(mConfiguration.getAircraftHeight()[textureIndex]);

        // This start time is what Factory.findFurthestShip compares when every row is occupied.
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
        // Reached only after Factory.build has stored the model, so spawns that build rejects
        // never enter the rating total.
        mRatingCounter.addTotal(pModel);

        mGfxHandler.onAircraftStarted((AircraftModel)pModel);
    }

    @Override
    protected void setStartPosition(EnemyModel pModel) {
        // Rows 0, 1 and 2 map to the close, middle and far sky lines, and subtracting the height
        // rests the aircraft's bottom edge on that line; any other row leaves y unchanged, though
        // Factory only picks rows 0 to 2 here.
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
        }
    }

    @Override
    protected void setModelState(EnemyModel pModel) {
        pModel.setState(0);
    }
    
    @Override
    protected int getMaxNumberOfPositions() {
        return 3;
    }

}
