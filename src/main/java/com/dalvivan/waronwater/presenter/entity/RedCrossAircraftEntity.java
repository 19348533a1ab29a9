/*
 * A supply plane that carries a health crate across the scene and drops it over one ship.
 * startMoveHelp builds a three-point path: from x equal to minus the model width at the model's
 * height, to the ship's x at that same height, then to the model's destination. The inner listener
 * drops the crate when waypoint 1 starts, which is the moment the plane is above the ship. It
 * clears mBusy when the path ends. The drop copies the sprite position into the model and passes a
 * FreefallModel aimed at the ship to the movement handler. mBusy stops a second flight from
 * starting while one is running, and stopMove also clears it.
 */
package com.dalvivan.waronwater.presenter.entity;

import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.sprite.AircraftSprite;
import com.dalvivan.waronwater.view.sprite.HealthCrateSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.FreefallModel;
import com.dalvivan.waronwater.world.model.ShipModel;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

public class RedCrossAircraftEntity extends DynamicEntity {

	private static final int HEALTHCRATE_PADDING_Y = 50;
	private AircraftSprite mSprite;
	private AircraftModel mModel;
	private HealthCrateSprite mHealthCrateSprite;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private PathModifier mMoveModifier;
	private boolean mBusy = false;
	private ShipModel mShipModel;

	public RedCrossAircraftEntity(AircraftModel aircraftModel,
			ShipModel redcrossModel, IMovementHandler handler,
			VertexBufferObjectManager vertexBufferObjectManager) {
		mHandler = handler;
		mShipModel = redcrossModel;
		mModel = aircraftModel;
		mVertexBufferObjectManager = vertexBufferObjectManager;

		// The model type is turned into an index into the level tables, whose TEXTURE entries are
		// 1-based, hence the extra minus one below.
		int type = aircraftModel.getType() - WorldConstants.Aircraft.TYPE;

		int texture = WorldConstants.Aircraft.Level.TEXTURE[type] - 1;

		TiledTextureRegion tiledTextureRegion = GameplayTextureFactory
				.getInstance().getPlanes()[texture];
		mSprite = new AircraftSprite(aircraftModel.getX(),
				aircraftModel.getY(), tiledTextureRegion,
				vertexBufferObjectManager);

		mHealthCrateSprite = new HealthCrateSprite(0, 0,
				vertexBufferObjectManager);

		// The crate is a child of the plane, so its position is in the plane's local space. A
		// 200-wide plane with a 40-wide crate puts the crate at x 80, HEALTHCRATE_PADDING_Y below
		// the plane's top.
		float x = (mSprite.getWidth() - mHealthCrateSprite.getWidth()) / 2;
		float y = HEALTHCRATE_PADDING_Y;
		mHealthCrateSprite.setPosition(x, y);
		mSprite.attachChild(mHealthCrateSprite);

		mSprite.setZIndex(Constants.ZIndex.AIRCRAFT_REDCROSS);
		mSprite.setX(mModel.getX());
		mSprite.setY(mModel.getY());
	}

	public IEntity getSprite() {
		return mSprite;
	}

	public DynamicModel getModel() {
		return mModel;
	}

	@Override
	public void stopMove() {
		mBusy = false;
	}

	@Override
	public void startMove() {
	}

	/**
	 * While a flight is running it returns false and changes nothing; otherwise it starts a new
	 * flight and returns true.
	 */
	public boolean startMoveHelp() {
		boolean success = true;
		if (mBusy) {
			success = false;
		} else {
			mBusy = true;
			mHealthCrateSprite.setVisible(true);
			// Earlier modifiers are removed so a previous path cannot keep moving the sprite
			// alongside the new one.
			mSprite.clearEntityModifiers();

			PathModifier.Path path = new PathModifier.Path(3)
					.to(-mModel.getWidth(), mModel.getY())
					.to(mShipModel.getX(), mModel.getY())
					.to(mModel.getDestinationX(), mModel
							.getDestinationY());

			// Dividing path length by speed keeps a constant speed under linear easing; for
			// example, a 1200-unit path at speed 300 takes 4 seconds.
			float duration = path.getLength() / mModel.getSpeedX();

			mMoveModifier = new PathModifier(duration, path,
					new RedcrossEntityModifierListener(), EaseLinear.getInstance());
			mSprite.registerEntityModifier(mMoveModifier);
		}

		return success;
	}

	/**
	 * The crate's local position is converted to scene coordinates so the fall starts exactly
	 * where the crate was drawn. Hiding it stops the plane from carrying it on.
	 */
	private void dropHealthCrate() {
		updateModelPosition();
		mHealthCrateSprite.setVisible(false);

		FreefallModel freefallModel = new FreefallModel();
		float[] coord = mSprite.convertLocalToSceneCoordinates(
				mHealthCrateSprite.getX(), mHealthCrateSprite.getY());
		freefallModel.setX(coord[0]);
		freefallModel.setY(coord[1]);
		freefallModel
				.setSpeedY(WorldConstants.Freefall.Level.SPEED[0]);

		// The target centres the crate horizontally on the ship and puts the crate's bottom at the
		// ship's vertical middle.
		float destX = mShipModel.getX()
				+ (mShipModel.getWidth() - mHealthCrateSprite.getWidth()) / 2;
		float destY = mShipModel.getY() + mShipModel.getHeight() / 2
				- mHealthCrateSprite.getHeight();
		freefallModel.setDestinationX(destX);
		freefallModel.setDestinationY(destY);

		mHandler.onParachuteHealthCrate(freefallModel);
	}

	@Override
	public void updateModelPosition() {
		mModel.setX(mSprite.getX());
		mModel.setY(mSprite.getY());
	}
	
	class RedcrossEntityModifierListener implements PathModifier.IPathModifierListener {

		@Override
		public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
			// Clearing the flag here lets the next startMoveHelp call start a new flight.
			mBusy = false;
		}

		@Override
		public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
		}

		@Override
		public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity,
				int pWaypointIndex) {
		}

		@Override
		public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity,
				int pWaypointIndex) {
			// the crate is dropped once the plane is above the ship
			if (1 == pWaypointIndex) {
				dropHealthCrate();
			}
		}
	}
}
