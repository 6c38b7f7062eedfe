/*
 * Wraps Log.d so messages reach logcat only when BuildConfig.DEBUG is true.
 */
package com.ps.game.bz;

import android.util.Log;

public final class DebugLog {
	// 只在调试版本中输出日志
	public static void d(String tag, String message) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, message);
		}
	}
}
