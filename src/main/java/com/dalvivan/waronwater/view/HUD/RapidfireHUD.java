/*
 * Drives the machine-gun overlay: a crosshair that follows the finger, a gun sprite that slides in
 * from and out through the bottom edge, muzzle flashes and cartridges. The constructor reads the
 * saved machine-gun level to pick the fire interval, the turret count and the flash layout. Touch
 * events move the crosshair and, while the HUD is active, start shooting. A repeating timer
 * registered by setActive(true) then reports the last aim point to the control listener each
 * interval until a lift or cancel stops it. Flashes play one after another through listeners that
 * hand the animation on to the next flash.
 */
package com.dalvivan.waronwater.view.HUD;

import android.content.Context;
import android.view.MotionEvent;

import com.dalvivan.waronwater.presenter.UpgradePresenter;
import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.storage.WeaponStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.interfaces.IControlHandler;
import com.dalvivan.waronwater.view.sprite.CartrigesSprite;
import com.dalvivan.waronwater.view.sprite.FlashSprite;
import com.dalvivan.waronwater.view.sprite.HaircrossSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.WeaponManager;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;

public class RapidfireHUD extends HUD  {
	/**
	 * Repeats every mShootDelay seconds. It is only registered on this HUD while active, and it
	 * only calls the listener while mShooting is true.
	 */
	private TimerHandler mTimeHandler;

	// ===========================================================
	// Constants
	// ===========================================================
	private final static int INVALID_POINTER_ID = -1;

	// ===========================================================
	// Fields
	// ===========================================================

	private final IControlHandler mOnScreenControlListener;
	/**
	 * Last raw touch position, sent with left and right button releases. It starts at the
	 * horizontal centre and at the top edge of the centred crosshair.
	 */
	private float mControlValueX;
	private float mControlValueY;

	private final Sprite mControlKnob;
	private int mNumberOfFlashes;
	private FlashSprite mFlashes[];
	private Sprite mMachineGun;
	private CartrigesSprite mCartriges;
	private int mIndexGun;
	private int mNumberOfTurrels;
	private float mShootDelay;
	private FullSoundController mSoundController;
	/**
	 * Set by shoot and cleared by stopShoot, so a held finger does not restart the sound,
	 * cartridges and flash cycle on every move event.
	 */
	private boolean mShooting = false;
	private long mShootTimestamp = 0;
	private boolean mActive;
	private static final int DELTA = 50;

	private static final float FIRST_GUN_OFFSET = 14f;
	private static final float SECOND_GUN_OFFSET = 11f;

	/**
	 * Aim point the timer sends to the listener, rewritten on every touch by onUpdateControlKnob.
	 */
	private float mTouchX;
	
	private float mTouchY;
	
	public boolean isActive() {
		return mActive;
	}

	/**
	 * Activating slides the gun up until its bottom meets the camera's bottom, and deactivating
	 * slides it back below the screen, over RAPIDFIRE_SWITCH seconds. Deactivating also stops
	 * shooting and removes the fire timer, so no shots are reported while the gun is hidden.
	 */
	public void setActive(final boolean pActive) {


		mActive = pActive;


		final float toY;
		final float fromY;

		if (!mActive) {
			stopShoot();
			fromY = mCamera.getHeight() - mMachineGun.getHeight();
			toY =  mCamera.getHeight();
			this.clearUpdateHandlers();
			
		} else {
			mSoundController.playGunLoad(mIndexGun);
			fromY = mCamera.getHeight();
			toY = mCamera.getHeight() - mMachineGun.getHeight();
			// Clearing first means repeated setActive(true) calls leave one timer registered
			// instead of stacking copies that would fire several times per interval.
			this.clearUpdateHandlers();
			this.registerUpdateHandler(mTimeHandler);
		}

		// Any slide still running is dropped. The new slide starts from the fixed end position,
		// not from the gun's current Y.
		mMachineGun.clearEntityModifiers();
		Path path = new Path(2).to(mMachineGun.getX(), fromY).to(mMachineGun.getX(), toY);
		mMachineGun.registerEntityModifier(new PathModifier(Constants.Time.RAPIDFIRE_SWITCH, path, EaseSineIn.getInstance()));
	}


	// ===========================================================
	// Constructors
	// ===========================================================

