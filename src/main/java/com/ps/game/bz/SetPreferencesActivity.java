/*
 * Displays the preferences declared in R.xml.preferences.
 */
package com.ps.game.bz;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 设置界面，与主菜单的屏幕控制对话框写入同一个设置文件。
 */
public class SetPreferencesActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the XML is inflated, so those preferences read and write this file instead of
		// the default one.
		getPreferenceManager().setSharedPreferencesName("ReplicaIslandPrefs");
		addPreferencesFromResource(R.xml.preferences);
	}
}
