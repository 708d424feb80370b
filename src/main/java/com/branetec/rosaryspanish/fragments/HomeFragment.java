/*
 * Builds the home screen as a vertical RecyclerView, filled by HomeAdapter from three parallel
 * arrays of resource ids for texts, titles and images. onActivityCreated first finds and
 * configures the list, then attaches the adapter and sets the app name as the activity title.
 */
package com.branetec.rosaryspanish.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branetec.rosaryspanish.R;
import com.branetec.rosaryspanish.utils.HomeAdapter;

import java.util.Calendar;

public class HomeFragment extends Fragment {


	private RecyclerView mRecyclerView;
	private HomeAdapter mAdapter;

	int[] valuesTitle = {R.string.todays_mystery,
			R.string.title_joy, R.string.title_sorrow,
			R.string.title_glori, R.string.title_light};
	int[] imgArr = {R.drawable.joyful_all,
			R.drawable.sorrow_all,
			R.drawable.glory_all,
			R.drawable.light_all};
	/**
	 * Field initializers run when the fragment is constructed, so the first entry holds the
	 * weekday result at construction, not when the list is shown.
	 */
	int[] valuesText = {getMysteryOfTheDay(), R.string.app_name, R.string.app_name, 
			R.string.app_name, R.string.app_name};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);



		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initComponents();
		// populate must run after initComponents because it calls setAdapter on mRecyclerView,
		// which stays null until it is found.
		populate();

		getActivity().setTitle(getResources().getString(R.string.app_name));

	}

	private void initComponents() {

		mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerHome);
		// A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
		// change.
		mRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

	}




	private void populate() {
		// specify an adapter

		mAdapter = new HomeAdapter(valuesText, valuesTitle, imgArr, getActivity());
		mRecyclerView.setAdapter(mAdapter);



	}

	/**
	 * Picks a string resource id by comparing DAY_OF_WEEK with each Calendar weekday constant. The
	 * starting 0 is returned only if no branch matches.
	 */
	private int getMysteryOfTheDay(){
		int todays_mystery = 0;

		// getInstance uses the default time zone and locale, so the weekday follows the device
		// settings.
		Calendar calendar = Calendar.getInstance();
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Set label on basics of week day.
		if (Calendar.MONDAY == dayOfWeek) {
			todays_mystery = R.string.app_name;

		} else if (Calendar.TUESDAY == dayOfWeek) {
			todays_mystery = R.string.app_name;

		} else if (Calendar.WEDNESDAY == dayOfWeek) {
			todays_mystery = R.string.app_name;

		} else if (Calendar.THURSDAY == dayOfWeek) {
			todays_mystery = R.string.app_name;

		} else if (Calendar.FRIDAY == dayOfWeek) {
			todays_mystery = R.string.app_name;

		} else if (Calendar.SATURDAY == dayOfWeek) {
			todays_mystery = R.string.app_name;

		}else if (Calendar.SUNDAY == dayOfWeek) {
			todays_mystery = R.string.app_name;

		}

		return todays_mystery;

	}



}
