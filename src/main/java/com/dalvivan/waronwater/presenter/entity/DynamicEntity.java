/*
 * Contract for moving game objects: each holds one movement handler, starts and stops movement,
 * exposes sprite and model, and syncs the model's position from the sprite.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.world.model.DynamicModel;

import org.andengine.entity.IEntity;

public abstract class DynamicEntity
{
	protected IMovementHandler mHandler;
	
	public abstract void startMove();

	public abstract void stopMove();

	public abstract IEntity getSprite();

	public abstract DynamicModel getModel();

	public abstract void updateModelPosition();
}
