/*
 * Checks the formats that level, settings, wallet and weapon storage keep in SharedPreferences,
 * under Robolectric. Each test starts from reset singletons and the test application context. It
 * reads the raw preference files by the storages' own PREFERENCE_NAME values, so the stored
 * strings and keys are pinned as well as the loaded models. Level and settings storage are reached
 * through getInstance. Wallet and weapon storage are built anew for each load or save, so anything
 * that survives a new object must have come from the preferences.
 */
package com.dalvivan.waronwater.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvivan.waronwater.Singletons;
import com.dalvivan.waronwater.world.model.LevelModel;
import com.dalvivan.waronwater.world.model.SettingsModel;
import com.dalvivan.waronwater.world.model.WalletModel;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored formats that every job reads and writes. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private Context mContext;

	@Before
	public void setUp() {
		Singletons.reset();
		mContext = RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs(String pName) {
		// Mode 0 is Context.MODE_PRIVATE. This opens the same named file that the storage classes
		// write.
		return mContext.getSharedPreferences(pName, 0);
	}

	@Test
	public void freshLevelTableOpensOnlyTheFirstLevelAndIsSavedAtOnce() {
		LevelStorage storage = LevelStorage.getInstance(mContext);
		assertEquals(10, storage.getLevelsListByGroupID(10).size());
		assertTrue(storage.getLevelByIdAndGroup(1, 1).isOpened());
		assertFalse(storage.getLevelByIdAndGroup(2, 1).isOpened());
		assertFalse(storage.getLevelByIdAndGroup(1, 2).isOpened());
		String saved = prefs(LevelStorage.PREFERENCE_NAME).getString("LevelsData", "");
		assertTrue(saved, saved.startsWith("1:true:0:1:0.0:0;2:false:0:1:0.0:0;"));
		assertEquals(100, saved.split(";").length);
	}

	@Test
	public void savedEntriesLoadWithFiveOrSixFieldsAndMissingGroupsArePadded() {
		prefs(LevelStorage.PREFERENCE_NAME).edit()
				.putString("LevelsData", "1:true:120:1:2.5:3;2:true:40:1:1.0;3:false:0:1").commit();
		LevelStorage storage = LevelStorage.getInstance(mContext);
		LevelModel first = storage.getLevelByIdAndGroup(1, 1);
		assertEquals(120, first.getScore());
		assertEquals(2.5f, first.getRating(), 0f);
		assertEquals(3, first.getMedal());
		LevelModel second = storage.getLevelByIdAndGroup(2, 1);
		assertTrue(second.isOpened());
		// An entry with five fields loads, and its missing medal becomes 0.
		assertEquals(0, second.getMedal());
		// The three-field entry is skipped, so an unknown level falls back to the first entry.
		assertEquals(first, storage.getLevelByIdAndGroup(3, 1));
		assertEquals(10, storage.getLevelsListByGroupID(2).size());
		assertFalse(storage.getLevelByIdAndGroup(1, 2).isOpened());
		// Group 1 keeps only its two readable entries, and each of groups 2 to 10 is padded to ten
		// levels: 2 + 9 × 10 = 92. The padded table is written back at once.
		assertEquals(92, prefs(LevelStorage.PREFERENCE_NAME).getString("LevelsData", "").split(";").length);
	}

	@Test
	public void settingsDefaultAndSurviveANewInstance() {
		SettingsModel settings = SettingsStorage.getInstance(mContext).getSettingsModel();
		assertEquals(60, settings.getMusic());
		assertEquals(60, settings.getSound());
		assertTrue(settings.isShowUpgradeTip());
		assertTrue(settings.isShowWeaponryTip());
		settings.setMusic(0);
		settings.setShowWeaponryTip(false);
		SettingsStorage.getInstance().save();
		Singletons.reset();
		settings = SettingsStorage.getInstance(mContext).getSettingsModel();
		assertEquals(0, settings.getMusic());
		assertEquals(60, settings.getSound());
		assertFalse(settings.isShowWeaponryTip());
	}

	@Test
	public void walletAndWeaponsDefaultAndKeepTheirKeys() {
		WalletModel wallet = new WalletStorage(mContext).load();
		assertEquals(0, wallet.getCredit());
		assertEquals(7, wallet.getHealthCrate());
		assertEquals(WalletStorage.State.INACTIVATED, wallet.getActivated());
		wallet.setCredit(250);
		new WalletStorage(mContext).save(wallet);
		assertEquals(250, new WalletStorage(mContext).load().getCredit());

		WeaponConfiguration weapons = new WeaponStorage(mContext).load();
		assertEquals(1, weapons.getMachinegunDamage());
		weapons.setMachinegunDamage(3);
		weapons.setTorpedoSpeed(2);
		new WeaponStorage(mContext).save(weapons);
		// Pins the preference key "rapidfireDamage" for the machinegun damage. Renaming it would
		// lose saved upgrades.
		assertEquals(3, prefs(WeaponStorage.PREFERENCE_NAME).getInt("rapidfireDamage", 0));
		assertEquals(2, new WeaponStorage(mContext).load().getTorpedoSpeed());
	}
}
