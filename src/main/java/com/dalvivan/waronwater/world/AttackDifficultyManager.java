/*
 * Turns a level's ParameterModel into spawning decisions: how many ships and aircraft appear each
 * cycle, which type each one is, the cycle length and count, and the level's target score, health
 * and ammunition. The constructor resolves the type names of set 1 (ships) and set 2 (aircraft)
 * into enemy and friend type lists once. The per-call methods then draw from those lists with a
 * shared Random. DefenceDifficultyManager overrides the per-cycle caps.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IDifficultyManager;
import com.dalvivan.waronwater.world.model.ParameterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AttackDifficultyManager implements IDifficultyManager {
    protected ParameterModel mParameterModel;
    protected int mLevel;
    protected Random mRandom;
    protected List<Integer> mShipEnemySet;
    protected List<Integer> mShipFriendSet;
    protected List<Integer> mAirEnemySet;
    protected List<Integer> mAirFriendSet;
    
    private long mTotalCycles = 0;

    public AttackDifficultyManager(ParameterModel pParameterModel, int pLevel) {
        mParameterModel = pParameterModel;
        mLevel = pLevel;
        mRandom = new Random();
        
        mShipEnemySet = new ArrayList<Integer>();
        mShipFriendSet = new ArrayList<Integer>();
        mAirEnemySet = new ArrayList<Integer>();
        mAirFriendSet = new ArrayList<Integer>();
        
        // init must run after the four lists exist, since it fills them.
        init();
    }
    
    protected void init() {
        initList(mShipEnemySet, mParameterModel.getSet1(), WorldConstants.ShipEnemyTypes);
        initList(mShipFriendSet, mParameterModel.getSet1(), WorldConstants.ShipFriendTypes);
        
        initList(mAirEnemySet, mParameterModel.getSet2(), WorldConstants.AircraftEnemyTypes);
        initList(mAirFriendSet, mParameterModel.getSet2(), WorldConstants.AircraftFriendTypes);
        
        if(mParameterModel.getCycle() > 0) {
            // Whole cycles in the total time, e.g. total time 60 and cycle 2000 give 1000 * 60 /
            // 2000 = 30; a cycle of 0 or less leaves the count at 0 and avoids dividing by zero.
            mTotalCycles = 1000L * mParameterModel.getTotalTime() / mParameterModel.getCycle();
        }
    }
    
    /**
     * Keeps only names found in the table, in set order; unknown names are skipped, and a repeated
     * name is added twice, which makes that type more likely to be drawn.
     */
    protected void initList(List<Integer> pList, List<String> pSet,  HashMap<String, Integer> pTable) {
        for(String eachString : pSet) {
            if(pTable.containsKey(eachString)) {
                pList.add(pTable.get(eachString));
            }
        }
    }
    
    @Override
    public int getCycleTime() {
        return mParameterModel.getCycle();
    }

    @Override
    public long getTotalCycles() {
        return mTotalCycles;
    }

    @Override
    public int getPointsToPass() {
        return mParameterModel.getPoints();
    }

    @Override
    public int getNumberOfShipsPerCycle() {
        float numberOfEnemies = mParameterModel.getNPC1();
        
        // the fractional part gives the chance (in tenths) of one extra ship
        int npc = (int)numberOfEnemies;
        // Example: NPC1 of 2.3 gives npc 2 and extra 3, and nextInt(10) is below 3 in three of ten
        // cases, so 3 ships appear 30% of the time; a whole number gives extra 0 and never adds
        // one.
        int extra = (int) Math.round((numberOfEnemies - Math.floor(npc)) * 10);
        int random = mRandom.nextInt(10);
        
        if(extra > random) {
            npc++;
        }
        
        // The result is capped by the overridable limit, 3 here and 2 in DefenceDifficultyManager.
        return Math.min(getShipMaxNPC(), npc);
    }
    
    protected int getShipMaxNPC() {
        return 3;
    }

    @Override
    public int getShipType() {
        int type = -1;
        
        int probabilityEnemy = mParameterModel.getProbabilityEnemy1();
        int probabilityFriend = mParameterModel.getProbabilityFriend1();
        // The two weights split one draw: with enemy 3 and friend 1, values 0 to 2 pick an enemy
        // and 3 picks a friend; both weights 0 leave the result at -1.
        int total = probabilityEnemy + probabilityFriend;
        
        if(total != 0) {
            int random = mRandom.nextInt(total);
            
            boolean enemy = (random < probabilityEnemy);
            
            // An empty friend list turns a friend draw into an enemy draw, but an empty enemy list
            // is not switched to friends and yields -1.
            if(!enemy) {
                if(mShipFriendSet.size() == 0) {
                    enemy = true;
                }
            }
            
            if(enemy) {
                if(mShipEnemySet.size() != 0) {
                    int index = mRandom.nextInt(mShipEnemySet.size());
                    type = mShipEnemySet.get(index);
                }
            } else {
                if(mShipFriendSet.size() != 0) {
                    int index = mRandom.nextInt(mShipFriendSet.size());
                    type = mShipFriendSet.get(index);
                }
            }
            
        }
        
        
        return type;
    }

    @Override
    public int getAircraftType() {
        int type = -1;
        
        // Same weighted choice as getShipType, using the second probability pair and the aircraft
        // lists built from set 2.
        int probabilityEnemy = mParameterModel.getProbabilityEnemy2();
        int probabilityFriend = mParameterModel.getProbabilityFriend2();
        int total = probabilityEnemy + probabilityFriend;
        
        if(total != 0) {
            int random = mRandom.nextInt(total);
            
            boolean enemy = (random < probabilityEnemy);
            
            if(!enemy) {
                if(mAirFriendSet.size() == 0) {
                    enemy = true;
                }
            }
            
            if(enemy) {
                if(mAirEnemySet.size() != 0) {
                    int index = mRandom.nextInt(mAirEnemySet.size());
                    type = mAirEnemySet.get(index);
                }
            } else {
                if(mAirFriendSet.size() != 0) {
                    int index = mRandom.nextInt(mAirFriendSet.size());
                    type = mAirFriendSet.get(index);
                }
            }
            
        }
        
        return type;
    }

    @Override
    public int getNumberOfAircraftsPerCycle() {
        float numberOfEnemies = mParameterModel.getNPC2();
        
        int npc = (int)numberOfEnemies;
        // Same tenths rule as for ships, applied to NPC2, with the result capped at 3.
        int extra = (int) Math.round((numberOfEnemies - Math.floor(npc)) * 10);
        int random = mRandom.nextInt(10);
        
        if(extra > random) {
            npc++;
        }
        
        return Math.min(3, npc);
    }
    
    protected int getAircraftMaxNPC() {
        return 3;
    }

    @Override
    public boolean isDefence() {
        // Defence is any level whose parameters are not flagged as attack.
        return !mParameterModel.isAttack();
    }

    @Override
    public int getAibombs() {
        return mParameterModel.getAirbombCount();
    }

    @Override
    public int getTorpedos() {
        return mParameterModel.getTorpedoCount();
    }

    @Override
    public int getHealth() {
        return mParameterModel.getHealth();
    }

}
