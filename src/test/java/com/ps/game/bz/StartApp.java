/*
 * Starts the app as the launcher would. It prints the app name, the class names of the first
 * activity and of the application, and the label of each Button that is a direct child of the
 * main-menu background; nested buttons are not printed.
 */
package com.ps.game.bz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动应用（不在普通测试中运行）：mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity menu = Launcher.start();
		System.out.println(menu.getString(R.string.app_name) + " 已启动：" + menu.getClass().getSimpleName()
				+ "，应用 " + menu.getApplication().getClass().getSimpleName());
		ViewGroup background = menu.findViewById(R.id.mainMenuBackground);
		for (int i = 0; i < background.getChildCount(); i++) {
			View child = background.getChildAt(i);
			if (child instanceof Button) {
				System.out.println("按钮：" + ((Button) child).getText());
			}
		}
	}
}
