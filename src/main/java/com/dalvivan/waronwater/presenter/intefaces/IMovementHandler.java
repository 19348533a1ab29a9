/*
 * Movement and combat events, each passing the entity or falling model involved: finished moves,
 * parachute drops, kills, shots, and the red cross ship's start, kill and end.
 */
package com.dalvivan.waronwater.presenter.intefaces;

import com.dalvivan.waronwater.presenter.entity.DynamicEntity;
import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.entity.PirateDiverEntity;
import com.dalvivan.waronwater.presenter.entity.RedCrossShipEntity;
import com.dalvivan.waronwater.world.model.FreefallModel;

public interface IMovementHandler {
	/**
	 * Receives the entity whose move has completed, whatever its concrete kind.
	 */
	void onMoveFinished(final DynamicEntity entity);
	/**
	 * The aircraft passes its scaled sprite height and the horizontal offset of the drop point.
	 */
	void onParachuteFreefall(final DynamicEntity aircraft, float height, float dropOffsetX);
	/**
	 * Takes the falling crate model itself rather than an entity.
	 */
	void onParachuteHealthCrate(final FreefallModel crate);
	void onEnemyKilled(final DynamicEntity enemy);
	void onBulletParatrooperCollision(final FreefallModel paratrooper);
	void onPirateBoatShoot(final PirateBoatEntity pirateBoat);
	void onPirateDiverShoot(final PirateDiverEntity pirateDiver);
	void onPirateDiverFire(final PirateDiverEntity pirateDiver);
	void onPirateBoatFire(final PirateBoatEntity pirateBoat);
	/**
	 * Red cross events come as started, shoot, killed and ended, each passing the same ship entity
	 * type.
	 */
	void onRedCrossStarted(final RedCrossShipEntity redCross);
	void onRedcrossShoot(final RedCrossShipEntity redCross);
	void onRedCrossKilled(final RedCrossShipEntity redCross);
	void onRedCrossEnded(final RedCrossShipEntity redCross);
}
