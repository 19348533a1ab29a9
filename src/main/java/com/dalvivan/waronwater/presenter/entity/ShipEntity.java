/*
 * Shows a ship model as an animated sprite and attaches everything else to it as children, so
 * those parts move and scale with it: hidden collision shapes (a bottom detector line and two
 * rectangles), a health bar, a shadow and water splashes. The constructor picks the texture,
 * skeleton proportions and sound from the model type, then builds the children. startMove drives
 * the sprite to the model's destination, and damage plays an explosion followed by smoke. sink
 * replaces any running move with a short sinking drift. The handler gets at most one report,
 * onMoveFinished or onEnemyKilled, because each report clears mHandler.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.LogGame;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.ExplosionSprite;
import com.dalvivan.waronwater.view.sprite.ShipSprite;
import com.dalvivan.waronwater.view.sprite.ShipWaterSplahesSprite;
import com.dalvivan.waronwater.view.sprite.SmokeSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.ShipModel;
import com.dalvivan.waronwater.world.model.TorpedoModel;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class ShipEntity extends DynamicEntity {
	protected ShipModel mModel;
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	/**
	 * Six fractions of the sprite size that buildSkeleton reads by index 0 to 5.
	 */
	protected float[] mParameters;
	protected ShipSprite mSprite;
	protected Sprite mShadowSprite;
	protected MoveModifier mMoveModifier;

	protected HealthBar mHealthBar;

	/**
	 * Stays -1 until the constructor reads the level SOUND table.
	 */
	protected int mSoundIndex = -1;
	protected ShipWaterSplahesSprite mSplashesSprite;

	public ShipEntity() {

	}

	public ShipEntity(final ShipModel pModel,
			VertexBufferObjectManager pVertexBufferObjectManager,
			IMovementHandler pHandler) {
		mHandler = pHandler;
		mModel = pModel;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		boolean animate = true;

		
		// The type's offset from WorldConstants.Ship.TYPE indexes the level tables. Their entries
		// are 1-based, so 1 is subtracted before indexing the skeleton and texture arrays. A type
		// outside the tables throws ArrayIndexOutOfBoundsException.
		int index = mModel.getType() - WorldConstants.Ship.TYPE;
		LogGame.debug("Index =====" + index + ";" + "type" + mModel.getType());
		int regionIndex = WorldConstants.Ship.Level.TEXTURE[index] - 1;
		mParameters = WorldConstants.Skeleton.SHIPS[regionIndex];
		TiledTextureRegion region = GameplayTextureFactory.getInstance()
				.getShips()[regionIndex];
		mSoundIndex = WorldConstants.Ship.Level.SOUND[index] - 1;

		mSprite = new ShipSprite(pModel.getX(), pModel.getY(), region,
				pVertexBufferObjectManager, animate);
		mSprite.setScaleCenter(0, 0);
		mSprite.setZIndex(Constants.ZIndex.SHIP0);
		// Only direction 0 flips the sprite, while buildSkeleton keeps its unmirrored layout only
		// for direction 3; every other value takes its mirrored branch.
		if (mModel.getDirection() == 0) {
			mSprite.setFlippedHorizontal(true);
		}

		// Start position 1 scales to 2/3 and 2 to 4/9, that is (2/3) squared. Any other value
		// keeps scale 1. Scaling is about the top-left, so the children shrink with the ship
		// toward that corner.
		switch (mModel.getStartPosition()) {
		case 1:
			mSprite.setScale(2f/3f);
			break;
		case 2:
			mSprite.setScale(4f/9f);
			break;
		default:
			// do nothing
			break;
		}

		mSprite.setX(mModel.getX());
		mSprite.setY(mModel.getY());
		// Must run before setSplashes, which positions the splashes from mSkeleton1. Alpha 0 keeps
		// the detector line invisible while it still takes part in collision checks.
		buildSkeleton(pVertexBufferObjectManager);
		mLine.setAlpha(0f);

		mSprite.attachChild(mLine);
		// The bar spans the sprite's unscaled width and stays hidden here.
		mHealthBar = new HealthBar(mSprite.getWidth(), mModel.getHealth(),
				pVertexBufferObjectManager);
		mHealthBar.getBar().setVisible(false);
		mSprite.attachChild(mHealthBar.getBar());
		setShadow();
		setSplashes();
	}
	
	/**
	 * Puts the splashes at the sprite's bottom, raised by half their own height. For direction 0
	 * they line up with mSkeleton1's left edge; otherwise their right edge meets mSkeleton1's
	 * right edge. mSkeleton1 spans the full sprite width from x 0, so these are the sprite's own
	 * edges.
	 */
	protected void setSplashes(){
		mSplashesSprite = new ShipWaterSplahesSprite(0,
				mSprite.getHeight(), mVertexBufferObjectManager);
		mSplashesSprite.start();
		mSprite.attachChild(mSplashesSprite);
		if (mModel.getDirection() == 0) {
			mSplashesSprite.setFlippedHorizontal(true);
			mSplashesSprite.setPosition(mSkeleton1.getX(), mSplashesSprite
					.getY() - mSplashesSprite.getHeight() / 2);
		} else {
			mSplashesSprite
					.setPosition(mSkeleton1.getX() + mSkeleton1.getWidth()
							- mSplashesSprite.getWidth(), mSplashesSprite
							.getY() - mSplashesSprite.getHeight() / 2);
		}
	}
	
	protected void setShadow(){
		mShadowSprite = new Sprite(
				0,
				0,
				GameplayTextureFactory.getInstance().getShipShadow(),
				mVertexBufferObjectManager);
		// Only the width is scaled, by sprite width over 510, and the height keeps its texture
		// size. For example, a sprite 255 wide gives scaleX 0.5.
		float scale = mSprite.getWidth() / 510;
		mShadowSprite.setScaleCenter(0, 0);
		mShadowSprite.setScaleX(scale);
		// Centers the scaled shadow horizontally and puts its vertical middle on the ship's bottom
		// edge.
		float x = (mSprite.getWidth() - mShadowSprite.getWidthScaled()) / 2;
		float y = mSprite.getHeight() - mShadowSprite.getHeight() / 2;
		mShadowSprite.setPosition(x, y);
		// A negative z-index followed by sortChildren moves the shadow first among the sprite's
		// children.
		mShadowSprite.setZIndex(-1);
		mSprite.attachChild(mShadowSprite);
		mSprite.sortChildren();
	}

	

	public int getSoundIndex() {
		return mSoundIndex;
	}

	private Rectangle mSkeleton1;
	private Rectangle mSkeleton2;
	protected Line mLine;

	// mParameters holds the skeleton proportions relative to the sprite size
	protected void buildSkeleton(
			VertexBufferObjectManager pVertexBufferObjectManager) {
		final float l1 = mParameters[0];
		final float r1 = mParameters[1];
		final float l2 = mParameters[2];
		final float r2 = mParameters[3];
		final float top = mParameters[4];
		// mSkeleton1 runs from the top fraction down to the bottom. mSkeleton2 ends where
		// mSkeleton1 begins. Example with height 100, top 0.6 and bTop 0.2: mSkeleton1 has y 60
		// and height 40, and mSkeleton2 has y 20 and height 40. r2 is a width fraction, while r1
		// marks a right edge.
		final float bottom = 1 - top;
		final float bTop = mParameters[5];
		final float bBottom = top - bTop;
		final float width2 = r2 * mSprite.getWidth();
		final float height2 = bBottom * mSprite.getHeight();
		final float y2 = bTop * mSprite.getHeight();

		float x, x2;
		// Direction 3 uses l1..r1 as they are; other directions mirror them. Example with width
		// 200, l1 0.1 and r1 0.4: the line spans 20..80, or 120..180 when mirrored. It sits one
		// pixel above the bottom edge.
		if (mModel.getDirection() == 3) {
			x = l1 * mSprite.getWidth();
			x2 = r1 * mSprite.getWidth();
			mLine = new Line(x, mSprite.getHeight() - 1, x2,
					mSprite.getHeight() - 1, pVertexBufferObjectManager);
		} else {
			x = (1 - r1) * mSprite.getWidth();
			x2 = (1 - l1) * mSprite.getWidth();
			mLine = new Line(x, mSprite.getHeight() - 1, x2,
					mSprite.getHeight() - 1, pVertexBufferObjectManager);

		}
		mSkeleton1 = new Rectangle(0, top * mSprite.getHeight(),
				mSprite.getWidth(), bottom * mSprite.getHeight(),
				pVertexBufferObjectManager);
		mSkeleton1.setAlpha(0f);
		mSprite.attachChild(mSkeleton1);

		if (mModel.getDirection() == 3) {
			x = l2 * mSprite.getWidth();
		} else {
			// Mirrors the span l2..l2+r2, so mSkeleton2 keeps its width on the other side.
			x = (1 - l2 - r2) * mSprite.getWidth();
		}
		mSkeleton2 = new Rectangle(x, y2, width2, height2,
				pVertexBufferObjectManager);
		mSkeleton2.setAlpha(0f);
		mSprite.attachChild(mSkeleton2);
	}

	@Override
	public void startMove() {
		// Duration is the horizontal distance divided by speedX, so vertical distance has no
		// effect on timing. Example: a distance of 400 at speed 50 takes 8 seconds.
		float duration = Math.abs(mModel.getDestinationX() - mModel.getX())
				/ mModel.getSpeedX();
		IEntityModifier.IEntityModifierListener listener = new ShipEntityModifierListener();

		mMoveModifier = new MoveModifier(duration, mModel.getX(),
				mModel.getDestinationX(), mModel.getY(),
				mModel.getDestinationY(), listener,
				EaseLinear.getInstance());
		mSprite.registerEntityModifier(mMoveModifier);
		mSplashesSprite.setVisible(true);
	}

	@Override
	public void stopMove() {

	}

	class ShipEntityModifierListener implements IEntityModifier.IEntityModifierListener {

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
	 * Hides the splashes and reports only once. Clearing mHandler also keeps onShipSinked from
	 * reporting later.
	 */
	protected void onMoveFinished() {
		if (mHandler != null) {
			mSplashesSprite.setVisible(false);
			mHandler.onMoveFinished(this);
			mHandler = null;
		}
	}

	protected void onShipSinked() {
		if (mHandler != null) {
			mHandler.onEnemyKilled(this);
			mHandler = null;
		}
	}

	@Override
	public IEntity getSprite() {
		return mSprite;
	}

	@Override
	public ShipModel getModel() {
		return mModel;
	}

	@Override
	public void updateModelPosition() {
		mModel.setX(mSprite.getX());
		mModel.setY(mSprite.getY());
	}

	public Line getDetector() {
		return mLine;
	}

	public Rectangle getSkeleton1() {
		return mSkeleton1;
	}

	public Rectangle getSkeleton2() {
		return mSkeleton2;
	}

	/**
	 * Returns true while the rectangle's top, in parent coordinates (scaled about the sprite's
	 * top-left), is above the water line: destinationY plus the model height.
	 */
	public boolean isSkeleton1Floating() {
		float waterLine = getModel().getDestinationY() + getModel().getHeight();
		// Follows the javadoc's rule. Example with skeleton y 60, scaleY 2/3 and sprite y 300: 60
		// × 2/3 + 300 = 340, so the ship floats while 340 is less than destinationY plus height.
		float skeletonY = mSkeleton1.getY() * mSprite.getScaleY() + mSprite.getY();
		return skeletonY < waterLine;
	}

	public boolean isSkeleton2Floating() {
		float waterLine = getModel().getDestinationY() + getModel().getHeight();
		float skeletonY = mSkeleton2.getY() * mSprite.getScaleY() + mSprite.getY();
		return skeletonY < waterLine;
	}

	public void damage(TorpedoModel pTorpedoModel) {
		// Reads health from the model, so the model must already hold the reduced value.
		mHealthBar.updateHealth(mModel.getHealth());

		// The torpedo's collisionDeltaX is used in sprite-local coordinates. The explosion is
		// centered on it horizontally and placed at half the sprite's height.
		float collisionXCeneter = pTorpedoModel.getCollisionDeltaX();
		float collisionY = mSprite.getHeight() / 2;
		final ExplosionSprite explosion = new ExplosionSprite(0, 0,
				mVertexBufferObjectManager);
		explosion.setPosition(collisionXCeneter - explosion.getWidth() / 2,
				collisionY);

		AnimatedSprite.IAnimationListener listener = new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
					int pNewFrameIndex) {

			}

			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
					int pInitialLoopCount) {

			}

			// Hides the explosion and starts smoke at the ship's bottom, centered on the same x as
			// the explosion.
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

				explosion.setVisible(false);
				SmokeSprite smoke = new SmokeSprite(0, 0,
						mVertexBufferObjectManager);
				mSprite.attachChild(smoke);
				float y = mSprite.getHeight() - smoke.getHeight();
				float x = explosion.getX() - smoke.getWidth() / 2
						+ explosion.getWidth() / 2;
				smoke.setPosition(x, y);
				smoke.smoke();
			}
		};
		explosion.explode(listener);
		mSprite.attachChild(explosion);
	}

	public void sink() {
		mHealthBar.updateHealth(mModel.getHealth());
		// Removes the running move so that its finish listener never reports onMoveFinished.
		mSprite.unregisterEntityModifier(mMoveModifier);
		float destX = mSprite.getX();
		// Start positions 0, 1 and 2 map to SHIP3, SHIP2 and SHIP1, which reverses their order.
		switch (mModel.getStartPosition()) {
		case 0:
			mSprite.setZIndex(Constants.ZIndex.SHIP3);
			break;
		case 1:
			mSprite.setZIndex(Constants.ZIndex.SHIP2);
			break;
		case 2:
			mSprite.setZIndex(Constants.ZIndex.SHIP1);
			break;
		default:
			// do nothing
			break;
		}
		float duration = 1.5f;
		// The ship keeps drifting forward for the 1.5 seconds at its speed, toward +x for
		// direction 3 and toward -x otherwise. Example: speedX 40 gives a 60 pixel drift while it
		// drops by the model height.
		if (mModel.getDirection() == 3) {
			destX += mModel.getSpeedX() * duration;
		} else {
			destX -= mModel.getSpeedX() * duration;
		}
		float destY = mSprite.getY() + mModel.getHeight();

		ShipSinkModifierListener listener = new ShipSinkModifierListener();

		mMoveModifier = new MoveModifier(duration, mSprite.getX(), destX,
				mSprite.getY(), destY, listener, EaseLinear.getInstance());
		mSprite.registerEntityModifier(mMoveModifier);

		// The shadow and splashes fade out in half the sinking time, 0.75 seconds.
		AlphaModifier shadowModifier = new AlphaModifier(duration / 2, 1, 0);
		AlphaModifier waterModifier = new AlphaModifier(duration / 2, 1, 0);
		mShadowSprite.registerEntityModifier(shadowModifier);
		mSplashesSprite.registerEntityModifier(waterModifier);
	}

	class ShadowSinkModifierListener implements IEntityModifier.IEntityModifierListener {

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {

		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier,
				IEntity pItem) {
			mShadowSprite.setVisible(false);
		}
	}

	/**
	 * When the sinking move ends, the kill is reported through onShipSinked.
	 */
	class ShipSinkModifierListener implements IEntityModifier.IEntityModifierListener {

		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {

		}

		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier,
				IEntity pItem) {
			onShipSinked();
		}
	}

}
