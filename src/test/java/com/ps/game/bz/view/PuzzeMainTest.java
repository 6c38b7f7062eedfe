/*
 * Robolectric tests of the swap puzzle. tiles() reads the ImageViews row by row, order() reads the
 * private arrImg shuffle by reflection, and click() taps two tiles in turn. Only edge-adjacent
 * tiles may be swapped; other pairs bring up a warning dialog and change nothing. solve() sorts a
 * level with such swaps, and the full-game test plays all five levels from the main menu.
 */
package com.ps.game.bz.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ps.game.bz.Launcher;
import com.ps.game.bz.MainMenuTest;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PuzzeMainTest {
	// 与 DifficultyMenuActivity 发出的 intent 相同
	private static Activity open() throws Exception {
		return Launcher.open(new Intent(RuntimeEnvironment.getApplication(), PuzzeMain.class));
	}

	// 界面上的拼图块，按行优先排列
	private static ImageView[] tiles(Activity puzzle) {
		ViewGroup content = puzzle.findViewById(android.R.id.content);
		ViewGroup column = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// The grid is square, so the row count n is also the column count. Index k maps to row k /
		// n and column k % n; with n = 3, k = 5 is row 1, column 2.
		int n = column.getChildCount();
		ImageView[] tiles = new ImageView[n * n];
		for (int k = 0; k < tiles.length; k++) {
			tiles[k] = (ImageView) ((ViewGroup) column.getChildAt(k / n)).getChildAt(k % n);
		}
		return tiles;
	}

	private static Bitmap[] bitmaps(Activity puzzle) {
		return Arrays.stream(tiles(puzzle)).map(t -> ((BitmapDrawable) t.getDrawable()).getBitmap()).toArray(Bitmap[]::new);
	}

	// 只读打乱后的顺序：order[k] 是格子 k 上那一块的原位置
	private static int[] order(Activity puzzle) throws Exception {
		Field arrImg = PuzzeMain.class.getDeclaredField("arrImg");
		arrImg.setAccessible(true);
		// Cloned so the returned snapshot stays fixed even if the activity later changes its array
		// in place.
		return ((int[]) arrImg.get(puzzle)).clone();
	}

	private static void click(Activity puzzle, int first, int second) {
		tiles(puzzle)[first].performClick();
		tiles(puzzle)[second].performClick();
		// Idling after both taps lets posted work, such as a warning or level-complete dialog,
		// appear before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails unless the latest alert is currently showing.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void pressOk(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 逐块归位：先在所在行横移到目标列，再竖移到目标行，已归位的块不再动
	private static void solve(Activity puzzle, int n) throws Exception {
		// The opening swap of tiles 0 and 1 comes before any order is read; the loop then sorts
		// whatever arrangement results.
		click(puzzle, 0, 1);
		for (int k = 0; k < n * n; k++) {
			int[] order = order(puzzle);
			int p = k;
			// Cells 0 to k-1 already hold their own pieces, so piece k lies at index k or later.
			while (order[p] != k) {
				p++;
			}
			// Moves the piece sideways to column k % n, then up column by column. With n = 3, k =
			// 4 and the piece at p = 8, it swaps 8 with 7, then 7 with 4. Because p ≥ k, no move
			// touches an already placed cell.
			for (; p % n != k % n; p += p % n > k % n ? -1 : 1) {
				click(puzzle, p, p % n > k % n ? p - 1 : p + 1);
			}
			for (; p != k; p -= n) {
				click(puzzle, p, p - n);
			}
		}
	}

	@Test
	public void playsThroughAllLevelsFromTheStart() throws Exception {
		Activity puzzle = MainMenuTest.startReachesPuzzle(MainMenuTest.launch(true, 0));
		for (int level = 1; level <= 5; level++) {
			// Level L is an (L+1)×(L+1) grid: 4 tiles at level 1 and 36 at level 5.
			assertEquals((level + 1) * (level + 1), tiles(puzzle).length);
			solve(puzzle, level + 1);
			// The OK on each level's dialog is expected to load the next level; after level 5 the
			// activity finishes.
			pressOk(shownDialog());
		}
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void neighbourSwapExchangesExactlyThoseTwoTiles() throws Exception {
		Activity puzzle = open();
		Bitmap[] before = bitmaps(puzzle);
		int[] order = order(puzzle);
		// In the 2×2 grid, cells 1 and 3 are vertical neighbours in column 1.
		click(puzzle, 1, 3);
		// Only positions 1 and 3 may change, in both the shown bitmaps and arrImg.
		assertArrayEquals(new Bitmap[] {before[0], before[3], before[2], before[1]}, bitmaps(puzzle));
		assertArrayEquals(new int[] {order[0], order[3], order[2], order[1]}, order(puzzle));
	}

	@Test
	public void nonNeighbourShowsWarningAndChangesNothing() throws Exception {
		Activity puzzle = open();
		Bitmap[] before = bitmaps(puzzle);
		// Cell 3 is diagonal to cell 0, and 0 paired with itself is not a neighbour either. Both
		// are expected to warn and leave the layout unchanged.
		for (int second : new int[] {3, 0}) {
			click(puzzle, 0, second);
			assertEquals("亲，不能这样移动哦！", shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
			pressOk(shownDialog());
			assertArrayEquals(before, bitmaps(puzzle));
		}
	}

	@Test
	public void shuffleIsAPermutationOfAllTiles() throws Exception {
		Activity puzzle = open();
		int[] order = order(puzzle);
		Arrays.sort(order);
		// Each original position 0 to 3 appears exactly once, and all four displayed bitmaps are
		// distinct.
		assertArrayEquals(new int[] {0, 1, 2, 3}, order);
		assertEquals(4, new HashSet<>(Arrays.asList(bitmaps(puzzle))).size());
	}
}
