/*
 * Creates the falling object released by a paratrooper aircraft over a ship. The object starts at
 * one edge of the aircraft and aims at a point on the ship. Its type, speed, health, points,
 * damage and bomb flag come from tables indexed by the aircraft's offset from the first
 * paratrooper-aircraft type. It extends Factory but supplies empty hooks, placing models through
 * its own two-argument build rather than the row search.
 */
package com.dalvivan.waronwater.world;

import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.FreefallModel;
import com.dalvivan.waronwater.world.model.ShipModel;

import java.util.List;

public class FreefallFactory extends Factory {

    public FreefallFactory(ConfigurationModel pConfiguration, DataContainer pDataContainer, IGfxHandler pGfxHandler) {
        super(pConfiguration, pDataContainer, pGfxHandler);
    }

    public FreefallModel build(AircraftModel pAircraftModel, ShipModel pShipModel) {
        FreefallModel result = new FreefallModel();
        float y = pAircraftModel.getY();
        float x;
        
        // Direction 0 drops from the aircraft's right edge, any other direction from its left
        // edge.
        if(pAircraftModel.getDirection() == 0) {
            x = pAircraftModel.getX() + pAircraftModel.getWidth();
        } else {
            x = pAircraftModel.getX();
        }
        
        result.setX(x);
        result.setY(y);
        
        // With world width 800 and ship width 200, a drop at x 0 aims at 300, at x 400 aims at 400
        // and at x 800 aims at 500.
        float shipWidth = pShipModel.getWidth();
        
        // map the drop point across the world width onto the centred ship
        float destinationX = (mConfiguration.getWorldWidth() - shipWidth) / 2 + x * shipWidth / mConfiguration.getWorldWidth();
        // The target height is the ship's vertical middle.
        float destinationY = pShipModel.getY() + pShipModel.getHeight() / 2;
        
        result.setDestinationX(destinationX);
        result.setDestinationY(destinationY);

        result.setStartPosition(pAircraftModel.getStartPosition());

        
        // Type and table index both use the aircraft's offset from ParatrooperAircraft.TYPE, so
        // aircraft type ParatrooperAircraft.TYPE + 1 yields Freefall.TYPE + 1 and reads entry 1 of
        // each table.
        int type = WorldConstants.Freefall.TYPE + pAircraftModel.getType() - WorldConstants.ParatrooperAircraft.TYPE;

        int typeIndex = pAircraftModel.getType() - WorldConstants.ParatrooperAircraft.TYPE;

        int bomber = WorldConstants.ParatrooperAircraft.Level.BOMBER[typeIndex];
        
        // Any positive BOMBER entry marks the drop as a bomb.
        boolean bomb = (bomber > 0);
        
        result.setType(type);
        // Drops are hostile whatever the aircraft's friend flag.
        result.setFriend(false);
        result.setSpeedY(WorldConstants.Freefall.Level.SPEED[typeIndex]);
        result.setHealth(WorldConstants.Freefall.Level.HEALTH[typeIndex]);
        result.setPointsShoot(WorldConstants.Freefall.Level.POINTS_SHOOT[typeIndex]);
        result.setPointsDestroy(WorldConstants.Freefall.Level.POINTS_KILLED[typeIndex]);
        result.setDamages(WorldConstants.Freefall.Level.DAMAGE[typeIndex]);
        result.setBomb(bomb);

        result.setStartTime(System.currentTimeMillis());
        
        result.setFlying(true);
        
        return result;
    }

    @Override
    protected EnemyModel create(int pType) {
        return null;
    }

    @Override
    protected int getMaxNumberOfPositions() {
        return 0;
    }

    @Override
    protected List<EnemyModel> getEnemies() {
        return null;
    }

    @Override
    protected void updateEnemyModel(DynamicModel pModel) {

    }

    @Override
    protected void startEnemyModel(EnemyModel pModel) {

    }

    @Override
    protected void setStartPosition(EnemyModel pModel) {

    }

    @Override
    protected void setModelState(EnemyModel pModel) {
        
    }

}
