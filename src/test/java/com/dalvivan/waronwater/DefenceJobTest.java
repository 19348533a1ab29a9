package com.dalvivan.waronwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.dalvivan.waronwater.presenter.entity.PirateBoatEntity;
import com.dalvivan.waronwater.presenter.intefaces.IMovementHandler;
import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.storage.WeaponStorage;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.helper.DisplayHelper;
import com.dalvivan.waronwater.view.sprite.WaterSplashSprite;
import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.model.PirateBoatModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 7: group 1 level 5, a defence level (PIRATEBOAT1:PIRATEBOAT2:DIVER1, PARAPLANE1, 60 points,
 * health 100), played from the menu through the map and past its tutorial as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class DefenceJobTest {
	/** The red-cross ship where it stops: centred, (768 - 400) / 2. */
	private static final String SHIP = "art gfx/normal/ships/ship11.png 184,856 400x100\n";
	/**
	 * Matches the inner rect of the health bar, 2 px inside its 400x18 frame; group 1 is its
	 * width, which is read as the health left.
	 */
	private static final Pattern HEALTH = Pattern.compile("hbmiddle.png 184,838 400x18\n *rect 184,840 (\\d+)x14");
	/**
	 * Matches boat and paratrooper art, with an optional "#tile" suffix. Coordinates can be
	 * negative while an enemy is still off screen. Groups 2 to 5 are left, top, width and height.
	 */
	private static final Pattern ENEMY = Pattern.compile("art gfx/normal/(boats/pirate\\w+|paratroopers/\\w+)\\.png\\S* (-?\\d+),(-?\\d+) (\\d+)x(\\d+)");
	/**
	 * Enemy kinds seen on screen. Bombs are included so that a bomb would be left over by the
	 * removeAll below and fail the level's list.
	 */
	private static final Pattern KIND = Pattern.compile("/(pirateboat\\d|piratewater\\d|paratrooperfly\\d|paraplane\\d|bomb\\d)\\.png");

	@Test
	public void playedTheGunDefendsTheShipUntilTheLevelIsWonAndStored() {
		// a player whose gun damage is upgraded to the top (75 a shot), its speed not (4 a second)
		prefs(WeaponStorage.PREFERENCE_NAME).edit().putInt("rapidfireDamage", 21).commit();
		Driver driver = play(7);
		// a held touch on open water: the crosshair follows it, each shot a splash, one per 0.25 s
		final Set<Object> splashes = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		final Engine engine = ((BaseGameActivity) driver.activity()).getEngine();
		// Runs every engine frame, so splashes are collected while the hold below lasts.
		engine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				for(int i = 0; i < engine.getScene().getChildCount(); i++) {
					if(engine.getScene().getChildByIndex(i) instanceof WaterSplashSprite) {
						splashes.add(engine.getScene().getChildByIndex(i));
					}
				}
			}

			@Override
			public void reset() {
			}
		});
		driver.hold(700, 1230, 1);
		assertTrue(driver.screen(), driver.screen().contains("art gfx/normal/machinegun/haircross.png 640,1150 120x120"));
		// A 1 s hold at one shot per 0.25 s makes about 4 splashes; the range allows for frame
		// timing and the settle after the hold.
		assertTrue(splashes.size() + " splashes", splashes.size() >= 3 && splashes.size() <= 8);

		// what reaches the ship takes its health
		driver.waitFor("hbmiddle.png", 40);
		assertTrue(driver.screen(), health(driver) < 400);

		// shots kill the enemies, which score (help is called below 60% health); with the points
		// made and the field clear the ship sails off and the level is won
		Set<String> kinds = new HashSet<String>();
		// A 180 s wall-clock cap; if the level never ends, the asserts below fail instead of the
		// loop hanging.
		long end = System.nanoTime() + 180000000000L;
		// (?s) lets .* span the screen's lines.
		for(int shot = 0; !driver.screen().matches("(?s).*\"(Level won!|Retry)\".*") && System.nanoTime() < end; shot++) {
			for(Matcher kind = KIND.matcher(driver.screen()); kind.find(); ) {
				kinds.add(kind.group(1));
			}
			// 240 is 60% of the 400 px bar; (96, 42) is the help button that sends the crate
			// plane.
			if(health(driver) < 240) {
				driver.tap(96, 42);
			}
			aim(driver, shot);
		}
		// At least one pirate boat must have been seen.
		assertTrue(kinds.toString(), kinds.contains("pirateboat1") || kinds.contains("pirateboat2"));
		kinds.removeAll(Arrays.asList("pirateboat1", "pirateboat2", "piratewater1", "piratewater2", "paratrooperfly1", "paraplane1"));
		// Anything left is a kind this level must not send.
		assertTrue(kinds.toString(), kinds.isEmpty());
		String screen = driver.screen();
		assertTrue(screen, screen.contains("\"Health\"") && screen.contains("\"Total\""));
		String levels = prefs(LevelStorage.PREFERENCE_NAME).getString("LevelsData", "");
		// Level 5 now carries a number and 1 to 3 stars, and level 6 is open.
		Matcher level = Pattern.compile("5:true:0:1:(\\d+)\\.0:([1-3]);6:true:").matcher(levels);
		assertTrue(levels, level.find());
		// The number stored for level 5 must equal the wallet's credit.
		assertEquals(Integer.parseInt(level.group(1)), prefs(WalletStorage.PREFERENCE_NAME).getInt("credit", -1));
	}

	@Test
	public void helpSpendsTheLastCrateAndShotsOnTheShipSinkItForGameOver() {
		Driver driver = play(1);
		// The ship spans 184..584 by 856..956, so its centre is (384, 906); touching 30 lower puts
		// the shot on it.
		driver.hold(384, 936, 1);
		int hurt = health(driver);
		assertTrue(driver.screen(), hurt < 400);

		// the one crate: the red-cross plane drops it on the ship, which gets its health back
		driver.tap(96, 42);
		// The crate is spent on the tap itself: the stored count goes from 1 to 0 and the counter
		// shows "0".
		assertEquals(0, prefs(WalletStorage.PREFERENCE_NAME).getInt("healthcrate", -1));
		assertTrue(driver.screen(), driver.screen().contains("art gfx/normal/planes/plane14.png") && driver.screen().contains("text \"0\" 121,12"));
		driver.waitFor("art gfx/normal/main/healthcrate.png#1", 10);
		long end = System.nanoTime() + 10000000000L;
		// Health rises only once the dropped crate reaches the ship; capped at 10 s.
		while(health(driver) <= hurt && System.nanoTime() < end) {
			driver.step();
		}
		assertTrue(driver.screen(), health(driver) > hurt);

		// none left: the button sends nothing
		driver.waitFor("art gfx/normal/planes/plane14.png 768,", 15);
		driver.tap(96, 42);
		// With no crates, a tap leaves the plane where it is and drops nothing.
		assertTrue(driver.screen(), driver.screen().contains("art gfx/normal/planes/plane14.png 768,") && !driver.screen().contains("healthcrate.png"));
		assertEquals(0, prefs(WalletStorage.PREFERENCE_NAME).getInt("healthcrate", -1));

		// health at zero sinks the ship: game over, nothing stored
		end = System.nanoTime() + 30000000000L;
		while(!driver.screen().contains("\"Retry\"") && System.nanoTime() < end) {
			driver.hold(384, 936, 1);
		}
		assertTrue(driver.screen(), driver.screen().contains("\"Retry\"") && !driver.screen().contains("ship11.png"));
		String levels = prefs(LevelStorage.PREFERENCE_NAME).getString("LevelsData", "");
		// Level 5 is rewritten with zeros and level 6 stays locked.
		assertTrue(levels, levels.contains(";5:true:0:1:0.0:0;6:false:"));
		assertEquals(0, prefs(WalletStorage.PREFERENCE_NAME).getInt("credit", -1));
	}

	@Test
	public void aPirateBoatFiresOnlyOverTheMiddleOfItsRun() {
		Context context = RuntimeEnvironment.getApplication();
		// The boat takes its art from the factory, so the textures must be loaded before it is
		// built; they are unloaded once it has run.
		GameplayTextureFactory.getInstance().loadTextures(new VertexBufferObjectManager(), new TextureManager(), new DisplayHelper(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()), context, 0);
		PirateBoatModel model = new PirateBoatModel();
		model.setType(WorldConstants.PirateBoat.TYPE);
		model.setHealth(WorldConstants.PirateBoat.Level.HEALTH[0]);
		model.setDirection(3);
		model.setDestinationX(550);
		model.setSpeedX(50);
		final List<Float> shots = new ArrayList<Float>();
		// A holder, so the handler can reach the boat built after it.
		final PirateBoatEntity[] boat = new PirateBoatEntity[1];
		// Records the sprite's x at each fire and ignores every other callback.
		boat[0] = new PirateBoatEntity(model, new VertexBufferObjectManager(), (IMovementHandler) Proxy.newProxyInstance(IMovementHandler.class.getClassLoader(), new Class<?>[] { IMovementHandler.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object pProxy, Method pMethod, Object[] pArguments) {
				if(pMethod.getName().equals("onPirateBoatFire")) {
					shots.add(boat[0].getSprite().getX());
				}
				return null;
			}
		}));
		boat[0].startMove();
		// 120 frames of 0.1 s give 12 s of movement.
		for(int i = 0; i < 120; i++) {
			boat[0].getSprite().onUpdate(0.1f);
		}
		GameplayTextureFactory.unload();
		// waypoints every 110 (2.2 s): forward, up and backward fire from 110 to 440, each two
		// shots in three seconds
		assertEquals(shots.toString(), 6, shots.size());
		assertTrue(shots.toString(), shots.get(0) > 110 && shots.get(5) < 440);
	}

	/**
	 * Opens group 1 up to level 5, then from the menu: Play, island 1, level 5, Next on its
	 * tutorial; the red-cross ship sails in with nothing else about, and stops mid-screen.
	 */
	private static Driver play(int pHealthCrates) {
		StringBuilder levels = new StringBuilder();
		for(int level = 1; level <= 10; level++) {
			// Seeds levels 1 to 10 with zeros; only the first five are open.
			levels.append(level).append(':').append(level <= 5).append(":0:1:0:0;");
		}
		prefs(LevelStorage.PREFERENCE_NAME).edit().putString("LevelsData", levels.toString()).commit();
		prefs(WalletStorage.PREFERENCE_NAME).edit().putInt("healthcrate", pHealthCrates).commit();
		Driver driver = new Driver();
		GameMenuJobTest.startLevel(driver, 5);
		driver.waitFor("\"Next\"", 20);
		// Next on the tutorial.
		driver.tap(574, 1205);
		// A negative x: the ship is still sailing in from the left.
		driver.waitFor("art gfx/normal/ships/ship11.png -", 5);
		assertFalse(driver.screen(), KIND.matcher(driver.screen()).find());
		// The counter at 121,12 shows the crates given.
		assertTrue(driver.screen(), driver.screen().contains("rect 187,25 0x30") && driver.screen().contains("text \"" + pHealthCrates + "\" 121,12"));
		driver.waitFor(SHIP, 20);
		return driver;
	}

	/**
	 * Holds a touch on one of the enemies in sight, not over the ship, 30 below it: the shot lands
	 * 30 above the finger.
	 */
	private static void aim(Driver pDriver, int pShot) {
		List<float[]> targets = new ArrayList<float[]>();
		for(Matcher enemy = ENEMY.matcher(pDriver.screen()); enemy.find(); ) {
			float x = Integer.parseInt(enemy.group(2)) + Integer.parseInt(enemy.group(4)) / 2f;
			float y = Integer.parseInt(enemy.group(3)) + Integer.parseInt(enemy.group(5)) / 2f;
			// Skips targets within 10 px of the 768 px screen's sides and inside a box 10 px
			// around the ship (184..584 by 856..956), so that shots never hit the ship.
			if(x > 10 && x < 758 && !(x > 174 && x < 594 && y > 846 && y < 966)) {
				targets.add(new float[] { x, y });
			}
		}
		if(targets.isEmpty()) {
			pDriver.step();
		} else {
			// Cycles through the targets by shot number, so one enemy cannot hold every shot.
			float[] target = targets.get(pShot % targets.size());
			pDriver.hold(target[0], target[1] + 30, 0.3f);
		}
	}

	/** The width of the ship's health bar, 400 when full (the bar shows from the first damage). */
	private static int health(Driver pDriver) {
		Matcher matcher = HEALTH.matcher(pDriver.screen());
		// No bar is drawn before the first damage, so its absence means full health.
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : 400;
	}

	private static SharedPreferences prefs(String pName) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(pName, Context.MODE_PRIVATE);
	}
}
