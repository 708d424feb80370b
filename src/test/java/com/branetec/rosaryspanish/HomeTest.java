/*
 * Checks the home list against the day of the week and the four mystery sets, and checks that
 * tapping a card's button or its image opens that set. Each test starts MainActivity through
 * TestApp, reads the RecyclerView's children, and compares titles and button texts with string
 * resources. The image a row shows is identified by drawing it into a small bitmap and matching
 * the centre pixel to the nearest of four set colours. The tall screen qualifier lets all five
 * rows lay out at once, and native graphics mode makes drawing produce real pixels. Every table
 * uses the set order joyful, sorrowful, glorious, luminous, which is also the order of the drawer
 * items after home.
 */
package com.branetec.rosaryspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetec.rosaryspanish.fragments.GloryFragment;
import com.branetec.rosaryspanish.fragments.HomeFragment;
import com.branetec.rosaryspanish.fragments.JoyfulFragment;
import com.branetec.rosaryspanish.fragments.LightFragment;
import com.branetec.rosaryspanish.fragments.SorrowfulFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/** The home list of HomeFragment and HomeAdapter, and the sets its cards open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	// the colours of joyful_all, sorrow_all, glory_all and light_all
	static final int[] SET_COLOURS = {0xFF1E88E5, 0xFF8E24AA, 0xFFFFB300, 0xFF43A047};
	/**
	 * These tables are indexed by set in the same order as SET_COLOURS.
	 */
	static final int[] SET_TEXTS = {R.string.subtitle_joy, R.string.subtitle_sorrow, R.string.subtitle_glori,
			R.string.subtitle_light};
	static final int[] SET_TITLES = {R.string.title_joy, R.string.title_sorrow, R.string.title_glori, R.string.title_light};
	static final Class<?>[] SET_SCREENS = {JoyfulFragment.class, SorrowfulFragment.class, GloryFragment.class,
			LightFragment.class};
	// Sunday first: glorious, joyful, sorrowful, glorious, luminous, sorrowful, joyful
	static final int[] SET_OF_DAY = {2, 0, 1, 2, 3, 1, 0};
	/**
	 * Indexed by DAY_OF_WEEK - 1, so Sunday is 0, as in SET_OF_DAY; today's row title is expected
	 * to carry these English names.
	 */
	static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	@Test
	public void homeListShowsTodayThenTheFourSets() {
		MainActivity activity = TestApp.start();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerHome);
		// The 2000 dp height is what lets all five cards exist as children at once.
		assertEquals(5, list.getChildCount());

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On a Thursday, 5 - 1 = 4 picks
		// DAYS[4], and SET_OF_DAY[4] = 3 is the luminous set.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertEquals(activity.getString(R.string.todays_mystery) + " (" + DAYS[day] + ")", title(list, 0).getText().toString());
		assertEquals(activity.getString(SET_TEXTS[SET_OF_DAY[day]]), button(list, 0).getText().toString());
		assertEquals(SET_OF_DAY[day], setShown(list.getChildAt(0)));
		// Rows 1 to 4 are the sets in table order, one row below their index because today's row
		// comes first.
		for (int set = 0; set < 4; set++) {
			assertEquals(activity.getString(SET_TITLES[set]), title(list, set + 1).getText().toString());
			assertEquals(activity.getString(SET_TEXTS[set]), button(list, set + 1).getText().toString());
			assertEquals(set, setShown(list.getChildAt(set + 1)));
		}
		// With no fontSize preference set, the home texts are expected at 20 sp; only row 1 is
		// sampled.
		assertEquals(sp(activity, 20), title(list, 1).getTextSize(), 0.01);
		assertEquals(sp(activity, 20), button(list, 1).getTextSize(), 0.01);
	}

	@Test
	public void cardButtonOpensItsSetAfter200msAndChecksItsDrawerItem() {
		MainActivity activity = TestApp.start();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerHome);

		// Row 2 is the sorrowful card. Its drawer item is checked at once, but the screen change
		// waits about 200 ms, so home is still shown at 150 ms and the set is shown after 250 ms
		// in all.
		button(list, 2).performClick();
		TestApp.idle(150);
		assertTrue(TestApp.drawer(activity).getMenu().getItem(2).isChecked());
		assertEquals(HomeFragment.class, TestApp.shown(activity).getClass());
		TestApp.idle(100);
		assertEquals(SorrowfulFragment.class, TestApp.shown(activity).getClass());
	}

	@Test
	public void cardImageOpensItsSet() {
		MainActivity activity = TestApp.start();
		((RecyclerView) activity.findViewById(R.id.recyclerHome)).getChildAt(4).findViewById(R.id.img).performClick();
		// 300 ms covers the 200 ms delay before the set opens.
		TestApp.idle(300);

		assertEquals(LightFragment.class, TestApp.shown(activity).getClass());
		// Drawer item 4 is the luminous set, since item 0 is home.
		assertTrue(TestApp.drawer(activity).getMenu().getItem(4).isChecked());
	}

	@Test
	public void todaysCardOpensTheSetOfTheDay() {
		MainActivity activity = TestApp.start();
		button((RecyclerView) activity.findViewById(R.id.recyclerHome), 0).performClick();
		TestApp.idle(300);

		// Today's set is worked out again the same way, so the expected screen follows the weekday
		// the test runs on.
		int set = SET_OF_DAY[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		assertEquals(SET_SCREENS[set], TestApp.shown(activity).getClass());
		// set + 1 skips the home item at the top of the drawer.
		assertTrue(TestApp.drawer(activity).getMenu().getItem(set + 1).isChecked());
	}

	static TextView title(RecyclerView list, int row) {
		return (TextView) list.getChildAt(row).findViewById(R.id.txtTitle);
	}

	static Button button(RecyclerView list, int row) {
		return (Button) list.getChildAt(row).findViewById(R.id.btnTextPrayer);
	}

	/**
	 * Converts sp to pixels with the activity's display metrics, because text sizes are read back
	 * in pixels.
	 */
	static float sp(android.content.Context context, int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
	}

	/**
	 * Waits for Glide to put its image into the row's R.id.img, then gives the set whose colour is
	 * nearest its centre (Glide may hand back a cached copy in fewer colours).
	 */
	static int setShown(View row) {
		ImageView img = (ImageView) row.findViewById(R.id.img);
		// Polls up to 100 times. Each step runs 20 ms of looper time and sleeps 20 ms of real
		// time, because the image is loaded off the main thread; this waits about two seconds at
		// most.
		for (int i = 0; i < 100 && img.getDrawable() == null; i++) {
			TestApp.idle(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		Drawable drawable = img.getDrawable();
		// An 8 by 8 bitmap is enough to sample the centre colour, and the drawable is scaled to
		// fill it.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 8, 8);
		drawable.draw(new Canvas(bitmap));
		// Starts from set 0 and keeps the closest colour. On a tie the lower set wins, because
		// only a strictly smaller distance replaces it.
		int pixel = bitmap.getPixel(4, 4), nearest = 0;
		for (int set = 1; set < 4; set++)
			if (distance(pixel, SET_COLOURS[set]) < distance(pixel, SET_COLOURS[nearest]))
				nearest = set;
		return nearest;
	}

	private static int distance(int a, int b) {
		// Sum of red, green and blue differences, with alpha ignored. 0xFF1E88E5 against
		// 0xFF8E24AA gives |30-142| + |136-36| + |229-170| = 112 + 100 + 59 = 271.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b));
	}
}
