/*
 * Reports the outcome of a level to Google Analytics through EasyTracker as one event. The three
 * public entry points differ only in the event category and in whether a bonus is passed, so
 * failed and retry events never carry bonus data. send builds an action string naming the group
 * and level, and a multi-line label with one line per non-null model plus a final cycles line. Any
 * exception is swallowed, so a reporting failure never reaches the caller.
 */
package com.dalvivan.waronwater.presenter.utility;

import com.google.analytics.tracking.android.EasyTracker;
import com.dalvivan.waronwater.world.model.BonusModel;
import com.dalvivan.waronwater.world.model.WalletModel;
import com.dalvivan.waronwater.world.model.WeaponConfiguration;

public class Statistics
{
	public static void sendLevelPassed(BonusModel bonus, int level, int group, WalletModel wallet, WeaponConfiguration weapon, long cycles)
	{
		send(bonus, level, group, wallet, weapon, "Level Passed", cycles);
	}
	
	public static void sendLevelFailed(int level, int group, WalletModel wallet, WeaponConfiguration weapon, long cycles)
	{
		send(null, level, group, wallet, weapon, "Level Failed", cycles);
	}
	
	public static void sendLevelRetry(int level, int group, WalletModel wallet, WeaponConfiguration weapon, long cycles)
	{
		send(null, level, group, wallet, weapon, "Level Retry", cycles);
	}
	
	private static void send(BonusModel bonus, int level, int group, WalletModel wallet, WeaponConfiguration weapon, String category, long cycles)
	{
		try
		{
			// For group 2 and level 5 the action reads "Group = 2;Level = 5;".
			StringBuilder builderAction = new StringBuilder();
			StringBuilder builderLabel = new StringBuilder();
			builderAction.append("Group = ");
			builderAction.append(group);
			builderAction.append(";");
			builderAction.append("Level = ");
			builderAction.append(level);
			builderAction.append(";");
			
			// Each section is one line of name=value pairs, each ending in ';', closed by a
			// newline and prefixed with its source such as "Wallet:"; a null model simply leaves
			// its line out.
			if(bonus != null)
			{
				builderLabel.append("Bonus:");
				builderLabel.append("Total=");
				builderLabel.append(bonus.getTotal());
				builderLabel.append(";");
				builderLabel.append("Aim=");
				builderLabel.append(bonus.getAim());
				builderLabel.append(";");
				builderLabel.append("AC=");
				builderLabel.append(bonus.getAirbombCounter());
				builderLabel.append(";");
				builderLabel.append("TC=");
				builderLabel.append(bonus.getTorpedoCounter());
				builderLabel.append(";");
				builderLabel.append("Time=");
				builderLabel.append(bonus.getTime());
				builderLabel.append(";");
				builderLabel.append("Health=");
				builderLabel.append(bonus.getHealth());
				builderLabel.append(";");
				builderLabel.append("Medal=");
				builderLabel.append(bonus.getMedal());
				builderLabel.append(";");
				builderLabel.append("\n");
			}
			
			if(wallet != null)
			{
				builderLabel.append("Wallet:");
				builderLabel.append("Credit=");
				builderLabel.append(wallet.getCredit());
				builderLabel.append(";");
				builderLabel.append("HealthCrate=");
				builderLabel.append(wallet.getHealthCrate());
				builderLabel.append(";");
				builderLabel.append("\n");
			}
			
			if(weapon != null)
			{
				builderLabel.append("Weapon:");
				builderLabel.append("AirbombDamage=");
				builderLabel.append(weapon.getAirbombDamage());
				builderLabel.append(";");
				builderLabel.append("AirbombSpeed=");
				builderLabel.append(weapon.getAirbombSpeed());
				builderLabel.append(";");
				builderLabel.append("MachinegunDamage=");
				builderLabel.append(weapon.getMachinegunDamage());
				builderLabel.append(";");
				builderLabel.append("MachinegunSpeed=");
				builderLabel.append(weapon.getMachinegunSpeed());
				builderLabel.append(";");
				builderLabel.append("TorpedoDamage=");
				builderLabel.append(weapon.getTorpedoDamage());
				builderLabel.append(";");
				builderLabel.append("TorpedoSpeed=");
				builderLabel.append(weapon.getTorpedoSpeed());
				builderLabel.append(";");
				builderLabel.append("\n");
			}
			
			// The cycles line is always appended, so the label is never empty, even when every
			// model is null.
			builderLabel.append("Cycles=");
			builderLabel.append(cycles);
			builderLabel.append(";");
			builderLabel.append("\n");
			
			// The event value is fixed at 0; all data travels in the action and label strings.
			EasyTracker.getTracker().sendEvent(
					category, 
					builderAction.toString(),
					builderLabel.toString(),
					0L
					);
		}
		catch(Exception eg)
		{
		}
	}
}
