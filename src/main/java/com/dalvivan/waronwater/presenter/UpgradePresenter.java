package com.dalvivan.waronwater.presenter;

import com.dalvivan.waronwater.presenter.utility.SoundController;
import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.storage.WeaponStorage;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.interfaces.IUpgradeView;
import com.dalvivan.waronwater.view.interfaces.IViewClickListener;
import com.dalvivan.waronwater.world.WeaponManager;
import com.dalvivan.waronwater.world.model.WalletModel;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

/**
 * Weaponry logic. Commands: 1 to 3 upgrade the damage of torpedo, air bomb and machine gun, 4 to
 * 6 their speed; 7 shows and 9 hides the buy menu; 8 returns to the parent screen.
 */
public class UpgradePresenter {

	/**
	 * Highest level per command 1 to 6, the same maxima the view's progress bars use.
	 */
	private static final int[] MAX_LEVEL = { 21, 21, 21, 11, 11, 19 };

	private IUpgradeView mView;
	private WalletStorage mWalletStorage;
	private WeaponStorage mWeaponStorage;
	private SoundController mSoundController;

	public UpgradePresenter(IUpgradeView pView, WalletStorage pWalletStorage, WeaponStorage pWeaponStorage, SoundController pSoundController) {
		mView = pView;
		mWalletStorage = pWalletStorage;
		mWeaponStorage = pWeaponStorage;
		mSoundController = pSoundController;
	}

	/**
	 * Index of the last threshold that pLevel has reached, 0 below the first one; pThresholds
	 * rise, so the result is always a valid index into them and into tables of the same length.
	 */
	public static int findIndex(int pLevel, int[] pThresholds) {
		// Stays 0 when pLevel is below every threshold or the array is empty.
		int index = 0;
		for (int i = 0; i < pThresholds.length; i++) {
			// No break: with rising thresholds the last one reached wins. With {1, 15, 29}, level
			// 16 gives 1, level 29 gives 2 and level 0 gives 0.
			if (pLevel >= pThresholds[i]) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Hands the view its listener, shows the art of the stored levels and disables maxed stats.
	 */
	public void bind() {
		mView.setTextViewClickListener(new IViewClickListener() {
			@Override
			public void onViewClick(int pViewId) {
				onCommand(pViewId);
			}
		});
		WeaponConfiguration configuration = mWeaponStorage.load();
		renderItems(new WeaponManager(configuration));
		// Commands start at 1, so MAX_LEVEL is read at command - 1. A stored level at or above its
		// maximum disables the button at once.
		for (int command = 1; command <= MAX_LEVEL.length; command++) {
			if (getLevel(configuration, command) >= MAX_LEVEL[command - 1]) {
				mView.disableUpgrade(command);
			}
		}
	}

	private void onCommand(int pCommand) {
		switch (pCommand) {
		case 7:
			mView.showBuyMenu();
			break;
		case 9:
			mView.hideBuyMenu();
			break;
		case 8:
			mView.startParentActivity();
			mView.stopCurrentActivity();
			break;
		default:
			// Numbers outside 1 to 6 are ignored. Unlike the menu, no click is played here.
			if (pCommand >= 1 && pCommand <= MAX_LEVEL.length) {
				upgrade(pCommand);
			}
			break;
		}
	}

	/**
	 * Pays the price from the wallet and raises the level by one; without enough credit, or at the
	 * maximum, nothing changes.
	 */
	private void upgrade(int pCommand) {
		WeaponConfiguration configuration = mWeaponStorage.load();
		WeaponManager manager = new WeaponManager(configuration);
		WalletModel wallet = mWalletStorage.load();
		int level = getLevel(configuration, pCommand);
		// The price is read at the current level, before the raise.
		int price = getPrice(manager, pCommand);
		// Credit 250 against a price of 300 returns here with nothing saved.
		if (level >= MAX_LEVEL[pCommand - 1] || wallet.getCredit() < price) {
			return;
		}
		// The credit is paid and saved first; the weapon level is saved after the switch.
		wallet.setCredit(wallet.getCredit() - price);
		mWalletStorage.save(wallet);

		// The manager reads this same configuration, so the values below are those of the new
		// level.
		int value = 0;
		switch (pCommand) {
		case 1:
			configuration.setTorpedoDamage(level + 1);
			value = manager.getTorpedoDamage();
			break;
		case 2:
			configuration.setAirbombDamage(level + 1);
			value = manager.getAirbombDamage();
			break;
		case 3:
			configuration.setMachinegunDamage(level + 1);
			value = manager.getMachinegunDamage();
			break;
		case 4:
			configuration.setTorpedoSpeed(level + 1);
			value = manager.getTorpedoSpeed();
			break;
		case 5:
			configuration.setAirbombSpeed(level + 1);
			value = manager.getAirbombSpeed();
			break;
		case 6:
			configuration.setMachinegunSpeed(level + 1);
			value = manager.getMachinegunSpeed();
			break;
		}
		mWeaponStorage.save(configuration);
		mSoundController.playCartridges();

		// getPrice now reads the raised level, so the view shows the price of the next upgrade.
		mView.upgrade(pCommand, value, getPrice(manager, pCommand));
		mView.updateProgressBars();
		renderItems(manager);
		// level + 1 is the new level: torpedo damage going from 20 to 21 reaches the maximum and
		// disables the button.
		if (level + 1 >= MAX_LEVEL[pCommand - 1]) {
			mView.disableUpgrade(pCommand);
		}
	}

	/**
	 * The view's renderItems drives the air bomb panel from its first argument and the torpedo
	 * panel from its second, so the indices are passed in that order.
	 */
	private void renderItems(WeaponManager pManager) {
		mView.renderItems(findIndex(pManager.getAirbombLevel(), WorldConstants.WeaponType.Airbomb.UPGRADE),
				findIndex(pManager.getTorpedoLevel(), WorldConstants.WeaponType.Torpedo.UPGRADE),
				findIndex(pManager.getMachinegunLevel(), WorldConstants.WeaponType.Machinegun.UPGRADE));
	}

	/**
	 * Command 6 and any other number fall to machine gun speed.
	 */
	private static int getLevel(WeaponConfiguration pConfiguration, int pCommand) {
		switch (pCommand) {
		case 1:
			return pConfiguration.getTorpedoDamage();
		case 2:
			return pConfiguration.getAirbombDamage();
		case 3:
			return pConfiguration.getMachinegunDamage();
		case 4:
			return pConfiguration.getTorpedoSpeed();
		case 5:
			return pConfiguration.getAirbombSpeed();
		default:
			return pConfiguration.getMachinegunSpeed();
		}
	}

	/**
	 * Same mapping as getLevel; command 6 and any other number give the machine gun speed price.
	 */
	private static int getPrice(WeaponManager pManager, int pCommand) {
		switch (pCommand) {
		case 1:
			return pManager.getTorpedoDamagePrice();
		case 2:
			return pManager.getAirbombDamagePrice();
		case 3:
			return pManager.getMachinegunDamagePrice();
		case 4:
			return pManager.getTorpedoSpeedPrice();
		case 5:
			return pManager.getAirbombSpeedPrice();
		default:
			return pManager.getMachinegunSpeedPrice();
		}
	}
}
