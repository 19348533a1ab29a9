/*
 * Shared spawning routine for units that travel along horizontal rows. build asks the subclass for
 * a model, then looks for a row with no current unit. If one exists, the unit enters it from a
 * random side. If every row is occupied, the unit may instead follow the unit chosen by
 * findFurthestShip, provided that unit has fully entered the screen and will not be caught up
 * with. Subclasses supply the model, row count, current units, row height, initial state and the
 * start and update callbacks.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;

import java.util.List;
import java.util.Random;

abstract class Factory {
    protected ConfigurationModel mConfiguration;
    protected DataContainer mDataContainer;
    protected Random mRandom;
    protected IGfxHandler mGfxHandler;

    public Factory(ConfigurationModel pConfiguration, DataContainer pDataContainer, IGfxHandler pGfxHandler) {
        mConfiguration = pConfiguration;
        mDataContainer = pDataContainer;
        mRandom = new Random();
        mGfxHandler = pGfxHandler;
    }

    protected abstract EnemyModel create(int pType);

    protected abstract int getMaxNumberOfPositions();
    protected abstract List<EnemyModel> getEnemies();
    protected abstract void updateEnemyModel(DynamicModel pModel);
    protected abstract void startEnemyModel(EnemyModel pModel);
    protected abstract void setStartPosition(EnemyModel pModel);
    protected abstract void setModelState(EnemyModel pModel);

    /**
     * Returns true only when the model was stored in DataContainer and started; every false return
     * discards the created model.
     */
    public boolean build(int pEnemyType) {
        boolean result = false;
        boolean emptyFound = false;

        EnemyModel neighbourModel = null;
        EnemyModel model = create(pEnemyType);

        int position;

        // The random start only decides which row is probed first, since the loop begins one row
        // after it.
        position = mRandom.nextInt(getMaxNumberOfPositions());
        
        List<EnemyModel> enemies = getEnemies();
        
        for (int count = 0; count < getMaxNumberOfPositions(); count++) {
            
            // each pass moves to the next row, so every row is probed once
            position = (position + 1) % getMaxNumberOfPositions();
            
            if (isPositionEmpty(position, enemies)) {
                emptyFound = true;
                model.setStartPosition(position);
                if (mRandom.nextBoolean()) {
                    // Direction 0 enters from the right edge and 3 from the left, as setModel lays
                    // them out.
                    model.setDirection(0);
                } else {
                    model.setDirection(3); 
                }
                break;
            }
        }
        
        if (!emptyFound) {
            // all rows are taken: follow behind the chosen enemy in its row if there is room
            neighbourModel = findFurthestShip(enemies);
            if (neighbourModel != null) {
                updateEnemyModel(neighbourModel);
                // A neighbour still partly off screen would overlap a unit placed at the same
                // edge, so the spawn is refused.
                if (isOutOfTheDocks(neighbourModel)) {
                    model.setStartPosition(neighbourModel.getStartPosition());
                    model.setDirection(neighbourModel.getDirection());
                    // setModel must run before the collision check, which reads the new model's x
                    // and speed.
                    setModel(model);
                    if (!isFreeOfCollision(model, neighbourModel)) {
                        return result;
                    }
                } else {
                     return result;
                }
            } else {
                return result;
            }

        } else {
            setModel(model);
        }
        
        mDataContainer.add(model);
        startEnemyModel(model);
        result = true;
        
        return result;

    }

    private boolean isFreeOfCollision(EnemyModel pModel, EnemyModel pNeighbourModel) {
        boolean result = true;

        // A follower no faster than the unit ahead can never reach it.
        if (pModel.getSpeedX() <= pNeighbourModel.getSpeedX()) {
            return result;
        }
        
        float time2 = Math.abs(pNeighbourModel.getDestinationX() - pNeighbourModel.getX()) / pNeighbourModel.getSpeedX();
        
        float deltaSpeed = pModel.getSpeedX() - pNeighbourModel.getSpeedX();
        // Example: new unit at x 800 with speed 4, neighbour at x 500, width 100, speed 2, heading
        // for -100; the neighbour needs 600 / 2 = 300 to leave, the follower closes the 200 gap in
        // 200 / 2 = 100, so it would catch up first and the spawn is refused.
        float time1 = (Math.abs(pNeighbourModel.getX() - pModel.getX()) - pNeighbourModel.getWidth()) / deltaSpeed;

        if (time1 < time2) {
            result = false;
        }
        return result;
    }

    private void setModel(EnemyModel pModel) {
        // Scaling comes first because the off-screen start and destination depend on the scaled
        // width.
        pModel.scale();
        if (pModel.getDirection() == 3) {
            pModel.setX(-pModel.getWidth());
            pModel.setDestinationX(mConfiguration.getWorldWidth());
        } else {
            pModel.setX(mConfiguration.getWorldWidth());
            pModel.setDestinationX(-pModel.getWidth());
        }
        setStartPosition(pModel);
        setModelState(pModel);
        // Copying y after the subclass has set it keeps the path horizontal.
        pModel.setDestinationY(pModel.getY());
        
    }

    
    /**
     * Fully entered means x past 0 for a unit moving right, or right edge short of the world width
     * for one moving left.
     */
    private boolean isOutOfTheDocks(DynamicModel pModel) {
        boolean result = true;
        if (pModel.getDirection() == 3) {
            if (!(pModel.getX() > 0)) {
                result = false;
            }
        } else {
            if (!(pModel.getX() + pModel.getWidth() < mConfiguration.getWorldWidth())) {
                result = false;
            }
        }
        return result;
    }
    

    /**
     * For each of rows 0 to 2, finds the most recently started unit, then returns the one among
     * those that started earliest, i.e. the row whose last arrival is oldest. Start times are
     * compared strictly, so ties keep the first found, and null is returned when the list is
     * empty.
     */
    private EnemyModel findFurthestShip(List<EnemyModel> pEnemies) {
        EnemyModel result = null;
        
        long minTime = System.currentTimeMillis();
        
        for (int count = 0; count < 3; count++) {
            long maxTimeInRow = 0;
            EnemyModel maxEnemyInRow = null;
            for (EnemyModel eachenemy : pEnemies) {
                if(eachenemy.getStartPosition() == count) {
                    if(maxTimeInRow < eachenemy.getStartTime()) {
                        maxEnemyInRow = eachenemy;
                        maxTimeInRow = eachenemy.getStartTime();
                    }
                }
            }
            if(maxEnemyInRow != null) {
                if(maxEnemyInRow.getStartTime() < minTime) {
                    result = maxEnemyInRow;
                    minTime = maxEnemyInRow.getStartTime();
                }
            }
        }
        
        return result;
    }

    private boolean isPositionEmpty(int pPositon, List<EnemyModel> pEnemies) {
        boolean result = true;
        for (EnemyModel eachEnemy : pEnemies) {
            if (eachEnemy.getStartPosition() == pPositon) {
                result = false;
                break;
            }
        }
        return result;
    }

}
