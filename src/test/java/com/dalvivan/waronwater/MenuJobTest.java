/*
 * Launches the game with a Driver and follows the main menu from its slide-in to its final layout.
 * It flips sound and music and checks the stored settings and the music track. It opens Rate and
 * Quit, restarts to check the settings were kept, and opens Play and Weaponry. The music track is
 * read by reflection from the current activity's MusicController.
 */
package com.dalvivan.waronwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dalvivan.waronwater.presenter.utility.MusicController;

import org.andengine.audio.music.Music;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 2: the main menu slides in, opens its screens, and flips and keeps sound and music. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {
	/**
	 * Prefixes of the menu's sound and music buttons. The digit after '#' is the frame: 0 while on
	 * and 1 once turned off, as the taps below show.
	 */
	private static final String SOUND = "art gfx/normal/menu/sndonoff.png#";
	private static final String MUSIC = "art gfx/normal/menu/musiconoff.png#";

	@Test
	public void menuSlidesInOpensItsScreensAndKeepsSoundAndMusicOff() throws Exception {
		Driver driver = new Driver();
		driver.launch();
		// Steps one frame at a time until a menu button appears, so that the buttons are caught
		// mid-slide.
		while(!driver.screen().contains("menubutton.png")) {
			driver.step();
		}
		String parked = driver.screen();
		// Mid-slide, none of the buttons is at its final position yet.
		assertFalse(parked, parked.contains("menubutton.png 0,650 ") || parked.contains(SOUND + "0 0,1160 ") || parked.contains(MUSIC + "0 668,1160 "));
		driver.waitFor("menubutton.png 0,650 768x150\n    text \"Quit\"", 5);
		assertTrue(driver.screen(), driver.screen().contains(SOUND + "0 0,1160 ") && driver.screen().contains(MUSIC + "0 668,1160 "));
		assertTrue(track(driver).isPlaying());

		// The sound button is at the lower left and the music button at the lower right.
		driver.tap(50, 1210);
		driver.tap(718, 1210);
		assertTrue(driver.screen(), driver.screen().contains(SOUND + "1 ") && driver.screen().contains(MUSIC + "1 "));
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS_PREFERENCES", 0);
		// The default of -1 tells a missing key apart from the stored 0.
		assertEquals(0, settings.getInt("Sound", -1));
		assertEquals(0, settings.getInt("Music", -1));
		assertFalse(track(driver).isPlaying());

		driver.tap(673, 575);
		// Rate opens the app's store page, which the Driver reports in its output.
		assertTrue(driver.output(), driver.output().contains("opened market://details?id=com.dalvivan.waronwater\n"));
		driver.tap(673, 725);
		// Quit ends the app.
		assertTrue(driver.ended());

		// A restart keeps both off; music turned on again plays.
		driver = new Driver();
		driver.launch();
		driver.waitFor("Quit", 8);
		assertTrue(driver.screen(), driver.screen().contains(SOUND + "1 ") && driver.screen().contains(MUSIC + "1 "));
		assertFalse(track(driver).isPlaying());
		driver.tap(718, 1210);
		assertTrue(driver.screen(), driver.screen().contains(MUSIC + "0 "));
		// The check is only that the stored Music value is positive once turned back on, not any
		// exact value.
		assertTrue(settings.getInt("Music", -1) > 0);
		assertTrue(track(driver).isPlaying());

		driver.tap(673, 275);
		assertTrue(driver.activity() instanceof SelectLevelActivity);
		// The map's lower-left button returns to the menu, and from there Weaponry is opened.
		driver.tap(128, 1064);
		driver.tap(673, 425);
		assertTrue(driver.activity() instanceof UpgradeActivity);
	}

	/**
	 * Reads the private mMusicTrack field of the current activity's MusicController.
	 */
	private static Music track(Driver pDriver) throws ReflectiveOperationException {
		Field track = MusicController.class.getDeclaredField("mMusicTrack");
		track.setAccessible(true);
		return (Music) track.get(((GenericGameActivity) pDriver.activity()).mMusicController);
	}
}
