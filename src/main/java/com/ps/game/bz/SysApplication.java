/*
 * Application subclass that exposes itself through a static getter and keeps a list of activities
 * that exit() finishes in the order they were added.
 */
package com.ps.game.bz;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类：记录打开过的 Activity，退出时逐一关闭。
 */
public class SysApplication extends Application {
	private static SysApplication instance;
	private List<Activity> mList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until the system has run this onCreate.
		instance = this;
	}

	public static SysApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	// 关闭所有记录的 Activity
	public void exit() {
		for (Activity activity : mList) {
			activity.finish();
		}
	}
}
