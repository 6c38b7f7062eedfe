/*
 * Looks up Activity.overridePendingTransition(int, int) once, by reflection, when the class loads,
 * so callers can invoke it through the stored Method.
 */
package com.ps.game.bz;

import android.app.Activity;

import java.lang.reflect.Method;

public class UIConstants {
	/**
	 * Activity.overridePendingTransition(int, int)，平台没有该方法时为 null。
	 */
	public static Method mOverridePendingTransition;

	static {
		try {
			mOverridePendingTransition = Activity.class.getMethod("overridePendingTransition",
					Integer.TYPE, Integer.TYPE);
		} catch (NoSuchMethodException e) {
			mOverridePendingTransition = null;
		}
	}
}
