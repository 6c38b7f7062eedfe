/*
 * Robolectric tests drive the app from its launcher intent. Each test first seeds the Variants
 * preferences with the downloaded flag and point balance the menu reads. click() taps a button and
 * reads the latest showing alert's message. waitFor() polls while idling the main looper, because
 * the loading screen does real work on a background thread. The tests cover music across
 * recreation, the start, options, extras and download buttons, offers-wall points, and the back
 * key saving state and finishing every activity. launch and startReachesPuzzle are shared with
 * PuzzeMainTest.
 */
package com.ps.game.bz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.ps.game.bz.view.PuzzeMain;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.youmi.android.appoffers.EarnedPointsOrder;
import net.youmi.android.appoffers.YoumiOffersManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Mode 0 is Context.MODE_PRIVATE.
	 */
	private static SharedPreferences variants() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Variants", 0);
	}

	// 以应用读取的方式写入存档
	public static Activity launch(boolean downloaded, int points) throws Exception {
		// commit() completes before Launcher.start, so the menu sees these values when it is
		// created.
		variants().edit().putBoolean("isDownloaded", downloaded).putInt("currentPoint", points).commit();
		return Launcher.start();
	}

	private static String click(Activity menu, int button) {
		menu.findViewById(button).performClick();
		// Idling runs the work the click posted, such as showing a dialog, before the dialog is
		// inspected.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no alert exists or the latest one is dismissed, so a stale dialog from
		// an earlier step does not count.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	// 后台线程真的在睡眠：一边等一边运行主线程
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 300 polls of 100 ms, about 30 seconds, before the final assertion fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	public static Activity startReachesPuzzle(Activity menu) throws Exception {
		menu.findViewById(R.id.startButton).performClick();
		Activity loading = Launcher.next(menu);
		// The loading screen is expected to finish itself and, by then, to have started the puzzle
		// intent that next() opens.
		waitFor(loading::isFinishing);
		Activity puzzle = Launcher.next(loading);
		assertTrue(puzzle instanceof PuzzeMain);
		return puzzle;
	}

	@Test
	public void launcherShowsMainMenuWithMusic() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Records each MediaPlayer the app creates, in creation order: players.get(0) belongs to
		// the first menu and get(1) to the recreated one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Activity menu = launch(false, 0);
		assertTrue(menu instanceof MainMenuActivity);
		assertTrue(menu.getApplication() instanceof SysApplication);
		for (int id : new int[] {R.id.startButton, R.id.optionButton, R.id.extrasButton, R.id.downloadButton}) {
			// 闪烁之后按钮滑入
			View button = menu.findViewById(id);
			assertTrue(shadowOf(button).getAnimations().stream().anyMatch(a -> a instanceof TranslateAnimation));
		}
		assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
		// 旋转重建：旧的音乐释放，只有新的在放
		menu.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// END is the MediaPlayer state after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void startWithoutDataShowsHintWhoseOkClosesLoading() throws Exception {
		Activity menu = launch(false, 0);
		menu.findViewById(R.id.startButton).performClick();
		Activity loading = Launcher.next(menu);
		assertTrue(loading instanceof DifficultyMenuActivity);
		// The hint comes only after the loading screen's background work ends, so the test waits
		// for it rather than reading it at once.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.msg_no_iso_file), shadowOf(hint).getMessage().toString());
		hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loading.isFinishing());
	}

	@Test
	public void startWithDataOpensPuzzle() throws Exception {
		startReachesPuzzle(launch(true, 0));
	}

	@Test
	public void optionsStoresScreenControls() throws Exception {
		Activity menu = launch(false, 0);
		menu.findViewById(R.id.optionButton).performClick();
		PreferenceActivity options = (PreferenceActivity) Launcher.next(menu);
		CheckBoxPreference controls = (CheckBoxPreference) options.findPreference("enableScreenControls");
		assertFalse(controls.isChecked());
		// Clicking list position 0 toggles the first preference, which is expected to be the
		// screen-controls checkbox.
		options.getListView().performItemClick(null, 0, 0);
		// Read through the menu's context to show that both screens share the ReplicaIslandPrefs
		// file.
		assertTrue(menu.getSharedPreferences("ReplicaIslandPrefs", 0).getBoolean("enableScreenControls", false));
	}

	@Test
	public void extrasShowsNoSaveHint() throws Exception {
		Activity menu = launch(false, 0);
		assertEquals(menu.getString(R.string.msg_no_save_file), click(menu, R.id.extrasButton));
	}

	@Test
	public void downloadHintsForDownloadedDataAndMissingNetwork() throws Exception {
		Activity menu = launch(true, 0);
		assertEquals(menu.getString(R.string.msg_data_downloaded), click(menu, R.id.downloadButton));

		// With 301 points the expected hint is the missing-network one, whereas 100 points gets
		// the not-enough-points hint in the next test.
		menu = launch(false, 301);
		ConnectivityManager network = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both mobile and Wi-Fi info leaves no network for the app to find.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals(menu.getString(R.string.msg_no_net), click(menu, R.id.downloadButton));
	}

	@Test
	public void offersWallPointsAreAddedToCurrentPoint() throws Exception {
		Activity menu = launch(false, 100);
		assertEquals(menu.getString(R.string.msg_no_enough_point), click(menu, R.id.downloadButton));
		// Queued before OK is pressed. Opening the offers wall from that hint is expected to
		// deliver the 250 points: 100 + 250 = 350.
		YoumiOffersManager.completeOrder(new EarnedPointsOrder(250));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 不按返回键离开（主页键、旋转）也保存积分
		menu.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(350, variants().getInt("currentPoint", 0));
	}

	@Test
	public void backSavesVariantsAndFinishesEveryActivity() throws Exception {
		Activity menu = launch(false, 42);
		menu.findViewById(R.id.startButton).performClick();
		Activity loading = Launcher.next(menu);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// Clearing the file proves the values checked below are written again by the back key and
		// are not left over from launch.
		variants().edit().clear().commit();
		// 音量键交给系统
		assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// Back is expected to save both keys, restoring the 42 points from launch, and to finish
		// the loading screen as well as the menu.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(variants().contains("isDownloaded"));
		assertEquals(42, variants().getInt("currentPoint", 0));
		assertTrue(menu.isFinishing() && loading.isFinishing());
	}

	@Test
	public void downloadWithNetworkMarksDataDownloaded() throws Exception {
		Activity menu = launch(false, 301);
		menu.findViewById(R.id.downloadButton).performClick();
		// The latest dialog right after the click is expected to be the download progress dialog.
		// Its dismissal marks the end of the download, after which start reaches the puzzle
		// without the no-data hint.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitFor(() -> !progress.isShowing());
		startReachesPuzzle(menu);
	}
}
