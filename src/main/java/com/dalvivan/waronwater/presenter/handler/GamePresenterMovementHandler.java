/*
 * Turns callbacks from moving game entities into game-world updates, view changes, score and
 * health refreshes, and sounds. An event such as a drop from an aircraft, a bullet hit, a kill or
 * the end of a move arrives here. Its handler calls the matching GameWorld method, then adds or
 * removes the entity in the EntityContainer and attaches or removes its sprite in the IGameView.
 * The red cross ship is reached through the EntityBuffer, which is cleared to null when that ship
 * ends or is killed. Handlers that heal or damage it check that buffer first.
 */
package com.dalvivan.waronwater.presenter.handler;

import com.dalvivan.waronwater.presenter.entity.AirbombEntity;
import com.dalvivan.waronwater.presenter.entity.AircraftEntity;
import com.dalvivan.waronwater.presenter.entity.DynamicEntity;
import com.dalvivan.waronwater.presenter.entity.FreefallEntity;
import com.dalvivan.waronwater.presenter.entity.HealthCrateEntity;
import com.dalvivan.waronwater.presenter.entity.ParabombEntity;
import com.dalvivan.waronwater.presenter.entity.ParatrooperEntity;
import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.entity.PirateDiverEntity;
import com.dalvivan.waronwater.presenter.entity.RedCrossShipEntity;
import com.dalvivan.waronwater.presenter.entity.ShipEntity;
import com.dalvivan.waronwater.presenter.entity.TorpedoEntity;
import com.dalvivan.waronwater.presenter.intefaces.IGamePresenter;
import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.presenter.utility.EntityBuffer;
import com.dalvivan.waronwater.presenter.utility.EntityContainer;
import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.view.interfaces.IGameView;
import com.dalvivan.waronwater.world.GameWorld;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.BulletModel;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.DynamicModel;
import com.dalvivan.waronwater.world.model.EnemyModel;
import com.dalvivan.waronwater.world.model.FreefallModel;

import java.util.Random;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * New entities created here get this handler passed to them, so their later hits, falls and move
 * ends report back to this class.
 */
public class GamePresenterMovementHandler implements IMovementHandler {

	private IGameView mGameView;
	private GameWorld mGameWorld;
	private EntityContainer mEntityContainer;
	private ConfigurationModel mConfiguration;
	/**
	 * Obtained once from the world in setGameWorld and passed to every bullet collision call for
	 * paratroopers, pirate boats, the red cross and divers.
	 */
	private BulletModel mBulletModel;


	private VertexBufferObjectManager mVertexBufferObjectManager;

	/**
	 * Holds the current red cross ship and the pirate boat or diver hit last; a null red cross
	 * entry makes the drop, heal and damage handlers skip red cross work.
	 */
	private EntityBuffer mEntityBuffer;


	private Random mRandom = new Random();


	private IGamePresenter mGamePresenter;

	private FullSoundController mSoundController;
	private MusicController mMusicController;


	/**
	 * Each lock serializes one kind of callback, so different kinds may overlap; only
	 * mRedCrossDamageSyncLock is shared, by onMoveFinished, onPirateBoatFire and
	 * onPirateDiverFire.
	 */
	private Object mParachuteSyncLock = new Object();
	private Object mParatrooperHitSyncLock = new Object();
	private Object mPirateBoatHitSyncLock = new Object();
	private Object mEnemyKilledSyncLock = new Object();
	private Object mMoveFinishedSyncLock = new Object();
	private Object mRedCrossDamageSyncLock = new Object();
	private Object mRedCrossHitSyncLock = new Object();
	private Object mPirateDiverHitSyncLock = new Object();

	/**
	 * Only stores collaborators; mGameWorld and mBulletModel stay null until setGameWorld runs.
	 */
	public GamePresenterMovementHandler(EntityContainer entityContainer,
			IGameView gameView, VertexBufferObjectManager vertexBufferObjectManager,
			EntityBuffer entityBuffer, ConfigurationModel configuration,
			IGamePresenter gamePresenter,
			FullSoundController soundController,
			MusicController musicController
			) {

		mSoundController = soundController;
		mMusicController = musicController;

		mEntityContainer = entityContainer;
		mGameView = gameView;

		mVertexBufferObjectManager = vertexBufferObjectManager;
		mEntityBuffer = entityBuffer;
		mConfiguration = configuration;
		mGamePresenter = gamePresenter;

	}

	/**
	 * Must run before callbacks that use the world; the bullet model is fetched here once, so a
	 * new world needs this call again to refresh it.
	 */
	public void setGameWorld(GameWorld gameWorld) {
		mGameWorld = gameWorld;
		mBulletModel = mGameWorld.onShootBullet();
	}

