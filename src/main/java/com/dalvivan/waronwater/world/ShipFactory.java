/*
 * Builds ship models from the Ship level tables, sizes them from the configuration's ship
 * dimensions for the ship's texture, and places each on the close, middle or far ocean line.
 * Starting a ship first reports it to the RatingCounter, then tells the graphics handler, so each
 * hostile ship started raises the enemy total used for the aim rating. Friend status comes from
 * the ShipFriendTypes values.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.ShipModel;

import java.util.List;

public class ShipFactory extends Factory {

    /**
     * Counter passed in by the caller; startEnemyModel adds each started ship to its total.
     */
    private RatingCounter mRatingCounter;

    public ShipFactory(ConfigurationModel pConfiguration, DataContainer pDataContainer, IGfxHandler pGfxHandler, RatingCounter pRatingCounter) {
        super(pConfiguration, pDataContainer, pGfxHandler);
        this.mRatingCounter = pRatingCounter;
    }

    private boolean isFriend(int pType) {
        return WorldConstants.ShipFriendTypes.containsValue(pType);
    }

    @Override
    protected EnemyModel create(int pType) {
        ShipModel model = new ShipModel();

        // Type Ship.TYPE maps to index 0 of every Level table.
        int typeIndex = pType - WorldConstants.Ship.TYPE;

        model.setType(pType);
        model.setFriend(isFriend(pType));

        model.setSpeedX(WorldConstants.Ship.Level.SPEED[typeIndex]);

        model.setHealth(WorldConstants.Ship.Level.HEALTH[typeIndex]);
        model.setPointsShoot(WorldConstants.Ship.Level.POINTS_SHOOT[typeIndex]);
        model.setPointsDestroy(WorldConstants.Ship.Level.POINTS_KILLED[typeIndex]);
        // Ships get an ammunition bonus from their table instead of a damage value.
        model.setArmoBonus(WorldConstants.Ship.Level.ARMO_BONUS[typeIndex]);

        int textureNumber = WorldConstants.Ship.Level.TEXTURE[typeIndex];

        // Texture numbers start at 1, so texture 2 reads element 1 of the size arrays.
        model.setWidth(mConfiguration.getShipWidth()[textureNumber - 1]);
        model.setHeight(mConfiguration.getShipHeight()[textureNumber - 1]);

        model.setStartTime(System.currentTimeMillis());

        return model;
    }

    @Override
    protected int getMaxNumberOfPositions() {
        return 3;
    }

    @Override
    protected List<EnemyModel> getEnemies() {
        return mDataContainer.getShipsArray();
    }

    @Override
    protected void updateEnemyModel(DynamicModel pEnemyModel) {
        mGfxHandler.updateModel(pEnemyModel);
    }

    @Override
    protected void startEnemyModel(EnemyModel pEnemyModel) {
        // addTotal skips friendly ships, so only hostile ones raise the enemy total.
        mRatingCounter.addTotal(pEnemyModel);
        mGfxHandler.onShipStarted((ShipModel) pEnemyModel);
    }

    @Override
    protected void setStartPosition(EnemyModel pEnemyModel) {

        // Y is the ocean line minus the ship height, one case per position 0 to 2; no destination
        // row is set here.
        switch (pEnemyModel.getStartPosition()) {
            case 0:
                pEnemyModel.setY(mConfiguration.getOceanPositionClose() - pEnemyModel.getHeight());
                break;
            case 1:
                pEnemyModel.setY(mConfiguration.getOceanPositionMiddle() - pEnemyModel.getHeight());
                break;
            case 2:
                pEnemyModel.setY(mConfiguration.getOceanPositionFar() - pEnemyModel.getHeight());
                break;
        }
    }

    @Override
    protected void setModelState(EnemyModel pEnemyModel) {
        pEnemyModel.setState(0);
    }
}
