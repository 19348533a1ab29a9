/*
 * Holds every live object of the running level in seven lists, one per model kind. Each list is
 * guarded by its own lock, so adds and removes on different kinds do not wait on each other.
 * Objects enter and leave through typed add/remove overloads or through the DynamicModel versions,
 * which dispatch on the runtime class. Readers receive copied lists rather than the stored ones.
 * Two queries report whether any enemy-side objects remain and whether only friendly aircraft and
 * ships are left.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.world.model.AirbombModel;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.FreefallModel;
import com.dalvivan.waronwater.world.model.PirateBoatModel;
import com.dalvivan.waronwater.world.model.PirateDiverModel;
import com.dalvivan.waronwater.world.model.ShipModel;
import com.dalvivan.waronwater.world.model.TorpedoModel;

import java.util.ArrayList;

/**
 * Simple class which hold all data for the current level.
 *  
 */
class DataContainer {
    /**
     * One lock object per list; a list's add and remove use the same lock whichever overload is
     * called.
     */
    private Object mShipSyncLock = new Object();
    private Object mTorpedoSyncLock = new Object();
    private Object mAirbombSyncLock = new Object();
    private Object mAircraftSyncLock = new Object();
    private Object mPirateBoatSyncLock = new Object();
    private Object mParatrooperSyncLock = new Object();
    private Object mPirateDiverSyncLock = new Object();

    private ArrayList<AircraftModel> mAircraftsArray;
    private ArrayList<ShipModel> mShipsArray;
    private ArrayList<PirateBoatModel> mPirateBoatsArray;
    private ArrayList<TorpedoModel> mTorpedosArray;
    private ArrayList<AirbombModel> mAirbombsArray;
    private ArrayList<FreefallModel> mParatroopesArray;
    private ArrayList<PirateDiverModel> mPirateDiversArray;

    public DataContainer() {
        mAircraftsArray = new ArrayList<AircraftModel>();
        mShipsArray = new ArrayList<ShipModel>();
        mPirateBoatsArray = new ArrayList<PirateBoatModel>();
        mTorpedosArray = new ArrayList<TorpedoModel>();
        mAirbombsArray = new ArrayList<AirbombModel>();
        mParatroopesArray = new ArrayList<FreefallModel>();
        mPirateDiversArray = new ArrayList<PirateDiverModel>();

    }

    /**
     * The typed overloads are chosen at compile time when the static type is known, and they share
     * locks with the DynamicModel dispatch below, so both paths can be mixed.
     */
    public void add(PirateDiverModel pModel) {
        synchronized (mPirateDiverSyncLock) {
            mPirateDiversArray.add(pModel);
        }
    }

    /**
     * ArrayList.remove drops the first element equal to the argument and does nothing if it is
     * absent.
     */
    public void remove(PirateDiverModel pModel) {
        synchronized (mPirateDiverSyncLock) {
            mPirateDiversArray.remove(pModel);
        }
    }

    public void add(FreefallModel pModel) {
        synchronized (mParatrooperSyncLock) {
            mParatroopesArray.add(pModel);
        }
    }

    public void add(PirateBoatModel pModel) {
        synchronized (mPirateBoatSyncLock) {
            mPirateBoatsArray.add(pModel);
        }
    }

    public void remove(FreefallModel pModel) {
        synchronized (mParatrooperSyncLock) {
            mParatroopesArray.remove(pModel);
        }
    }

    public void remove(PirateBoatModel pModel) {
        synchronized (mPirateBoatSyncLock) {
            mPirateBoatsArray.remove(pModel);
        }
    }

    /**
     * Dispatch takes the first matching instanceof branch in the order ship, torpedo, airbomb,
     * aircraft, pirate boat, freefall, pirate diver; a model of any other class is silently
     * ignored.
     */
    public void add(DynamicModel pModel) {
        if (pModel instanceof ShipModel) {
            synchronized (mShipSyncLock) {
                mShipsArray.add((ShipModel) pModel);
            }
        } else if (pModel instanceof TorpedoModel) {
            synchronized (mTorpedoSyncLock) {
                mTorpedosArray.add((TorpedoModel) pModel);
            }
        } else if (pModel instanceof AirbombModel) {
            synchronized (mAirbombSyncLock) {
                mAirbombsArray.add((AirbombModel) pModel);
            }
        } else if (pModel instanceof AircraftModel) {
            synchronized (mAircraftSyncLock) {
                mAircraftsArray.add((AircraftModel) pModel);
            }
        } else if (pModel instanceof PirateBoatModel) {
            synchronized (mPirateBoatSyncLock) {
                mPirateBoatsArray.add((PirateBoatModel) pModel);
            }
        } else if (pModel instanceof FreefallModel) {
            synchronized (mParatrooperSyncLock) {
                mParatroopesArray.add((FreefallModel) pModel);
            }
        } else if (pModel instanceof PirateDiverModel) {
            synchronized (mPirateDiverSyncLock) {
                mPirateDiversArray.add((PirateDiverModel) pModel);
            }
        }
    }