	@Override
	public void onParachuteFreefall(DynamicEntity aircraftEntity, float height,
			float diffDrop) {
		
		synchronized (mParachuteSyncLock) {
		
		// Needs setGameWorld to have run first. The buffer is null once the red cross has ended or
		// been killed; then nothing is dropped.
		if (mEntityBuffer.getRedCrossBuffer() == null) {
			return;
		}
		FreefallModel freeFallModel = mGameWorld.onParachuteFreefall(
				(AircraftModel) aircraftEntity.getModel(), mEntityBuffer
						.getRedCrossBuffer().getModel());

		// The world gives the start point, which is then lowered by 80% of height, e.g. height 50
		// adds 40 to Y; X moves by diffDrop, so X 200 with diffDrop 10 becomes 210 when the
		// aircraft direction is 3, else 190.
		freeFallModel.setY(freeFallModel.getY() + (height * 0.80f));
		if (aircraftEntity.getModel().getDirection() == 3) {
			freeFallModel.setX(freeFallModel.getX() + diffDrop);
		} else {
			freeFallModel.setX(freeFallModel.getX() - diffDrop);
		}

		FreefallEntity freefallEntity = null;

		// The model's bomb flag picks the entity type; both types get this handler, so their hits
		// and landings come back through the freefall branches below.
		if (freeFallModel.isBomb()) {

			freefallEntity = new ParabombEntity(freeFallModel,
					mVertexBufferObjectManager, this);

		} else {
			freefallEntity = new ParatrooperEntity(freeFallModel,
					mVertexBufferObjectManager, this);
		}

		// The entity is tracked and its sprite shown before startMove, so it is already in the
		// container when it begins to move.
		mEntityContainer.add(freefallEntity);
		mGameView.attachEntity(freefallEntity.getSprite());


		freefallEntity.startMove();
		
		
		}
		
	}

	@Override
	public void onParachuteHealthCrate(FreefallModel crateFreeFallModel) {

		// Unlike the freefalls above, the crate is not added to mEntityContainer; when its move
		// finishes, onMoveFinished heals the red cross.
		HealthCrateEntity entity = new HealthCrateEntity(crateFreeFallModel,
				mVertexBufferObjectManager, this);

		mGameView.attachEntity(entity.getSprite());

		entity.startMove();

	}

	/**
	 * Counts non-bomb paratrooper hits; its remainder by 3 picks the pop sound, e.g. hit 1 plays
	 * pop 2, hit 2 pop 3, hit 3 pop 1.
	 */
	private long mCounter = 0;

	@Override
	public void onBulletParatrooperCollision(FreefallModel paratrooperModel) {
		
		synchronized (mParatrooperHitSyncLock) {
		
		// The world applies the hit first, so the bomb check below sees the state it left;
		// explosion sound plays only for state 50, the value onEnemyKilled also sets.
		mGameWorld.onBulletParatrooperCollision(mBulletModel, paratrooperModel);

		mGamePresenter.setPoints();

		if (paratrooperModel.isBomb()) {

			if (paratrooperModel.getState() == 50) {
				mSoundController.playFreefallBombExplode();
			}

		} else {

			mCounter ++ ;
			
			if ( mCounter % 3  == 0) {
				mSoundController.playPop1();
			}
			else if ( mCounter % 3  == 1) {
				mSoundController.playPop2();
			} else if ( mCounter % 3  == 2) {
				mSoundController.playPop3();
			}

			// every 23rd hit additionally plays a scream
			if ( mCounter % 23  == 0) {	
			
				// The scream uses the same remainder as the pop: hit 23 gives scream 3, hit 46
				// scream 2, hit 69 scream 1.
				if ( mCounter % 3  == 0) {
					mSoundController.playScream1();
				} else if ( mCounter % 3  == 1) {
					mSoundController.playScream2();
				} else if ( mCounter % 3  == 2) {
					mSoundController.playScream3();
				}
				
			}
			
			
		}
		
		
		}
		
	}

	@Override
	public void onPirateBoatShoot(PirateBoatEntity pirateBoatEntity) {

		synchronized (mPirateBoatHitSyncLock) {
		
		// The boat is buffered before the world applies the hit, then the score display is
		// refreshed.
		mEntityBuffer.setPirateBoatBuffer(pirateBoatEntity);
		mGameWorld.onBulletPirateBoatCollisison(mBulletModel,
				pirateBoatEntity.getModel());
		
		mGamePresenter.setPoints();
		
		}
		
	}

