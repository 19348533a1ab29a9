package com.dalvivan.waronwater;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the logo plays and fades out, the splash opens the menu, and Back cannot cut the logo short. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void logoPlaysItsFramesThenTheSplashOpensTheMenu() {
		Driver driver = new Driver();
		long started = System.nanoTime();
		driver.launch();
		assertTrue(driver.screen(), driver.screen().startsWith("LogoStartActivity\n  art gfx/normal/logo.png#"));

		// Back during the logo neither changes the activity nor finishes it.
		driver.back();
		assertTrue(driver.activity() instanceof LogoStartActivity);
		assertFalse(driver.activity().isFinishing());
		driver.waitFor("logo.png#24", 10);
		driver.waitFor("MenuActivity", 15);
		// The 0.3 s fade-in, 1.5 s of frames, 1 s hold and the 0.5 s fade-out run on the wall clock.
		assertTrue(System.nanoTime() - started > 3.2e9);

		String screen = driver.screen();
		String[] rows = { "200 768x150\n    text \"Play\"", "350 768x150\n    text \"Weaponry\"",
				"500 768x150\n    text \"Rate\"", "650 768x150\n    text \"Quit\"" };
		for(String row : rows) {
			assertTrue(screen, screen.contains("  art gfx/normal/menu/menubutton.png 0," + row));
		}
		assertTrue(screen, screen.contains("  art gfx/normal/menu/sndonoff.png#0 0,1160 100x100\n"));
		assertTrue(screen, screen.contains("  art gfx/normal/menu/musiconoff.png#0 668,1160 100x100\n"));
	}
}
