/*
 * Drives a falling air bomb. The constructor centres the bomb sprite on the model's point and then
 * writes the sprite's top-left corner back into the model. startMove runs a move and a shrink
 * together. The move's quartic ease calls back at its threshold, which plays an explosion on the
 * bomb and hides the bomb when that animation ends. When the move finishes, the movement handler
 * is told once and then dropped.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IEaseFucntionCallback;
import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.presenter.utility.EaseQuartFunction;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.sprite.AirbombSprite;
import com.dalvivan.waronwater.view.sprite.ExplosionSprite;
import com.dalvivan.waronwater.world.model.AirbombModel;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class AirbombEntity extends DynamicEntity
{
	private AirbombModel mModel;
	private AirbombSprite mSprite;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private MoveModifier mMoveModifier;

	class AirbombModifierListener implements IEntityModifier.IEntityModifierListener
	{
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	    {
	    	onMoveFinished();
			
	    }
		
		@Override
	    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	    {
	    	
	    }
	}
	
	public AirbombEntity(AirbombModel pModel, VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler)
	{
		mHandler = pHandler;
		mModel = pModel;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	
		// The model's point is taken as the bomb's centre, so the sprite is shifted by half its
		// size. Then updateModelPosition stores the corner; for example, a point (100, 200) with a
		// 20x40 sprite becomes (90, 180) in both sprite and model.
		mSprite = new AirbombSprite(pModel.getX(), pModel.getY(), pVertexBufferObjectManager);
		mSprite.setScaleCenter(0, 0);
		mSprite.setZIndex(Constants.ZIndex.AIRBOMB);
		mSprite.setX(mModel.getX() - mSprite.getWidth()/2);
		mSprite.setY(mModel.getY() - mSprite.getHeight()/2);
		
		updateModelPosition();
	}

	@Override
	public void startMove()
	{
		// The duration is vertical distance over vertical speed; for example, from y 100 to 500 at
		// speedY 200 the move takes 2 seconds. The start point is the model's corner, which the
		// constructor made equal to the sprite's position.
		float deltaTime = Math.abs(mModel.getDestinationY() - mModel.getY())/mModel.getSpeedY();
		IEntityModifier.IEntityModifierListener listener = new AirbombModifierListener();
		
		IEaseFucntionCallback callback = new IEaseFucntionCallback()
		{
			@Override
			public void threasholdPassed()
			{
				final ExplosionSprite explosion = new ExplosionSprite(0, 0, mVertexBufferObjectManager);
				explosion.setScaleCenter(0, 0);
				explosion.setScale(2);

				// The explosion is scaled 2 about its top-left, so its scaled size is used to
				// centre it on the bomb in the bomb's local coordinates; for example, a 20-wide
				// bomb and a 30-wide frame (60 scaled) give x = (20 - 60)/2 = -20.
				float x = (mSprite.getWidth() - explosion.getWidthScaled())/2;
				float y = (mSprite.getHeight() - explosion.getHeightScaled())/2;
				explosion.setPosition(x,y);
				
				AnimatedSprite.IAnimationListener animationListener = new AnimatedSprite.IAnimationListener()
				{

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
					{
						mSprite.setVisible(false);
					}
				};
		
				mSprite.attachChild(explosion);
				explosion.explode(animationListener);
		
			}
		};
		
		mMoveModifier = new MoveModifier(deltaTime, mModel.getX(), mModel.getDestinationX(), mModel.getY(), mModel.getDestinationY(), listener, new EaseQuartFunction(callback));
		// Shrinks to a quarter of its size over the same duration as the move; only the move's
		// ease reports the threshold, so one explosion plays.
		ScaleModifier scaleModifier = new ScaleModifier(deltaTime, 1, 0.25f, new EaseQuartFunction(null));
		ParallelEntityModifier parallelModifier = new ParallelEntityModifier(mMoveModifier, scaleModifier);
		mSprite.registerEntityModifier(parallelModifier);
	}

	@Override
	public void stopMove()
	{
		
	}
	
	/**
	 * The handler is cleared after the first report, so a second finish reports nothing.
	 */
	private void onMoveFinished()
	{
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
	public AirbombModel getModel()
	{
		return mModel;
	}

	@Override
	public void updateModelPosition()
	{
		mModel.setX(mSprite.getX());
		mModel.setY(mSprite.getY());	
	}

	/**
	 * Hides the bomb at once, without the explosion that the move's threshold callback plays.
	 */
	public void explode()
	{
		mSprite.setVisible(false);
	}
}
