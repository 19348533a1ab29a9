package com.dalvivan.waronwater.presenter.entity.intefaces;

import com.dalvivan.waronwater.presenter.entity.DynamicEntity;
import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.entity.RedCrossShipEntity;
import com.dalvivan.waronwater.world.model.FreefallModel;

/**
 * Callbacks for an entity's move events: a finished move, a kill, a pirate boat shot, a bullet
 * hitting a paratrooper, a parachute drop, and the red cross ship starting, being killed or ending.
 */
public interface IMovementHandler {
	
	public abstract void onEnemyKilled(DynamicEntity pEntity);
	public abstract void onMoveFinished(DynamicEntity pEntity);
	public abstract void onPirateBoatShoot(PirateBoatEntity pPirateBoat);
	public abstract void onBulletParatrooperCollision(Object pBullet, FreefallModel pFreefallModel);
	public abstract void onParachuteParatrooper(DynamicEntity pEntity);
	public abstract void onRedCrossStarted(RedCrossShipEntity pRedCrossShip);
	public abstract void onRedCrossKilled(RedCrossShipEntity pRedCrossShip);
	public abstract void onRedCrossEnded(RedCrossShipEntity pRedCrossShip);

}
