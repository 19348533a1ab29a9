/*
 * Builds pirate diver models and puts each into one of four start slots: two near the left edge
 * and two near the right, each pair on the close and the far ocean line. build is overridden here:
 * it walks the slots starting after a random one, takes the first slot no listed diver occupies,
 * creates the model, scales and positions it, adds it to the data container's diver list and tells
 * the graphics handler. create fills stats from the PirateDiver Level tables by offset from the
 * diver base type, and divers are never marked friendly.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.PirateDiverModel;

import java.util.List;

public class PirateDiverFactory extends Factory {

    public PirateDiverFactory(ConfigurationModel pConfiguration, DataContainer pDataContainer, IGfxHandler pGfxHandler) {
        super(pConfiguration, pDataContainer, pGfxHandler);
    }

    private boolean isFriend(int pType) {
        return false;
    }

    @Override
    protected EnemyModel create(int pType) {
        PirateDiverModel model = new PirateDiverModel();

        // For pType equal to PirateDiver.TYPE + 1, index 1 picks the second entry of each Level
        // table.
        int typeIndex = pType - WorldConstants.PirateDiver.TYPE;

        model.setType(pType);
        model.setFriend(isFriend(pType));

        model.setSpeedX(WorldConstants.PirateDiver.Level.SPEED[typeIndex]);

        model.setHealth(WorldConstants.PirateDiver.Level.HEALTH[typeIndex]);
        model.setPointsShoot(WorldConstants.PirateDiver.Level.POINTS_SHOOT[typeIndex]);
        model.setPointsDestroy(WorldConstants.PirateDiver.Level.POINTS_KILLED[typeIndex]);
        model.setDamages(WorldConstants.PirateDiver.Level.DAMAGE[typeIndex]);

        // No width or height is set here; setStartPosition later reads whatever size the model has
        // after scale().
        model.setStartTime(System.currentTimeMillis());

        return model;
    }

    @Override
    protected int getMaxNumberOfPositions() {
        // Matches the four cases 0 to 3 in setStartPosition.
        return 4;
    }

    @Override
    protected List<EnemyModel> getEnemies() {
        return mDataContainer.getPirateDiversArray();
    }

    @Override
    protected void updateEnemyModel(DynamicModel pEnemyModel) {
        mGfxHandler.updateModel(pEnemyModel);
    }

    @Override
    protected void startEnemyModel(EnemyModel pEnemyModel) {
        mGfxHandler.onPirateDiverStarted((PirateDiverModel) pEnemyModel);
    }

    @Override
    protected void setStartPosition(EnemyModel pEnemyModel) {
        // With a world width of 800, slots 0 and 1 get X = 80, and slots 2 and 3 get X = 720 minus
        // the diver width, so their right edge sits at 90% of the width. Even slots use the close
        // line, odd slots the far line plus one diver height.
        switch (pEnemyModel.getStartPosition()) {
            case 0:
                pEnemyModel.setY(mConfiguration.getOceanPositionClose());
                pEnemyModel.setX(mConfiguration.getWorldWidth() / 10.0F);
                break;
            case 1:
                pEnemyModel.setY(mConfiguration.getOceanPositionFar() + pEnemyModel.getHeight());
                pEnemyModel.setX(mConfiguration.getWorldWidth() / 10.0F);
                break;
            case 2:
                pEnemyModel.setY(mConfiguration.getOceanPositionClose());
                pEnemyModel.setX(mConfiguration.getWorldWidth() * 9.0F / 10.0F - pEnemyModel.getWidth());
                break;
            case 3:
                pEnemyModel.setY(mConfiguration.getOceanPositionFar() + pEnemyModel.getHeight());
                pEnemyModel.setX(mConfiguration.getWorldWidth() * 9.0F / 10.0F - pEnemyModel.getWidth());
                break;
        }

        // The destination row is set equal to the start row.
        pEnemyModel.setDestinationY(pEnemyModel.getY());
    }

    @Override
    protected void setModelState(EnemyModel pEnemyModel) {
        pEnemyModel.setState(0);
    }

    @Override
    public boolean build(int pEnemyType) {
        EnemyModel newEnemy = null;

        // The loop advances before testing, so the first slot tried is position + 1; a random 3
        // tries slots 0, 1, 2, 3 in that order.
        int position = mRandom.nextInt(getMaxNumberOfPositions());
        int direction = 0;
        // Index 0 holds direction 0 and index 1 holds direction 3.
        int[] directions = new int[2];
        directions[1] = 3;

        boolean isFound = false;

        List<EnemyModel> enemies = getEnemies();

        // Try the start positions one after another until a free one is found
        for (int i = 0; i < getMaxNumberOfPositions(); ++i) {
            // Each pass moves to the next slot, so every slot is tried once.
            position = (position + 1) % getMaxNumberOfPositions();

            // Traced over the four passes, the index goes 0, 1, 1, 0, so the directions tried are
            // 0, 3, 3, 0 whatever slot is picked.
            direction = (direction + i) % 2;

            // isPositionEmpty ignores the direction it is given and compares start positions only.
            if (isPositionEmpty(position, directions[direction], enemies)) {
                isFound = true;
                newEnemy = create(pEnemyType);
                newEnemy.setStartPosition(position);
                newEnemy.setDirection(directions[direction]);
                break;
            }
        }

        // When all four slots are occupied nothing is created, added or started.
        if (isFound) {
            setModel(newEnemy);
            // The cast selects the data container's add for divers.
            mDataContainer.add((PirateDiverModel) newEnemy);

            startEnemyModel(newEnemy);
        }
        // True is returned whether or not a slot was free, so the result does not tell a caller
        // that a diver spawned.
        return true;
    }

    /**
     * scale() runs before setStartPosition because the X and Y offsets there use the model's width
     * and height.
     */
    private void setModel(EnemyModel pModel) {
        pModel.scale();

        setStartPosition(pModel);

        setModelState(pModel);
    }

    /**
     * A slot counts as taken while any diver in the list still reports that start position,
     * however far it has moved since.
     */
    private boolean isPositionEmpty(int pPositon, int pDirection, List<EnemyModel> pEnemies) {
        for (EnemyModel eachEnemy : pEnemies) {
            if (eachEnemy.getStartPosition() == pPositon) return false;
        }
        return true;
    }
}
