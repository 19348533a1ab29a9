package com.dalvivan.waronwater.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvivan.waronwater.world.model.WeaponConfiguration;

/**
 * A class for storing parameters of the current weapons.
 * 
 */
public class WeaponStorage
{
	private Context mContext;
	public static final String PREFERENCE_NAME = "WeaponStorage";
	
	public WeaponStorage(Context pContext)
	{
		mContext = pContext;
	}
	
	/**
	 * Method for loading weapon parameters.
	 * @return an object which contains weapon configuration
	 */
	public WeaponConfiguration load()
	{
		WeaponConfiguration result = new WeaponConfiguration();
		
		SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		
		// Every weapon parameter defaults to 1 when no value has been saved.
		result.setTorpedoSpeed(settings.getInt("torpedoSpeed", 1));
		result.setTorpedoDamage(settings.getInt("torpedoDamage", 1));
		
		result.setAirbombSpeed(settings.getInt("airbombSpeed", 1));
		result.setAirbombDamage(settings.getInt("airbombDamage", 1));
		
		// The machine gun values are stored under the "rapidfire" keys. These key names must stay
		// unchanged for existing saved data to load.
		result.setMachinegunDamage(settings.getInt("rapidfireDamage", 1));
		result.setMachinegunSpeed(settings.getInt("rapidfireSpeed", 1));
		
		return result;
	}
	
	/**
	 * A method for saving parameters of weapon
	 * @param pData an object which contains weapon configuration
	 */
	public void save(WeaponConfiguration pData)
	{
		// commit writes synchronously, so load sees the new values at once.
		SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("torpedoSpeed", pData.getTorpedoSpeed());
		editor.putInt("torpedoDamage", pData.getTorpedoDamage());
		
		editor.putInt("airbombSpeed", pData.getAirbombSpeed());
		editor.putInt("airbombDamage", pData.getAirbombDamage());
		
		editor.putInt("rapidfireDamage", pData.getMachinegunDamage());
		editor.putInt("rapidfireSpeed", pData.getMachinegunSpeed());
		editor.commit();
	}
}
