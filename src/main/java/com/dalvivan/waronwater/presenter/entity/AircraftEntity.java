/*
 * Builds and drives an enemy aircraft. The constructor uses the model's type, direction and start
 * lane to choose texture, tail, sound, hit-line fractions, flip, scale and z-order. It attaches an
 * invisible hit line, a hidden health bar and, on the two nearer lanes, a shadow. startMove flies
 * the plane linearly; damage shows a hit on the hit line; explode hides the plane behind a large
 * blast and reports a kill; fall swaps the flight for a tilted dive. The move-finished and kill
 * reports share one handler field, which is cleared after the first report, so only the first
 * reaches the handler.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.AircraftSprite;
import com.dalvivan.waronwater.view.sprite.AirplaneExplosionBigSprite;
import com.dalvivan.waronwater.view.sprite.ExplosionSprite;
import com.dalvivan.waronwater.view.sprite.SmokeSprite;
import com.dalvivan.waronwater.view.sprite.TailSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.AirbombModel;
import com.dalvivan.waronwater.world.model.AircraftModel;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class AircraftEntity extends DynamicEntity
{
	/**
	 * Shadow offsets below the plane are in the sprite's unscaled local coordinates, so the
	 * plane's lane scale shrinks them too; the middle lane's 690 at scale 2/3 lies 460 below on
	 * screen.
	 */
	private static final int SHADOW_DELAT_Y_CLOSE = 400;

	private static final int SHADOW_DELAT_Y_MIDDLE = 690;
	
	protected AircraftModel mModel;
	protected AircraftSprite mSprite;
	protected MoveModifier mMoveModifier;
	/**
	 * Four fractions of the sprite size (x1, x2, y1, y2) for the hit line. Row 0 is the default,
	 * and paratrooper types keep it.
	 */
	private float[] mParameters;
	/**
	 * Stays -1 until the constructor reads the 1-based sound table and subtracts one.
	 */
	private int mSoundIndex = -1;
	/**
	 * Invisible line in the sprite's local coordinates that serves as the hit detector, returned
	 * by getDetector and used by damage.
	 */
	protected Line mLine;
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	private Sprite mShadowSprite;
	private HealthBar mHealthBar;
	
	/**
	 * Attached to the flight started by startMove.
	 */
	class AircraftEntityModifierListener implements IEntityModifier.IEntityModifierListener
	{
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
	    {
	    	onMoveFinished();
	    }
		
		@Override
	    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem)
	    {}
	}

	/**
	 * Attached to the dive started by fall; its finish takes the same once-only report path as a
	 * normal flight.
	 */
	class AircraftFallenModifierListener implements IEntityModifier.IEntityModifierListener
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
	
	public AircraftEntity(AircraftModel pModel, VertexBufferObjectManager pVertexBufferObjectManager, IMovementHandler pHandler)
	{
		mHandler = pHandler;
		mModel = pModel;
		mParameters = WorldConstants.Skeleton.AIRCRAFTS[0];
		
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		
		TiledTextureRegion region = null;
		
		// Types are offsets from a base. An offset below 1000 is a plain aircraft; anything else
		// is re-based on the paratrooper aircraft base.
		int index = mModel.getType() - WorldConstants.Aircraft.TYPE;
		int taleIndex = -1;
		int regionIndex;
		
		if (index < 1000)
		{
			// The texture and sound tables are 1-based, hence the -1. For example, a texture entry
			// of 2 gives region 1, which also selects tail 0; region 8 selects tail 1, and all
			// other regions get no tail.
			regionIndex = WorldConstants.Aircraft.Level.TEXTURE[index] - 1;
			region = GameplayTextureFactory.getInstance().getPlanes()[regionIndex];
			mParameters = WorldConstants.Skeleton.AIRCRAFTS[regionIndex];
			
			if (regionIndex == 1)
			{
				taleIndex = 0;
			}
			else if (regionIndex == 8)
			{
				taleIndex = 1;
			}
			
			mSoundIndex = WorldConstants.Aircraft.Level.SOUND[index] - 1;
		}
		else
		{
			index = mModel.getType() - WorldConstants.ParatrooperAircraft.TYPE;
			regionIndex = WorldConstants.ParatrooperAircraft.Level.TEXTURE[index] - 1;
			region = GameplayTextureFactory.getInstance().getParaPlanes()[regionIndex];
			mSoundIndex = WorldConstants.ParatrooperAircraft.Level.SOUND[index] - 1;
		}
		
		mSprite = new AircraftSprite(pModel.getX(), pModel.getY(), region, pVertexBufferObjectManager);
		mSprite.setScaleCenter(0, 0);
		mSprite.setZIndex(Constants.ZIndex.AIRCRAFT0);
		
		// The tail sits at (-1, -2), or (-1, -1) for tail 1. A plane facing direction 0 is
		// flipped, so the tail is mirrored to x = width - tailWidth + 1; for example, 100 and 20
		// give 81.
		if (taleIndex >= 0)
		{
			float x = -1;
			float y = -2;
			
			if (taleIndex > 0)
			{
				y = -1;
			}
			
			final TailSprite tale = new TailSprite(x, y, taleIndex, pVertexBufferObjectManager);

			if (mModel.getDirection() == 0)
			{
				x = mSprite.getWidth() - tale.getWidth() - x;
				tale.setPosition(x, y);
			}
			
			mSprite.attachChild(tale);
		}
		
		if (mModel.getDirection() == 0)
		{
			mSprite.setFlippedHorizontal(true);
		}
		
		// Lane 0 is full size and drawn on top. Lane 1 is scaled 2/3 and lane 2 is scaled 4/9,
		// both about the top-left. Any other value keeps scale 1 and the default z-index.
		switch (mModel.getStartPosition())
		{
			case 0:
				mSprite.setZIndex(Constants.ZIndex.AIRCRAFT3);
				break;
			case 1:
				mSprite.setZIndex(Constants.ZIndex.AIRCRAFT2);
				mSprite.setScale(2f/3f);
				break;
			case 2:
				mSprite.setZIndex(Constants.ZIndex.AIRCRAFT1);
				mSprite.setScale(4f/9f);
				break;
		}
		
		// Unlike the bomb, the model's point is used directly as the sprite's top-left corner.
		mSprite.setX(mModel.getX());
		mSprite.setY(mModel.getY());
		
		// The hit line and the health bar depend on the sprite's size, so they are built only
		// after the sprite exists.
		buildSkeleton(pVertexBufferObjectManager);

		mHealthBar = new HealthBar(mSprite.getWidth(), mModel.getHealth(), pVertexBufferObjectManager);
		mHealthBar.getBar().setVisible(false);
		mSprite.attachChild(mHealthBar.getBar());
		
		setShadow();
	}

	private void setShadow()
	{
		// Lane 2 gets no shadow. On the other lanes the shadow is centred horizontally under the
		// plane.
		if (mModel.getStartPosition() != 2)
		{
			mShadowSprite = new Sprite(0, 0, GameplayTextureFactory.getInstance().getPlaneShadow(), mVertexBufferObjectManager);
			
			float x = (mSprite.getWidth() - mShadowSprite.getWidth())/2;
			float y = SHADOW_DELAT_Y_CLOSE;
			if (mModel.getStartPosition() == 1)
			{
				y = SHADOW_DELAT_Y_MIDDLE;
			}
			
			mShadowSprite.setPosition(x, y);
			mSprite.attachChild(mShadowSprite);
		
			// Children are re-sorted by z-index after the shadow is added.
			mSprite.sortChildren();
		}
	}

	private void buildSkeleton(VertexBufferObjectManager pVertexBufferObjectManager)
	{
		float x1Fraction = mParameters[0];
		float x2Fraction = mParameters[1];
		float y1Fraction = mParameters[2];
		float y2Fraction = mParameters[3];
		

		// Direction 3 uses the fractions as given. Every other direction mirrors the line
		// horizontally and swaps the y ends so x1 stays left. For example, with width 100 and
		// fractions 0.1, 0.9, 0.4, 0.6, the mirrored line runs from (10, 0.6h) to (90, 0.4h).
		if (mModel.getDirection() == 3)
		{
			float x1 = x1Fraction*mSprite.getWidth();
			float x2 = x2Fraction*mSprite.getWidth();
			float y1 = y1Fraction*mSprite.getHeight();
			float y2 = y2Fraction*mSprite.getHeight();
			mLine = new Line(x1, y1, x2, y2, pVertexBufferObjectManager);
		}
		else
		{
			float x1 = (1 - x2Fraction)*mSprite.getWidth();
			float x2 = (1 - x1Fraction)*mSprite.getWidth();
			float y1 = y2Fraction*mSprite.getHeight();
			float y2 = y1Fraction*mSprite.getHeight();
			mLine = new Line(x1, y1, x2, y2, pVertexBufferObjectManager);
		}
		
		// The line is kept attached but transparent, so its coordinates stay usable for hit maths
		// without being drawn.
		mLine.setAlpha(0);	
		mSprite.attachChild(mLine);
	}

	@Override
	public void startMove()
	{
		// The duration comes from horizontal distance over speedX; for example, 800 px at 100
		// takes 8 seconds. The y move is spread linearly over the same time.
		float deltaTime = Math.abs(mModel.getDestinationX() - mModel.getX()) / mModel.getSpeedX();
		IEntityModifier.IEntityModifierListener listener = new AircraftEntityModifierListener();
		
		mMoveModifier = new MoveModifier(deltaTime, mModel.getX(), mModel.getDestinationX(), mModel.getY(), mModel.getDestinationY(), listener, EaseLinear.getInstance());
		mSprite.registerEntityModifier(mMoveModifier);
	}

	@Override
	public void stopMove()
	{
		
	}
	
	protected void onMoveFinished()
	{
		if (mHandler != null)
		{
			mHandler.onMoveFinished(this);
			mHandler = null;
		}
	}
	
	protected void onAircraftExploded()
	{
		if (mHandler != null)
		{
			mHandler.onEnemyKilled(this);
			mHandler = null;
		}
	}

	@Override
	public IEntity getSprite()
	{
		return mSprite;
	}

	@Override
	public AircraftModel getModel()
	{
		return mModel;
	}

	@Override
	public void updateModelPosition()
	{
		mModel.setX(mSprite.getX());
		mModel.setY(mSprite.getY());
		// The scaled width is stored, so the model reflects the lane scale.
		mModel.setWidth(mSprite.getWidthScaled());
		
	}

	public Line getDetector()
	{
		return mLine;
	}

	public void damage(AirbombModel pAirbombMoel)
	{
		// The bar is refreshed from whatever health the model already holds.
		mHealthBar.updateHealth(mModel.getHealth());
		
		//calculate x & y
		float deltaX = pAirbombMoel.getCollisionDeltaX();
		float y1 = mLine.getY1();
		float y2 = mLine.getY2();
		float x1 = mLine.getX1();
		float x2 = mLine.getX2();
		
		// The line through the hit line's endpoints gives the y for the bomb's local x. For
		// example, (10, 40) to (90, 60) gives a = 0.25 and b = 37.5, so deltaX 50 yields y 50.
		float a = (y1 - y2)/(x1 - x2);
		float b = y2 - a*x2;
		float deltaY = a*deltaX + b;
		
		final ExplosionSprite explosion = new ExplosionSprite(0, 0, mVertexBufferObjectManager);
		explosion.setPosition(deltaX - explosion.getWidth()/2, deltaY - explosion.getHeight()/2);
		
		AnimatedSprite.IAnimationListener listener = new AnimatedSprite.IAnimationListener()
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
				explosion.setVisible(false);
		
				final SmokeSprite smokeSprite = new SmokeSprite(0, 0, mVertexBufferObjectManager);
				// The smoke's bottom edge is set at the explosion's centre, and the smoke is
				// centred horizontally on it.
				float y = explosion.getY() - smokeSprite.getHeight() + explosion.getHeightScaled()/2;
				float x = explosion.getX() - smokeSprite.getWidth()/2 + explosion.getWidthScaled()/2;
				smokeSprite.setPosition(x, y);
				smokeSprite.smoke();
				
				mSprite.attachChild(smokeSprite);
			}
		};
		
		explosion.explode(listener);	
		mSprite.attachChild(explosion);
	}

	public void explode()
	{
		mHealthBar.updateHealth(mModel.getHealth());
		
		final AirplaneExplosionBigSprite explosionSprite = new AirplaneExplosionBigSprite(0, 0, mVertexBufferObjectManager);
		explosionSprite.setScaleCenter(0, 0);
		explosionSprite.setScale(3);
		// Alpha is cleared rather than visibility, since hiding the sprite would also hide the
		// attached explosion child.
		mSprite.setAlpha(0);
		mHealthBar.getBar().setVisible(false);
		
		float x = (mSprite.getWidth() - explosionSprite.getWidthScaled()) / 2;
		float y = (mSprite.getHeight() - explosionSprite.getHeightScaled()) / 2;
		explosionSprite.setPosition(x, y);
		
		mSprite.attachChild(explosionSprite);
		
		AnimatedSprite.IAnimationListener listener =  new AnimatedSprite.IAnimationListener()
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
				// Stopping whatever move is current means its finish listener never fires, so the
				// handler hears of a kill and not an arrival.
				mSprite.unregisterEntityModifier(mMoveModifier);
				onAircraftExploded();
			}
		};
		
		explosionSprite.explode(listener);
	}

	public int getSoundIndex()
	{
		return mSoundIndex;
	}

	public void fall()
	{
		// The flight is replaced. The dive keeps speedX over the remaining horizontal distance and
		// drops by the model's height.
		mSprite.unregisterEntityModifier(mMoveModifier);
		
		float destX = mModel.getDestinationX();
		float deltaTime = Math.abs(mSprite.getX() - destX) / mModel.getSpeedX();
		
		float destY = mSprite.getY() + mModel.getHeight();
		float distanceX = Math.abs(destX - mModel.getX());
		float dropHeight = mModel.getHeight();
		// The tilt is atan2(height, distance from the model's last x to destX); for example, 300
		// and 300 give 45 degrees. It is negated for the flipped direction 0.
		float degree = MathUtils.radToDeg((float) (Math.atan2(dropHeight, distanceX)));

		if (mModel.getDirection() == 0)
		{
			degree = -degree;
		}
		
		mSprite.setRotation(degree);
		
		IEntityModifier.IEntityModifierListener listener = new AircraftFallenModifierListener();
		
		mMoveModifier = new MoveModifier(deltaTime, mSprite.getX(), destX, mSprite.getY(), destY, listener, EaseLinear.getInstance());
		mSprite.registerEntityModifier(mMoveModifier);
	}
}
