/*
 * RecyclerView adapter for the home list of mystery cards. Row 0 is today's mystery; rows 1 to 4
 * are the joyful, sorrow, glory and light sets. Today's entry is picked by weekday in three places
 * that must agree: the subtitle resolved at construction, the banner chosen at bind time, and the
 * fragment opened by showTodayMysteryText. Binding reads the font size from default preferences
 * and wires the button and image to openMystery. openMystery swaps the matching fragment into
 * R.id.container after a short delay and checks the matching navigation drawer item.
 */
package com.branetec.rosaryspanish.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branetec.rosaryspanish.R;
import com.branetec.rosaryspanish.fragments.GloryFragment;
import com.branetec.rosaryspanish.fragments.JoyfulFragment;
import com.branetec.rosaryspanish.fragments.LightFragment;
import com.branetec.rosaryspanish.fragments.SorrowfulFragment;

import java.util.Calendar;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    /**
     * title only sets the row count. valuesTitle gives each row's heading resource. image holds
     * banners for rows 1 onward, offset by one because row 0 uses the weekday banner.
     */
    private int[] title, valuesTitle, image;
    Context mContext;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7. The matching name is appended to row 0's heading.
     */
    String[] daysArray = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /**
     * Weekday banners in the same Sunday-first order. For example, Thursday (5) maps to index 4,
     * light_all, which agrees with getMysteryOfTheDay.
     */
    int[] daysImageArray = {R.drawable.glory_all, R.drawable.joyful_all, R.drawable.sorrow_all, R.drawable.glory_all, R.drawable.light_all,
            R.drawable.sorrow_all, R.drawable.joyful_all};

    /**
     * Button text resource per row. Entry 0 is computed once when the adapter is built, so an
     * adapter kept past midnight keeps the previous day's subtitle until it is recreated. With
     * five entries, title must not be longer than five.
     */
    int[] valuesText = {getMysteryOfTheDay(), R.string.subtitle_joy, R.string.subtitle_sorrow, R.string.subtitle_glori, R.string.subtitle_light};
    /**
     * Reread from preferences on every bind, so a changed size shows once rows rebind.
     */
    int fontSize, fontValue;

    /**
     * Holds the most recently created fragment; each open replaces it.
     */
    private Fragment mBaseFragment;
    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button btnTextPrayer;
        public TextView txtTitle;
        public ImageView img;

        public LinearLayout linearCard;
        /**
         * Copied from the adapter when the holder is created, so a listener set later does not
         * reach existing holders. Null means row clicks are ignored.
         */
        public OnItemClickListener mItemClickListener;

        public ViewHolder(View v, OnItemClickListener itemClickListener) {
            super(v);
            mItemClickListener = itemClickListener;

            btnTextPrayer = (Button) v.findViewById(R.id.btnTextPrayer);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            img = (ImageView) v.findViewById(R.id.img);
            linearCard = (LinearLayout) v.findViewById(R.id.linearCard);
            v.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (mItemClickListener != null) {
                // getAdapterPosition gives the row's current place in the adapter, which can be
                // NO_POSITION while the adapter is updating.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public HomeAdapter(int[] title, int[] valuesTitle, int[] image, Context context) {
        this.title = title;
        this.valuesTitle = valuesTitle;
        this.image = image;
        mContext = context;
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_row_layout, parent, false);

        ViewHolder vh = new ViewHolder(v, mItemClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.ViewHolder holder, final int position) {
        //Get font size and value
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // 20 sp applies when the user has never stored a size.
        fontSize = preferences.getInt("fontSize", 20);
        fontValue = preferences.getInt("fontValue", 0);

        holder.btnTextPrayer.setText(mContext.getResources().getString(valuesText[position]));
        holder.btnTextPrayer.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String dayText = daysArray[dayOfWeek - 1];
        holder.txtTitle.setText(mContext.getResources().getString(valuesTitle[position]));
        // Only row 0 gets the day suffix, e.g. its heading followed by " (Monday)".
        if (position == 0)
            holder.txtTitle.setText(mContext.getResources().getString(valuesTitle[position]) + " (" + dayText + ")");
        holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        if (position != 0) {
            // Rows 1 to 4 load image[position - 1], so image needs at least getItemCount() - 1
            // entries.
            Glide.with(mContext).load(image[position - 1]).into(holder.img);
            holder.txtTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            Glide.with(mContext).load(daysImageArray[dayOfWeek - 1]).into(holder.img);
            holder.txtTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            // Row 0 uses the accent text color to set today's card apart from the others.
            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        }
        // Button and image both open the same mystery, using the position captured at bind time.
        holder.btnTextPrayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMystery(position);
            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMystery(position);
            }
        });

    }

    /**
     * Maps each row to a fragment and to the index passed to openFragment: row 1 Joyful (0), 2
     * Sorrowful (1), 3 Glory (2), 4 Light (3). Row 0 defers to the weekday, and any other position
     * does nothing.
     */
    private void openMystery(int position) {
        if (position == 0) {
            showTodayMysteryText();
        } else if (position == 1) {
            mBaseFragment = new JoyfulFragment();
            openFragment(mBaseFragment, 0);
        } else if (position == 2) {
            mBaseFragment = new SorrowfulFragment();
            openFragment(mBaseFragment, 1);
        } else if (position == 3) {
            mBaseFragment = new GloryFragment();
            openFragment(mBaseFragment, 2);
        } else if (position == 4) {
            mBaseFragment = new LightFragment();
            openFragment(mBaseFragment, 3);
        }
    }

    /**
     * Uses the same weekday mapping as getMysteryOfTheDay and daysImageArray; for example, Friday
     * opens SorrowfulFragment with index 1. The day is read again at click time, so it can differ
     * from the subtitle computed at construction.
     */
    private void showTodayMysteryText() {
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dayOfWeek) {
            mBaseFragment = new JoyfulFragment();
            openFragment(mBaseFragment, 0);
        } else if (Calendar.TUESDAY == dayOfWeek) {
            mBaseFragment = new SorrowfulFragment();
            openFragment(mBaseFragment, 1);
        } else if (Calendar.WEDNESDAY == dayOfWeek) {
            mBaseFragment = new GloryFragment();
            openFragment(mBaseFragment, 2);
        } else if (Calendar.THURSDAY == dayOfWeek) {
            mBaseFragment = new LightFragment();
            openFragment(mBaseFragment, 3);
        } else if (Calendar.FRIDAY == dayOfWeek) {
            mBaseFragment = new SorrowfulFragment();
            openFragment(mBaseFragment, 1);
        } else if (Calendar.SATURDAY == dayOfWeek) {
            mBaseFragment = new JoyfulFragment();
            openFragment(mBaseFragment, 0);
        } else if (Calendar.SUNDAY == dayOfWeek) {
            mBaseFragment = new GloryFragment();
            openFragment(mBaseFragment, 2);
        }
    }

    /**
     * mContext must be an AppCompatActivity, because both the fragment manager and the navigation
     * view are reached through that cast.
     */
    private void openFragment(final Fragment baseFragment, final int position) {
        if (baseFragment != null) {
            // Insert the fragment by replacing any existing fragment
            Handler handler = new Handler();
            // The replace runs 200 ms later on the Looper of the thread that created the Handler.
            // The drawer item below is checked at once, before the swap happens.
            handler.postDelayed(new Runnable() {
                public void run() {
                    FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, baseFragment);
                    fragmentTransaction.commit();
                }
            }, 200);

            try {
                NavigationView navigationView = (NavigationView) ((AppCompatActivity) mContext).findViewById(R.id.nav_view);
                // Checks menu item position + 1, so Joyful (0) checks item 1. Any failure, such as
                // a missing nav_view or too few menu items, is swallowed.
                navigationView.getMenu().getItem(position + 1).setChecked(true);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count comes from title alone, though binding indexes valuesTitle and valuesText with
        // the same position.
        return title.length;
    }

    /**
     * Called from the field initializer, before the constructor body runs. Returns the subtitle
     * resource for the current weekday. The 0 default only remains if no branch matched, which
     * cannot happen because DAY_OF_WEEK is always 1 to 7.
     */
    private int getMysteryOfTheDay() {
        int todays_mystery = 0;
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dayOfWeek) {
            todays_mystery = R.string.subtitle_joy;
        } else if (Calendar.TUESDAY == dayOfWeek) {
            todays_mystery = R.string.subtitle_sorrow;
        } else if (Calendar.WEDNESDAY == dayOfWeek) {
            todays_mystery = R.string.subtitle_glori;
        } else if (Calendar.THURSDAY == dayOfWeek) {
            todays_mystery = R.string.subtitle_light;
        } else if (Calendar.FRIDAY == dayOfWeek) {
            todays_mystery = R.string.subtitle_sorrow;
        } else if (Calendar.SATURDAY == dayOfWeek) {
            todays_mystery = R.string.subtitle_joy;
        } else if (Calendar.SUNDAY == dayOfWeek) {
            todays_mystery = R.string.subtitle_glori;
        }
        return todays_mystery;
    }
}
