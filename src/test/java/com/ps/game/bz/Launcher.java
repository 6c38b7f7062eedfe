/*
 * Test helper that opens activities as the device would. start() resolves the manifest's launcher
 * intent, next() follows the intent an activity last started, and both go through open(), which
 * builds, sets up and returns the activity the intent names.
 */
package com.ps.game.bz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * 像宿主一样启动应用：从清单找到启动器界面，之后的界面都由应用自己发出的 intent 打开。
 */
public final class Launcher {
	public static Activity start() throws Exception {
		// 设备的职责：告诉 Robolectric 的媒体播放器菜单音乐存在
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	// 打开 from 最近发出的 intent 所指的界面
	public static Activity next(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	public static Activity open(Intent intent) throws Exception {
		// Needs an explicit intent whose component class extends Activity; otherwise asSubclass
		// throws ClassCastException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
