/*
 * Reads and writes the player's wallet as four separate SharedPreferences entries; each load
 * returns a new WalletModel, so changes reach storage only through save.
 */
package com.dalvivan.waronwater.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvivan.waronwater.world.model.WalletModel;

public class WalletStorage
{
	private Context mContext;
	public static final String PREFERENCE_NAME = "WalletStorage";
	
	public WalletStorage(Context pContext)
	{
		mContext = pContext;
	}
	
	public WalletModel load()
	{
		WalletModel result = new WalletModel();
		
		SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		result.setCredit(settings.getInt("credit", 0));
		result.setNonce(settings.getString("nonce", ""));
		// A fresh install starts with no credit, an empty nonce, seven health crates and the
		// inactivated state.
		result.setHealthCrate(settings.getInt("healthcrate", 7));
		result.setActivated(settings.getInt("activated", State.INACTIVATED));
		
		return result;
	}
	
	public void save(WalletModel pData)
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("credit", pData.getCredit());
		editor.putString("nonce", pData.getNonce());
		editor.putInt("healthcrate", pData.getHealthCrate());
		editor.putInt("activated", pData.getActivated());
		editor.commit();
	}
	
	/**
	 * Values stored under the "activated" key.
	 */
	public static class State
	{
		public static final int ACTIVATED = 1;
		public static final int INACTIVATED = 0;
	}
}