    /**
     * Uses the same branch order as add(DynamicModel), so a model added through that method is
     * looked for in the same list.
     */
    public void remove(DynamicModel pModel) {
        if (pModel instanceof ShipModel) {
            synchronized (mShipSyncLock) {
                mShipsArray.remove(pModel);
            }
        } else if (pModel instanceof TorpedoModel) {
            synchronized (mTorpedoSyncLock) {
                mTorpedosArray.remove(pModel);
            }
        } else if (pModel instanceof AirbombModel) {
            synchronized (mAirbombSyncLock) {
                mAirbombsArray.remove(pModel);
            }
        } else if (pModel instanceof AircraftModel) {
            synchronized (mAircraftSyncLock) {
                mAircraftsArray.remove(pModel);
            }
        } else if (pModel instanceof PirateBoatModel) {
            synchronized (mPirateBoatSyncLock) {
                mPirateBoatsArray.remove(pModel);
            }
        } else if (pModel instanceof FreefallModel) {
            synchronized (mParatrooperSyncLock) {
                mParatroopesArray.remove(pModel);
            }
        } else if (pModel instanceof PirateDiverModel) {
            synchronized (mPirateDiverSyncLock) {
                mPirateDiversArray.remove(pModel);
            }
        }
    }

    /**
     * Empties all seven lists, torpedoes and airbombs included.
     */
    public void clear() {
        mAircraftsArray.clear();
        mShipsArray.clear();
        mTorpedosArray.clear();
        mAirbombsArray.clear();
        mPirateBoatsArray.clear();
        mParatroopesArray.clear();
        mPirateDiversArray.clear();
    }

    public boolean isEnemyEmpty() {
        // Torpedoes and airbombs are not counted, so the level can report no enemies while shots
        // are still in flight; friendly ships and aircraft do count here.
        return (mAircraftsArray.isEmpty() && mShipsArray.isEmpty() && mPirateBoatsArray.isEmpty() && mParatroopesArray.isEmpty() && mPirateDiversArray.isEmpty());
    }

    /**
     * Only aircraft and ships are checked, and empty lists give true; pirate boats, divers and
     * paratroopers play no part in this test.
     */
    public boolean isOnlyFriensRemains() {
        for (AircraftModel aircraft : mAircraftsArray) {
            if (!aircraft.isFriend()) {
                return false;
            }
        }
        for (ShipModel ship : mShipsArray) {
            if (!ship.isFriend()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each getter builds a new list holding the same model objects, so later adds and removes on
     * the container do not change the returned list, while the models themselves are shared, not
     * copied. Widening to EnemyModel lets Factory scan aircraft, ships and pirate units alike.
     */
    public ArrayList<EnemyModel> getAircraftsArray() {
        ArrayList<EnemyModel> result = new ArrayList<EnemyModel>();
        result.addAll(mAircraftsArray);
        return result;
    }

    public ArrayList<EnemyModel> getShipsArray() {
        ArrayList<EnemyModel> result = new ArrayList<EnemyModel>();
        result.addAll(mShipsArray);
        return result;
    }

    public ArrayList<TorpedoModel> getTorpedosArray() {
        ArrayList<TorpedoModel> result = new ArrayList<TorpedoModel>();
        result.addAll(mTorpedosArray);
        return result;
    }

    public ArrayList<AirbombModel> getAirbombsArray() {
        ArrayList<AirbombModel> result = new ArrayList<AirbombModel>();
        result.addAll(mAirbombsArray);
        return result;
    }

    public ArrayList<EnemyModel> getPirateBoatsArray() {
        ArrayList<EnemyModel> result = new ArrayList<EnemyModel>();
        result.addAll(mPirateBoatsArray);
        return result;
    }
    
    public ArrayList<EnemyModel> getPirateDiversArray() {
        ArrayList<EnemyModel> result = new ArrayList<EnemyModel>();
        result.addAll(mPirateDiversArray);
        return result;
    }
}
