/*
 * Turns world-model events into on-screen effects. Start callbacks build an entity from the model,
 * register it in the entity container, attach its sprite to the game view, play a sound for close
 * ships and aircraft, and start its move. updateModel later finds that entity by model identity to
 * sync its position. Damage and explosion callbacks act on the entity held in the entity buffer,
 * then refresh the presenter's counters. Torpedo and airbomb explosions get a temporary sprite,
 * and the level-end callbacks pick a presenter outcome from the attack flag.
 */
package com.dalvivan.waronwater.presenter.handler;

import com.dalvivan.waronwater.presenter.entity.AircraftEntity;
import com.dalvivan.waronwater.presenter.entity.ParatrooperAircraftEntity;
import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.entity.PirateDiverEntity;
import com.dalvivan.waronwater.presenter.entity.ShipEntity;
import com.dalvivan.waronwater.presenter.intefaces.IGamePresenter;
import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.presenter.utility.EntityBuffer;
import com.dalvivan.waronwater.presenter.utility.EntityContainer;
import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.view.interfaces.IGameView;
import com.dalvivan.waronwater.view.sprite.ExplosionSprite;
import com.dalvivan.waronwater.world.interfaces.IGfxHandler;
import com.dalvivan.waronwater.world.model.AirbombModel;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.PirateBoatModel;
import com.dalvivan.waronwater.world.model.PirateDiverModel;
import com.dalvivan.waronwater.world.model.ShipModel;
import com.dalvivan.waronwater.world.model.TorpedoModel;