	/**
	 * Stops the engine sound only while the model reports it close, using the sound slot the
	 * entity holds.
	 */
	private void removeAircraftSound(AircraftEntity aircraftEntity) {

		if (aircraftEntity.getModel().isClose()) {
			mSoundController.stopAirplane(aircraftEntity.getSoundIndex());
		}

	}

	private void removeShipSound(ShipEntity shipEntity) {

		if (shipEntity.getModel().isClose()) {
			mSoundController.stopShip(shipEntity.getSoundIndex());
		}

	}

	@Override
	public void onEnemyKilled(DynamicEntity dynamicEntity) {
		
		synchronized (mEnemyKilledSyncLock) {

		// Each known type is removed from the container and its state set to 50, ships and
		// aircraft also losing their sound; any other type skips those steps, but its sprite is
		// still removed and the world told of the kill.
		DynamicModel model = dynamicEntity.getModel();

		if (dynamicEntity instanceof ShipEntity) {
			mEntityContainer.remove((ShipEntity) dynamicEntity);
			removeShipSound((ShipEntity) dynamicEntity);
			model.setState(50);
		} else if (dynamicEntity instanceof AircraftEntity) {
			mEntityContainer.remove((AircraftEntity) dynamicEntity);
			removeAircraftSound((AircraftEntity) dynamicEntity);
			model.setState(50);
		} else if (dynamicEntity instanceof FreefallEntity) {
			mEntityContainer.remove((FreefallEntity) dynamicEntity);
			model.setState(50);			
		} else if (dynamicEntity instanceof PirateBoatEntity) {
			mEntityContainer.remove((PirateBoatEntity) dynamicEntity);
			model.setState(50);			
		} else if (dynamicEntity instanceof PirateDiverEntity) {
			mEntityContainer.remove((PirateDiverEntity) dynamicEntity);
			model.setState(50);			
		}

		mGameView.removeEntity(dynamicEntity.getSprite());
		mGameWorld.onKilled(dynamicEntity.getModel());



		
		}
	}


	@Override
	public void onMoveFinished(DynamicEntity dynamicEntity) {
		
		// Shares this lock with no other callback. The damage to the red cross inside it also
		// takes mRedCrossDamageSyncLock.
		synchronized (mMoveFinishedSyncLock) {
		// Movement stops first, then type-specific cleanup runs, and every entity ends with sprite
		// removal and a world notice.
		dynamicEntity.stopMove();

		if (dynamicEntity instanceof ShipEntity) {
			mEntityContainer.remove((ShipEntity) dynamicEntity);
			removeShipSound((ShipEntity) dynamicEntity);
		} else if (dynamicEntity instanceof TorpedoEntity) {
			// The torpedo's collision is checked at the end of its run, before it leaves the
			// container.
			mGamePresenter.checkCollision((TorpedoEntity) dynamicEntity);
			mEntityContainer.remove((TorpedoEntity) dynamicEntity);
		} else if (dynamicEntity instanceof AirbombEntity) {
			mEntityContainer.remove((AirbombEntity) dynamicEntity);
		} else if (dynamicEntity instanceof AircraftEntity) {
			mEntityContainer.remove((AircraftEntity) dynamicEntity);
			removeAircraftSound((AircraftEntity) dynamicEntity);
		} else if (dynamicEntity instanceof HealthCrateEntity) {

			// HealthCrateEntity is tested before FreefallEntity, so a crate takes this healing
			// branch even if it is also a freefall; health display refreshes even with no red
			// cross.
			if (mEntityBuffer.getRedCrossBuffer() != null) {
				mGameWorld
						.onRedcrossHealthCrateCollision(mEntityBuffer
								.getRedCrossBuffer().getModel());
				mEntityBuffer.getRedCrossBuffer().recover();
			}

			mGamePresenter.setHealth();

		} else if (dynamicEntity instanceof FreefallEntity) {
			mEntityContainer.remove((FreefallEntity) dynamicEntity);

			// Only a freefall whose model state is 60 damages the red cross, at the freefall
			// sprite's position and scaled width; others are just removed.
			if (dynamicEntity.getModel().getState() == 60) {
				if (mEntityBuffer.getRedCrossBuffer() != null) {
					
					// mRedCrossDamageSyncLock makes damage from freefalls, boats and divers happen one
					// at a time, so the red cross model and sprite are never changed by two of them at
					// once.
					synchronized (mRedCrossDamageSyncLock) {
					
					mGameWorld
							.onRedcrossEnemyCollision(
									(EnemyModel) dynamicEntity.getModel(),
									mEntityBuffer.getRedCrossBuffer().getModel());
					mEntityBuffer.getRedCrossBuffer()
							.damage(
									dynamicEntity.getSprite().getX(),
									dynamicEntity.getSprite().getY(),
									((Sprite) dynamicEntity.getSprite())
											.getWidthScaled(), false);

					}
					
				}
				mGamePresenter.setHealth();
			}
		} else if (dynamicEntity instanceof PirateBoatEntity) {
			mEntityContainer.remove((PirateBoatEntity) dynamicEntity);
		} else if (dynamicEntity instanceof PirateDiverEntity) {
			mEntityContainer.remove((PirateDiverEntity) dynamicEntity);
		}
		
		
		mGameView.removeEntity(dynamicEntity.getSprite());
		mGameWorld.onMoveFinished(dynamicEntity.getModel());
		
		
		}
	}



