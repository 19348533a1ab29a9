package com.dalvivan.waronwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvivan.waronwater.presenter.entity.ShipEntity;
import com.dalvivan.waronwater.presenter.utility.EntityContainer;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.world.model.WalletModel;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 6: group 1 level 1 (15 torpedoes, no air bombs, one ship every 4 s, more than 50 points to
 * pass) played from the start. The cannon stays centred (x 384) unless moved, and the right button
 * (693, 1085) fires when a ship is about to cross the aim.
 */
@RunWith(RobolectricTestRunner.class)
public class AttackLevelJobTest {
	/** A ship on the scene: type, x, y, width, height. */
	static final Pattern SHIP = Pattern.compile("(?m)^  art gfx/normal/ships/ship(\\d+)\\.png (-?\\d+),(-?\\d+) (\\d+)x(\\d+)$");

	private final Context mContext = RuntimeEnvironment.getApplication();

	/** Menu, level map, island 1, level 1, past its tutorial, until the cannon has slid in. */
	private static Driver startLevelOne(final Driver pDriver) {
		// Tapping 574,1205 passes the tutorial. The cannon at x 324 is the centred one whose
		// middle is 384.
		GameMenuJobTest.startLevel(pDriver, 1);
		pDriver.waitFor("tutorial/screen1.png", 20);
		pDriver.tap(574, 1205);
		pDriver.waitFor("cannon/cannon.png 324,1160", 5);
		return pDriver;
	}

	/**
	 * Lets the level run, firing a torpedo whenever a ship on its lane line comes 110 to 145 px
	 * before the aim (the torpedo needs 2 to 4 s to reach a lane), until the screen matches pPattern.
	 */
	static void playUntil(final Driver pDriver, final String pPattern, final float pSeconds) {
		final long end = System.nanoTime() + (long) (pSeconds * 1e9);
		HashMap<String, Integer> last = new HashMap<String, Integer>();
		// The deadline is asserted on every frame, so a level that never reaches pPattern fails
		// rather than hangs.
		while(!Pattern.compile(pPattern).matcher(pDriver.screen()).find()) {
			assertTrue("No " + pPattern + " in:\n" + pDriver.screen(), System.nanoTime() < end);
			pDriver.step();
			final HashMap<String, Integer> now = new HashMap<String, Integer>();
			boolean fire = false;
			final Matcher ship = SHIP.matcher(pDriver.screen());
			while(ship.find()) {
				final int width = Integer.parseInt(ship.group(4));
				final int centre = Integer.parseInt(ship.group(2)) + width / 2;
				// A sinking ship changes its bottom every frame, so only sailing ships keep a key.
				final String key = ship.group(1) + "@" + (Integer.parseInt(ship.group(3)) + Integer.parseInt(ship.group(5))) + "/" + width;
				now.put(key, centre);
				final Integer before = last.get(key);
				if(before != null && before != centre) {
					// Distance is counted along the direction of travel. A ship moving right with
					// its centre at 260 is 124 px before the aim, inside the window, so it fires.
					final int distance = before < centre ? 384 - centre : centre - 384;
					fire |= distance > 110 && distance < 145;
				}
			}
			last = now;
			if(fire) {
				pDriver.tap(693, 1085);
			}
		}
	}

