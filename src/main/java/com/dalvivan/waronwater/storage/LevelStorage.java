/*
 * Keeps the progress of every level as one process-wide list, loaded from and written back to a
 * single SharedPreferences string. The first getInstance call must pass a context, because
 * construction reads preferences at once; the no-argument form reuses the stored static context.
 * load parses the stored string, adds default levels where needed and saves right away, so storage
 * matches the list after loading. Callers change the LevelModel objects returned by the lookups in
 * place, then call save to persist them.
 */
package com.dalvivan.waronwater.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvivan.waronwater.utility.Constants;
import com.dalvivan.waronwater.world.model.LevelModel;

import java.util.ArrayList;

public class LevelStorage
{

	public static final String PREFERENCE_NAME = "LevelsStorage";

	private ArrayList<LevelModel> mLevelsList;
	private static LevelStorage mInstance;
	private static Context mContext;

	private LevelStorage(Context pContext)
	{
		mContext = pContext;
		load();
	}

	public static LevelStorage getInstance(Context pContext)
	{
		if (mInstance == null)
		{
			mInstance = new LevelStorage(pContext);
		}

		// The context is only set here while still null, so a later call with another context
		// neither replaces it nor reloads data.
		if (mContext == null)
			mContext = pContext;

		return mInstance;
	}

	public static LevelStorage getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new LevelStorage(mContext);
		}
		return mInstance;
	}

	protected void load()
	{
		mLevelsList = new ArrayList<LevelModel>();
		// Settings from the file
		SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String data = settings.getString("LevelsData", "");

		if (data.length() > 0)
		{
			// Records are split on ';' and fields on ':' in the order save writes them: level,
			// opened, score, group, rating, medal; e.g. "3:true:120:1:2.5:1" is level 3 of group 1
			// with medal 1. Records with fewer than five fields are skipped, and a non-numeric
			// field throws out of load.
			String[] subData = data.split(";");
			for (String st : subData)
			{
				String[] cell = st.split(":");
				
				LevelModel m = null;
				
				if(cell.length >= 5)
				{
					m = new LevelModel();
					
					m.setLevel(Integer.parseInt(cell[0]));
					m.setOpened(Boolean.parseBoolean(cell[1]));
					m.setScore(Integer.parseInt(cell[2]));
					m.setGroup(Integer.parseInt(cell[3]));
					m.setRating(Float.parseFloat(cell[4]));
					
					
					mLevelsList.add(m);
				}
				
				if(cell.length == 6)
				{
					m.setMedal(Integer.parseInt(cell[5]));
				}
			}
		}

		// With nothing stored, every level of every group is created locked with zero values,
		// except level 1 of group 1, which is opened.
		if (mLevelsList.size() == 0)
		{
			for (int countGroup = 1; countGroup <= Constants.Main.MAX_NUMBER_OF_GROUPS; countGroup++)
			{
				for (int count = 1; count <= Constants.Main.MAX_NUMBER_OF_LEVELS; count++)
				{
					LevelModel m = new LevelModel();
					m.setLevel(count);
					m.setOpened(false);
					m.setScore(0);
					m.setGroup(countGroup);
					m.setRating(0f);
					m.setMedal(0);
					mLevelsList.add(m);

					if (count == 1 && countGroup == 1)
					{
						m.setOpened(true);
					}
				}
			}
		}
		else
		{
			// Only the last record's group is checked; whole locked groups are appended after it,
			// e.g. stored groups 1 to 2 with four allowed groups gain groups 3 and 4.
			LevelModel lastLevel = mLevelsList.get(mLevelsList.size() - 1);
			int lastGroup = lastLevel.getGroup();
			if (lastGroup < Constants.Main.MAX_NUMBER_OF_GROUPS)
			{
				for (int countGroup = lastGroup + 1; countGroup <= Constants.Main.MAX_NUMBER_OF_GROUPS; countGroup++)
				{
					for (int count = 1; count <= Constants.Main.MAX_NUMBER_OF_LEVELS; count++)
					{
						LevelModel m = new LevelModel();
						m.setLevel(count);
						m.setOpened(false);
						m.setScore(0);
						m.setGroup(countGroup);
						m.setRating(0f);
						m.setMedal(0);
						mLevelsList.add(m);
					}
				}
			}

		}
		save();
	}

	public void save()
	{
		SharedPreferences settings = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		StringBuffer data = new StringBuffer();
		for (LevelModel m : mLevelsList)
		{
			data.append(m.getLevel());
			data.append(":");
			data.append(m.isOpened());
			data.append(":");
			data.append(m.getScore());
			data.append(":");
			data.append(m.getGroup());
			data.append(":");
			data.append(m.getRating());
			data.append(":");
			data.append(m.getMedal());
			data.append(";");
		}

		editor.putString("LevelsData", data.toString());
		editor.commit();
	}

	public ArrayList<LevelModel> getLevelsListByGroupID(int pGroupId)
	{
		ArrayList<LevelModel> result = new ArrayList<LevelModel>();
		for (LevelModel m : mLevelsList)
		{
			if (m.getGroup() == pGroupId)
			{
				result.add(m);
			}
		}
		return result;
	}

	public LevelModel getLevelByIdAndGroup(int pId, int pGroupId)
	{
		for (LevelModel m : mLevelsList)
		{
			if (m.getLevel() == pId && m.getGroup() == pGroupId)
			{
				return m;
			}
		}

		// When no level matches, the first entry is returned instead of null.
		return mLevelsList.get(0);
	}

}
