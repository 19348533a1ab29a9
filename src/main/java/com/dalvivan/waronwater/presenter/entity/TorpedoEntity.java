/*
 * Moves a torpedo sprite from its model position to its destination while it shrinks, and carries
 * an invisible detector rectangle for collisions. The constructor centers the sprite on the
 * model's point. It then writes the sprite's top-left back into the model, so startMove animates
 * the top-left corner. When the move ends the handler is told once. explode only hides the sprite.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.view.sprite.TorpedoSprite;
import com.dalvivan.waronwater.world.model.TorpedoModel;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class TorpedoEntity extends DynamicEntity {
	private TorpedoModel mModel;
	private TorpedoSprite mSprite;
	private Rectangle mDetector;
	private MoveModifier mMoveModifier;


	public TorpedoEntity(TorpedoModel pModel,
			VertexBufferObjectManager pVertexBufferObjectManager,
			IMovementHandler pHandler) {
		mHandler = pHandler;
		mModel = pModel;
		mSprite = new TorpedoSprite(pModel.getX(), pModel.getY(), pVertexBufferObjectManager);
		mSprite.setScaleCenter(0f, 0f);
		// The model's point becomes the sprite's center. updateModelPosition then overwrites the
		// model's x and y with the top-left corner.
		mSprite.setX(mModel.getX() - mSprite.getWidth() / 2);
		mSprite.setY(mModel.getY() - mSprite.getHeight() / 2);
		updateModelPosition();

		// A strip 20 wide, centered horizontally, covers the upper half of the sprite. Alpha 0
		// hides it, and as a child it shrinks with the sprite.
		mDetector = new Rectangle(
				mSprite.getWidth() / 2 - 10,
				0,
				20,
				mSprite.getHeight() / 2, 
				pVertexBufferObjectManager);
		mSprite.setZIndex(Constants.ZIndex.TORPEDO);
		mDetector.setAlpha(0f);
		mSprite.attachChild(mDetector);
		
	}



	@Override
	public void startMove() {
		// Duration is the vertical distance divided by speedY, so horizontal distance has no
		// effect on timing.
		float duration = Math.abs(mModel.getDestinationY() - mModel.getY()) / mModel.getSpeedY();
		IEntityModifier.IEntityModifierListener listener = new TorpedoModifierListener();
		IEaseFunction easeFunction = EaseLinear.getInstance();
		IEaseFunction scaleEaseFunction = EaseQuadOut.getInstance();
		mMoveModifier = new MoveModifier(
				duration,
				mModel.getX(),
				mModel.getDestinationX(),
				mModel.getY(),
				mModel.getDestinationY(),
				listener,
				easeFunction);

		// Over the same duration the scale eases quadratically from 1 to about 0.31, shrinking
		// fast at first and toward the top-left corner. Only the move modifier carries the finish
		// listener.
		ScaleModifier scaleModifier = new ScaleModifier(
				duration,
				1,
				0.30769232f,
				scaleEaseFunction);
		
		ParallelEntityModifier parallelModifier = new ParallelEntityModifier(
				mMoveModifier, 
				scaleModifier);
		
		mSprite.registerEntityModifier(parallelModifier);
	}

	@Override
	public void stopMove() {

	}

	class TorpedoModifierListener implements IEntityModifier.IEntityModifierListener {

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {
			
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier,
				IEntity pItem) {
			onMoveFinished();
		}
	}

	/**
	 * mHandler is cleared after the report, so a second finish is not reported.
	 */
	private void onMoveFinished() {
		if (mHandler != null) {
			mHandler.onMoveFinished(this);
			mHandler = null;
		}
	}



	@Override
	public IEntity getSprite() {
		return mSprite;
	}



	@Override
	public TorpedoModel getModel() {
		return mModel;
	}



	public Rectangle getDetector() {
		return mDetector;
	}



	@Override
	public void updateModelPosition() {
		mModel.setX(mSprite.getX());
		mModel.setY(mSprite.getY());
		// Width is taken after scaling, so the model follows the shrinking sprite.
		mModel.setWidth(mSprite.getWidthScaled());
	}



	public void explode() {
		mSprite.setVisible(false);
	}

}