	private static int number(final String pScreen, final String pLabel) {
		// The label's text line is followed by the line holding its number.
		final Matcher matcher = Pattern.compile("text \"" + pLabel + "\" .*\n *text \"(\\d+)\"").matcher(pScreen);
		assertTrue(pLabel + " in:\n" + pScreen, matcher.find());
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	public void playShowsTheLevelAndTheCannonFiresTorpedoesThatSinkShips() throws ReflectiveOperationException {
		final Driver driver = startLevelOne(new Driver());
		String screen = driver.screen();
		for(String part : new String[] { "skies/sky01.png 0,0 768x730", "clouds/cloud", "skylines/", "main/ocean1.png 0,730 768x88",
				"main/ocean2.png 0,818 768x138", "main/ocean3.png 0,956 768x328", "text \"Level 1\"", "cannon/buttonleft.png#0 0,1010 150x150",
				"cannon/buttonright.png#0 618,1010 150x150", "rect 187,25 0x30\n  art gfx/normal/main/progressbar1.png 4,0 760x90\n    text \"15\" 626,15 72x60\n    text \"0\" 98,15" }) {
			assertTrue(part + " in:\n" + screen, screen.contains(part));
		}

		// The cannon follows a touch on its strip and the torpedo leaves from there (no ship can
		// reach it yet: the first one sets out 4 s after the start).
		driver.tap(200, 1220);
		driver.tap(693, 1085);
		screen = driver.screen();
		// A tap at x 200 moves the cannon left edge to 140, with the torpedo leaving near x 195.
		assertTrue(screen, screen.contains("cannon/cannon.png 140,1160"));
		assertTrue(screen, screen.contains("text \"14\""));
		final Matcher torpedo = Pattern.compile("torpedoes/torpedo1.png#\\d (\\d+),(\\d+) ").matcher(screen);
		assertTrue(screen, torpedo.find());
		assertEquals(195f, Integer.parseInt(torpedo.group(1)), 6f);
		// A torpedo top above 1130 shows it has already left the cannon.
		assertTrue(screen, Integer.parseInt(torpedo.group(2)) < 1130);
		// At most one torpedo every 500 ms: of two presses at once, as the HUD reports them, one fires.
		final int flying = screen.split("torpedoes/torpedo").length;
		((GameActivity) driver.activity()).onButtonRight(384, 1160);
		((GameActivity) driver.activity()).onButtonRight(384, 1160);
		// Splitting counts pieces, so one more torpedo gives one more piece.
		assertEquals(flying + 1, driver.screen().split("torpedoes/torpedo").length);

		// No air bombs on this level: the left button only plays the empty gun.
		driver.tap(75, 1085);
		// The empty gun sound is reached through private fields.
		final Field controller = GenericGameActivity.class.getDeclaredField("mSoundController");
		controller.setAccessible(true);
		final Object sounds = controller.get(driver.activity());
		final Field empty = sounds.getClass().getDeclaredField("mGunEmpty");
		empty.setAccessible(true);
		assertTrue(((Sound) empty.get(sounds)).isPlaying());
		assertFalse(driver.screen().contains("airbomb"));

		// Ships sail in on the lane lines of the sea; one sunk scores 10 of the 50 points.
		driver.tap(384, 1220);
		driver.waitFor("ships/ship", 10);
		final Matcher ship = SHIP.matcher(driver.screen());
		assertTrue(driver.screen(), ship.find());
		final int bottom = Integer.parseInt(ship.group(3)) + Integer.parseInt(ship.group(5));
		// The lane bottoms are the top edges of the three ocean bands: 730, 818 and 956.
		assertTrue(driver.screen(), bottom == 956 || bottom == 818 || bottom == 730);
		// Its splashes show one frame of their strip of eight side by side.
		final Matcher splash = Pattern.compile("ships/watersplahes.png#\\d (-?\\d+),(-?\\d+) (\\d+)x(\\d+)").matcher(driver.screen());
		// One frame out of eight side by side is narrower than it is tall.
		assertTrue(driver.screen(), splash.find() && Integer.parseInt(splash.group(3)) < Integer.parseInt(splash.group(4)));
		playUntil(driver, "rect 187,25 [1-9]", 40);
		// 364 px for the 50 points.
		assertTrue(driver.screen(), driver.screen().matches("(?s).*rect 187,25 (73|146)x30.*"));

		// A sailing ship's hull is above the water, in the far lane too; a close ship that sails
		// off (or sinks) stops its sound.
		final EntityContainer container = (EntityContainer) UpgradeJobTest.field(UpgradeJobTest.field(driver.activity(), "mGamePresenter"), "mEntityContainer");
		final Sound[] shipSounds = (Sound[]) UpgradeJobTest.field(sounds, "mShips");
		boolean far = false;
		ShipEntity close = null;
		final long end = System.nanoTime() + 40_000_000_000L;
		while(close == null || container.getShips().contains(close)) {
			assertTrue(driver.screen(), System.nanoTime() < end);
			driver.step();
			for(final ShipEntity each : container.getShips()) {
				// Only ships still afloat count; sinking and destroyed ones change their shape.
				if(each.getModel().getState() < 40) {
					assertTrue(driver.screen(), each.isSkeleton1Floating() && each.isSkeleton2Floating());
					far |= each.getModel().getStartPosition() == 2;
					// The first close ship seen is kept and followed until it leaves the
					// container.
					close = (close == null && each.getModel().isClose()) ? each : close;
				}
			}
		}
		assertTrue(far);
		assertFalse(shipSounds[close.getSoundIndex()].isPlaying());
	}

	@Test
	public void winningShowsTheBonusStoresItAndNextStartsLevelTwo() throws ReflectiveOperationException {
		// A rating of 20 stored from an earlier play: the credit earned is only the improvement.
		final StringBuilder levels = new StringBuilder("1:true:0:1:20.0:0;");
		for(int level = 2; level <= 10; level++) {
			levels.append(level).append(":false:0:1:0.0:0;");
		}
		mContext.getSharedPreferences("LevelsStorage", 0).edit().putString("LevelsData", levels.toString()).commit();
		final WalletModel wallet = new WalletStorage(mContext).load();
		wallet.setCredit(100);
		new WalletStorage(mContext).save(wallet);

		final Driver driver = startLevelOne(new Driver());
		playUntil(driver, "Level won!", 150);
		driver.waitFor("text \"Total\"", 2);
		final String screen = driver.screen();
		final int total = number(screen, "Total");
		assertEquals(total, number(screen, "Accuracy") + number(screen, "Air bombs") + number(screen, "Torpedoes"));
		int medal = 0;
		// Counts the group 1 thresholds reached, the same rule the game uses for its medals.
		while(medal < 3 && total >= WorldConstants.Bonus.MEDAL_ATTACK[0][medal]) {
			medal++;
		}
		assertTrue(screen, screen.contains("bonusitems/medals.png#" + medal + " "));
		// The credit shown is only the gain over the rating of 20.
		driver.waitFor("text \"+" + (total - 20) + "\"", 15);

		assertEquals(100 + total - 20, new WalletStorage(mContext).load().getCredit());
		final String stored = mContext.getSharedPreferences("LevelsStorage", 0).getString("LevelsData", "");
		// The new rating and medal are stored, and level 2 is unlocked while level 3 stays locked.
		assertTrue(stored, stored.startsWith("1:true:0:1:" + (float) total + ":" + medal + ";2:true:0:1:0.0:0;3:false:"));

		final int credit = 100 + total - 20;
		assertEquals(1, GameMenuJobTest.events("Level Passed | Group = 1;Level = 1; | Bonus:Total=" + total + ";Aim=", ";Medal=" + medal + ";\nWallet:Credit="
				+ credit + ";HealthCrate=7;\n" + GameMenuJobTest.WEAPON.replace("TorpedoDamage=2", "TorpedoDamage=1") + "\nCycles="));

		// Next shows the upgrade tip (the credit buys an upgrade); "don't show again" is stored and
		// level 2's tutorial follows. Level 2 loads its track and releases level 1's.
		final Music track = GameMenuJobTest.music((GenericGameActivity) driver.activity(), "mMusicTrack");
		driver.tap(574, 1205);
		driver.waitFor("Upgrade your weapons", 5);
		assertTrue(driver.screen(), driver.screen().contains("text \"" + credit + "\" 342,263"));
		// Taps "don't show again" on the tip.
		driver.tap(128, 936);
		driver.waitFor("tutorial/screen2.png", 5);
		assertFalse(mContext.getSharedPreferences("SETTINGS_PREFERENCES", 0).getBoolean("isShowUpgradeTip", true));
		driver.tap(574, 1205);
		driver.waitFor("text \"Level 2\"", 5);
		// Level 2 starts with 14 torpedoes and 6 air bombs.
		assertTrue(driver.screen(), driver.screen().contains("text \"14\" 626,15 72x60\n    text \"6\" 98,15"));
		assertTrue(track.isReleased() && GameMenuJobTest.music((GenericGameActivity) driver.activity(), "mMusicTrack").isPlaying());
	}

	@Test
	public void runningOutOfAmmoShowsGameOverAndRetryRestartsTheLevel() {
		final Driver driver = startLevelOne(new Driver());
		// Every torpedo, each fired only while no ship can meet it, so none scores and the level
		// cannot be won; then the two spawn cycles of 4 s with nothing left to fire. A torpedo from
		// the centred cannon (x 374 to 394, top at y 1130, 100 px/s) crosses the line of a lane
		// ending at y b from (1130 - b) / 100 s on, for less than 0.35 s. A ship sails at its
		// type's speed scaled by its height (60 px at full size), the way it moved since the last
		// frame, as all ships of its lane do.
		final long end = System.nanoTime() + 120_000_000_000L;
		HashSet<String> before = new HashSet<String>();
		// The direction of each lane, keyed by its bottom; every ship of a lane moves the same
		// way.
		final HashMap<Integer, Boolean> east = new HashMap<Integer, Boolean>();
		while(!driver.screen().contains("text \"Retry\"")) {
			assertTrue(driver.screen(), System.nanoTime() < end);
			driver.step();
			final HashSet<String> now = new HashSet<String>();
			boolean safe = true;
			final Matcher ship = SHIP.matcher(driver.screen());
			while(ship.find()) {
				final int x = Integer.parseInt(ship.group(2));
				final int height = Integer.parseInt(ship.group(5));
				final int bottom = Integer.parseInt(ship.group(3)) + height;
				now.add(bottom + ":" + x);
				// A ship that moved up to 20 px since the last frame is matched by its lane and
				// old x. The sign of the move gives the direction.
				for(int moved = -20; moved <= 20; moved++) {
					if(moved != 0 && before.contains(bottom + ":" + (x - moved))) {
						east.put(bottom, moved > 0);
					}
				}
				// Ship type 1 sails at 70 px/s at 60 px tall, so at 30 px tall it sails at 35
				// px/s.
				final float speed = (Boolean.TRUE.equals(east.get(bottom)) ? 1 : -1) * WorldConstants.Ship.Level.SPEED[Integer.parseInt(ship.group(1)) - 1] * height / 60f;
				// The torpedo reaches the lane ending at 956 after (1130 - 956) / 100 = 1.74 s.
				final float meet = (1130 - bottom) / 100f;
				final float from = x + speed * (meet - 0.15f);
				final float to = x + speed * (meet + 0.35f);
				// Safe only if the ship stays clear of 364 to 404 over the whole window, the
				// torpedo's 374 to 394 plus 10 px. A lane of unknown direction is never safe.
				safe &= east.containsKey(bottom) && (Math.min(from, to) > 404 || Math.max(from, to) + Integer.parseInt(ship.group(4)) < 364);
			}
			before = now;
			if(safe) {
				// As the HUD reports the right button; the game fires at most one every 500 ms.
				((GameActivity) driver.activity()).onButtonRight(384, 1160);
			}
		}
		driver.waitFor("text \"Retry\"", 1);
		String screen = driver.screen();
		// The restart button at 623,225 is 100 px square; 673,275 below is its centre.
		assertTrue(screen, screen.contains("menu/restart.png#0 623,225 100x100"));
		assertTrue(screen, screen.contains("text \"Quit\""));
		assertFalse(screen, screen.contains("cannon/"));

		driver.tap(673, 275);
		driver.waitFor("text \"Level 1\"", 5);
		screen = driver.screen();
		assertFalse(screen, screen.contains("Retry"));
		// Retry starts the level again with all 15 torpedoes.
		assertTrue(screen, screen.contains("text \"15\" 626,15 72x60"));
		assertTrue(screen, screen.contains("cannon/buttonright.png"));
	}
}
