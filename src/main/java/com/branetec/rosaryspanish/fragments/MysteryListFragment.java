/*
 * Renders one page of a mystery pager as a ListView. The rows are chosen by the page position and
 * by an instance number (0 to 3) that selects a mystery set. Position 0 shows the intro prayers
 * and 6 the litany. Positions 1 to 5 show a header, an image, a description and a bead-counter
 * button, then prayer titles and texts. Text size comes from the "fontSize" preference. Position
 * and instance come from newInstance and are carried across recreation in the saved-state bundle.
 */
package com.branetec.rosaryspanish.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branetec.rosaryspanish.BeadCounterActivity;
import com.branetec.rosaryspanish.R;

public class MysteryListFragment extends Fragment {

	/**
	 * Size in sp, read in onCreateView. Descriptions use it as is and titles use two more, e.g. 20
	 * and 22 at the default.
	 */
	int fontSize;

	// Saved-state key for the title
	private final static String KEY_TITLE = "MysteryListFragment:Title";

	// Saved-state keys for the page position and instance, which newInstance sets
	private final static String KEY_POSITION = "MysteryListFragment:Position";
	private final static String KEY_INSTANCE = "MysteryListFragment:Instance";

	// Title
	private String mTitle = "";

	// Fragment position
	private int fragmentPosition = 0;

	/**
	 * First index into HEADER, IMAGES and DESC: 0 joyful, 1 sorrowful, 2 glorious, 3 luminous,
	 * matching the numbers the pager adapters pass in.
	 */
	int instance = 0;