import java.util.ArrayList;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GamePresenterGfxHandler implements IGfxHandler {

	private VertexBufferObjectManager mVertexBufferObjectManager;
	private IGameView mGameView;
	/**
	 * Registry of started entities: the start callbacks fill it and updateModel searches it.
	 */
	private EntityContainer mEntityContainer;
	/**
	 * Holds the entities that the damage and explosion handlers act on. Those handlers read the
	 * buffer instead of looking up the entity for their model argument, and they skip all visual
	 * work when the relevant slot is null.
	 */
	private EntityBuffer mEntityBuffer;
	private IGamePresenter mGamePresenter;

	// Move handler
	private IMovementHandler mMovementHandler;

	private FullSoundController mSoundController;

	/**
	 * Attack mode flag. It is false until setIsAttack is called, and only onLevelWon and
	 * onLevelFailed read it.
	 */
	private boolean mIsAttack = false;

	/**
	 * Only stores collaborators; nothing is attached or started until the world calls the start
	 * callbacks.
	 */
	public GamePresenterGfxHandler(final EntityContainer pEntityContainer,
			final IGameView pGameView,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final IMovementHandler pMovementHandler,
			final EntityBuffer pEntityBuffer,
			final IGamePresenter pGamePresenter,
			final FullSoundController pSoundController) {
		this.mEntityContainer = pEntityContainer;
		this.mSoundController = pSoundController;
		this.mGameView = pGameView;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.mMovementHandler = pMovementHandler;
		this.mEntityBuffer = pEntityBuffer;
		this.mGamePresenter = pGamePresenter;
	}

	public void setIsAttack(boolean pIsAttack) {
		this.mIsAttack = pIsAttack;
	}

	@Override
	public void onShipStarted(ShipModel pShipModel) {
		// The closeness check reads the entity's model after the entity is built. startMove runs
		// last, once the entity is registered and its sprite is attached.
		final ShipEntity ship = new ShipEntity(pShipModel,
				this.mVertexBufferObjectManager, this.mMovementHandler);
		this.mEntityContainer.add(ship);
		this.mGameView.attachEntity(ship.getSprite());
		// play a corresponding sound if the ship is close
		if (ship.getModel().isClose()) {
			this.mSoundController.playShip(ship.getSoundIndex());
		}

		ship.startMove();
	}

	@Override
	public void onParatrooperAircraftStarted(AircraftModel pModel) {
		// Same flow as onShipStarted, but with the airplane sound.
		final ParatrooperAircraftEntity aircraft = new ParatrooperAircraftEntity(
				pModel, this.mVertexBufferObjectManager, this.mMovementHandler);
		this.mEntityContainer.add(aircraft);
		this.mGameView.attachEntity(aircraft.getSprite());
		// play a corresponding sound if the aircraft is close
		if (aircraft.getModel().isClose()) {
			this.mSoundController.playAirplane(aircraft.getSoundIndex());
		}

		aircraft.startMove();
	}

	@Override
	public void onAircraftStarted(AircraftModel pModel) {
		final AircraftEntity aircraft = new AircraftEntity(pModel,
				this.mVertexBufferObjectManager, this.mMovementHandler);
		this.mEntityContainer.add(aircraft);
		this.mGameView.attachEntity(aircraft.getSprite());
		// play a corresponding sound if the aircraft is close
		if (aircraft.getModel().isClose()) {
			this.mSoundController.playAirplane(aircraft.getSoundIndex());
		}

		aircraft.startMove();
	}

	@Override
	public void onPirateBoatStarted(PirateBoatModel pModel) {
		final PirateBoatEntity entity = new PirateBoatEntity(pModel,
				this.mVertexBufferObjectManager, this.mMovementHandler);
		this.mEntityContainer.add(entity);
		this.mGameView.attachEntity(entity.getSprite());

		// Pirate boats and divers start with no sound.
		entity.startMove();
	}

	@Override
	public void onPirateDiverStarted(PirateDiverModel pModel) {
		final PirateDiverEntity entity = new PirateDiverEntity(pModel,
				this.mVertexBufferObjectManager, this.mMovementHandler);
		this.mEntityContainer.add(entity);
		this.mGameView.attachEntity(entity.getSprite());

		entity.startMove();
	}

	@Override
	public void onShipSink(ShipModel pShipModel, TorpedoModel pTorpedoModel) {
		// The ship acted on comes from the buffer. It takes the torpedo damage, then sinks, and
		// the view's children are re-sorted after the sink.
		if (this.mEntityBuffer.getShipBuffer() != null) {
			final ShipEntity ship = this.mEntityBuffer.getShipBuffer();
			ship.damage(pTorpedoModel);
			ship.sink();
			this.mGameView.sortChildren();
			this.mSoundController.playShipSink();
		}

		// Points and torpedo count are refreshed even when no ship is buffered.
		mGamePresenter.setPoints();
		mGamePresenter.setTorpedoCount();
	}

	@Override
	public void onShipDamaged(TorpedoModel pTorpedoModel) {
		// Unlike onShipSink, the buffered ship is only damaged: no sink, sound or re-sort.
		if (this.mEntityBuffer.getShipBuffer() != null) {
			final ShipEntity ship = this.mEntityBuffer.getShipBuffer();
			ship.damage(pTorpedoModel);
		}

		mGamePresenter.setPoints();
		mGamePresenter.setTorpedoCount();
	}

	@Override
	public void onAircraftExploded(AircraftModel pAircraftModel,
			AirbombModel pBomb) {
		if (this.mEntityBuffer.getAircraftBuffer() != null) {
			final AircraftEntity aircraft = this.mEntityBuffer
					.getAircraftBuffer();
			// The buffered aircraft explodes with a sound. No damage call comes before it, unlike
			// onAircraftDamaged.
			aircraft.explode();
			this.mSoundController.playAircraftExplode();
		}

		mGamePresenter.setPoints();
		mGamePresenter.setAirbombCount();
	}

	@Override
	public void onAircraftDamaged(AirbombModel pAirbombModel) {
		if (this.mEntityBuffer.getAircraftBuffer() != null) {
			final AircraftEntity aircraft = this.mEntityBuffer
					.getAircraftBuffer();
			aircraft.damage(pAirbombModel);
			// After the bomb damage is applied, the aircraft also starts falling.
			aircraft.fall();
		}

		mGamePresenter.setPoints();
		mGamePresenter.setAirbombCount();
	}

	
	@Override
	public void onPirateBoatExploded(PirateBoatModel pPirateBoat) {
		if (this.mEntityBuffer.getPirateBoatBuffer() != null) {
			final PirateBoatEntity entity = this.mEntityBuffer
					.getPirateBoatBuffer();
			entity.explode();
			this.mSoundController.playBoatExplode();
		}

		// Only points are refreshed here; no ammunition count is updated, unlike the ship and
		// aircraft handlers.
		mGamePresenter.setPoints();
	}

	@Override
	public void onPirateBoatDamaged(PirateBoatModel pPirateBoat) {
		if (this.mEntityBuffer.getPirateBoatBuffer() != null) {
			final PirateBoatEntity entity = this.mEntityBuffer
					.getPirateBoatBuffer();
			// No points refresh on damage; only the exploded handler refreshes them.
			entity.damage();
		}
	}

	@Override
	public void onRedcrossShipExploded(ShipModel pShipModel) {
		if (this.mEntityBuffer.getRedCrossBuffer() != null) {
			// A red cross sink plays no sound and updates no counters. The view is re-sorted after
			// the sink, as in onShipSink.
			this.mEntityBuffer.getRedCrossBuffer().sink();
			this.mGameView.sortChildren();
		}
	}

	@Override
	public void onPirateDiverExploded(PirateDiverModel pModel) {
		if (this.mEntityBuffer.getPirateDiverBuffer() != null){
			PirateDiverEntity entity = this.mEntityBuffer.getPirateDiverBuffer();
			entity.explode();
			this.mSoundController.playDiverExplode();
		}
		
		// Points refresh even when no diver is buffered.
		mGamePresenter.setPoints();
		
	}
	
	@Override
	public void onPirateDiverDamaged(PirateDiverModel pModel) {
		if (this.mEntityBuffer.getPirateDiverBuffer() != null){
			PirateDiverEntity entity = this.mEntityBuffer.getPirateDiverBuffer();
			entity.damage();
		}
	}
	
	@Override
	public synchronized void updateModel(final DynamicModel pModel) {
		if (pModel instanceof ShipModel) {
			final ArrayList<ShipEntity> ships = this.mEntityContainer
					.getShips();
			for (final ShipEntity eachEntity : ships) {
				if (eachEntity.getModel() == pModel) {
					eachEntity.updateModelPosition();
					break;
				}
			}
		} else if (pModel instanceof AircraftModel) {
			final ArrayList<AircraftEntity> aircrafts = this.mEntityContainer
					.getAircrafts();
			for (final AircraftEntity eachEntity : aircrafts) {
				if (eachEntity.getModel() == pModel) {
					eachEntity.updateModelPosition();
					break;
				}
			}
		} else if (pModel instanceof PirateBoatModel) {
			final ArrayList<PirateBoatEntity> pirateBoats = this.mEntityContainer
					.getPirateBoats();
			for (PirateBoatEntity eachEntity : pirateBoats) {
				if (eachEntity.getModel() == pModel) {
					eachEntity.updateModelPosition();
					break;
				}
			}
		}
	}

	@Override
	public void onExplode(DynamicModel pModel) {
		// Only torpedos and airbombs get an explosion sprite
		if (pModel instanceof TorpedoModel) {
			// The sprite is built at the model's point and then repositioned. x is kept, and y
			// moves up by half the sprite height; for example, model y 300 with a 64-pixel-tall
			// sprite gives y 268.
			final ExplosionSprite explosion = new ExplosionSprite(
					pModel.getX(), pModel.getY(), this.mVertexBufferObjectManager);
			explosion.setPosition(pModel.getX(), pModel.getY()
					- explosion.getHeight() / 2f);
			this.mGameView.attachEntity(explosion);
			// The listener detaches the explosion sprite from the view when its animation
			// finishes. The other three callbacks do nothing.
			final IAnimationListener listener = new IAnimationListener() {
				@Override
				public void onAnimationFinished(
						final AnimatedSprite pAnimatedSprite) {
					GamePresenterGfxHandler.this.mGameView.removeEntity(explosion);
				}

				@Override
				public void onAnimationFrameChanged(
						final AnimatedSprite pAnimatedSprite,
						final int pOldFrameIndex, final int pNewFrameIndex) {
				}

				@Override
				public void onAnimationLoopFinished(
						final AnimatedSprite pAnimatedSprite,
						final int pRemainingLoopCount,
						final int pInitialLoopCount) {
				}

				@Override
				public void onAnimationStarted(
						final AnimatedSprite pAnimatedSprite,
						final int pInitialLoopCount) {
				}
			};
			explosion.explode(listener);
		} else if (pModel instanceof AirbombModel) {
			// Same placement and removal as the torpedo branch.
			final ExplosionSprite explosion = new ExplosionSprite(
					pModel.getX(), pModel.getY(), this.mVertexBufferObjectManager);
			explosion.setPosition(pModel.getX(), pModel.getY()
					- explosion.getHeight() / 2f);
			this.mGameView.attachEntity(explosion);
			final IAnimationListener listener = new IAnimationListener() {
				@Override
				public void onAnimationFinished(
						final AnimatedSprite pAnimatedSprite) {
					GamePresenterGfxHandler.this.mGameView.removeEntity(explosion);
				}

				@Override
				public void onAnimationFrameChanged(
						final AnimatedSprite pAnimatedSprite,
						final int pOldFrameIndex, final int pNewFrameIndex) {
				}

				@Override
				public void onAnimationLoopFinished(
						final AnimatedSprite pAnimatedSprite,
						final int pRemainingLoopCount,
						final int pInitialLoopCount) {
				}

				@Override
				public void onAnimationStarted(
						final AnimatedSprite pAnimatedSprite,
						final int pInitialLoopCount) {
				}
			};
			explosion.explode(listener);
		}
	}

	@Override
	public void onLevelWon() {
		// Outside attack mode, with a red cross ship buffered, a win starts that ship moving
		// instead of calling winLevel. If its model state is 50, nothing happens here. For
		// example, attack off, red cross buffered, state 10 gives startMove; attack on, or no red
		// cross buffered, gives winLevel.
		if (!this.mIsAttack
				&& mEntityBuffer.getRedCrossBuffer() != null) {
			if (this.mEntityBuffer.getRedCrossBuffer().getModel().getState() != 50) {
				mEntityBuffer.getRedCrossBuffer().startMove();
			}
		} else {
			this.mGamePresenter.winLevel();
		}
	}

	@Override
	public void onLevelFailed() {
		// In attack mode a failure ends the level through the presenter; otherwise only
		// removeSprites is called.
		if (this.mIsAttack) {
			this.mGamePresenter.failLevel();
		} else {
			this.mGamePresenter.removeSprites();
		}
	}

	@Override
	public void updateTime() {
		// Passes the time update straight to the presenter.
		mGamePresenter.updateTime();
	}
}
