/*
 * Shows the sorrowful set as a seven-tab pager. After the layout is inflated, onActivityCreated
 * finds the pager and tab strip and attaches an adapter that builds each page as a
 * MysteryListFragment with instance 1. It then links the tab strip to the pager and sets the
 * activity title.
 */
package com.branetec.rosaryspanish.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branetec.rosaryspanish.R;
import com.branetec.rosaryspanish.utils.SlidingTabLayout;

public class SorrowfulFragment extends Fragment {

	
	ViewPager pager;
	SlidingTabLayout indicator;
	FragmentPagerAdapter adapter;

	/**
	 * Tab titles indexed by page. getPageTitle reads this array directly, so its seven entries
	 * must stay in step with getCount.
	 */
	int[] titlesArray = new int[]{R.string.start, R.string.mystery_1, R.string.mystery_2, R.string.mystery_3, R.string.mystery_4,
			R.string.mystery_5, R.string.litany
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.joyful_fragment, container, false);
    
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		// The sequence is required: setAdapter uses the views that initComponents finds, and the
		// indicator is linked only after the pager has its adapter.
		initComponents();
		
		setAdapter();
		
		setListeners();
		
		getActivity().setTitle(getResources().getString(R.string.subtitle_sorrow));
		
	}


	private void initComponents() {
		
		// The views are looked up in the activity's hierarchy, which includes this fragment's
		// layout by this point in the lifecycle.
		pager = (ViewPager) getActivity().findViewById(R.id.pager);
	
		indicator = (SlidingTabLayout) getActivity().findViewById(R.id.indicator);
		
	}


	/** Put data into ViewPager and indicator */
	private void setAdapter() {
		
		// The child fragment manager ties the page fragments to this fragment.
		adapter = new MysteryVPAdapter(getChildFragmentManager());

		pager.setAdapter(adapter); // pager is ViewPager object
		indicator.setViewPager(pager);
		
		

	}


	private void setListeners() {

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		    @Override
		    public void onPageSelected(int position) {
		    }
		    @Override
		    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		    }
		    @Override
		    public void onPageScrollStateChanged(int i) {
		    }
		});
	}

	class MysteryVPAdapter extends FragmentPagerAdapter {

	    public MysteryVPAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {

	        // Instance 1 selects the sorrowful row of MysteryListFragment's tables; position 4
	        // builds the fourth mystery page.
	        return MysteryListFragment.newInstance(position, 1);
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	       
	    	return getResources().getString(titlesArray[position]);
	    }

	    @Override
	    public int getCount() {

	        return 7;
	    }

	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        return super.instantiateItem(container, position);

	    }

	}
}
