/*
 * Resets, by reflection, the static mInstance and mContext fields of LevelStorage and
 * SettingsStorage to null, so the next use builds them again.
 */
package com.dalvivan.waronwater;

import com.dalvivan.waronwater.storage.LevelStorage;
import com.dalvivan.waronwater.storage.SettingsStorage;

import java.lang.reflect.Field;

/** Test helper: the storages are process-wide singletons, so each test starts them afresh. */
public final class Singletons {
	private Singletons() {
	}

	public static void reset() {
		for (Class<?> type : new Class<?>[] { LevelStorage.class, SettingsStorage.class }) {
			for (String name : new String[] { "mInstance", "mContext" }) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					field.set(null, null);
				} catch (ReflectiveOperationException e) {
					// A missing field fails the test at once.
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
