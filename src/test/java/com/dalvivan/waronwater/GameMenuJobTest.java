/*
 * Plays the game from launch through the Driver's taps, Back presses and waits, then checks the
 * text dump from driver.screen(), where each sprite or text is a line with its asset, position and
 * size. Each test first seeds the shared preferences with store(), before any Driver is created,
 * because the game reads its levels, wallet and weapons from storage at launch. Music and sound
 * objects are read by reflection from the activity's controllers to check which asset plays.
 * Analytics events are counted from the Robolectric log lines under the tag "EasyTracker".
 */
package com.dalvivan.waronwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.dalvivan.waronwater.presenter.utility.FullSoundController;
import com.dalvivan.waronwater.presenter.utility.MusicController;
import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.storage.WeaponStorage;
import com.dalvivan.waronwater.world.model.WalletModel;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import java.lang.reflect.Field;
import java.util.regex.Matcher;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 8 and 9: the ready overlay, the tutorials, the pause menu, the next level with the upgrade
 * tip, music and sounds, and the level outcomes sent to the analytics stand-in, run from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMenuJobTest {
	/**
	 * Expected weapon line in analytics events after store(..., 2). Torpedo damage is 2, and every
	 * other stat is at level 1. Events must contain this text exactly.
	 */
	static final String WEAPON = "Weapon:AirbombDamage=1;AirbombSpeed=1;MachinegunDamage=1;MachinegunSpeed=1;TorpedoDamage=2;TorpedoSpeed=1;";

	/**
	 * Preferences written through this context are the ones the game reads once a Driver launches
	 * it.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Level 4 is not a tutorial level, so only the "Get ready!" overlay stands before play.
	 */
	@Test
	public void readyOverlayGivesWayToPlayAndThePauseMenuContinuesRetriesAndQuits() throws ReflectiveOperationException {
		// Level 4 is open, with 30 credit and torpedo damage 2; the Retry event below expects
		// these same values.
		store(4, 30, 2);
		final Driver driver = new Driver();
		startLevel(driver, 4);
		driver.waitFor("text \"Next\"", 20);
		String screen = driver.screen();
		// The overlay's background is directly followed by its "Get ready!" text, and the absence
		// of any cannon sprite shows that play is not drawn yet.
		assertTrue(screen, screen.contains("tutorial_background.png 0,0 768x1280\n    text \"Get ready!\""));
		assertFalse(screen, screen.contains("cannon/"));
		// Back leaves the overlay up, as it does a tutorial.
		driver.back();
		assertTrue(driver.screen(), driver.screen().contains("text \"Next\"") && !driver.screen().contains("Continue"));
		// Taps the overlay's Next button.
		driver.tap(384, 1205);
		driver.waitFor("text \"Level 4\"", 5);
		assertTrue(driver.screen(), driver.screen().contains("cannon/buttonright.png") && !driver.screen().contains("Get ready!"));
		// assertPlaying checks both the asset path and isPlaying, so a track that is loaded but
		// stopped fails.
		assertPlaying((GenericGameActivity) driver.activity(), "mWaveTrack", "wave.ogg");
		assertPlaying((GenericGameActivity) driver.activity(), "mMusicTrack", "track1.ogg");

		// The pause button stops play until Continue.
		driver.waitFor("ships/ship", 20);
		// Fires a torpedo first, which the sound test below confirms plays mStartTorpedo, and then
		// opens the pause menu with the top button.
		driver.tap(693, 1085);
		driver.tap(384, 45);
		screen = driver.screen();
		assertTrue(screen, screen.contains("text \"Continue\"") && screen.contains("text \"Retry\"") && screen.contains("text \"Quit\""));
		// An identical dump one second later shows the world is frozen while paused.
		driver.waitSeconds(1);
		assertEquals(screen, driver.screen());
		// Taps Continue.
		driver.tap(673, 275);
		driver.waitSeconds(1);
		assertFalse(driver.screen(), driver.screen().contains("Continue") || driver.screen().contains("playpause.png#0"));
		// After Continue there must still be ships, and their lines must differ from the paused
		// snapshot, which proves they moved.
		assertFalse(driver.screen(), ships(driver.screen()).isEmpty() || ships(driver.screen()).equals(ships(screen)));

		// Back pauses and Back again continues; the Menu key pauses too.
		driver.back();
		assertTrue(driver.screen(), driver.screen().contains("Continue"));
		driver.back();
		assertFalse(driver.screen(), driver.screen().contains("Continue"));
		// Both the down and up events are sent, as a real key press would send them.
		// waitSeconds(0) then lets the queued work run before the check.
		final long time = SystemClock.uptimeMillis();
		driver.activity().dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0));
		driver.activity().dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 0));
		driver.waitSeconds(0);
		assertTrue(driver.screen(), driver.screen().contains("Continue"));

		// Retry starts the level afresh and is reported.
		driver.tap(673, 425);
		// Taps Retry and waits until the level label shows again.
		driver.waitFor("text \"Level 4\"", 5);
		screen = driver.screen();
		// A fresh level has no pause-state sprite, no menu and no ships yet.
		assertTrue(screen, screen.contains("text \"16\" 626,15") && !screen.contains("playpause.png#0") && !screen.contains("Continue"));
		assertTrue(screen, ships(screen).isEmpty());
		// The expected text ends at "Cycles=", and events() only matches it as a prefix, so any
		// cycle count passes. Exactly one Retry report must be logged.
		assertEquals(1, events("Level Retry | Group = 1;Level = 4; | Wallet:Credit=30;HealthCrate=7;\n" + WEAPON + "\nCycles="));

		// Quit returns to the map on the level's island.
		driver.tap(384, 45);
		// Taps Quit in the pause menu.
		driver.tap(673, 575);
		driver.waitFor("SelectLevelActivity", 5);
		// The map opens straight on the level's island, not on the island list.
		assertTrue(driver.screen(), driver.screen().contains("text \"Island 1\""));
	}

	/**
	 * Walks the three tutorial pages, then plays level 5 until it fails.
	 */
	@Test
	public void tutorialLevelsShowTheirPageBeforePlayAndAFailIsReported() {
		// All ten levels of island 1 are open so that levels 3, 5 and 7 can be reached; the credit
		// is 0.
		store(10, 0, 2);
		final Driver driver = new Driver();
		startLevel(driver, 3);
		// Level 3 shows page 4, 7 page 5, and 5 page 3 (1 and 2 their own pages: see the win).
		final int[][] pages = { { 3, 4, R.string.tutorial41, R.string.tutorial42, R.string.tutorial43 },
				{ 7, 5, R.string.tutorial51, R.string.tutorial52, R.string.tutorial53, R.string.tutorial54 },
				{ 5, 3, R.string.tutorial31, R.string.tutorial32, R.string.tutorial33 } };
		// Each row holds the level, its tutorial screen number and the string resources its page
		// must show.
		for(final int[] page : pages) {
			// Level 3 was already opened by startLevel.
			if(page[0] != 3) {
				openLevel(driver, page[0]);
			}
			assertTutorial(driver, page);
			// Back on a tutorial page leaves the page up.
			if(page[0] == 3) {
				driver.back();
				assertTrue(driver.screen(), driver.screen().contains("tutorial/screen4"));
			}
			// Taps the tutorial's button that starts play.
			driver.tap(574, 1205);
			driver.waitFor("text \"Level " + page[0] + "\"", 5);
			final String screen = driver.screen();
			// Depending on the level, play shows either the cannon or the machine gun.
			assertTrue(screen, !screen.contains("tutorial/") && (screen.contains("cannon/buttonright.png") || screen.contains("machinegun/gun1.png")));
			// Levels 3 and 7 are quit to the map. Level 5 stays open for the failure below.
			if(page[0] != 5) {
				driver.tap(384, 45);
				driver.tap(673, 575);
			}
		}

		// Shots on the red-cross ship sink it: the level fails and is reported.
		driver.waitFor("ship11.png 184,856", 20);
		// Stops after 30 seconds of wall-clock time, so a level that never fails cannot loop
		// forever.
		final long end = System.nanoTime() + 30000000000L;
		while(!driver.screen().contains("\"Retry\"") && System.nanoTime() < end) {
			// Repeated one-second holds keep firing until the fail menu shows its Retry button.
			driver.hold(384, 936, 1);
		}
		assertEquals(1, events("Level Failed | Group = 1;Level = 5; | Wallet:Credit=0;HealthCrate=7;\n" + WEAPON + "\nCycles="));
		// This button leads back to the island 1 map, as the wait shows.
		driver.tap(673, 425);
		driver.waitFor("text \"Island 1\"", 5);
	}

	/**
	 * Checks both sides of the tip: with every stat at its top no tip shows, and with one stat
	 * upgradable the tip shows.
	 */
	@Test
	public void theTipShowsOnlyWhenAnUpgradeIsLeftToBuyAndItsWeaponryButtonLeadsBackToTheMap() {
		// Every stat at its top but torpedo speed one below: 240 of the 1000 credit buys it.
		store(4, 1000, 21);
		// Loads the stored configuration and changes only the listed stats. Torpedo damage is
		// already 21 from store().
		final WeaponConfiguration weapons = new WeaponStorage(mContext).load();
		weapons.setAirbombDamage(21);
		weapons.setMachinegunDamage(21);
		weapons.setAirbombSpeed(11);
		weapons.setMachinegunSpeed(19);
		// Speed 11 is the top value here, so nothing is left to buy yet.
		weapons.setTorpedoSpeed(11);
		new WeaponStorage(mContext).save(weapons);
		final Driver driver = new Driver();
		startLevel(driver, 4);
		driver.waitFor("text \"Next\"", 20);
		driver.tap(384, 1205);
		driver.waitFor("ships/ship", 20);
		// Once the ships appear, the level label is gone; this lets the next check see it return.
		assertFalse(driver.screen(), driver.screen().contains("Level 4"));

		// What the bonus screen's Next calls once it has slid away. All at the top: no tip, the
		// presenter's next level (4 again, as nothing was won) starts at once.
		((GameActivity) driver.activity()).nextGame();
		// waitSeconds(0) runs the posted work, so the next level must show at once, with no wait.
		driver.waitSeconds(0);
		assertTrue(driver.screen(), driver.screen().contains("text \"Level 4\""));
		assertFalse(driver.screen(), driver.screen().contains("Upgrade your weapons"));

		// Lowering torpedo speed to 10 leaves exactly one upgrade to buy, and the tip appears.
		weapons.setTorpedoSpeed(10);
		new WeaponStorage(mContext).save(weapons);
		((GameActivity) driver.activity()).nextGame();
		driver.waitFor("Upgrade your weapons", 5);
		// The tip shows the stored 1000 credit.
		assertTrue(driver.screen(), driver.screen().contains("text \"1000\" 342,263"));
		// Taps the tip's Weaponry button.
		driver.tap(640, 936);
		assertTrue(driver.activity() instanceof UpgradeActivity);
		// Back from the weaponry screen reached this way lands on the island list, not in the
		// game.
		driver.back();
		driver.waitFor("Choose an island", 5);
	}

	/**
	 * Follows the tracks from the menu to the map, through two levels, and then turns sound and
	 * music off in the pause menu.
	 */
	@Test
	public void eachScreenPlaysItsTrackAndTheGameItsSoundsUntilTheyAreTurnedOff() throws ReflectiveOperationException {
		// Levels 1 to 5 are open so that both 5 and 3 can be played.
		store(5, 0, 2);
		final Driver driver = new Driver();
		driver.launch();
		driver.waitFor("MenuActivity", 10);
		// Kept so its track can be checked as stopped after leaving the menu.
		final GenericGameActivity menu = (GenericGameActivity) driver.activity();
		assertPlaying(menu, "mMusicTrack", "wowmenu.ogg");
		// Play opens the map, which has its own track.
		driver.tap(673, 275);
		assertPlaying((GenericGameActivity) driver.activity(), "mMusicTrack", "wowoptions.ogg");
		assertFalse(music(menu, "mMusicTrack").isPlaying());
		// Opens island 1's level grid.
		driver.tap(130, 260);

		// The wave plays from the tutorial on, the level's track once play starts: defence, then
		// timed attack.
		GenericGameActivity game = null;
		for(final int level : new int[] { 5, 3 }) {
			openLevel(driver, level);
			driver.waitFor("text \"Next\"", 20);
			game = (GenericGameActivity) driver.activity();
			assertPlaying(game, "mWaveTrack", "wave.ogg");
			// Before play starts, the level track has not been created: the field is still null.
			assertNull(music(game, "mMusicTrack"));
			driver.tap(574, 1205);
			driver.waitFor("text \"Level " + level + "\"", 5);
			// Level 5 plays track3 and level 3 plays track2.
			assertPlaying(game, "mMusicTrack", level == 5 ? "track3.ogg" : "track2.ogg");
			if(level == 5) {
				driver.tap(384, 45);
				driver.tap(673, 575);
				driver.waitFor("text \"Island 1\"", 5);
				// Leaving the game stops both of its tracks, and the map's own track plays again.
				assertFalse(music(game, "mMusicTrack").isPlaying() || music(game, "mWaveTrack").isPlaying());
				assertPlaying((GenericGameActivity) driver.activity(), "mMusicTrack", "wowoptions.ogg");
			}
		}

		// A torpedo sounds, the pause menu too; its buttons turn music and sound off.
		driver.tap(693, 1085);
		// The game from the last pass, level 3, is still in play.
		assertTrue(sound(game, FullSoundController.class, "mStartTorpedo").isPlaying());
		driver.tap(384, 45);
		// Opening the pause menu plays its transition sound and stops the torpedo sound.
		assertTrue(sound(game, SoundController.class, "mMenuTransition").isPlaying());
		assertFalse(sound(game, FullSoundController.class, "mStartTorpedo").isPlaying());
		// The pause menu's music and sound buttons, at the same spots as on the main menu.
		driver.tap(718, 1200);
		driver.tap(50, 1200);
		assertFalse(music(game, "mMusicTrack").isPlaying() || music(game, "mWaveTrack").isPlaying());
		// Continues play and fires another torpedo, which must now stay silent.
		driver.tap(673, 275);
		driver.tap(693, 1085);
		assertFalse(sound(game, FullSoundController.class, "mStartTorpedo").isPlaying());
		assertFalse(music(game, "mMusicTrack").isPlaying() || music(game, "mWaveTrack").isPlaying());

		// The map stays silent.
		driver.tap(384, 45);
		driver.tap(673, 575);
		driver.waitFor("text \"Island 1\"", 5);
		// With music now off, the map's track is not playing.
		assertFalse(music((GenericGameActivity) driver.activity(), "mMusicTrack").isPlaying());
	}

	/**
	 * Builds GameActivity directly with group 2 and level 3, without a Driver.
	 */
	@Test
	public void backWhileTheLevelLoadsLeavesForTheMapOfItsIsland() {
		// Clears the storage singletons so the directly built activity starts from fresh state.
		Singletons.reset();
		final GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent(mContext, GameActivity.class).putExtra("group", 2).putExtra("level", 3))
				.create().start().postCreate(null).resume().get();
		// The game is created: its loading scene is up, the level is not loaded yet.
		shadowOf(Looper.getMainLooper()).runOneTask();
		final Scene scene = game.getEngine().getScene();
		// Only the loading text is on the scene, so the level has not been built yet.
		assertEquals(1, scene.getChildCount());
		assertEquals("Get ready!", ((Text) scene.getChildByIndex(0)).getText().toString());
		final long time = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; the activity is already finishing after it.
		game.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertTrue(game.isFinishing());
		// Reads the intent the activity started on leaving, which should be the map.
		final Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SelectLevelActivity.class.getName(), map.getComponent().getClassName());
		// Default 0 tells a missing extra apart from the expected group 2.
		assertEquals(2, map.getIntExtra("group", 0));
	}

	/**
	 * Levels 1 to pLast of island 1 open, the credit and the torpedo damage level stored, the
	 * weaponry screen's own tutorial seen.
	 */
	private void store(final int pLast, final int pCredit, final int pTorpedoDamage) {
		// Writes ten island-1 records as "level:open:0:1:0.0:0;". The fourth field is the island,
		// as the island-2 records in SelectLevelJobTest show.
		final StringBuilder levels = new StringBuilder();
		for(int level = 1; level <= 10; level++) {
			levels.append(level).append(':').append(level <= pLast).append(":0:1:0.0:0;");
		}
		// commit() writes synchronously, so the data is in place before the Driver launches.
		mContext.getSharedPreferences("LevelsStorage", 0).edit().putString("LevelsData", levels.toString()).commit();
		// Turns off the weaponry screen's tutorial so it does not cover that screen.
		mContext.getSharedPreferences("SETTINGS_PREFERENCES", 0).edit().putBoolean("isShowWeaponryTip", false).commit();
		// Load, change and save keeps the wallet's other values, such as the HealthCrate count the
		// events report.
		final WalletModel wallet = new WalletStorage(mContext).load();
		wallet.setCredit(pCredit);
		new WalletStorage(mContext).save(wallet);
		// The torpedo damage set here is the TorpedoDamage value that WEAPON expects when it is 2.
		final WeaponConfiguration weapons = new WeaponStorage(mContext).load();
		weapons.setTorpedoDamage(pTorpedoDamage);
		new WeaponStorage(mContext).save(weapons);
	}

	/** From the start: menu, map, island 1, then the given level. */
	static void startLevel(final Driver pDriver, final int pLevel) {
		pDriver.launch();
		pDriver.waitFor("MenuActivity", 10);
		// Taps Play on the main menu.
		pDriver.tap(673, 275);
		pDriver.waitFor("Choose an island", 10);
		// Taps island 1 on the map.
		pDriver.tap(130, 260);
		openLevel(pDriver, pLevel);
	}

	/** Taps the level's button on the island grid. */
	private static void openLevel(final Driver pDriver, final int pLevel) {
		// Waits for island 1's grid header before tapping a level.
		pDriver.waitFor("text \"Island 1\" 288,44", 10);
		// The grid has three 256-wide columns and 240-high rows starting at y 248, with level 10
		// alone in the centre. For example, level 5 gives x = 1 × 256 + 128 = 384 and y = 248 + 1
		// × 240 = 488. Level 10 gives 384, 968.
		pDriver.tap(pLevel == 10 ? 384 : (pLevel - 1) % 3 * 256 + 128, 248 + (pLevel - 1) / 3 * 240);
	}

	/**
	 * Returns the named private Music field of the activity's MusicController. It is null before
	 * the track is created.
	 */
	static Music music(final GenericGameActivity pActivity, final String pTrack) throws ReflectiveOperationException {
		final Field track = MusicController.class.getDeclaredField(pTrack);
		track.setAccessible(true);
		return (Music) track.get(pActivity.mMusicController);
	}

	/**
	 * Asserts that the given track holds the asset under mfx/music/ and is playing.
	 */
	private static void assertPlaying(final GenericGameActivity pActivity, final String pTrack, final String pAsset) throws ReflectiveOperationException {
		final Music music = music(pActivity, pTrack);
		assertEquals("mfx/music/" + pAsset, music.getAssetPath());
		assertTrue(pAsset, music.isPlaying());
	}

	/**
	 * getDeclaredField does not search superclasses, so pType must be the class that declares the
	 * field; this is why callers pass either FullSoundController or SoundController.
	 */
	private static Sound sound(final GenericGameActivity pActivity, final Class<?> pType, final String pSound) throws ReflectiveOperationException {
		final Field sound = pType.getDeclaredField(pSound);
		sound.setAccessible(true);
		return (Sound) sound.get(pActivity.mSoundController);
	}

	/** Level pPage[0] shows tutorial page pPage[1] with the texts pPage[2...], and no play yet. */
	private void assertTutorial(final Driver pDriver, final int[] pPage) {
		// Waits for the full-width page image with the given number.
		pDriver.waitFor("tutorial/screen" + pPage[1] + ".png 0,0 768x1056", 20);
		final String screen = pDriver.screen();
		for(int i = 2; i < pPage.length; i++) {
			assertTrue(screen, screen.contains("text \"" + mContext.getString(pPage[i]) + "\""));
		}
		// The page must hide the weapons and the level label, since play has not started.
		assertFalse(screen, screen.contains("cannon/") || screen.contains("machinegun/") || screen.contains("Level " + pPage[0]));
	}

	/** The ship lines of a screen. */
	private static String ships(final String pText) {
		// Keeps each match of the shared ship pattern on its own line, so that two dumps can be
		// compared by ship positions alone.
		final StringBuilder ships = new StringBuilder();
		final Matcher ship = AttackLevelJobTest.SHIP.matcher(pText);
		while(ship.find()) {
			ships.append(ship.group()).append('\n');
		}
		return ships.toString();
	}

	/** How many analytics events start with pEvent and hold each of pParts. */
	static int events(final String pEvent, final String... pParts) {
		int count = 0;
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			// With no parts, only the prefix decides a match; each part given must also appear in
			// the message.
			boolean found = item.msg.startsWith("sendEvent " + pEvent);
			for(String part : pParts) {
				found &= item.msg.contains(part);
			}
			if(found) {
				count++;
			}
		}
		return count;
	}
}