	/**
	 * Get an instance of this
	 * */
	public static MysteryListFragment newInstance(int position, int instance) {
		// The fields are set directly rather than through arguments, so when the framework
		// recreates the fragment they come back only from the bundle written in
		// onSaveInstanceState.
		MysteryListFragment fragment = new MysteryListFragment();

		fragment.fragmentPosition = position;
		fragment.instance = instance;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The bundle is null on first creation. On recreation, the saved position and instance
		// replace the zero defaults, and getInt returns 0 for a missing key.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_TITLE))
				mTitle = savedInstanceState.getString(KEY_TITLE);
			fragmentPosition = savedInstanceState.getInt(KEY_POSITION);
			instance = savedInstanceState.getInt(KEY_INSTANCE);
		}

	}

	// Introduction prayer
	private final int[] INTRO = new int[]{R.string.title1_prayer, R.string.desc1_prayer,
			R.string.title2_prayer, R.string.desc2_prayer, R.string.title7_prayer, R.string.desc7_prayer
	};

	// Prayer text
	private final int[] PRAYERS = new int[]{R.string.title1_prayer, R.string.desc1_prayer,
			R.string.title2_prayer, R.string.desc2_prayer, R.string.title3_prayer, R.string.desc3_prayer,
			R.string.title4_prayer, R.string.desc4_prayer, R.string.title5_prayer, R.string.desc5_prayer,
			R.string.title6_prayer, R.string.desc6_prayer, R.string.title7_prayer, R.string.desc7_prayer
	};

	// Mystery headers
	private final int[] JOY_HEADER = new int[]{R.string.joy1_title, R.string.joy2_title, R.string.joy3_title, 
			R.string.joy4_title, R.string.joy5_title};

	private final int[] SORROW_HEADER = new int[]{R.string.sorrow1_title, R.string.sorrow2_title, R.string.sorrow3_title, 
			R.string.sorrow4_title, R.string.sorrow5_title};

	private final int[] GLORY_HEADER = new int[]{R.string.glory1_title, R.string.glory2_title, R.string.glory3_title, 
			R.string.glory4_title, R.string.glory5_title};

	private final int[] LUMINOUS_HEADER = new int[]{R.string.light1_title, R.string.light2_title, R.string.light3_title, 
			R.string.light4_title, R.string.light5_title};

	/**
	 * Each set repeats one drawable five times, so every mystery page of a set shows the same
	 * picture.
	 */
	private final int[] JOY_IMAGES = new int[]{R.drawable.joyful_all,R.drawable.joyful_all,R.drawable.joyful_all,R.drawable.joyful_all,R.drawable.joyful_all};

	private final int[] SORROW_IMAGES = new int[]{R.drawable.sorrow_all,R.drawable.sorrow_all,R.drawable.sorrow_all,R.drawable.sorrow_all,R.drawable.sorrow_all};

	private final int[] GLORY_IMAGES = new int[]{R.drawable.glory_all,R.drawable.glory_all,R.drawable.glory_all,R.drawable.glory_all,R.drawable.glory_all};

	private final int[] LUMINOUS_IMAGES = new int[]{R.drawable.light_all,R.drawable.light_all,R.drawable.light_all,R.drawable.light_all,R.drawable.light_all};

	// the descriptions of each mystery
	private final int[] JOY_DESC = new int[]{R.string.joy1_desc,R.string.joy2_desc,R.string.joy3_desc,R.string.joy4_desc,R.string.joy5_desc};

	private final int[] SORROW_DESC = new int[]{R.string.sorrow1_desc,R.string.sorrow2_desc,R.string.sorrow3_desc,R.string.sorrow4_desc,R.string.sorrow5_desc};

	private final int[] GLORY_DESC = new int[]{R.string.glory1_desc,R.string.glory2_desc,R.string.glory3_desc,R.string.glory4_desc,R.string.glory5_desc};

	private final int[] LUMINOUS_DESC = new int[]{R.string.light1_desc,R.string.light2_desc,R.string.light3_desc,R.string.light4_desc,R.string.light5_desc};

	/**
	 * Read only on page 6, whose row count of 4 covers exactly these entries.
	 */
	private final int[] LITANY = new int[]{R.string.lets_pray, R.string.lets_pray_desc, 
			R.string.litany_title, R.string.litany_desc};

	/**
	 * The outer index is the instance and the inner index is the page position minus one, so
	 * instance 2 on page 3 reads GLORY_HEADER[2].
	 */
	private final int[][] HEADER = new int[][]{
			JOY_HEADER,
			SORROW_HEADER,
			GLORY_HEADER,
			LUMINOUS_HEADER};

	private final int[][] IMAGES = new int[][]{
			JOY_IMAGES,
			SORROW_IMAGES,
			GLORY_IMAGES,
			LUMINOUS_IMAGES};

	private final int[][] DESC = new int[][]{
			JOY_DESC,
			SORROW_DESC,
			GLORY_DESC,
			LUMINOUS_DESC};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Falls back to 20 when no size has been stored under "fontSize".
		fontSize = sharedPref.getInt("fontSize", 20);

		View v = inflater.inflate(R.layout.mystery_list_fragment, null);

		ListView listMystery = (ListView)v.findViewById(R.id.listMystery);

		// Create the row adapter
		ArrayAdapter<String> adapter =
				new RosaryListArrayAdapter(getActivity());

		// Set the ArrayAdapter into ListView
		listMystery.setAdapter(adapter);

		// The tag is "view" followed by the page position, e.g. "view3" for the third mystery.
		v.setTag("view" + fragmentPosition); // tag the view with its page position

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the same three keys that onCreate reads back, so the page keeps its content after
		// recreation.
		outState.putString(KEY_TITLE, mTitle);
		outState.putInt(KEY_POSITION, fragmentPosition);
		outState.putInt(KEY_INSTANCE, instance);
	}

	/** Array adapter class */
	public class RosaryListArrayAdapter extends ArrayAdapter<String> {
		/**
		 * Activity context, used for the inflater service, for Glide and for the bead-counter
		 * intent.
		 */
		private final Context context;

		public RosaryListArrayAdapter(Context context) {
			super(context, R.layout.list_row_mystery_title);
			this.context = context;
		}

		/**
		 * Page 0 gives 6 rows and page 6 gives 4; every other page gives 12. For example,
		 * fragmentPosition 3 is not 0, then not 6, so it yields 12.
		 */
		@Override
		public int getCount() {
			//  fragmentPosition = 0 or 6 (intro and litany) 
			return fragmentPosition != 0 ? (fragmentPosition == 6 ? 4 : 12) : 6;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not used, so each row gets
			// the layout its position needs.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView;

			// Check if mystery layout is desired
			if (!(fragmentPosition == 0 || fragmentPosition == 6)) { //  Not 0, intro, or 6 litany

				// Rows 0 to 3 of a mystery page are fixed: header, image, description and
				// bead-counter button. fragmentPosition - 1 maps pages 1 to 5 onto indexes 0 to 4.
				if (position == 0) { // mystery title

					// Inflate mystery title row
					rowView = inflater.inflate(R.layout.list_row_mystery_header, parent, false);

					// Set title
					TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);

					txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize + 2);
					txtTitle.setText(getResources().getString(HEADER[instance][fragmentPosition - 1]));


				}else if (position == 1) {

					// Inflate mystery image row
					rowView = inflater.inflate(R.layout.list_row_mystery_image, parent, false);

					// Set Image
					ImageView img = (ImageView) rowView.findViewById(R.id.img);
					// Glide loads the drawable resource id into the ImageView asynchronously.
					Glide.with(context).load(IMAGES[instance][fragmentPosition - 1]).into(img);

				}else if (position == 2) {

					// Inflate mystery description row
					rowView = inflater.inflate(R.layout.list_row_mystery_description, parent, false);

					// Set text for textView
					TextView txtDescription = (TextView) rowView.findViewById(R.id.txtDescription);

					txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize);
					txtDescription.setText(getResources().getString(DESC[instance][fragmentPosition - 1]));

				} else if (position == 3) {

					// Inflate bead counter row
					rowView = inflater.inflate(R.layout.list_row_bead_counter, parent, false);

					// Implementing click listener for Bead Counter row activity
					Button btnBeadPrayer = (Button) rowView.findViewById(R.id.btnBeadPrayer);
					btnBeadPrayer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							//Switch to another activity on button click
							Intent i = new Intent(context, BeadCounterActivity.class);
							// This is the fragment's startActivity, which opens
							// BeadCounterActivity from the host activity.
							startActivity(i);
						}
					});

				}else if (position % 2 == 0) {

					// Inflate title row
					rowView = inflater.inflate(R.layout.list_row_mystery_title, parent, false);

					// Set title
					TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);

					// From row 4 on, even rows are prayer titles and odd rows their texts, both
					// taken from PRAYERS at the row index. Rows 4 to 11 therefore use entries 4 to
					// 11; e.g. row 8 shows title5_prayer and row 9 desc5_prayer.
					txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize + 2);
					// Row 6 shows title41_prayer in place of PRAYERS[6], while row 7 still shows
					// desc4_prayer beneath it.
					if (position == 6) {
						txtTitle.setText(getResources().getString(R.string.title41_prayer));
					} else
						txtTitle.setText(getResources().getString(PRAYERS[position]));

				} else {

					// Inflate description row
					rowView = inflater.inflate(R.layout.list_row_mystery_description, parent, false);

					// Set text for textView
					TextView txtDescription = (TextView) rowView.findViewById(R.id.txtDescription);
					txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize);
					txtDescription.setText(getResources().getString(PRAYERS[position]));

				}

				// Else intro or litany page
			} else{ 

				// Intro and litany pages alternate title and text rows, indexing INTRO or LITANY
				// directly by row. getCount keeps the row inside each array's length, 6 and 4.
				if (position % 2 == 0) {

					// Inflate title row
					rowView = inflater.inflate(R.layout.list_row_mystery_title, parent, false);

					// Set title
					TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);

					txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize + 2);
					// If intro, set intro
					if (fragmentPosition == 0) {

						txtTitle.setText(getResources().getString(INTRO[position]));

					} else {
						txtTitle.setText(getResources().getString(LITANY[position]));

					}

				} else {

					// Inflate description row
					rowView = inflater.inflate(R.layout.list_row_mystery_description, parent, false);

					// Set text for textView
					TextView txtDescription = (TextView) rowView.findViewById(R.id.txtDescription);
					txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							fontSize);

					// If intro, set intro
					if (fragmentPosition == 0) {

						txtDescription.setText(getResources().getString(INTRO[position]));

					} else {
						txtDescription.setText(getResources().getString(LITANY[position]));

					}

				} // End else intro and litany prayer
			}
			// Every branch assigns rowView, so a row is returned for each position.
			return rowView;
		}
	}

}
