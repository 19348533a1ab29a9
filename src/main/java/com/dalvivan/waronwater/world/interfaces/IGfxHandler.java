/*
 * Callbacks that the world logic calls on its graphics side when something happens: entities
 * start, take damage, explode or sink, a level is won or failed, and models or the clock need
 * refreshing. Each event receives the model objects involved, so the graphics side reads position
 * and state from them.
 */
package com.dalvivan.waronwater.world.interfaces;

import com.dalvivan.waronwater.world.model.AirbombModel;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.PirateBoatModel;
import com.dalvivan.waronwater.world.model.PirateDiverModel;
import com.dalvivan.waronwater.world.model.ShipModel;
import com.dalvivan.waronwater.world.model.TorpedoModel;

public interface IGfxHandler {

    public void onExplode(DynamicModel target);

    public void onShipDamaged(TorpedoModel torpedo);

    /**
     * Gets both the destroyed aircraft and the bomb that hit it, whereas onAircraftDamaged gets
     * only the bomb.
     */
    public void onAircraftExploded(AircraftModel aircraft, AirbombModel airbomb);

    public void onAircraftDamaged(AirbombModel airbomb);

    public void onShipStarted(ShipModel ship);

    public void onAircraftStarted(AircraftModel aircraft);

    public void onRedcrossShipExploded(ShipModel redcrossShip);

    public void onLevelFailed();

    /**
     * Takes the common DynamicModel base type, so one method can refresh any kind of entity.
     */
    public void updateModel(DynamicModel model);

    public void updateTime();

    public void onLevelWon();

    /**
     * Gets the sunk ship and the torpedo that hit it, unlike onShipDamaged, which gets only the
     * torpedo.
     */
    public void onShipSink(ShipModel ship, TorpedoModel torpedo);

    public void onPirateDiverStarted(PirateDiverModel pirateDiver);

    public void onPirateDiverExploded(PirateDiverModel pirateDiver);

    public void onPirateDiverDamaged(PirateDiverModel pirateDiver);
    
    public void onParatrooperAircraftStarted(AircraftModel aircraft);
    
    public void onPirateBoatStarted(PirateBoatModel pirateBoat);

    public void onPirateBoatExploded(PirateBoatModel pirateBoat);

    public void onPirateBoatDamaged(PirateBoatModel pirateBoat);
}
