package com.dalvivan.waronwater.presenter;

import android.content.Intent;

import billing.BillingService;

import com.dalvivan.waronwater.storage.WalletStorage;
import com.dalvivan.waronwater.utility.WorldConstants;
import com.dalvivan.waronwater.view.interfaces.IStoreView;
import com.dalvivan.waronwater.world.model.WalletModel;

/**
 * Credit store: sends a purchase of one of the five packs to the billing service and adds the
 * pack's credit to the wallet only when the service answers paid.
 */
public class StorePresenter {

	public static class Command {
		/**
		 * One command per pack; the command is the pack's index in WorldConstants.Credit.SKU.
		 */
		public static final int[] Buy = { 0, 1, 2, 3, 4 };
	}

	private IStoreView mView;
	private BillingService mBillingService;

	public StorePresenter(IStoreView pView) {
		mView = pView;
	}

	/**
	 * Connects to the billing service; purchases before this, or after onDestroy, are refused.
	 */
	public void init() {
		mBillingService = new BillingService();
	}

	public void purchase(int pCommand) {
		// A null service, before init or after onDestroy, and any answer other than PAID end here.
		// The wallet is untouched but the view still refreshes.
		if (mBillingService == null || mBillingService.purchase(pCommand) != BillingService.PAID) {
			mView.complain("Purchase not completed");
			mView.updateUi();
			return;
		}
		// The wallet is loaded right before the sum and saved right after it.
		WalletStorage walletStorage = new WalletStorage(mView.getActivityContext());
		WalletModel wallet = walletStorage.load();
		// The command indexes the credit table directly: command 2 adds 1500 credit.
		wallet.setCredit(wallet.getCredit() + WorldConstants.Credit.SKU[pCommand]);
		walletStorage.save(wallet);
		mView.updateUi();
	}

	/**
	 * The billing service opens no screen of its own, so no activity result is meant for it.
	 */
	public boolean handleActivityResult(int pRequestCode, int pResultCode, Intent pData) {
		// Always false, so every activity result is left to the caller.
		return false;
	}

	public void onDestroy() {
		mBillingService = null;
	}
}
