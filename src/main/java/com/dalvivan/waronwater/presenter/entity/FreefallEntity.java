/*
 * Base for objects that drop from a plane. A subclass creates mSprite and then calls init, which
 * sizes the sprite by lane, places it, and raises the destination by the sprite height. startMove
 * runs a straight linear move alongside growth to full scale. On finish the model is marked landed
 * and the handler is told once. Touches are hit-tested against the scaled bounds and passed to the
 * subclass's onShoot unless the state blocks it.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.world.model.FreefallModel;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public abstract class FreefallEntity extends DynamicEntity
{
	protected AnimatedSprite mSprite;

	protected FreefallModel mModel;

	protected VertexBufferObjectManager mVertexBufferObjectManager;

	protected MoveModifier mMoveModifier;

	protected ParallelEntityModifier mParallelModifier;
	
	public FreefallEntity(FreefallModel pModel, VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler)
	{
		mHandler = pHandler;
		

		mModel = pModel;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	
	}

	/**
	 * mSprite must be assigned before this runs, since every step reads it.
	 */
	protected void init()
	{
		mSprite.setScaleCenter(0, 0);
		mSprite.setZIndex(Constants.ZIndex.PARATROOPER);

		switch (mModel.getStartPosition())
		{
			case 0:
				mSprite.setScale(0.5f);
				break;
			case 1:
				mSprite.setScale(1/3f);
				break;
			case 2:
				mSprite.setScale(2/15f);
				break;
		}
		
		mSprite.setX(mModel.getX());
		mSprite.setY(mModel.getY());
		
		// y grows downward, so subtracting the unscaled height makes the sprite's bottom stop at
		// the original destination once it reaches scale 1; for example, 600 with height 40
		// becomes 560.
		mModel.setDestinationY(mModel.getDestinationY() - mSprite.getHeight());
	}

	class ParatrooperEntityModifierListener implements IEntityModifier.IEntityModifierListener
	{
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
		{
			// 60: landed
			mModel.setState(60);
			onMoveFinished();
		}

		@Override
		public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
		{}
	}

	public boolean tryShoot(float pX, float pY)
	{
		float minX = mSprite.getX();
		float maxX = mSprite.getX() + mSprite.getWidthScaled();
		float minY = mSprite.getY();
		float maxY = mSprite.getY() + mSprite.getHeightScaled();
		
		// The bounds are strict, so a point exactly on an edge misses.
		if (pX > minX && pX < maxX && pY > minY && pY < maxY)
		{
			return onTouch(pX, pY);
		}
		
		return false;
	}

	protected abstract void onShoot(float pX, float pY);

	private boolean onTouch(float pX, float pY)
	{	
		if (mModel.getState() != 50 && mModel.getState() != 60)
		{
			onShoot(pX, pY);
		}
		// Any point inside the bounds counts as handled, even when the state (50 or 60) blocks
		// onShoot.
		return true;
	}
	
	@Override
	public void startMove()
	{
		float deltaY = Math.abs(mModel.getDestinationY() - mModel.getY());
		float deltaX = Math.abs(mModel.getDestinationX() - mModel.getX());
		
		// The duration is the straight-line distance over speedY; for example, dx 30 and dy 40
		// give 50, which takes 2 seconds at speedY 25.
		float deltaTime = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY)/mModel.getSpeedY());
		
		IEntityModifier.IEntityModifierListener listener = new ParatrooperEntityModifierListener();
		
		mMoveModifier = new MoveModifier(deltaTime, mModel.getX(), mModel.getDestinationX(), mModel.getY(), mModel.getDestinationY(), listener, EaseLinear.getInstance());
		// Growth runs from the lane scale to 1 over the same time as the move.
		ScaleModifier scaleModifier = new ScaleModifier(deltaTime, mSprite.getScaleX(), 1, EaseLinear.getInstance()); 
		mParallelModifier = new ParallelEntityModifier(mMoveModifier, scaleModifier); 
		
		mSprite.registerEntityModifier(mParallelModifier);
	}

	@Override
	public void stopMove()
	{
		
	}
	
	/**
	 * onKilled and onMoveFinished share one handler field, which is cleared on first use, so
	 * whichever runs first is the only report.
	 */
	protected void onKilled()
	{
		if (mHandler != null)
		{
			mHandler.onEnemyKilled(this);
			mHandler = null;
		}
	}
	
	private void onMoveFinished()
	{
		landed();
		if (mHandler != null)
		{
			mHandler.onMoveFinished(this);
			mHandler = null;
		}
	}
	
	@Override
	public IEntity getSprite()
	{
		return mSprite;
	}
	
	@Override
	public FreefallModel getModel()
	{
		return mModel;
	}
	
	@Override
	public void updateModelPosition()
	{
		mModel.setX(mSprite.getX());
		mModel.setY(mSprite.getY());		
	}

	public void damage(float pX, float pY) {}

	private void landed() {}


}
