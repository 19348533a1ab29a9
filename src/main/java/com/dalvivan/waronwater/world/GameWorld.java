/*
 * Runs one level of the game. It holds the score, the remaining torpedoes and airbombs and the
 * cycle count. Each cycle it spawns enemies through factories, and it applies collision results to
 * the models, to the shared RatingCounter and to the DataContainer of live objects. startLevel
 * must run before onTimePassed, because startLevel sets the difficulty manager and resets the
 * counters. onTimePassed is polled repeatedly: it decides win or loss and, when a cycle's time has
 * passed, spawns enemies and advances the cycle. The collision and shoot callbacks change points
 * and ammunition, which onTimePassed then reads, and win and loss are reported to the IGfxHandler.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IDifficultyManager;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.AirbombModel;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.BonusModel;
import com.dalvivan.waronwater.world.model.BulletModel;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.FreefallModel;
import com.dalvivan.waronwater.world.model.GameWorldModel;
import com.dalvivan.waronwater.world.model.PirateBoatModel;
import com.dalvivan.waronwater.world.model.PirateDiverModel;
import com.dalvivan.waronwater.world.model.ShipModel;
import com.dalvivan.waronwater.world.model.TorpedoModel;

import java.util.Random;

public class GameWorld {

    /**
     * Number of cycles ticked since startLevel; onTimePassed compares it with the difficulty's
     * total cycles, and getRating reports it as the elapsed time.
     */
    private long mCycle = 0;
    /**
     * Wall-clock time in milliseconds of the last cycle tick, or of startLevel before the first
     * tick.
     */
    private long mStartTime;
    private boolean mLevelFinished = false;
    private WeaponManager mWeaponManager;
    private IDifficultyManager mDifficultyManager;
    private ConfigurationModel mConfiguration;
    /**
     * Score; a negative value fails the level, and a value above the difficulty's pass mark lets
     * it be won.
     */
    private int mPoints = 0;
    private GameWorldModel mGameWorldModel;
    /**
     * Remaining torpedoes and airbombs: each shot lowers its count by one, and destroying a ship
     * or aircraft raises it by that model's armo bonus.
     */
    private int mTorpedoCount = 0;
    private int mAirbombCount = 0;
    private RatingCounter mRatingCounter;
    private DataContainer mDataContainer;
    private IGfxHandler mGfxHandler;
    private Random mRandom;

    private FreefallFactory mParatrooperFactory;
    private Factory mShipFactory;
    private Factory mAircraftFactory;
    private Factory mPirateBoatFactory;
    private Factory mParatrooperAircraftFactory;
    /**
     * Consecutive cycle ticks in attack mode with no torpedoes and no airbombs left; two of them
     * fail the level.
     */
    private int mWait = 0;

    /**
     * The level passed here only sets the model; counters, health and ammunition are set up later
     * by startLevel. All factories share this DataContainer, so the objects they build are seen by
     * the win checks.
     */
    public GameWorld(final IGfxHandler pGfxHandler, WeaponManager pWeaponManager, ConfigurationModel pConfiguration, int pLevel) {
        mWeaponManager = pWeaponManager;
        mConfiguration = pConfiguration;
        mGameWorldModel = new GameWorldModel();
        mGameWorldModel.setLevel(pLevel);
        mRatingCounter = new RatingCounter();
        mDataContainer = new DataContainer();
        mGfxHandler = pGfxHandler;
        mLevelFinished = false;
        mRandom = new Random();
        mParatrooperFactory = new FreefallFactory(pConfiguration, mDataContainer, mGfxHandler);
        mShipFactory = new ShipFactory(pConfiguration, mDataContainer, mGfxHandler, mRatingCounter);
        mAircraftFactory = new AircraftFactory(pConfiguration, mDataContainer, mGfxHandler, mRatingCounter);
        mPirateBoatFactory = new PirateBoatFactory(pConfiguration, mDataContainer, mGfxHandler);
        mParatrooperAircraftFactory = new ParatrooperAircraftFactory(pConfiguration, mDataContainer, mGfxHandler);
    }

    public void startLevel(int pLevel, IDifficultyManager pDifficultyManager) {
        // Clearing first drops objects left from the previous level, so the enemy-empty checks
        // start fresh.
        mDataContainer.clear();
        mRatingCounter.clear();
        mCycle = 0;
        mPoints = 0;
        // Health starts full: current and total both take the difficulty's value.
        mRatingCounter.setHealthCurrent(pDifficultyManager.getHealth());
        mRatingCounter.setHealthTotal(pDifficultyManager.getHealth());
        mTorpedoCount = pDifficultyManager.getTorpedos();
        mAirbombCount = pDifficultyManager.getAibombs();
        mRatingCounter.setAirbombTotal(mAirbombCount);
        mRatingCounter.setTorpedoTotal(mTorpedoCount);
        mLevelFinished = false;
        mGameWorldModel.setLevel(pLevel);
        mDifficultyManager = pDifficultyManager;
        mRatingCounter.setTimeTotal(mDifficultyManager.getTotalCycles());
        mRatingCounter.setIsAttack(!mDifficultyManager.isDefence());
        // The first cycle is timed from here.
        mStartTime = System.currentTimeMillis();
        mWait = 0;
    }

    public boolean isLevelFinished() {
        return mLevelFinished;
    }

    public long getCurrentCycle() {
        return mCycle;
    }

    public long getTotalCycles() {
        // Depends on startLevel having set the difficulty manager.
        return mDifficultyManager.getTotalCycles();
    }

    public void onTimePassed() {
        // After a win or loss, further calls do nothing until startLevel resets the flag.
        if (!mLevelFinished) {
            long time = System.currentTimeMillis();
            long diff = time - mStartTime;
            // The checks run in order, so in defence mode running out of health fails the level
            // even when the score has passed the mark. Health matters only in defence mode.
            if (mDifficultyManager.isDefence() && mRatingCounter.getHealthCurrent() <= 0) {
                failLevel();
            } else if (mPoints > mDifficultyManager.getPointsToPass()) {
                if (mDifficultyManager.isDefence()) {
                    if (mDataContainer.isEnemyEmpty()) {
                        winLevel();
                    }
                } else {
                    // In attack mode the level is also won when only friendly models remain;
                    // defence mode waits for every enemy to be gone.
                    if (mDataContainer.isEnemyEmpty()) {
                        winLevel();
                    } else if (mDataContainer.isOnlyFriensRemains()) {
                        winLevel();
                    }
                }
            } else if (mPoints < 0) {
                failLevel();
            } else {
                // A cycle ticks when more than the cycle time has passed. The timer restarts at
                // the current time, not at the scheduled time: with a 1000 ms cycle and a call at
                // 1005 ms, the next tick needs a call after 2005 ms.
                if (diff > mDifficultyManager.getCycleTime()) {
                    mStartTime = time;
                    generateEnemeis();
                    mCycle++;
                    mGfxHandler.updateTime();
                    // mWait moves only on a tick, and it resets as soon as any torpedo or airbomb
                    // is available again.
                    if (!mDifficultyManager.isDefence()) {
                        if (mTorpedoCount == 0 && mAirbombCount == 0) {
                            mWait++;
                        } else {
                            mWait = 0;
                        }
                    }
                }
                if (!mDifficultyManager.isDefence()) {
                    // This is checked on every call, so the loss comes right after the second tick
                    // with no ammunition.
                    if (mWait >= 2) {
                        failLevel();
                    } else if (mDifficultyManager.getTotalCycles() > 0) {
                        if (mDifficultyManager.getTotalCycles() < mCycle) {
                            failLevel();
                        }
                    }
                }
            }
        }
    }

    private void failLevel() {
        // Data is cleared only on the first finish, but the handler is told on every call.
        if (!mLevelFinished) {
            mDataContainer.clear();
        }
        mLevelFinished = true;
        mGfxHandler.onLevelFailed();
    }

    public void winLevel() {
        if (!mLevelFinished) {
            mDataContainer.clear();
        }
        mLevelFinished = true;
        mGfxHandler.onLevelWon();
    }

    /**
     * The freefall model is built from the given aircraft and ship and added to the live objects,
     * so collisions can find it.
     */
    public FreefallModel onParachuteFreefall(AircraftModel pAircraftModel, ShipModel pShipModel) {
        FreefallModel result = mParatrooperFactory.build(pAircraftModel, pShipModel);
        mDataContainer.add(result);
        return result;
    }

    private void generateEnemeis() {
        Factory ships;
        Factory aircrafts;
        // Attack mode spawns ships and aircraft; defence mode spawns pirate boats and paratrooper
        // aircraft through the same loops.
        if (!mDifficultyManager.isDefence()) {
            ships = mShipFactory;
            aircrafts = mAircraftFactory;
        } else {
            ships = mPirateBoatFactory;
            aircrafts = mParatrooperAircraftFactory;
        }
        int numberOfEnemies = mDifficultyManager.getNumberOfShipsPerCycle();
        int count;
        // a type that could not be built is retried on the next iteration
        int memEnemyType = -1;
        for (count = 0; count < numberOfEnemies; count++) {
            int enemyType = mDifficultyManager.getShipType();
            // A negative type means nothing spawns for this slot, and a type waiting for a retry
            // is kept until a slot draws a non-negative value. The retry memory is local, so a
            // failure on the last slot is dropped at the end of the cycle.
            if (enemyType >= 0) {
                if (memEnemyType > -1) {
                    enemyType = memEnemyType;
                }
                if (ships.build(enemyType)) {
                    memEnemyType = -1;
                } else {
                    memEnemyType = enemyType;
                }
            }
        }
        numberOfEnemies = mDifficultyManager.getNumberOfAircraftsPerCycle();
        // Ship retries do not carry over into the aircraft loop.
        memEnemyType = -1;
        for (count = 0; count < numberOfEnemies; count++) {
            int enemyType = mDifficultyManager.getAircraftType();
            if (enemyType >= 0) {
                if (memEnemyType > -1) {
                    enemyType = memEnemyType;
                }
                if (aircrafts.build(enemyType)) {
                    memEnemyType = -1;
                } else {
                    memEnemyType = enemyType;
                }
            }
        }
    }

    public synchronized void onTorpedoShipCollision(TorpedoModel pTorpedo, ShipModel pShip) {
        // Only a torpedo in state 0 acts; it is set to state 2 and removed, so a second report of
        // the same hit is ignored.
        if (pTorpedo.getState() == 0) {
            // A ship in state 40 has already been sunk by this method, so the torpedo only
            // explodes at the ocean line of the ship's start position: 0 close, 1 middle, 2 far.
            // Any other position leaves Y at 0.
            if (pShip.getState() == 40) {
                float explosionY = 0f;
                // NOT Decrease health
                pTorpedo.setState(2);
                switch (pShip.getStartPosition()) {
                    case 0:
                        explosionY = mConfiguration.getOceanPositionClose();
                        break;
                    case 1:
                        explosionY = mConfiguration.getOceanPositionMiddle();
                        break;
                    case 2:
                        explosionY = mConfiguration.getOceanPositionFar();
                        break;
                    default:
                        break;
                }
                pTorpedo.setY(explosionY);
                mGfxHandler.onExplode(pTorpedo);
            } else {
                // Decrease health
                pShip.setHealth(pShip.getHealth() - pTorpedo.getDamage());
                pTorpedo.setState(2);
                if (pShip.getHealth() <= 0) {
                    pShip.setHealth(0);
                    pShip.setState(40);
                    // Sinking a ship refills torpedoes by its armo bonus.
                    mTorpedoCount += pShip.getArmoBonus();
                    mRatingCounter.addKilled(pShip);

                    addPoints(pShip.getPointsDestroy());

                    mGfxHandler.onShipSink(pShip, pTorpedo);
                } else {
                    pShip.setState(10);
                    mGfxHandler.onShipDamaged(pTorpedo);
                }
            }

            // The torpedo is removed in both branches, so it acts at most once.
            mDataContainer.remove(pTorpedo);
        }
    }

    public void onAirbombAircraftCollision(AirbombModel pBomb, AircraftModel pAircraft) {
        // As with torpedoes, only a bomb in state 0 acts, and it is removed even when the aircraft
        // was already destroyed (state 50).
        if (pBomb.getState() == 0) {

            if (pAircraft.getState() != 50) {
                // Decrease health


                pAircraft.setHealth(pAircraft.getHealth() - pBomb.getDamage());
                pBomb.setState(2);

                if (pAircraft.getHealth() <= 0) {
                    pAircraft.setHealth(0);
                    pAircraft.setState(50);


                    mRatingCounter.addKilled(pAircraft);
                    // Destroying an aircraft refills airbombs by its armo bonus. Unlike a sunk
                    // ship, the aircraft is also removed from the live objects at once.
                    mAirbombCount += pAircraft.getArmoBonus();
                    addPoints(pAircraft.getPointsDestroy());
                    mDataContainer.remove(pAircraft);
                    mGfxHandler.onAircraftExploded(pAircraft, pBomb);
                } else {
                    pAircraft.setState(10);
                    mGfxHandler.onAircraftDamaged(pBomb);
                }
            }
            mDataContainer.remove(pBomb);
        }

    }

    /**
     * The only path by which the score changes.
     */
    private void addPoints(int pDelta) {
        mPoints += pDelta;
    }

    /**
     * As with torpedo hits, a boat is destroyed when its health reaches zero. With 10 health and
     * 10 damage it sinks on the first hit.
     */
    public void onBulletPirateBoatCollisison(BulletModel pBullet, PirateBoatModel pPirateBoat) {
        // State 50 marks a destroyed boat, so later hits on it add no points.
        if (pPirateBoat.getState() != 50) {
            pPirateBoat.setHealth(pPirateBoat.getHealth() - pBullet.getDamage());
            if (pPirateBoat.getHealth() <= 0) {
                pPirateBoat.setHealth(0);
                pPirateBoat.setState(50);
                addPoints(pPirateBoat.getPointsDestroy());
                mDataContainer.remove(pPirateBoat);
                mGfxHandler.onPirateBoatExploded(pPirateBoat);
            } else {
                pPirateBoat.setState(10);
                mGfxHandler.onPirateBoatDamaged(pPirateBoat);
            }
        }
    }

    /**
     * Same rules as for pirate boats: damage accumulates until health reaches zero, then the diver
     * gets state 50, points are added and it is removed.
     */
    public void onBulletPirateDiverCollisison(BulletModel pBullet, PirateDiverModel pModel) {
        if (pModel.getState() != 50) {
            pModel.setHealth(pModel.getHealth() - pBullet.getDamage());
            if (pModel.getHealth() <= 0) {
                pModel.setHealth(0);
                pModel.setState(50);
                addPoints(pModel.getPointsDestroy());
                mDataContainer.remove(pModel);
                mGfxHandler.onPirateDiverExploded(pModel);
            } else {
                pModel.setState(10);
                mGfxHandler.onPirateDiverDamaged(pModel);
            }
        }
    }

    public void onBulletRedCrossCollisison(BulletModel pBullet, ShipModel pRedcrossModel) {
        // Hitting the friendly red cross ship costs the player's own health, which is kept in the
        // RatingCounter. The ship model only mirrors that value, the cast drops any fraction, and
        // points do not change.
        mRatingCounter.addHealth(-pBullet.getDamage());
        if (mRatingCounter.getHealthCurrent() <= 0) {
            pRedcrossModel.setHealth((int) mRatingCounter.getHealthCurrent());
            // The state guard makes the explosion report happen only once.
            if (pRedcrossModel.getState() != 50) {
                pRedcrossModel.setState(50);
                mGfxHandler.onRedcrossShipExploded(pRedcrossModel);
            }
        } else {
            pRedcrossModel.setHealth((int) mRatingCounter.getHealthCurrent());
        }
    }

    public void onBulletParatrooperCollision(BulletModel pBullet, FreefallModel pParatrooper) {
        // Unlike boats and divers, paratroopers are not removed from the live objects here.
        if (pParatrooper.getState() != 50) {
            // Bomb freefall models take damage like boats and die when their health reaches
            // zero. Any other freefall model dies on the first hit.
            if (pParatrooper.isBomb()) {
                pParatrooper.setHealth(pParatrooper.getHealth() - pBullet.getDamage());
                if (pParatrooper.getHealth() <= 0) {
                    pParatrooper.setHealth(0);
                    pParatrooper.setState(50);
                    addPoints(pParatrooper.getPointsDestroy());
                } else {
                    pParatrooper.setState(10);
                }
            } else {
                pParatrooper.setState(50);
                addPoints(pParatrooper.getPointsDestroy());
            }
        }
    }

    public void onParatrooperLandedOnShip(FreefallModel pParatrooper, ShipModel pShip) {

    }

    public void onPirateBoatGetToShip(PirateBoatModel pPirateBoatModel, ShipModel pShip) {

    }

    /**
     * The torpedo starts at the given point and travels straight along Y to just past the far
     * ocean line, keeping its X.
     */
    public TorpedoModel onShootTorpedo(float pX, float pY) {
        TorpedoModel torpedo = new TorpedoModel();
        torpedo.setSpeedY(mWeaponManager.getTorpedoSpeed());
        torpedo.setDamage(mWeaponManager.getTorpedoDamage());
        torpedo.setX(pX);
        torpedo.setY(pY);
        torpedo.setDestinationX(pX);
        torpedo.setDestinationY(mConfiguration.getOceanPositionFar() - 1);
        torpedo.setState(0);
        mDataContainer.add(torpedo);
        // Each shot lowers the count by one; onTimePassed reads it for the no-ammunition loss.
        mTorpedoCount--;
        return torpedo;
    }

    public AirbombModel onShootAirbomb(float pX, float pY) {
        AirbombModel airbomb = new AirbombModel();
        airbomb.setSpeedY(mWeaponManager.getAirbombSpeed());
        airbomb.setDamage(mWeaponManager.getAirbombDamage());
        airbomb.setX(pX);
        airbomb.setY(pY);
        airbomb.setDestinationX(pX);
        // Airbombs fall straight to Y 0 at the shot's X.
        airbomb.setDestinationY(0);
        airbomb.setState(0);
        mDataContainer.add(airbomb);
        mAirbombCount--;
        return airbomb;
    }

    /**
     * The bullet only carries the machine gun damage and is not added to the live objects.
     */
    public BulletModel onShootBullet() {
        BulletModel bullet = new BulletModel();
        bullet.setDamage(mWeaponManager.getMachinegunDamage());
        return bullet;
    }

    public void onShootBullet(float pX, float pY) {

    }

    /**
     * Models that reach their destination and models that are killed both leave the live objects
     * the same way.
     */
    public void onMoveFinished(DynamicModel pModel) {
        mDataContainer.remove(pModel);
    }

    public synchronized void onKilled(DynamicModel pModel) {
        mDataContainer.remove(pModel);
    }

    /**
     * Builds the friendly red cross ship from table entry 11 without adding it to the live
     * objects. Its health equals the player's total health, so the bullet and enemy collision
     * methods can mirror the shared value into it.
     */
    public ShipModel onRedcrossStarted() {
        ShipModel model = new ShipModel();
        int index = 11;
        model.setType(WorldConstants.Ship.TYPE + index);
        model.setFriend(true);
        model.setDirection(3);
        model.setSpeedX(WorldConstants.Ship.Level.SPEED[index]);
        model.setHealth((int) mRatingCounter.getHealthTotal());
        model.setPointsShoot(WorldConstants.Ship.Level.POINTS_SHOOT[index]);
        model.setPointsDestroy(WorldConstants.Ship.Level.POINTS_KILLED[index]);
        // TEXTURE entries count from one, so one is subtracted to index the configuration size
        // arrays.
        int regionIndex = WorldConstants.Ship.Level.TEXTURE[index] - 1;
        model.setWidth(mConfiguration.getShipWidth()[regionIndex]);
        model.setHeight(mConfiguration.getShipHeight()[regionIndex]);
        model.setStartPosition(0);
        // The ship starts just off the left edge, resting on the close ocean line.
        model.setX(-model.getWidth());
        float y = mConfiguration.getOceanPositionClose() - model.getHeight();
        model.setY(y);
        // The destination is the horizontal centre: with a world width of 800 and a ship width of
        // 200, X is 300.
        float x = (mConfiguration.getWorldWidth() - model.getWidth())/2f;
        model.setDestinationX(x);
        model.setDestinationY(y);
        return model;
    }

    /**
     * Built like the red cross ship, but from aircraft entry 14 and on the close sky line; it
     * flies across to the right edge at the world width.
     */
    public AircraftModel onRedcrossAircraftStarted() {
        AircraftModel model = new AircraftModel();
        int index = 14;
        model.setType(WorldConstants.Aircraft.TYPE + index);
        model.setFriend(true);
        model.setDirection(3);
        model.setSpeedX(WorldConstants.Aircraft.Level.SPEED[index]);
        model.setHealth((int) mRatingCounter.getHealthTotal());
        model.setPointsShoot(WorldConstants.Aircraft.Level.POINTS_SHOOT[index]);
        model.setPointsDestroy(WorldConstants.Aircraft.Level.POINTS_KILLED[index]);
        int regionIndex = WorldConstants.Aircraft.Level.TEXTURE[index] - 1;
        model.setWidth(mConfiguration.getAircraftWidth()[regionIndex]);
        model.setHeight(mConfiguration.getAircraftHeight()[regionIndex]);
        model.setStartPosition(0);
        model.setX(-model.getWidth());
        float y = mConfiguration.getSkyPositionClose() - model.getHeight();
        model.setY(y);
        float x = mConfiguration.getWorldWidth();
        model.setDestinationX(x);
        model.setDestinationY(y);
        return model;
    }

    public int getPoints() {
        return mPoints;
    }

    public int getHealth() {
        return (int) mRatingCounter.getHealthCurrent();
    }

    public int getTorpedoCount() {
        return mTorpedoCount;
    }

    public int getAirbombCount() {
        return mAirbombCount;
    }

    /**
     * Current ammunition and cycle are copied into the counter first, so the bonus reflects the
     * state at the time of the call.
     */
    public BonusModel getRating() {
        mRatingCounter.setAirbombCurrent(mAirbombCount);
        mRatingCounter.setTorpedoCurrent(mTorpedoCount);
        mRatingCounter.setTimeCurrent(mCycle);
        return mRatingCounter.getBonus();
    }

    public void onRedcrossEnemyCollision(EnemyModel pEnemyModel, ShipModel pRedcrossModel) {
        // An enemy reaching the red cross ship subtracts its damages from the shared health, with
        // the same once-only explosion report as a bullet hit.
        mRatingCounter.addHealth(-pEnemyModel.getDamages());
        if (mRatingCounter.getHealthCurrent() <= 0) {
            pRedcrossModel.setHealth((int) mRatingCounter.getHealthCurrent());
            if (pRedcrossModel.getState() != 50) {
                pRedcrossModel.setState(50);
                mGfxHandler.onRedcrossShipExploded(pRedcrossModel);
            }
        } else {
            pRedcrossModel.setHealth((int) mRatingCounter.getHealthCurrent());
        }
    }

    public void onRedcrossHealthCrateCollision(ShipModel pRedcrossModel) {
        // After the counter recovers health, the ship model takes the new value; how much is
        // recovered is decided by RatingCounter.
        mRatingCounter.recover();
        pRedcrossModel.setHealth((int)mRatingCounter.getHealthCurrent());
    }
}
