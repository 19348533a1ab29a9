/*
 * Runs one game session between the view, the game world and the entity sprites. It starts,
 * restarts, wins and fails levels, turns player taps into torpedoes, air bombs or machine-gun
 * shots, and tests sprite collisions before passing each hit to GameWorld. Each level is in attack
 * or defence mode, read from the parsed level parameters in startLevel, and that flag decides
 * which controls, collision checks, sprite lists, medal tables and music apply. The movement and
 * graphics handlers share this presenter's EntityContainer and EntityBuffer, so the entities added
 * here are the ones they act on. Wallet, weapon and level storage are read or written on wins,
 * help calls and shop checks.
 */
package com.dalvivan.waronwater.presenter;

import android.content.Context;

import com.dalvivan.waronwater.R;
import com.dalvivan.waronwater.presenter.entity.AirbombEntity;
import com.dalvivan.waronwater.presenter.entity.AircraftEntity;
import com.dalvivan.waronwater.presenter.entity.DynamicEntity;
import com.dalvivan.waronwater.presenter.entity.FreefallEntity;
import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.entity.PirateDiverEntity;
import com.dalvivan.waronwater.presenter.entity.RedCrossAircraftEntity;
import com.dalvivan.waronwater.presenter.entity.RedCrossShipEntity;
import com.dalvivan.waronwater.presenter.entity.ShipEntity;
import com.dalvivan.waronwater.presenter.entity.TorpedoEntity;
import com.dalvivan.waronwater.presenter.handler.GamePresenterGfxHandler;
import com.dalvivan.waronwater.presenter.handler.GamePresenterMovementHandler;
import com.dalvivan.waronwater.presenter.intefaces.IGamePresenter;
import com.dalvivan.waronwater.presenter.utility.EntityBuffer;
import com.dalvivan.waronwater.presenter.utility.EntityContainer;
import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.ParameterParser;
import com.dalvivan.waronwater.presenter.utility.Statistics;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.storage.WeaponStorage;
import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.control.GameBackgroundControl;
import com.dalvivan.waronwater.view.interfaces.IGameView;
import com.dalvivan.waronwater.view.interfaces.IMessageCallback;
import com.dalvivan.waronwater.view.sprite.WaterSplashSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.AttackDifficultyManager;
import com.dalvivan.waronwater.world.DefenceDifficultyManager;
import com.dalvivan.waronwater.world.GameWorld;
import com.dalvivan.waronwater.world.WeaponManager;
import com.dalvivan.waronwater.world.interfaces.IDifficultyManager;
import com.dalvivan.waronwater.world.model.AirbombModel;
import com.dalvivan.waronwater.world.model.AircraftModel;
import com.dalvivan.waronwater.world.model.ArmoModel;
import com.dalvivan.waronwater.world.model.BonusModel;
import com.dalvivan.waronwater.world.model.ConfigurationModel;
import com.dalvivan.waronwater.world.model.LevelModel;
import com.dalvivan.waronwater.world.model.ParameterModel;
import com.dalvivan.waronwater.world.model.ShipModel;
import com.dalvivan.waronwater.world.model.TorpedoModel;
import com.dalvivan.waronwater.world.model.WalletModel;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GamePresenter implements IGamePresenter {
	// =========================================================
	// Fields
	// =========================================================
	private WeaponConfiguration mWeaponConfiguration;
	
	private ConfigurationModel mConfiguration;
	private GamePresenterMovementHandler mMovementHandler;
	private GamePresenterGfxHandler mGfxHandler;
	private GameWorld mGameWorld;
	private IGameView mGameView;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	/**
	 * Shared with both handlers; holds the ships, aircraft, projectiles and defence enemies that
	 * the collision checks and removeSprites iterate.
	 */
	private EntityContainer mEntityContainer;
	/**
	 * Shared slots for single entities: the red cross ship and aircraft, plus the ship or aircraft
	 * currently being hit.
	 */
	private EntityBuffer mEntityBuffer;
	/**
	 * Reassigned in startLevel only after removeSprites has run, so that call still sees the
	 * previous level's mode.
	 */
	private boolean mIsAttack = false;
	/**
	 * Set through redCrossStarted; in defence mode, world ticks and help calls wait for it.
	 */
	private boolean mIsRedcrossStarted = false;
	/**
	 * Makes the red cross ship be created only on the first unpaused tick of a defence level;
	 * reset in startLevel.
	 */
	private boolean mIsRedcrossCreated = false;
	/**
	 * Recreated for each level according to its mode.
	 */
	private IDifficultyManager mDifficultyManager;
	private ParameterParser mParameterParser;
	private int mLevel;
	private int mGroup;
	private WalletStorage mWalletStorage;
	private WeaponStorage mWeaponStorage;
	private MusicController mMusicController;
	private FullSoundController mSoundController;
	/**
	 * Set while the group-complete message is shown; onTimePassed does nothing while it holds.
	 */
	private boolean mPaused = false;
	/**
	 * Time of the last torpedo launch in milliseconds; starting at 0 lets the first shot pass the
	 * cooldown.
	 */
	private long mShootTime;
	/**
	 * mCollisionSyncLock guards calculateCollision together with the matching world torpedo-ship
	 * update, so the collision delta is stored before the world reads it.
	 */
	private Object mCollisionSyncLock = new Object();

	// =========================================================
	// Constructors
	// =========================================================

	public GamePresenter(Context pContext, IGameView pGameView, VertexBufferObjectManager pVertexBufferObjectManager, int pLevel, int pGroup, FullSoundController pSoundController, MusicController pMusicController) {
		mVertexBufferObjectManager = pVertexBufferObjectManager;
		mGameView = pGameView;
		mMusicController = pMusicController;
		mSoundController = pSoundController;
		mEntityContainer = new EntityContainer();
		// Also fills mWeaponConfiguration as a side effect, so it must run before anything reads
		// that field.
		mConfiguration = getConfigurationModel(pContext);
		mLevel = pLevel;
		mGroup = pGroup;
		mWalletStorage = new WalletStorage(pContext);
		mEntityBuffer = new EntityBuffer();
		mParameterParser = new ParameterParser(mGroup, pContext);
		mMovementHandler = new GamePresenterMovementHandler(mEntityContainer, pGameView, pVertexBufferObjectManager, mEntityBuffer, mConfiguration, this, pSoundController, pMusicController);
		mGfxHandler = new GamePresenterGfxHandler(mEntityContainer, pGameView, pVertexBufferObjectManager, mMovementHandler, mEntityBuffer, this, pSoundController);
		mWeaponStorage = new WeaponStorage(pContext);
		// A separate storage load feeds the WeaponManager, independent of the configuration read
		// in getConfigurationModel.
		mGameWorld = new GameWorld(mGfxHandler, new WeaponManager(mWeaponStorage.load()), mConfiguration, mLevel);
		// Closes a construction cycle: the movement handler is built before the world, which needs
		// the graphics handler, which in turn holds the movement handler.
		mMovementHandler.setGameWorld(mGameWorld);
	}

	// =========================================================
	// Methods
	// =========================================================
	
	public void restartLevel(boolean pNormal) {
		// Only a normal restart reports a retry to Statistics, and only a non-normal one reloads
		// and starts the music.
		if(pNormal) {
			Statistics.sendLevelRetry(mLevel, mGroup, mWalletStorage.load(), mWeaponConfiguration, mGameWorld.getCurrentCycle());
		}		
		startLevel();
		if(!pNormal) {
			loadMusicTrack();
		}
	}
	
	public boolean showTutorial() {
		boolean result = true;
		// Returns true and asks the view for a tutorial only for levels 1, 2, 3, 5 and 7 of group
		// 1; group 1 level 4 or group 2 level 1 return false and show nothing.
		if(mGroup == 1) {
			if(mLevel == 1 ||
					mLevel == 2 ||
					mLevel == 3 ||
					mLevel == 5 ||
					mLevel == 7) {
				mGameView.showTutorial(mGroup, mLevel);						
			} else {
				result = false;
			}			
		} else {
			result = false;
		}
		
		return result;
	}
	
	public void startLevel() {
		// Runs before mIsAttack is reassigned below, so the sprite lists of the previous level's
		// mode are the ones removed.
		removeSprites();
		
		// The red cross ship and aircraft live in the buffer rather than the container, so they
		// are detached separately and their slots emptied for the next level.
		if(mEntityBuffer.getRedCrossBuffer() != null) {
			mGameView.removeEntity(mEntityBuffer.getRedCrossBuffer().getSprite());		
			mEntityBuffer.setRedCrossBuffer(null);
		}
		if(mEntityBuffer.getRedCrossAircraftBuffer() != null) {
			mGameView.removeEntity(mEntityBuffer.getRedCrossAircraftBuffer().getSprite());		
			mEntityBuffer.setRedCrossAircraftBuffer(null);
		}
		
		mSoundController.stopSounds();

		ParameterModel parameter = mParameterParser.getConfiguration(mLevel);
		
		// A null result means the parser has no entry for mLevel; this branch treats that as the
		// whole group being finished.
		if(parameter == null) {
			mPaused = true;
			mGameView.setMessage(mGameView.getResourceString(R.string.game_message_win_group));
			// The view stops the game only after the message has been displayed.
			mGameView.setMessageVisible(true, new IMessageCallback() {

				@Override
				public void onMessageDisplayed() {
					mGameView.stopGame();
				}
				
			});			
		} else {
			// Cleared after removeSprites has detached the sprites of the lists it handles.
			mEntityContainer.clear();
			// Resetting both flags lets onTimePassed create a new red cross ship in a defence
			// level.
			mIsRedcrossStarted = false;
			mIsRedcrossCreated = false;
			// The level number replaces the [value] placeholder of the level message.
			mGameView.setMessage(mGameView.getResourceString(R.string.game_message_level).replace("[value]", String.valueOf(mLevel)));
			mGameView.setMessageVisible(true, null);
			
			mIsAttack = parameter.isAttack();
			// Defence levels enable rapid fire and attack levels the cannon; winLevel disables the
			// same control.
			if(!mIsAttack) {
				mGameView.setRapidFireActive(true);
			} else {
				mGameView.setCannonActive(true);
			}
			mGfxHandler.setIsAttack(mIsAttack);
			mGameView.addControls();
			// Both branches build a mode-specific difficulty manager, start the world with it and
			// push health, torpedo, air bomb and points values to the HUD; only attack mode calls
			// updateTime, which draws nothing unless the world has a cycle limit.
			if(mIsAttack) {
				mDifficultyManager = new AttackDifficultyManager(parameter, mLevel);
				mGameWorld.startLevel(mLevel, mDifficultyManager);
				mGameView.setHealth(parameter.getHealth());
				mGameView.setTorpedo(parameter.getTorpedoCount());
				mGameView.setAirbomb(parameter.getAirbombCount());
				mGameView.setPoints(parameter.getPoints(), true, !mIsAttack);
				updateTime();
			} else {
				mDifficultyManager = new DefenceDifficultyManager(parameter, mLevel);				
				mGameWorld.startLevel(mLevel, mDifficultyManager);
				mGameView.setTorpedo(parameter.getTorpedoCount());
				mGameView.setAirbomb(parameter.getAirbombCount());
				mGameView.setPoints(parameter.getPoints(), true, !mIsAttack);
				mGameView.setHealth(parameter.getHealth());
			}
			
			mGameView.changeTexture();
			
			mPaused = false;
		}
	}
	
	public ConfigurationModel getConfigurationModel(Context pContext) {
		GameplayTextureFactory factory = GameplayTextureFactory.getInstance();
		ConfigurationModel model = new ConfigurationModel();
		WeaponStorage storage = new WeaponStorage(pContext);
		// Side effect: keeps the loaded weapons in mWeaponConfiguration for the later Statistics
		// calls.
		mWeaponConfiguration = storage.load();
		model.setWeaponConfiguration(mWeaponConfiguration);
		
		// The ocean bands stack by layer height: with SKY_HEIGHT 200, a first ocean layer 50 high
		// and a second 60 high, the far, middle and close positions are 200, 250 and 310.
		model.setOceanPositionFar(GameBackgroundControl.SKY_HEIGHT);
		model.setOceanPositionMiddle(model.getOceanPositionFar() + factory.getParallaxLayerOcean1().getHeight());
		model.setOceanPositionClose(model.getOceanPositionMiddle() + factory.getParallaxLayerOcean2().getHeight());
		
		// The model's size arrays must be at least as long as the texture arrays copied here, or
		// the loop throws ArrayIndexOutOfBoundsException.
		int size = factory.getShips().length;
		for(int i = 0; i < size; i++) {
			model.getShipWidth()[i] = factory.getShips()[i].getWidth();
			model.getShipHeight()[i] = factory.getShips()[i].getHeight();					
		}
		
		size = factory.getPlanes().length;
		for(int i = 0; i < size; i++) {
			model.getAircraftWidth()[i] = factory.getPlanes()[i].getWidth();
			model.getAircraftHeight()[i] = factory.getPlanes()[i].getHeight();			
		}
		
		// Paratrooper aircraft and pirate boat sizes are copied only when paratrooper plane
		// textures exist; the pirate boat array is then expected to be non-null.
		if(factory.getParaPlanes() != null) {
			size = factory.getParaPlanes().length;
			for(int i = 0; i < size; i++) {
				model.getParatrooperAircraftWidth()[i] = factory.getParaPlanes()[i].getWidth();
				model.getParatrooperAircraftHeight()[i] = factory.getParaPlanes()[i].getHeight();			
			}
			
			size = factory.getPirateBoats().length;
			for(int i = 0; i < size; i++) {
				model.getPirateBoatWidth()[i] = factory.getPirateBoats()[i].getWidth();
				model.getPirateBoatHeight()[i] = factory.getPirateBoats()[i].getHeight();			
			}
		}	

		// Uses the first plane texture, so the plane array must not be empty; with SKY_HEIGHT 200
		// and a plane 40 high, the close, middle and far sky lanes sit at 140, 100 and 50.
		model.setSkyPositionClose(GameBackgroundControl.SKY_HEIGHT - 1.5f * factory.getPlanes()[0].getHeight());
		model.setSkyPositionFar((GameBackgroundControl.SKY_HEIGHT / 4.0f));
		model.setSkyPositionMiddle((GameBackgroundControl.SKY_HEIGHT / 2.0f));
		
		// The world takes the game camera's size.
		final int width = Constants.UILayer.GAME_CAMERA_WIDTH();
		final int height = Constants.UILayer.GAME_CAMERA_HEIGHT();

		model.setWorldHeight(height);
		model.setWorldWidth(width);
		return model;
	}
	
	public void onTimePassed() {
		if(!mPaused) {
			// In defence mode the first unpaused tick creates the red cross ship instead of
			// advancing the world; afterwards the world advances only once redCrossStarted has
			// been called. Attack levels advance the world on every unpaused tick.
			if(!mIsAttack && !mIsRedcrossCreated) {
				mIsRedcrossCreated = true;
				ShipModel model = mGameWorld.onRedcrossStarted();
				mGameView.setHealth(mGameWorld.getHealth());
				mEntityBuffer.setRedCrossBuffer(new RedCrossShipEntity(model, mVertexBufferObjectManager, mMovementHandler));
				mGameView.attachEntity(mEntityBuffer.getRedCrossBuffer().getSprite());
				mSoundController.playShip(mEntityBuffer.getRedCrossBuffer().getSoundIndex());
				mEntityBuffer.getRedCrossBuffer().startMove();
				
			} else {
				if(mIsAttack || mIsRedcrossStarted) {
					mGameWorld.onTimePassed();
				}			
			}
		}
	}
	
	public void shootTorpedo(float pX, float pY) {
		// An empty magazine only plays the empty-gun sound; nothing is launched.
		if(mGameWorld.getTorpedoCount() <= 0) {
			mSoundController.playGunEmpty();
		} else {
			long currentTime = System.currentTimeMillis();
			// At most one torpedo per 500 ms: a tap 300 ms after the last launch is ignored
			// silently, while one 500 ms or more after it fires.
			if((currentTime - mShootTime) >= 500) {
				mSoundController.playStartTorpedo();
				mShootTime = System.currentTimeMillis();
				TorpedoModel torpedo = mGameWorld.onShootTorpedo(pX, pY);
				TorpedoEntity torpedoEntity = new TorpedoEntity(torpedo, mVertexBufferObjectManager, mMovementHandler);
				// Added to the container before being attached, so the collision checks that
				// iterate the container include it; sortChildren then re-sorts the scene by z
				// index.
				mEntityContainer.add(torpedoEntity);
				mGameView.attachEntity(torpedoEntity.getSprite());
				mGameView.sortChildren();
				torpedoEntity.startMove();
				// The HUD count is read back from the world after onShootTorpedo.
				setTorpedoCount();
			}		
		}
	}
	
	public void shootBomb(float pX, float pY) {
		// Air bombs have no cooldown, unlike torpedoes; each tap with stock left launches one.
		if(mGameWorld.getAirbombCount() <= 0) {
			mSoundController.playGunEmpty();
		} else {
			mSoundController.playStartBomb();
			AirbombModel model = mGameWorld.onShootAirbomb(pX, pY);
			AirbombEntity entity = new AirbombEntity(model, mVertexBufferObjectManager, mMovementHandler);
			mEntityContainer.add(entity);
			mGameView.attachEntity(entity.getSprite());
			entity.startMove();
			setAirbombCount();
		}		
	}
	
	public void shootBullet(float pX, float pY) {
		// Machine-gun shots only count in defence mode, and only once the red cross ship exists.
		if(!mIsAttack) {
			if(mEntityBuffer.getRedCrossBuffer() != null) {
				// Targets are tried in a fixed order: paratroopers, pirate boats, divers, then the
				// red cross ship. The first tryShoot that returns true ends the shot.
				ArrayList<FreefallEntity> paratroopers = mEntityContainer.getParatroopers();
				for(FreefallEntity paratrooper : paratroopers) {
					if(paratrooper.tryShoot(pX, pY)) {
						return;
					}
				}
				
				ArrayList<PirateBoatEntity> boats = mEntityContainer.getPirateBoats();
				for(final PirateBoatEntity boat : boats) {					
					if(boat.tryShoot(pX, pY)) {
						return;
					}
				}
				
				ArrayList<PirateDiverEntity> divers = mEntityContainer.getPirateDivers();
				for(final PirateDiverEntity diver : divers) {					
					if(diver.tryShoot(pX, pY)) {
						return;
					}
				}
				
				// check redcross collision
				if(!mEntityBuffer.getRedCrossBuffer().tryShoot(pX, pY)) {
					// draw waterspray if no collision
					if(pY > GameBackgroundControl.SKY_HEIGHT) {
						// A splash appears only for points with pY greater than SKY_HEIGHT; the
						// sprite removes itself when its animation finishes, and the other
						// listener callbacks do nothing.
						final WaterSplashSprite splash = new WaterSplashSprite(pX, pY, mVertexBufferObjectManager);
						mGameView.attachEntity(splash);
						splash.explode(new AnimatedSprite.IAnimationListener() {

							@Override
							public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
								mGameView.removeEntity(splash);
							}

							@Override
							public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

							}

							@Override
							public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

							}

							@Override
							public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

							}
							
						});
					}					
				}
			}		
		}
	}
	
	@Override
	public void checkCollision(TorpedoEntity pTorpedo) {
		// Only torpedoes in state 0 are checked, and ships in state 50 are skipped. Ships in state
		// 40 are hit only through a skeleton that is still floating; other ships use their
		// detector. A torpedo stops at its first hit.
		if(pTorpedo.getModel().getState() == 0) {
			ArrayList<ShipEntity> ships = mEntityContainer.getShips();
			for(final ShipEntity eachEntity : ships) {
				if(eachEntity.getModel().getState() == 50) {
					continue;
				}
				if(eachEntity.getModel().getState() == 40) {
					if((eachEntity.isSkeleton1Floating() && eachEntity.getSkeleton1().collidesWith(pTorpedo.getDetector())) 
							||
							(eachEntity.isSkeleton2Floating() && eachEntity.getSkeleton2().collidesWith(pTorpedo.getDetector()))) {
						// Model positions are synced from the sprites before the world handles the
						// hit.
						eachEntity.updateModelPosition();
						pTorpedo.updateModelPosition();
						
						pTorpedo.explode();
						// The hit ship is placed in the shared buffer before the world callback
						// runs.
						mEntityBuffer.setShipBuffer(eachEntity);
						synchronized (mCollisionSyncLock) {
							calculateCollision(pTorpedo, eachEntity);	
							mGameWorld.onTorpedoShipCollision(pTorpedo.getModel(), eachEntity.getModel());
						}
						break;
					}
				} else {
					if(eachEntity.getDetector().collidesWith(pTorpedo.getDetector())) {
						eachEntity.getDetector().setColor(0f, 0f, 1f);
						eachEntity.updateModelPosition();
						pTorpedo.updateModelPosition();
						
						pTorpedo.explode();
						mEntityBuffer.setShipBuffer(eachEntity);
						synchronized (mCollisionSyncLock) {
							calculateCollision(pTorpedo, eachEntity);	
							mGameWorld.onTorpedoShipCollision(pTorpedo.getModel(), eachEntity.getModel());
						}
						break;
					}	
				}				
			}	
		}
	}
	
	/**
	 * Stores on the armo model the distance between the two sprites' x positions plus half the
	 * armo's scaled width, divided by the target's x scale: target x 100, armo x 160 and armo
	 * width 20 give (60 + 10) / 1 = 70, or 35 with a target scale of 2. The armo sprite must be a
	 * Sprite and its model an ArmoModel, or the casts throw ClassCastException.
	 */
	private void calculateCollision(DynamicEntity armoEntity, DynamicEntity targetEntity) {
		float deltaX = Math.abs(targetEntity.getSprite().getX() - armoEntity.getSprite().getX());
		deltaX = (deltaX + ((Sprite)armoEntity.getSprite()).getWidthScaled() / 2) / targetEntity.getSprite().getScaleX();
		((ArmoModel)armoEntity.getModel()).setCollisionDeltaX(deltaX);
	}
	
	/**
	 * Bulk sweep for attack mode only: every torpedo in state 0 is tested against every ship not
	 * in state 50, then every air bomb in state 0 against every aircraft not in state 50. Unlike
	 * the single-torpedo check there is no break, so one sweep can report several hits. It is
	 * synchronized on the presenter, the same monitor as the HUD setters.
	 */
	public synchronized void checkCollision() {	
		if(mIsAttack) {
			ArrayList<ShipEntity> ships = mEntityContainer.getShips();
			ArrayList<TorpedoEntity> torpedos = mEntityContainer.getTorpedos();
			for(final ShipEntity eachEntity : ships) {	
				if(eachEntity.getModel().getState() == 50) {
					continue;
				}
				for(TorpedoEntity eachArmo : torpedos) {
					if(eachArmo.getModel().getState() == 0) {
						if(eachEntity.getModel().getState() == 40) {
							if((eachEntity.isSkeleton1Floating() && eachEntity.getSkeleton1().collidesWith(eachArmo.getDetector())) 
										||
									(eachEntity.isSkeleton2Floating() && eachEntity.getSkeleton2().collidesWith(eachArmo.getDetector()))) {
								eachArmo.explode();
								mEntityBuffer.setShipBuffer(eachEntity);
								
								synchronized (mCollisionSyncLock) {
									calculateCollision(eachArmo, eachEntity);	
									mGameWorld.onTorpedoShipCollision(eachArmo.getModel(), eachEntity.getModel());
								}
								
							}
						} else {
							if(eachEntity.getDetector().collidesWith(eachArmo.getDetector())) {
								eachEntity.getDetector().setColor(0f, 0f, 1f);
								eachArmo.explode();
								mEntityBuffer.setShipBuffer(eachEntity);
								synchronized (mCollisionSyncLock) {
									calculateCollision(eachArmo, eachEntity);	
									mGameWorld.onTorpedoShipCollision(eachArmo.getModel(), eachEntity.getModel());
								}
							}
						}				
					}						
				}	
			}
			// The ship slot is emptied once all ships are checked, as is the aircraft slot after
			// the air bomb loop.
			mEntityBuffer.setShipBuffer(null);
			
			ArrayList<AircraftEntity> aircrafts = mEntityContainer.getAircrafts();
			ArrayList<AirbombEntity> airbombs = mEntityContainer.getAirbombs();
			for(AircraftEntity eachEntity : aircrafts) {
				if(eachEntity.getModel().getState() != 50) {
					for(AirbombEntity eachArmo : airbombs) {
						if(eachArmo.getModel().getState() == 0) {
							// Aircraft test their detector against the bomb's sprite itself, cast
							// to IShape, rather than a bomb detector.
							if(eachEntity.getDetector().collidesWith((IShape)eachArmo.getSprite())) {
								eachEntity.getDetector().setColor(0f, 0f, 1f);
								// Unlike the torpedo path, the air bomb path does not update model
								// positions and is not wrapped in mCollisionSyncLock.
								calculateCollision(eachArmo, eachEntity);	
								eachArmo.explode();
								mEntityBuffer.setAircraftBuffer(eachEntity);
								mGameWorld.onAirbombAircraftCollision(eachArmo.getModel(), eachEntity.getModel());
							}
						}						
					}
				}					
			}
			mEntityBuffer.setAircraftBuffer(null);
		}
	}
	
	public boolean isAttack() {
		return mIsAttack;
	}
	
	@Override
	public synchronized void setPoints() {
		// Passes false here where startLevel passes true; the third argument is true in defence
		// mode.
		mGameView.setPoints(mGameWorld.getPoints(), false, !mIsAttack);
	}
	
	@Override
	public synchronized void setHealth() {
		mGameView.setHealth(mGameWorld.getHealth());
	}

	/**
	 * The HUD setters share the presenter monitor with checkCollision(), so a HUD refresh never
	 * runs in the middle of that sweep.
	 */
	@Override
	public synchronized void setTorpedoCount() {
		mGameView.setTorpedo(mGameWorld.getTorpedoCount());
	}
	
	@Override
	public synchronized void setAirbombCount() {
		mGameView.setAirbomb(mGameWorld.getAirbombCount());
	}
	
	@Override
	public void removeSprites() {
		ArrayList<IEntity> cache = new ArrayList<IEntity>();
		if(mIsAttack) {
			ArrayList<AircraftEntity> aircrafts = mEntityContainer.getAircrafts();
			for(AircraftEntity entity : aircrafts) {
				entity.getModel().setState(50);
				cache.add(entity.getSprite());
			}
			ArrayList<ShipEntity> ships = mEntityContainer.getShips();
			for(ShipEntity entity : ships) {
				entity.getModel().setState(50);
				cache.add(entity.getSprite());
			}
			mGameView.removeEntities(cache);
		} else {
			ArrayList<AircraftEntity> aircrafts = mEntityContainer.getAircrafts();
			for(AircraftEntity entity : aircrafts) {
				entity.getModel().setState(50);
				cache.add(entity.getSprite());
			}
			ArrayList<FreefallEntity> paratroopers = mEntityContainer.getParatroopers();
			for(FreefallEntity entity : paratroopers) {
				entity.getModel().setState(50);
				cache.add(entity.getSprite());
			}
			ArrayList<PirateBoatEntity> pirateboats = mEntityContainer.getPirateBoats();
			for(PirateBoatEntity entity : pirateboats) {
				entity.getModel().setState(50);
				cache.add(entity.getSprite());
			}
			ArrayList<PirateDiverEntity> piratedivers = mEntityContainer.getPirateDivers();
			for(PirateDiverEntity entity : piratedivers) {
				entity.getModel().setState(50);
				cache.add(entity.getSprite());
			}
			mGameView.removeEntities(cache);
		}
	}

	@Override
	public void failLevel() {
		mSoundController.stopSounds();
		removeSprites();
		// Reports the failure with the world's current cycle before the game-over screen is shown.
		Statistics.sendLevelFailed(mLevel, mGroup, mWalletStorage.load(), mWeaponConfiguration, mGameWorld.getCurrentCycle());
		mGameView.showGameOver();
	}

	@Override
	public void winLevel() {
		mSoundController.stopSounds();
		removeSprites();
		// Null when storage has no entry for this level; rating, credit and medal are then
		// skipped, but statistics and advancing still happen.
		LevelModel level = LevelStorage.getInstance().getLevelByIdAndGroup(mLevel, mGroup);
		if(mEntityBuffer.getRedCrossAircraftBuffer() != null) {
			mGameView.removeEntity(mEntityBuffer.getRedCrossAircraftBuffer().getSprite());
		}		
		BonusModel bonus = mGameWorld.getRating();
		
		if(level != null) {
			int total = bonus.getTotal();
			
			// Only the gain over the stored best is paid: a total of 150 against a stored rating
			// of 100 credits 50, records it as the bonus and raises the stored rating to 150; a
			// total of 90 pays nothing.
			if(bonus.getTotal() > level.getRating()) {	
				int difference = (int)(bonus.getTotal() - level.getRating());
				if(difference > 0) {
					bonus.setBonus(difference);
					WalletModel walletModel = mWalletStorage.load();
					walletModel.setCredit(walletModel.getCredit() + difference);
					mWalletStorage.save(walletModel);
					level.setRating(total);	
				}							
			}	
			
			int medal = 0;
			// Medal tables are indexed by group, falling back to row 0 when the group has no row;
			// defence uses MEDAL_DEFENCE, timed attack MEDAL_ATTACK_TIME and other attack levels
			// MEDAL_ATTACK.
			int index = mGroup - 1;
			if(index >= WorldConstants.Bonus.MEDAL_ATTACK.length) {
				index = 0;
			}
			int medalRating[] = WorldConstants.Bonus.MEDAL_ATTACK[index];
			if(!isAttack()) {
				if(index >= WorldConstants.Bonus.MEDAL_DEFENCE.length) {
					index = 0;
				}
				medalRating = WorldConstants.Bonus.MEDAL_DEFENCE[index];
			} else {
				if(isTimer()) {
					if(index >= WorldConstants.Bonus.MEDAL_ATTACK_TIME.length) {
						index = 0;
					}
					medalRating = WorldConstants.Bonus.MEDAL_ATTACK_TIME[index];
				}
			}					
			
			// The medal is the number of leading thresholds the total reaches: with thresholds
			// 100, 200, 300, a total of 250 gives medal 2 and 50 gives 0. The stored medal is only
			// ever raised.
			for(int count = 0; count < medalRating.length; count++) {				
				if(total >= medalRating[count]) {
					medal = count + 1;
				} else {
					break;
				}
			}
		
			bonus.setMedal(medal);
			if(level.getMedal() < medal) {
				level.setMedal(medal);
			}	
		}					
		
		Statistics.sendLevelPassed(bonus, mLevel, mGroup, mWalletStorage.load(), mWeaponConfiguration, mGameWorld.getCurrentCycle());
		
		// Going past MAX_NUMBER_OF_LEVELS moves to level 1 of the next group; going past
		// MAX_NUMBER_OF_GROUPS stays at level 1 of the last group. Either case passes active as
		// false to showBonus, otherwise the next level is unlocked if storage has it.
		mLevel++;
		boolean active = true;
		if(mLevel > Constants.Main.MAX_NUMBER_OF_LEVELS) {
			mGroup++;
			mLevel = 1;	
			active = false;
		}
		
		if(mGroup <= Constants.Main.MAX_NUMBER_OF_GROUPS) {
			LevelModel nextLevel = LevelStorage.getInstance().getLevelByIdAndGroup(mLevel, mGroup);
			if(nextLevel != null) {
				nextLevel.setOpened(true);
			}
		} else {
			mGroup = Constants.Main.MAX_NUMBER_OF_GROUPS;
			mLevel = 1;
			active = false;
		}		
		
		if(!mIsAttack) {
			mGameView.setRapidFireActive(false);
		} else {
			mGameView.setCannonActive(false);
		}
		removeSprites();
		
		// Saving comes after the rating, medal and unlock changes above.
		LevelStorage.getInstance().save();
		mGameView.showBonus(bonus, active);
	}

	@Override
	public void redCrossStarted() {
		mIsRedcrossStarted = true;	
	}
	
	public int getLevel() {
		return mLevel;
	}
	
	public boolean isTimer() {
		// A level is timed only in attack mode with a positive cycle limit.
		return (mIsAttack) && (mGameWorld.getTotalCycles() > 0);
	}
	
	@Override
	public void updateTime() {
		if(isTimer()) {
			// Progress is sent as a fraction: cycle 30 of 120 gives 0.25.
			mGameView.updateTime(mGameWorld.getCurrentCycle() / (float)mGameWorld.getTotalCycles());
		}
	}

	public int getGroup() {
		return mGroup;
	}
	
	public void callHelp() {	
		WalletModel wallet = mWalletStorage.load();		
		int currentHelpCounter = wallet.getHealthCrate();
		// Needs at least one health crate in the wallet, a started red cross and an unfinished
		// level; otherwise nothing happens.
		if(currentHelpCounter > 0) {
			if(mIsRedcrossStarted && !mGameWorld.isLevelFinished()) {
				// The help aircraft is created once, from the red cross ship's refreshed position,
				// and reused on later calls; with no ship the call returns.
				if(mEntityBuffer.getRedCrossAircraftBuffer() == null) {						
					if(mEntityBuffer.getRedCrossBuffer() == null) {
						return;
					} else {
						AircraftModel model = mGameWorld.onRedcrossAircraftStarted();
						mEntityBuffer.getRedCrossBuffer().updateModelPosition();		
						mEntityBuffer.setRedCrossAircraftBuffer(new RedCrossAircraftEntity(model, mEntityBuffer.getRedCrossBuffer().getModel(), mMovementHandler, mVertexBufferObjectManager));
						mGameView.attachEntity(mEntityBuffer.getRedCrossAircraftBuffer().getSprite());
					}					
				} 
							
				// The sound plays on every attempt, but a crate is taken from the wallet and saved
				// only when startMoveHelp returns true.
				mSoundController.playCallHelp();
				if(mEntityBuffer.getRedCrossAircraftBuffer().startMoveHelp()) {
					if(--currentHelpCounter < 0) {
						currentHelpCounter = 0;
					}
					wallet.setHealthCrate(currentHelpCounter);
					mWalletStorage.save(wallet);
				}
			}
		}
	
	}
	
	/**
	 * Returns true if at least one weapon stat is below its cap and its upgrade costs strictly
	 * less than the current credit. The caps are 21, except torpedo and air bomb speed at 11 and
	 * machine-gun speed at 19.
	 */
	public boolean isBalanceEnoughToBuyWeapon() {
		boolean result = false;
		// Reads the stored configuration and wallet on each call rather than the
		// mWeaponConfiguration captured at construction.
		WeaponConfiguration configuration = mWeaponStorage.load();
		WeaponManager manager = new WeaponManager(configuration);
		WalletModel wallet = mWalletStorage.load();
		
		int price = manager.getAirbombDamagePrice(); 
		int level = configuration.getAirbombDamage();
		int maxLevel = 21;
		// Checks run in a fixed order and stop at the first stat that can be bought.
		if(level < maxLevel && price < wallet.getCredit()) {
			result = true;
		} else {
			price = manager.getAirbombSpeedPrice(); 
			level = configuration.getAirbombSpeed();
			maxLevel = 11;
			if(level < maxLevel && price < wallet.getCredit()) {
				result = true;
			} else {
				price = manager.getTorpedoDamagePrice(); 
				level = configuration.getTorpedoDamage();
				maxLevel = 21;
				if(level < maxLevel && price < wallet.getCredit()) {
					result = true;
				} else {
					price = manager.getTorpedoSpeedPrice(); 
					level = configuration.getTorpedoSpeed();
					maxLevel = 11;
					if(level < maxLevel && price < wallet.getCredit()) {
						result = true;
					} else {
						price = manager.getMachinegunDamagePrice(); 
						level = configuration.getMachinegunDamage();
						maxLevel = 21;
						if(level < maxLevel && price < wallet.getCredit()) {
							result = true;
						} else {
							price = manager.getMachinegunSpeedPrice(); 
							level = configuration.getMachinegunSpeed();
							maxLevel = 19;
							if(level < maxLevel && price < wallet.getCredit()) {
								result = true;
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public void loadMusicTrack() {
		// Timed attack levels, other attack levels and defence levels each get their own track,
		// and playback starts right away.
		if(isAttack()) {
			if(isTimer()) {
				mMusicController.loadMusicTrack(Constants.Music.LEVEL_TIME);
			} else {
				mMusicController.loadMusicTrack(Constants.Music.LEVEL_ATTACK);
			}
		} else {
			mMusicController.loadMusicTrack(Constants.Music.LEVEL_DEFENCE);
		}
		
		mMusicController.playBackgroundMusic();
	}
}
