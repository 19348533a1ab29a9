/*
 * Seeds level records for two islands, then checks the map's medal totals, its completed badge and
 * its ad placement. It also checks the grids' button frames, ratings and medals, and where each
 * button and the Back key lead. The level() helper picks one level's tiles out of the screen dump
 * with a regular expression built from the level's grid cell.
 */
package com.dalvivan.waronwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 3: the island map, its level grids, their buttons and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class SelectLevelJobTest {
	/**
	 * The map's header text with its position.
	 */
	private static final String MAP = "text \"Choose an island\" 192,44 ";

	@Test
	public void mapShowsIslandsAndGridsRefusesLockedLevelsAndStartsOpenOnes() {
		// Island 1 all played (medals 1 each, level 3 with 2); island 2 has levels 1 and 2 open.
		StringBuilder data = new StringBuilder();
		// Each level gets one island-1 record (open, rating level × 10, 1 medal, 2 for level 3)
		// and one island-2 record (open below level 3, with level 1 rated 35 and holding 3
		// medals).
		for(int level = 1; level <= 10; level++) {
			data.append(level).append(":true:100:1:").append(level * 10).append(".0:").append(level == 3 ? 2 : 1).append(';');
			data.append(level).append(':').append(level < 3).append(":0:2:").append(level == 1 ? 35 : 0).append(".0:").append(level == 1 ? 3 : 0).append(';');
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("LevelsStorage", 0).edit().putString("LevelsData", data.toString()).commit();

		Driver driver = new Driver();
		driver.launch();
		driver.waitFor("Quit", 8);
		driver.tap(673, 275);
		String map = driver.screen();
		assertTrue(map, map.contains(MAP));
		// Island 1's medal total is 9 × 1 + 2 = 11, island 2's is 3, and the third island, which
		// has no records, shows 0.
		assertTrue(map, map.contains("medal.png 89,160 40x40\n      text \":11\" 129,"));
		assertTrue(map, map.contains("medal.png 298,159 40x40\n      text \":3\" 338,"));
		assertTrue(map, map.contains("medal.png 506,160 40x40\n      text \":0\" 546,"));
		// Only island 1, with every level played, gets the completed badge.
		assertEquals(map, 1, map.split("levelcompleted.png").length - 1);
		assertTrue(map, map.contains("levelcompleted.png 130,225 76x46"));
		// The content layout holds the render surface and, above it, the ad pinned to the bottom
		// centre.
		FrameLayout frame = (FrameLayout) driver.activity().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) frame.getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof RenderSurfaceView);
		assertTrue(layout.getChildAt(1) instanceof AdView);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) layout.getChildAt(1).getLayoutParams()).gravity);

		// The map's lower-right button opens the weaponry screen.
		driver.tap(640, 1064);
		assertTrue(driver.activity() instanceof UpgradeActivity);
		driver.back();
		assertTrue(driver.screen(), driver.screen().contains(MAP));
		driver.tap(128, 1064);
		assertTrue(driver.activity() instanceof MenuActivity);

		// GameActivity's quit opens the map on its group.
		Activity menu = driver.activity();
		// Starts the map with a group extra, as quitting a level does.
		menu.startActivity(new Intent(menu, SelectLevelActivity.class).putExtra("group", 2));
		driver.waitFor("headerbutton.png 0,0 768x128\n    text \"Island 2\"", 5);
		String grid = driver.screen().substring(driver.screen().indexOf("headerbutton.png 0,0 "));
		// Island 2's level 1 is open with rating 35 and 3 medals. Levels 3 and 5 are locked and
		// show other button frames than the open ones.
		assertEquals("0 :35 3", level(grid, 1));
		assertEquals("0 :0 0", level(grid, 2));
		assertEquals("3 :0 0", level(grid, 3));
		assertEquals("5 :0 0", level(grid, 5));
		// Tapping locked level 3 leaves the grid unchanged.
		driver.tap(640, 248);
		assertTrue(driver.activity() instanceof SelectLevelActivity);
		assertTrue(driver.screen(), driver.screen().endsWith(grid));
		// The grid's lower-left button returns to the island map.
		driver.tap(128, 968);
		assertTrue(driver.screen(), driver.screen().contains(MAP));
		driver.back();
		assertTrue(driver.activity() instanceof MenuActivity);

		driver.tap(673, 275);
		driver.tap(159, 243);
		// Level 10 of island 1 has rating 10 × 10 = 100 and 1 medal.
		assertEquals("4 :100 1", level(driver.screen(), 10));
		// Level 10's centred button starts the game with group 1 and level 10.
		driver.tap(384, 968);
		assertTrue(driver.activity() instanceof GameActivity);
		assertEquals(1, driver.activity().getIntent().getIntExtra("group", 0));
		assertEquals(10, driver.activity().getIntent().getIntExtra("level", 0));
	}

	/** Level n's button tile, rating text and medal tile in a settled grid. */
	private static String level(String pScreen, int pLevel) {
		// Takes the tile's top-left corner: level 10 sits in column 1, and the rows are 240 high
		// below a 128-high header. For example, level 5 gives 256, 368.
		int x = (pLevel == 10 ? 1 : (pLevel - 1) % 3) * 256;
		int y = 128 + (pLevel - 1) / 3 * 240;
		// Expects the button tile, two lines, the rating text, one line and then the medals tile;
		// returns "button-frame rating medal-frame".
		Matcher matcher = Pattern.compile("levebtn\\.png#(\\d) " + x + "," + y + " 256x240\\n.*\\n.*\\n *text \"(:\\d+)\".*\\n.*medals\\.png#(\\d) ").matcher(pScreen);
		assertTrue(pScreen, matcher.find());
		return matcher.group(1) + " " + matcher.group(2) + " " + matcher.group(3);
	}
}
