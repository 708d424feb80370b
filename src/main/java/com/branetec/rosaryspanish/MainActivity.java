/*
 * Hosts the app's screens in one container beside a navigation drawer. A drawer pick for one of
 * the five screens builds a new fragment and replaces the container's content; the share, rate,
 * feedback and other-apps picks hand off to Funcs and leave the screen as it is. onCreate wires
 * the drawer toggle to the action bar, and that toggle must see options-menu taps first. On a
 * fresh start the home screen is shown and its drawer item checked; on recreation the fragment
 * manager brings back the fragment it had, and the rating prompt may appear each time.
 */
package com.branetec.rosaryspanish;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.branetec.rosaryspanish.fragments.GloryFragment;
import com.branetec.rosaryspanish.fragments.HomeFragment;
import com.branetec.rosaryspanish.fragments.JoyfulFragment;
import com.branetec.rosaryspanish.fragments.LightFragment;
import com.branetec.rosaryspanish.fragments.SorrowfulFragment;
import com.branetec.rosaryspanish.utils.Funcs;

/**
 * The launcher activity: a navigation drawer beside R.id.container, where the home list and the
 * four mystery sets are shown. Drawer items 0-4 are home and the sets in HomeAdapter's order.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	DrawerLayout drawer;
	ActionBarDrawerToggle toggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
		drawer.addDrawerListener(toggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Syncs after the listener is attached, so the action bar icon reflects the drawer's
		// current open or closed state.
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Only on a first start: after recreation the fragment manager restores the fragment that
		// was shown, and replacing it here would send the user back to home.
		if (savedInstanceState == null) {
			// Item 0 is home, the screen about to be shown.
			navigationView.getMenu().getItem(0).setChecked(true);
			showFragment(new HomeFragment());
		}

		// Runs on every creation, recreations included, as long as the app is not marked as rated
		// and a network connection is reported.
		if (!Funcs.isRatedApp(this) && Funcs.hasNetworkConnection(this))
			Funcs.showLikeDialogWithoutFeedback(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle takes the home button to open or close the drawer; any other item falls
		// through to the default handling.
		return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		int id = item.getItemId();
		Fragment fragment = null;
		if (id == R.id.nav_home) {
			fragment = new HomeFragment();
		} else if (id == R.id.nav_joy) {
			fragment = new JoyfulFragment();
		} else if (id == R.id.nav_sorrow) {
			fragment = new SorrowfulFragment();
		} else if (id == R.id.nav_glori) {
			fragment = new GloryFragment();
		} else if (id == R.id.nav_light) {
			fragment = new LightFragment();
		} else if (id == R.id.nav_share) {
			Funcs.shareApp(this);
		} else if (id == R.id.nav_rate) {
			Funcs.rateApp(this);
		} else if (id == R.id.nav_feedback) {
			Funcs.feedback(this);
		} else if (id == R.id.nav_our_apps) {
			Funcs.showOurApps(this);
		}
		// Share, rate, feedback and other-apps leave fragment null, so the current screen stays.
		if (fragment != null)
			showFragment(fragment);
		drawer.closeDrawer(GravityCompat.START);
		// Only the five screens stay checked.
		return fragment != null;
	}

	private void showFragment(Fragment fragment) {
		// commit() only schedules the replacement; the new fragment is attached when the main
		// looper next runs, which is why tests idle after a pick.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