	@Override
	public void onRedCrossStarted(RedCrossShipEntity redCrossShipEntity) {
		// The ship's destination is set to the world width and the view's children are re-sorted
		// once the presenter is told it started.
		mGamePresenter.redCrossStarted();
		redCrossShipEntity.getModel().setDestinationX(
				mConfiguration.getWorldWidth());
		mGameView.sortChildren();
	}

	@Override
	public void onRedCrossEnded(RedCrossShipEntity redCrossShipEntity) {
		// Clearing the buffer first makes later drop, heal and damage handlers skip the ship;
		// ending wins the level, while onRedCrossKilled below fails it.
		mEntityBuffer.setRedCrossBuffer(null);
		mGameView.removeEntity(redCrossShipEntity.getSprite());
		mGamePresenter.winLevel();
	}

	@Override
	public void onRedCrossKilled(RedCrossShipEntity redCrossShipEntity) {
		mEntityBuffer.setRedCrossBuffer(null);
		mGameView.removeEntity(redCrossShipEntity.getSprite());
		mGamePresenter.failLevel();
	}

	@Override
	public void onPirateBoatFire(PirateBoatEntity pirateBoatEntity) {
		
		synchronized (mRedCrossDamageSyncLock) {
		
		if (mEntityBuffer.getRedCrossBuffer() != null) {
			mGameWorld.onRedcrossEnemyCollision(pirateBoatEntity.getModel(),
					mEntityBuffer.getRedCrossBuffer().getModel());

			// nextInt(90) gives 0 to 89, so percentage is 5 to 94; with a scaled width of 200 and
			// percentage 30, damageX is 60.
			float percentage = 5 + mRandom.nextInt(90);
			float damageX = (((Sprite) mEntityBuffer.getRedCrossBuffer()
					.getSprite()).getWidthScaled() * percentage) / 100;

			mEntityBuffer.getRedCrossBuffer().damage(0, 0, damageX, true);
		}

		// Health display refreshes even when the red cross is gone.
		mGamePresenter.setHealth();
		}

		

	}

	@Override
	public void onPirateDiverFire(PirateDiverEntity pirateDiverEntity) {

		synchronized (mRedCrossDamageSyncLock) {

			if (mEntityBuffer.getRedCrossBuffer() != null) {
				mGameWorld.onRedcrossEnemyCollision(pirateDiverEntity.getModel(),
						mEntityBuffer.getRedCrossBuffer().getModel());

				// Same damage rule as pirate boat fire, 5 to 94 percent of the ship's scaled
				// width.
				float percentage = 5 + mRandom.nextInt(90);
				float damageX = (((Sprite) mEntityBuffer.getRedCrossBuffer()
						.getSprite()).getWidthScaled() * percentage) / 100;

				mEntityBuffer.getRedCrossBuffer().damage(0, 0, damageX, true);
			}

			mGamePresenter.setHealth();
		}


	}

	@Override
	public void onRedcrossShoot(RedCrossShipEntity redcrossShipEntity) {
		
		synchronized (mRedCrossHitSyncLock) {
		
		// A bullet hit on the red cross only updates the world; no score refresh or sound follows.
		mGameWorld.onBulletRedCrossCollisison(mBulletModel,
				redcrossShipEntity.getModel());
		
		}
	}


	@Override
	public void onPirateDiverShoot(PirateDiverEntity pirateDiverEntity) {
		
		synchronized (mPirateDiverHitSyncLock) {

		// The diver is buffered before the world applies the hit, then the score display is
		// refreshed.
		mEntityBuffer.setPirateDiverBuffer(pirateDiverEntity);
		mGameWorld.onBulletPirateDiverCollisison(mBulletModel,
				pirateDiverEntity.getModel());
		
		mGamePresenter.setPoints();
		
		
		}
		
		

	}

}
