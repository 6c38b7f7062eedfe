/*
 * Tests that NumActivity's hello button transposes its grid of tile images on each press. grid()
 * reads the bitmaps from the view tree. It expects the content root's first child to be a column
 * of rows of ImageViews, and press() expects the second child to be the button. The test compares
 * bitmap identities before and after one press, then checks that a second press restores the
 * starting layout.
 */
package com.ps.game.bz.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ps.game.bz.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumActivityTest {
	// 界面上的网格：grid[i][j] 是第 i 行第 j 列显示的图块
	private static Bitmap[][] grid(Activity activity) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup column = (ViewGroup) layout.getChildAt(0);
		// Each row keeps its own length here; the test itself asserts the 4×4 shape.
		Bitmap[][] grid = new Bitmap[column.getChildCount()][];
		for (int i = 0; i < grid.length; i++) {
			ViewGroup row = (ViewGroup) column.getChildAt(i);
			grid[i] = new Bitmap[row.getChildCount()];
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j] = ((BitmapDrawable) ((ImageView) row.getChildAt(j)).getDrawable()).getBitmap();
			}
		}
		return grid;
	}

	private static Bitmap[][] press(Activity activity) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Button hello = (Button) layout.getChildAt(1);
		assertEquals("hello", hello.getText().toString());
		hello.performClick();
		return grid(activity);
	}

	@Test
	public void eachPressTransposesTheGrid() throws Exception {
		Activity activity = Launcher.open(new Intent(RuntimeEnvironment.getApplication(), NumActivity.class));
		Bitmap[][] original = grid(activity);
		assertEquals(4, original.length);
		Bitmap[][] transposed = press(activity);
		for (int i = 0; i < 4; i++) {
			assertEquals(4, original[i].length);
			for (int j = 0; j < 4; j++) {
				// A transpose moves the tile at row j, column i to row i, column j. For example,
				// original[2][0] must appear at transposed[0][2].
				assertEquals(original[j][i], transposed[i][j]);
			}
		}
		assertArrayEquals(original, press(activity));
	}
}
