/*
 * Builds a row of text tabs inside a horizontal scroll view, one for each page of a ViewPager, and
 * keeps the row and the pager in step both ways. Tapping a tab sets the pager's current item, and
 * the pager's page selection recolours the tabs and centres the chosen one. Page events are passed
 * on to one optional outside listener, which may be set before or after setViewPager because the
 * relay reads the field on each event. setViewPager needs a pager that already has its adapter.
 */
package com.branetec.rosaryspanish.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetec.rosaryspanish.R;

/**
 * Horizontally scrolling tab strip over a ViewPager: one tab per page, titled with the adapter's
 * page title. A tapped tab shows its page; on every page change the current tab is marked and
 * scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final LinearLayout mTabStrip;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabStrip = new LinearLayout(context);
		// The scroll view holds this single strip; its width wraps the tabs, so it can be wider
		// than the view and scroll.
		addView(mTabStrip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/** The listener hears the page changes of the pager given to setViewPager. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	public void setViewPager(final ViewPager viewPager) {
		// Clearing first keeps the tabs from doubling if setViewPager is called again.
		mTabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// 12 dp in pixels: at density 2.0 this is 24 px, and fractional results are cut toward
		// zero.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of the loop index, so that each click listener keeps its own position.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tab);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mViewPagerPageChangeListener != null)
					mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// The strip is marked before the outside listener hears of the change.
				markTab(position);
				if (mViewPagerPageChangeListener != null)
					mViewPagerPageChangeListener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mViewPagerPageChangeListener != null)
					mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		});
		// Marks the page already showing, since onPageSelected is not called for it.
		markTab(viewPager.getCurrentItem());
	}

	private void markTab(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			TextView tab = (TextView) mTabStrip.getChildAt(i);
			// Selected state and colour change together: the accent colour marks the one matching
			// tab, and every other tab is white.
			tab.setSelected(i == position);
			tab.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.colorAccent : R.color.white));
		}
		// getChildAt gives null for a position outside the strip, and then no scroll happens.
		View current = mTabStrip.getChildAt(position);
		// Centres the tab in the view. A tab at left 300 and 100 wide, in a view 400 wide, gives
		// 300 - (400 - 100) / 2 = 150. Before layout the widths are zero, so the target is just
		// the tab's left edge.
		if (current != null)
			smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
	}
}
