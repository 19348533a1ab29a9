/*
 * Runs the weaponry screen from the menu and from the map. It stores upgrades paid from the wallet
 * and checks their prices, bars and looks. It checks that the next level's textures and damage
 * follow the stored weapons. It also checks that the credit store adds credit only while the
 * BillingService paid flag is on. Stored values are read directly from the WalletStorage and
 * WeaponStorage preferences.
 */
package com.dalvivan.waronwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dalvivan.waronwater.view.texture.GameplayTextureFactory;
import com.dalvivan.waronwater.world.WeaponManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import billing.BillingService;

/** Jobs 4 and 5: the weaponry screen sells upgrades that the game uses; its store asks the billing service. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {
	/**
	 * The torpedo panel at its settled position, which marks the end of the slide-in.
	 */
	private static final String TORPEDO = "upgradetorpedo.png 0,96 768x340";

	@Test
	public void upgradesArePaidFromTheCreditStoredAndShownUntilTheMaximum() {
		// 430 credit, torpedo damage 14 and air bomb speed 10; the screen then prices those
		// upgrades at 180 and 240.
		wallet().edit().putInt("credit", 430).commit();
		weapons().edit().putInt("torpedoDamage", 14).putInt("airbombSpeed", 10).commit();
		Driver driver = new Driver();
		driver.launch();
		driver.waitFor("MenuActivity", 10);
		driver.tap(673, 425);
		driver.waitFor("Start upgrading", 10);
		String screen = driver.screen();
		assertTrue(screen, screen.contains("text \"Credit: 430\"") && screen.contains("text \"Damage: 295\"") && screen.contains("text \"180\"")
				&& screen.contains("text \"Speed: 290\"") && screen.contains("text \"240\""));

		// Don't show again: stored, and the panels slide in.
		driver.tap(128, 936);
		// The default of true shows that false was actually stored.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS_PREFERENCES", 0).getBoolean("isShowWeaponryTip", true));
		driver.waitFor(TORPEDO, 5);
		assertFalse(driver.screen().contains("screenweaponry"));

		// Torpedo damage 14 -> 15: weapon level 15 reaches the second look.
		driver.tap(510, 218);
		// Buying at 180 leaves 430 - 180 = 250 credit, and the panel shows the new look, damage
		// and next price.
		screen = driver.screen();
		assertTrue(screen, screen.contains("text \"Credit: 250\"") && screen.contains(TORPEDO + "\n    rect 422,126 219x20\n    rect 422,296 0x20\n"
				+ "    art gfx/normal/upgrade/torpedo2.png 93,126 280x120\n    text \"Steam torpedo\" 108,342 250x32\n    text \"Stronger hit\" 117,377 230x32\n"
				+ "    text \"Damage: 310\" 420,150 211x32\n    art gfx/normal/upgrade/boxupgrade.png#0 420,189 180x60\n      text \"Upgrade\" 443,203 134x32\n"
				+ "    text \"190\" 610,208 58x32\n"));
		assertEquals(15, weapons().getInt("torpedoDamage", 0));
		assertEquals(250, wallet().getInt("credit", 0));

		// Air bomb speed 10 -> 11, its maximum: a full bar, no button and no price.
		driver.tap(510, 728);
		screen = driver.screen();
		// Buying at 240 leaves 250 - 240 = 10 credit, and the speed bar is full at width 313.
		assertTrue(screen, screen.contains("text \"Credit: 10\"") && screen.contains("rect 422,636 313x20") && screen.contains("text \"Speed: 300\" 420,660 "));
		// The positions of the upgrade button and the price are now empty.
		assertFalse(screen, screen.contains(" 420,699 ") || screen.contains(" 610,718 "));
		assertEquals(11, weapons().getInt("airbombSpeed", 0));

		// The maxed button is gone and 10 credit buys nothing.
		driver.tap(510, 728);
		driver.tap(510, 898);
		assertEquals(screen, driver.screen());
		assertEquals(10, wallet().getInt("credit", 0));
		assertEquals(1, weapons().getInt("rapidfireDamage", 0));

		// Back from a weaponry screen opened from the menu returns to the menu.
		driver.back();
		driver.waitFor("MenuActivity", 5);
	}

	@Test
	public void weaponryOpenedFromTheMapReturnsThereAndTheNextLevelUsesTheStoredWeapons() throws ReflectiveOperationException {
		// Stats high enough for the second torpedo look, the third grenade look and the second gun
		// look.
		weapons().edit().putInt("torpedoDamage", 15).putInt("airbombDamage", 21).putInt("rapidfireDamage", 14).commit();
		Driver driver = new Driver();
		driver.launch();
		driver.waitFor("MenuActivity", 10);
		driver.tap(673, 275);
		driver.waitFor("Choose an island", 10);
		driver.tap(640, 1064);
		driver.waitFor("Start upgrading", 10);
		// Closes the tip without "don't show again", so the stored flag stays true.
		driver.tap(640, 936);
		driver.waitFor(TORPEDO, 5);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS_PREFERENCES", 0).getBoolean("isShowWeaponryTip", true));
		String screen = driver.screen();
		assertTrue(screen, screen.contains("upgrade/torpedo2.png") && screen.contains("upgrade/grenade3.png") && screen.contains("upgrade/gun2.png"));

		// Back returns to the map because the screen was opened from there.
		driver.tap(598, 1176);
		driver.waitFor("Choose an island", 10);
		assertTrue(driver.activity() instanceof SelectLevelActivity);
		// Island 1, then level 1.
		driver.tap(159, 243);
		driver.tap(128, 248);
		driver.waitFor("GameActivity", 10);
		driver.waitFor("oceanclean.png", 10);
		// The texture factory singleton holds the weapon art chosen for this level.
		GameplayTextureFactory art = GameplayTextureFactory.getInstance();
		assertEquals("gfx/normal/torpedoes/torpedo2.png", art.getTorpedo().getAssetPath());
		assertEquals("gfx/normal/grenades/grenade3.png", art.getAirbomb().getAssetPath());
		assertEquals("gfx/normal/machinegun/gun2.png", art.getMachineGun().getAssetPath());
		// The weapon values are reached through the private chain activity, then presenter, then
		// world, then weapon manager.
		WeaponManager weapons = (WeaponManager) field(field(field(driver.activity(), "mGamePresenter"), "mGameWorld"), "mWeaponManager");
		// Torpedo level 15 gives 310, the same damage the upgrade screen showed.
		assertEquals(310, weapons.getTorpedoDamage());
		assertEquals(400, weapons.getAirbombDamage());
		assertEquals(54, weapons.getMachinegunDamage());
	}

	@Test
	public void theStoreSendsPurchasesToBillingAndAddsCreditOnlyWhenPaid() {
		// The tip is off, so the panels come in at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS_PREFERENCES", 0).edit().putBoolean("isShowWeaponryTip", false).commit();
		Driver driver = new Driver();
		driver.launch();
		driver.waitFor("MenuActivity", 10);
		driver.tap(673, 425);
		driver.waitFor(TORPEDO, 10);
		assertFalse(driver.screen().contains("screenweaponry"));

		// Opens the credit store.
		driver.tap(170, 1176);
		String screen = driver.screen();
		assertTrue(screen, screen.contains("  art gfx/normal/buymenu/background.png 0,0 768x1280\n  art gfx/normal/buymenu/title.png 0,82 768x96\n"));
		String[][] packs = { { "300", "$0.99" }, { "700", "$1.99" }, { "1500", "$3.99" }, { "4000", "$9.99" }, { "10000", "$19.99" } };
		for(String[] pack : packs) {
			// Each pack row has its credit text followed by a price box whose text is the price.
			// The "\\" escapes the dollar sign in the regex.
			assertTrue(screen, screen.matches("(?s).*      text \"" + pack[0] + "\" [^\n]*\n      art gfx/normal/buymenu/boxprice.png#0 [^\n]*\n        text \"\\" + pack[1] + "\" .*"));
		}
		// The overlay swallows a tap on the Back button below it.
		driver.tap(598, 1225);
		// The tap falls on the store overlay and changes nothing.
		assertEquals(screen, driver.screen());

		// Unpaid: no credit, the player is told, the menu closes.
		driver.tap(615, 268);
		screen = driver.screen();
		// Credit stays 0, and the menu has slid off screen.
		assertTrue(screen, screen.contains("text \"Credit: 0\"") && screen.contains("buymenu/background.png -768,0 ") && screen.contains("buymenu/title.png 0,-1116 "));
		assertEquals(0, wallet().getInt("credit", 0));
		assertTrue(ShadowLog.getLogsForTag("Dalvivan WarOnWater").stream().anyMatch(log -> log.msg.equals("Purchase not completed")));

		// Opens the store again and closes it with its own button.
		driver.tap(170, 1176);
		driver.tap(384, 1138);
		assertTrue(driver.screen(), driver.screen().contains("buymenu/title.png 0,-1116 "));

		// The paid flag is static, so it is reset in finally; a failing tap cannot leave later
		// tests paid.
		BillingService.setPaid(true);
		try {
			driver.tap(170, 1176);
			driver.tap(615, 448);
		} finally {
			BillingService.setPaid(false);
		}
		// The second pack adds 700 credit, and the menu closes.
		assertTrue(driver.screen(), driver.screen().contains("text \"Credit: 700\"") && driver.screen().contains("buymenu/title.png 0,-1116 "));
		assertEquals(700, wallet().getInt("credit", 0));
	}

	private static SharedPreferences wallet() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WalletStorage", 0);
	}

	private static SharedPreferences weapons() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WeaponStorage", 0);
	}

	/**
	 * Reads a field declared on the object's own class, not on its superclasses.
	 */
	static Object field(Object pOwner, String pName) throws ReflectiveOperationException {
		Field field = pOwner.getClass().getDeclaredField(pName);
		field.setAccessible(true);
		return field.get(pOwner);
	}
}
