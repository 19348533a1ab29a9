/*
 * Drives an aircraft that drops paratroopers, or bombs when its level marks it as a bomber, while
 * it flies. The constructor chooses a repeating timer interval from the level's multiplier and the
 * bomber flag. startMove() sets the elapsed-time threshold and registers the timer on the sprite.
 * Each tick past that threshold calls parachute(), which asks the handler for one to three drops.
 * The timer is unregistered when the move finishes or the aircraft explodes.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.model.AircraftModel;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ParatrooperAircraftEntity extends AircraftEntity {
	
	// =========================================
	// Fields
	// =========================================
	private TimerHandler mTimeHandler;
	private float mDelay;
	private boolean mIsBomber;
	
	private long mTimeStarted;
	
	// =========================================
	// Constructor
	// =========================================
	public ParatrooperAircraftEntity(AircraftModel pModel, VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler) {
		super(pModel, pVertexBufferObjectManager, pHandler);
		
		int type = pModel.getType() - WorldConstants.ParatrooperAircraft.TYPE;
		// Any positive value in the level's bomber table makes this aircraft a bomber, which
		// changes both the timer interval and the first drop offset.
		mIsBomber = WorldConstants.ParatrooperAircraft.Level.BOMBER[type] > 0;
		
		// The start time is taken when the object is built, not when startMove() runs, so elapsed
		// time includes any wait before the move starts.
		mTimeStarted = System.currentTimeMillis();
		
		// The multiplier is used as a 1-based index into the delay tables. It also decides how
		// many drops each call to parachute() makes.
		int multiplier = WorldConstants.ParatrooperAircraft.Level.MULTIPLIER[type];
		float delay = 0f;
		if (mIsBomber) {
			delay = WorldConstants.ParatrooperAircraft.BOMBER_DELAY[multiplier - 1];
		}
		else {
			delay = WorldConstants.ParatrooperAircraft.PARATROOPER_DELAY[multiplier - 1];
		}
		
		// The timer repeats, so once the threshold has passed, parachute() runs on every tick.
		mTimeHandler = new TimerHandler(delay, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				
				// The long millisecond difference is divided by 1000 in integer arithmetic, giving
				// whole seconds, before 1 is added. For example, 2500 ms gives 2 + 1 = 3.
				float delta = (System.currentTimeMillis() - mTimeStarted) / 1000 + 1;
				
				if (delta > mDelay) {
					parachute();
				}
			}
			
		});
	}
	
	// =========================================
	// Override
	// =========================================
	@Override
	public void startMove() {
		super.startMove();
		
		// The threshold is width over horizontal speed. With a width of 800 and a speed of 200 it
		// is 4, so drops begin once at least 4000 ms have passed.
		mDelay = mModel.getWidth() / mModel.getSpeedX();
		mSprite.registerUpdateHandler(mTimeHandler);
	}
	
	/**
	 * Вызывает метод парашютиста в зависимости от уровня.
	 */
	private synchronized void parachute() {
		if (mHandler != null) {
			// The model position is synced from the sprite first, so the handler places drops at
			// the aircraft's current position.
			updateModelPosition();
			
			// The drop points are fractions of the aircraft's scaled width. A bomber moves only
			// its first drop, from 10% to 60%.
			float deltaX1 = 0.10f * mSprite.getWidthScaled();
			float deltaX2 = 0.40f * mSprite.getWidthScaled();
			float deltaX3 = 0.80f * mSprite.getWidthScaled();
			
			if (mIsBomber) {
				deltaX1 = 0.60f * mSprite.getWidthScaled();
			}
			
			mHandler.onParachuteFreefall(this, mSprite.getHeightScaled(), deltaX1);
			
			int type = mModel.getType() - WorldConstants.ParatrooperAircraft.TYPE;
			int multiplier = WorldConstants.ParatrooperAircraft.Level.MULTIPLIER[type];
			
			// A multiplier of 2 adds a drop at 40%, and 3 adds drops at 40% and 80%. Any other
			// value gives only the first drop.
			switch (multiplier) {
			case 2:
				mHandler.onParachuteFreefall(this, mSprite.getHeightScaled(), deltaX2);
				break;
			case 3:
				mHandler.onParachuteFreefall(this, mSprite.getHeightScaled(), deltaX2);
				mHandler.onParachuteFreefall(this, mSprite.getHeightScaled(), deltaX3);
				break;
			}
		}
	}
	
	@Override
	protected void onMoveFinished() {
		// The timer is removed before the superclass handles the end of the move, so no drops are
		// made after that.
		mSprite.unregisterUpdateHandler(mTimeHandler);
		super.onMoveFinished();
	}
	
	@Override
	protected void onAircraftExploded() {
		// The timer is also removed when the aircraft explodes, so a destroyed aircraft makes no
		// further drops.
		mSprite.unregisterUpdateHandler(mTimeHandler);
		super.onAircraftExploded();
	}
}