	@SuppressWarnings("deprecation")
	public RapidfireHUD(final Camera camera, final VertexBufferObjectManager pVertexBufferObjectManager, final IControlHandler pOnScreenControlListener, FullSoundController pSoundController, Context pContext) {
		this.setCamera(camera);
		
		WeaponStorage weaponStorage = new WeaponStorage(pContext);
		WeaponConfiguration configuration = weaponStorage.load();
		WeaponManager manager = new WeaponManager(configuration);
		mShootDelay = manager.getMachinegunDelay();
		
		// The gun index chooses the turret count, the sounds played and the flash offsets used in
		// initMachineGun.
		mIndexGun = UpgradePresenter.findIndex(manager.getMachinegunLevel(), WorldConstants.WeaponType.Machinegun.UPGRADE);
		mNumberOfTurrels = WorldConstants.WeaponType.Machinegun.TURRELS[mIndexGun];
		this.mOnScreenControlListener = pOnScreenControlListener;
		this.mSoundController = pSoundController;
		this.mControlKnob = new HaircrossSprite(0, 0, pVertexBufferObjectManager);
		// Centres the crosshair on the game camera before the first touch.
		final float baseX = (Constants.UILayer.GAME_CAMERA_WIDTH() - this.mControlKnob.getWidth()) / 2;
		final float baseY = (Constants.UILayer.GAME_CAMERA_HEIGHT() - this.mControlKnob.getHeight()) / 2;

		mControlValueX = Constants.UILayer.GAME_CAMERA_WIDTH() / 2;
		mControlValueY = baseY;
	

		this.mControlKnob.setPosition(baseX, baseY);
		this.attachChild(this.mControlKnob);

		this.setTouchAreaBindingOnActionDownEnabled(false);
		this.setTouchAreaBindingOnActionMoveEnabled(false);

		// The sound controller is already set at this point, and that matters because
		// initMachineGun ends with stopShoot. The timer is created only afterwards, so setActive
		// needs construction to have finished.
		initMachineGun(camera, pVertexBufferObjectManager);
		this.mTimeHandler = new TimerHandler(mShootDelay, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (mShooting) {
					mOnScreenControlListener.onHaircrossTouched(mTouchX,mTouchY);
				}
			}
		});

	}

	/**
	 * Pausing and resuming both just stop any shooting in progress, so a new touch is needed to
	 * fire again.
	 */
	public void pauseGame() {
		stopShoot();
	}

	public void continueGame() {
		stopShoot();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void initMachineGun(Camera camera, VertexBufferObjectManager pVertexBufferObjectManager) {
		mMachineGun = new Sprite(0, 0, GameplayTextureFactory.getInstance().getMachineGun(), pVertexBufferObjectManager);
		// The gun starts just below the visible area, horizontally centred, and setActive slides
		// it in.
		float baseY = camera.getHeight();
		float baseX = (camera.getWidth() - (mMachineGun.getWidth())) / 2;
		mMachineGun.setPosition(baseX, baseY);
		mCartriges = new CartrigesSprite(0, 0, pVertexBufferObjectManager);
		// Places the cartridges to the right of the gun, bottom-aligned with it.
		mCartriges.setPosition(mMachineGun.getWidth(), mMachineGun.getHeight() - mCartriges.getHeight());
		mMachineGun.attachChild(mCartriges);
		mNumberOfFlashes = 0;
		// More than one turret gets four flashes that cycle 0, 1, 2, 3 and back to 0. Otherwise
		// two flashes alternate.
		if (mNumberOfTurrels > 1) {
			mNumberOfFlashes = 4;

			mFlashes = new FlashSprite[mNumberOfFlashes];
			for (int i = 0; i < mNumberOfFlashes; i++) {
				mFlashes[i] = new FlashSprite(0, 0, pVertexBufferObjectManager);
				mMachineGun.attachChild(mFlashes[i]);
			}
			// The four flashes are centred on x 24, 46, 76 and 96 inside the gun. The outer two
			// end at y 18 and the inner two end at the gun's top. All four are sized from flash 0.
			baseX = 24 - mFlashes[0].getWidth() / 2;
			baseY = 18 - mFlashes[0].getHeight();
			mFlashes[0].setPosition(baseX, baseY);

			baseX = 46 - mFlashes[0].getWidth() / 2;
			baseY = 0 - mFlashes[0].getHeight();
			mFlashes[1].setPosition(baseX, baseY);

			baseX = 76 - mFlashes[0].getWidth() / 2;
			baseY = 0 - mFlashes[0].getHeight();
			mFlashes[2].setPosition(baseX, baseY);

			baseX = 96 - mFlashes[0].getWidth() / 2;
			baseY = 18 - mFlashes[0].getHeight();
			mFlashes[3].setPosition(baseX, baseY);

			mFlashes[0].setListener(new FlashAnimationListener(mFlashes[0], mFlashes[1]));
			mFlashes[1].setListener(new FlashAnimationListener(mFlashes[1], mFlashes[2]));
			mFlashes[2].setListener(new FlashAnimationListener(mFlashes[2], mFlashes[3]));
			mFlashes[3].setListener(new FlashAnimationListener(mFlashes[3], mFlashes[0]));
		} else {
			mNumberOfFlashes = 2;
			mFlashes = new FlashSprite[mNumberOfFlashes];

			for (int i = 0; i < mNumberOfFlashes; i++) {
				mFlashes[i] = new FlashSprite(0, 0, pVertexBufferObjectManager);
				mMachineGun.attachChild(mFlashes[i]);

				// Centres the flash, then adds the offset. Example: gun width 100, flash width 20
				// gives 40, then 40 + 14 = 54 for index 0. Both flashes get the same position.
				baseX = (mMachineGun.getWidth() - (mFlashes[i].getWidth())) / 2;
				// Only gun indexes 0 and 1 get an offset. Any other index leaves the flash
				// centred.
				if(mIndexGun == 0){
					baseX+=FIRST_GUN_OFFSET;
				}else if(mIndexGun == 1){
					baseX+=SECOND_GUN_OFFSET;
				}
				baseY = -(mFlashes[i].getHeight());

				mFlashes[i].setPosition(baseX, baseY);

			}

			mFlashes[0].setListener(new FlashAnimationListener(mFlashes[0], mFlashes[1]));
			mFlashes[1].setListener(new FlashAnimationListener(mFlashes[1], mFlashes[0]));

		}

		this.attachChild(mMachineGun);
		// Starts with the flashes hidden and inactive, the cartridges hidden and the gun sound
		// stopped.
		stopShoot();
	}

	/**
	 * Starts the cycle once per press. All flashes are marked active and hidden, then flash 0 is
	 * shown and played, and its listener passes the animation on while the next flash stays
	 * active.
	 */
	private void shoot() {
		if (!mShooting) {
			mSoundController.playGun(mIndexGun);
			mCartriges.display();
			mShooting = true;

			for (int i = 0; i < mNumberOfFlashes; i++) {
				mFlashes[i].setVisible(false);
				mFlashes[i].setActive(true);
			}
			mFlashes[0].setVisible(true);
			mFlashes[0].flash();
		}
	}

	/**
	 * Marking the flashes inactive is what ends the chain: the listener of the flash still playing
	 * finds its successor inactive and does not start it.
	 */
	private void stopShoot() {
		mCartriges.hide();
		mSoundController.stopGun();
		mShooting = false;
		for (int i = 0; i < mNumberOfFlashes; i++) {
			mFlashes[i].setVisible(false);
			mFlashes[i].setActive(false);
		}
	}

	/**
	 * Reports only on release, and passes the last touch position rather than this button's local
	 * coordinates.
	 */
	protected boolean onHandleControlButtonRight(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_UP:
				this.mOnScreenControlListener.onButtonRight(mControlValueX, mControlValueY);
				break;
		}
		return true;
	}

	protected boolean onHandleControlButtonLeft(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_UP:
				this.mOnScreenControlListener.onButtonLeft(mControlValueX, mControlValueY);
				break;
		}
		return true;
	}

	/**
	 * Every event, lift and cancel included, moves the crosshair first. Down, move and hover move
	 * start shooting only when active, while up and cancel always stop it. Returning false reports
	 * the event as not consumed.
	 */
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		this.onHandleControlBaseTouched(pSceneTouchEvent);
		switch (pSceneTouchEvent.getAction()) {
			case MotionEvent.ACTION_HOVER_MOVE:
			case TouchEvent.ACTION_MOVE:
			case TouchEvent.ACTION_DOWN:
				if (mActive) {

					this.shoot();
				}

				break;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				stopShoot();
				break;
		}
		return false;
	}

	protected boolean onHandleControlBaseTouched(final TouchEvent pSceneTouchEvent) {
		this.onUpdateControlKnob(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return true;
	}

	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {

		mControlValueX = pRelativeX;
		mControlValueY = pRelativeY;

		final float baseX = pRelativeX - this.mControlKnob.getWidth() / 2;
		// Puts the touch point at the horizontal centre of the crosshair, two thirds of the way
		// down. The aim point is 50 px below the crosshair's top: with a crosshair 90 tall and a
		// touch at y 400, baseY is 340 and mTouchY is 390.
		final float baseY = pRelativeY - this.mControlKnob.getHeight() * 2 / 3;

		this.mControlKnob.setPosition(baseX, baseY);
		
		mTouchX = pRelativeX;
		mTouchY = baseY+DELTA;

	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private class FlashAnimationListener implements AnimatedSprite.IAnimationListener {
		/**
		 * Links one flash to the next in the ring. Only the finish callback does anything.
		 */
		private FlashSprite mCurrentFalsh;
		private FlashSprite mNextFlash;

		public FlashAnimationListener(FlashSprite currentFalsh, FlashSprite nextFlash) {
			super();
			mCurrentFalsh = currentFalsh;
			mNextFlash = nextFlash;

		}

		@Override
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

		}

		@Override
		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

		}

		@Override
		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pLoopCount, int pRemainingLoopCount) {

		}

		@Override
		public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
			// The finished flash always hides. Its successor plays only if stopShoot has not
			// marked it inactive.
			mCurrentFalsh.setVisible(false);
			if(mNextFlash.isActive()){
			mNextFlash.setVisible(true);
			mNextFlash.flash();}

		}

	}

}
