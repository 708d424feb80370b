/*
 * Opens each mystery set from the drawer and checks the screen it builds: the action bar title,
 * the seven-tab strip, and the ListView on each pager page. Rows are read by asking the adapter to
 * build them. A page is found by the tag "view" plus its position after the pager has been moved
 * there, and the tab strip is the first child of R.id.indicator. Further tests cover how tabs and
 * pages stay in step, state kept across recreation, the font size preference, and the bead counter
 * that a mystery page opens.
 */
package com.branetec.rosaryspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The seven-tab pager of each set, its prayer pages and the bead counter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MysteryPagesTest {

	static final int[] SET_ITEMS = {R.id.nav_joy, R.id.nav_sorrow, R.id.nav_glori, R.id.nav_light};
	/**
	 * For each set, the title and description of its third mystery, in the same set order as
	 * SET_ITEMS.
	 */
	static final int[][] THIRD_MYSTERY = {{R.string.joy3_title, R.string.joy3_desc},
			{R.string.sorrow3_title, R.string.sorrow3_desc}, {R.string.glory3_title, R.string.glory3_desc},
			{R.string.light3_title, R.string.light3_desc}};

	@Test
	public void eachSetShowsItsSubtitleSevenTabsAndItsOwnMysteries() {
		int[] tabs = {R.string.start, R.string.mystery_1, R.string.mystery_2, R.string.mystery_3, R.string.mystery_4,
				R.string.mystery_5, R.string.litany};
		for (int set = 0; set < 4; set++) {
			// A new activity for each set, so each pick starts from home.
			MainActivity activity = TestApp.start();
			TestApp.pick(activity, SET_ITEMS[set]);
			assertEquals(activity.getString(HomeTest.SET_TEXTS[set]), activity.getTitle().toString());
			ViewGroup strip = strip(activity);
			// The start page, five mysteries and the litany.
			assertEquals(7, strip.getChildCount());
			for (int i = 0; i < 7; i++)
				assertEquals(activity.getString(tabs[i]), ((TextView) strip.getChildAt(i)).getText().toString());

			// Page 3 is the third mystery, since page 0 is the start page. Its rows are title,
			// image and description, and the image in row 1 is checked by colour.
			ListView page = page(activity, 3);
			assertEquals(activity.getString(THIRD_MYSTERY[set][0]), text(page, 0));
			assertEquals(set, HomeTest.setShown(page.getChildAt(1)));
			assertEquals(activity.getString(THIRD_MYSTERY[set][1]), text(page, 2));
		}
	}

	@Test
	public void tabTapShowsItsPageAndPageChangeMarksItsTab() {
		MainActivity activity = TestApp.start();
		TestApp.pick(activity, R.id.nav_glori);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		ViewGroup strip = strip(activity);
		// Page 0 is marked as soon as the strip is attached to the pager.
		assertTrue(strip.getChildAt(0).isSelected());

		strip.getChildAt(5).performClick();
		// 500 ms lets the smooth scroll to page 5 finish and the page lay out.
		TestApp.idle(500);
		assertEquals(5, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.glory5_title), text((ListView) pager.findViewWithTag("view5"), 0));
		assertTrue(strip.getChildAt(5).isSelected());

		// Moving the pager directly, not through a tab, must still move the mark.
		pager.setCurrentItem(6);
		TestApp.idle(500);
		assertTrue(strip.getChildAt(6).isSelected());
		assertFalse(strip.getChildAt(5).isSelected());
	}

	@Test
	public void pagesKeepTheirSetAndPositionWhenTheScreenIsRecreated() {
		ActivityController<MainActivity> controller = TestApp.launch();
		TestApp.pick(controller.get(), R.id.nav_sorrow);
		// Recreation must bring back the sorrowful set rather than home, so page 3 still shows the
		// sorrowful third mystery afterwards.
		page(controller.get(), 3);
		controller.recreate();
		assertEquals(controller.get().getString(R.string.sorrow3_title), text(page(controller.get(), 3), 0));
	}

	@Test
	public void introMysteryAndLitanyPagesListTheirPrayers() {
		MainActivity activity = TestApp.start();
		TestApp.pick(activity, R.id.nav_joy);

		// The start page holds three prayers as title and description pairs: 1, 2 and 7.
		assertRows(page(activity, 0), R.string.title1_prayer, R.string.desc1_prayer, R.string.title2_prayer,
				R.string.desc2_prayer, R.string.title7_prayer, R.string.desc7_prayer);
		ListView mystery = page(activity, 1);
		// 12 rows: the mystery's title, image and description, row 3 with the bead counter button
		// (left out here), then four prayer pairs from index 4.
		assertEquals(12, mystery.getAdapter().getCount());
		assertEquals(activity.getString(R.string.joy1_title), text(mystery, 0));
		assertEquals(activity.getString(R.string.joy1_desc), text(mystery, 2));
		int[] prayers = {R.string.title3_prayer, R.string.desc3_prayer, R.string.title41_prayer, R.string.desc4_prayer,
				R.string.title5_prayer, R.string.desc5_prayer, R.string.title6_prayer, R.string.desc6_prayer};
		for (int i = 0; i < prayers.length; i++)
			assertEquals(activity.getString(prayers[i]), text(mystery, i + 4));
		assertRows(page(activity, 6), R.string.lets_pray, R.string.lets_pray_desc, R.string.litany_title,
				R.string.litany_desc);
	}

	@Test
	public void fontSizePreferenceSizesHomeAndPages() {
		// Set before the start, so every view reads 30 when it is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("fontSize", 30)
				.commit();
		MainActivity activity = TestApp.start();
		RecyclerView home = (RecyclerView) activity.findViewById(R.id.recyclerHome);
		assertEquals(HomeTest.sp(activity, 30), HomeTest.title(home, 1).getTextSize(), 0.01);
		assertEquals(HomeTest.sp(activity, 30), HomeTest.button(home, 1).getTextSize(), 0.01);

		TestApp.pick(activity, R.id.nav_light);
		ListView page = page(activity, 2);
		// Row 0 of a mystery page is its title, expected 2 sp above the set size, so 32 for 30;
		// row 2, the description, uses the size as set.
		assertEquals(HomeTest.sp(activity, 32), ((TextView) row(page, 0)).getTextSize(), 0.01);
		assertEquals(HomeTest.sp(activity, 30), ((TextView) row(page, 2)).getTextSize(), 0.01);
	}

	@Test
	public void beadCounterCountsTheDecadeAndStartsAgainAtOne() {
		MainActivity activity = TestApp.start();
		TestApp.pick(activity, R.id.nav_sorrow);
		// Row 3 of mystery page 4 carries the button that opens the counter.
		row(page(activity, 4), 3).findViewById(R.id.btnBeadPrayer).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BeadCounterActivity.class.getName(), started.getComponent().getClassName());

		// Built from the recorded intent, so any extras it carries reach the counter.
		BeadCounterActivity counter = Robolectric.buildActivity(BeadCounterActivity.class, started).setup().get();
		TextView count = (TextView) counter.findViewById(R.id.txtCount);
		View bead = counter.findViewById(R.id.btnBead);
		// The counter shows 0 before any tap. Ten taps reach 10, and the eleventh gives 10 % 10 +
		// 1 = 1.
		assertEquals(counter.getString(R.string.bead_count, 0), count.getText().toString());
		for (int i = 0; i < 10; i++)
			bead.performClick();
		assertEquals(counter.getString(R.string.bead_count, 10), count.getText().toString());
		bead.performClick();
		assertEquals(counter.getString(R.string.bead_count, 1), count.getText().toString());
	}

	static ViewGroup strip(MainActivity activity) {
		// The strip is the indicator's first child, with one TextView for each page.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
	}

	/** Moves the pager to a page and gives that page's list. */
	static ListView page(MainActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// false skips the scroll animation, and the 300 ms idle lets the page be created and
		// tagged.
		pager.setCurrentItem(position, false);
		TestApp.idle(300);
		return (ListView) pager.findViewWithTag("view" + position);
	}

	/** Builds a row as the list does. */
	static View row(ListView list, int position) {
		// A fresh row from the adapter with no recycled view, so the result does not depend on
		// which rows are on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(ListView list, int position) {
		return ((TextView) row(list, position)).getText().toString();
	}

	static void assertRows(ListView list, int... texts) {
		Adapter adapter = list.getAdapter();
		// The count is checked first, so extra or missing rows fail the test.
		assertEquals(texts.length, adapter.getCount());
		for (int i = 0; i < texts.length; i++)
			assertEquals(list.getContext().getString(texts[i]), text(list, i));
	}
}
