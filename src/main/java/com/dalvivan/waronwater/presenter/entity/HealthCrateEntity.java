/*
 * Drives a falling health crate. It builds the crate sprite, moves it from the model's position to
 * its destination while scaling it to 1, and then reports the landing. startMove() registers a
 * move modifier and a scale modifier that run in parallel over the same duration. When the move
 * finishes, the listener sets the model's state and calls onMoveFinished(), which notifies the
 * movement handler once. updateModelPosition() copies the sprite's position back into the model.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.view.sprite.HealthCrateSprite;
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

public class HealthCrateEntity extends DynamicEntity {
	
	// =========================================
	// Fields
	// =========================================
	protected FreefallModel mModel;
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	protected AnimatedSprite mSprite;
	protected MoveModifier mMoveModifier;
	protected ParallelEntityModifier mParallelModifier;
	
	// =========================================
	// Constructor
	// =========================================
	public HealthCrateEntity(FreefallModel pModel, VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler) {
		super();
		
		mHandler = pHandler;
		mModel = pModel;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		// The sprite is created and put into its falling animation before init() applies scale
		// centre, z-order and position.
		mSprite = new HealthCrateSprite(pModel.getX(), pModel.getY(), mVertexBufferObjectManager);
		((HealthCrateSprite)mSprite).freefall();
	    
	    init();
	}
	
	// =========================================
	// Methods
	// =========================================
	protected void init() {		                                      
	    // With a (0, 0) scale centre, the scale modifier in startMove() grows the sprite from its
	    // top-left corner rather than its middle.
	    mSprite.setScaleCenter(0, 0);
	    mSprite.setZIndex(20000);
	    mSprite.setX(mModel.getX());
	    mSprite.setY(mModel.getY());
	}
	
	@Override
	public void startMove() {
		// The duration is the vertical distance over twice the vertical speed. From y = 0 to 400
		// at a speed of 100, it is 400 / 200 = 2.
		final float duration = Math.abs(mModel.getDestinationY() - mModel.getY()) / (2 * mModel.getSpeedY());
		final IEntityModifier.IEntityModifierListener listener = new HealthCrateEntityModifierListener();
		
		// Only the move modifier carries the listener, so the finish callback comes from the move.
		// The scale uses the same duration and ends at the same moment.
		mMoveModifier = new MoveModifier(
				duration,
				mModel.getX(),
				mModel.getDestinationX(),
				mModel.getY(),
				mModel.getDestinationY(),
				listener,
				EaseLinear.getInstance());
		// The scale goes from whatever scale the sprite has now up to 1.
		final ScaleModifier scaleModifier = new ScaleModifier(
				duration,
				mSprite.getScaleX(),
				1f,
				EaseLinear.getInstance());
		mParallelModifier = new ParallelEntityModifier(mMoveModifier, scaleModifier);
		mSprite.registerEntityModifier(mParallelModifier);
	}

	@Override
	public void stopMove() {
		
	}
	
	private void onMoveFinished() {
		landed();
		
		// The handler is cleared after it is called, so the handler hears about the end of the
		// move at most once.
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
	public FreefallModel getModel() {
		return mModel;
	}

	@Override
	public void updateModelPosition() {
		mModel.setX(mSprite.getX());
		mModel.setY(mSprite.getY());
	}

	public void damage(float pX, float pY) {
		
	}
	
	private void landed() {
		
	}
	
	class HealthCrateEntityModifierListener implements IEntityModifier.IEntityModifierListener {
		
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			// The state is set before onMoveFinished(), so the handler already sees the new state
			// when it is notified.
			mModel.setState(60);
			onMoveFinished();
		}
	}

}
