/*
 * Builds pirate boat enemy models from per-level constant tables, and passes any type at or above
 * the pirate diver base type to a diver factory it owns. create looks up speed, health, points,
 * damage and texture by the type's offset from the boat base type, takes width and height from the
 * configuration's boat sizes for that texture, and stamps the start time. The other overrides give
 * the Factory base class the boat list in the data container, a position count of 2, a vertical
 * placement per start position, state 0 and graphics callbacks.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.PirateBoatModel;

import java.util.List;

public class PirateBoatFactory extends Factory {

    /**
     * Built with the same configuration, data container and graphics handler, so divers built here
     * land in the container's diver list while boats go into the boat list.
     */
    private PirateDiverFactory mPirateDiverFactory;

    public PirateBoatFactory(ConfigurationModel pConfiguration, DataContainer pDataContainer, IGfxHandler pGfxHandler) {
        super(pConfiguration, pDataContainer, pGfxHandler);

        mPirateDiverFactory = new PirateDiverFactory(mConfiguration, mDataContainer, mGfxHandler);
    }

    // Types from the pirate diver range are built by the diver factory
    @Override
    public boolean build(int pEnemyType) {
        // The >= test treats every type from the diver base type upward as a diver; everything
        // below goes to the base class build.
        if (pEnemyType >= WorldConstants.PirateDiver.TYPE)
            return mPirateDiverFactory.build(pEnemyType);
        else
            return super.build(pEnemyType);
    }

    private boolean isFriend(int pType) {
        // Same membership test as ShipFactory, so a boat type listed among ShipFriendTypes values
        // is marked friendly.
        return WorldConstants.ShipFriendTypes.containsValue(pType);
    }

    @Override
    protected EnemyModel create(int pType) {
        PirateBoatModel model = new PirateBoatModel();

        // If pType is PirateBoat.TYPE + 2, index 2 selects the third entry of every Level table; a
        // type below the base type gives a negative index and the array lookups throw.
        int typeIndex = pType - WorldConstants.PirateBoat.TYPE;

        model.setType(pType);
        model.setFriend(isFriend(pType));

        model.setSpeedX(WorldConstants.PirateBoat.Level.SPEED[typeIndex]);

        model.setHealth(WorldConstants.PirateBoat.Level.HEALTH[typeIndex]);
        model.setPointsShoot(WorldConstants.PirateBoat.Level.POINTS_SHOOT[typeIndex]);
        model.setPointsDestroy(WorldConstants.PirateBoat.Level.POINTS_KILLED[typeIndex]);
        model.setDamages(WorldConstants.PirateBoat.Level.DAMAGE[typeIndex]);

        int textureNumber = WorldConstants.PirateBoat.Level.TEXTURE[typeIndex];

        // Texture numbers start at 1, so texture 1 reads element 0 of the width and height arrays.
        model.setWidth(mConfiguration.getPirateBoatWidth()[textureNumber - 1]);
        model.setHeight(mConfiguration.getPirateBoatHeight()[textureNumber - 1]);

        model.setStartTime(System.currentTimeMillis());

        return model;
    }

    @Override
    protected int getMaxNumberOfPositions() {
        return 2;
    }

    @Override
    protected List<EnemyModel> getEnemies() {
        return mDataContainer.getPirateBoatsArray();
    }

    @Override
    protected void updateEnemyModel(DynamicModel pEnemyModel) {
        mGfxHandler.updateModel(pEnemyModel);
    }

    @Override
    protected void startEnemyModel(EnemyModel pEnemyModel) {
        mGfxHandler.onPirateBoatStarted((PirateBoatModel) pEnemyModel);
    }

    @Override
    protected void setStartPosition(EnemyModel pEnemyModel) {
        // Position 0 sits on the close ocean line, 1 on the close line offset by one boat height,
        // and 2 on the far line offset by one boat height; any other value leaves Y unchanged.
        switch (pEnemyModel.getStartPosition()) {
            case 0:
                pEnemyModel.setY(mConfiguration.getOceanPositionClose());
                break;
            case 1:
                pEnemyModel.setY(mConfiguration.getOceanPositionClose() + pEnemyModel.getHeight());
                break;
            case 2:
                pEnemyModel.setY(mConfiguration.getOceanPositionFar() + pEnemyModel.getHeight());
                break;
        }

        // The destination row is set equal to the start row.
        pEnemyModel.setDestinationY(pEnemyModel.getY());
    }

    @Override
    protected void setModelState(EnemyModel pEnemyModel) {
        pEnemyModel.setState(0);
    }
}
