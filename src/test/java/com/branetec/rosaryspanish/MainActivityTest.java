/*
 * Checks the launcher screen and every drawer item. The five screen items must replace the
 * container with the right fragment, and share, rate, feedback and other-apps must start the
 * expected intents, which are read back from Robolectric's record of started activities. Rating is
 * tracked by the isRated flag in the ratingPreference preferences, and the tests check when the
 * start-up rating dialog appears or stays away. handle registers apps in the package manager, so
 * that the store link can fail over to the web page and a mail app can be chosen. Each test starts
 * MainActivity through TestApp, which idles the main looper so the first fragment and any dialog
 * are in place.
 */
package com.branetec.rosaryspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.branetec.rosaryspanish.fragments.GloryFragment;
import com.branetec.rosaryspanish.fragments.HomeFragment;
import com.branetec.rosaryspanish.fragments.JoyfulFragment;
import com.branetec.rosaryspanish.fragments.LightFragment;
import com.branetec.rosaryspanish.fragments.SorrowfulFragment;
import com.branetec.rosaryspanish.utils.Funcs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

/** The start, its drawer and the Funcs actions it calls. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Expected in the share text and the store links, so it must match the application id.
	 */
	private static final String PACKAGE = "com.branetec.rosaryspanish";

	@Test
	public void opensOnHomeWithDrawer() {
		MainActivity activity = TestApp.start();

		assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
		assertTrue(activity.getSupportActionBar().isShowing());
		// Nine items: the five screens plus share, rate, feedback and other apps.
		assertEquals(9, TestApp.drawer(activity).getMenu().size());
		assertTrue(TestApp.shown(activity) instanceof HomeFragment);
	}

	@Test
	public void drawerItemsReplaceTheScreen() {
		MainActivity activity = TestApp.start();
		// Home comes last, so every pick changes the screen, starting from the home screen the app
		// opens on.
		int[] items = {R.id.nav_joy, R.id.nav_sorrow, R.id.nav_glori, R.id.nav_light, R.id.nav_home};
		Class<?>[] screens = {JoyfulFragment.class, SorrowfulFragment.class, GloryFragment.class, LightFragment.class,
				HomeFragment.class};
		for (int i = 0; i < items.length; i++) {
			TestApp.pick(activity, items[i]);
			assertEquals(screens[i], TestApp.shown(activity).getClass());
		}
		// the drawer's order is the one HomeAdapter checks: home, then the four sets
		assertEquals(R.id.nav_sorrow, TestApp.drawer(activity).getMenu().getItem(2).getItemId());
	}

	@Test
	public void shareSendsAChooserOverTheAppText() {
		MainActivity activity = TestApp.start();
		TestApp.pick(activity, R.id.nav_share);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the store id is checked, so the rest of the share text may change.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + PACKAGE));
	}

	@Test
	public void rateOpensTheStoreAndSetsTheRatedFlag() {
		MainActivity activity = TestApp.start();
		// Robolectric gives each test fresh preferences, so the flag starts false.
		assertFalse(Funcs.isRatedApp(activity));
		TestApp.pick(activity, R.id.nav_rate);

		// With activity checking off, Robolectric records any started intent, so the market link
		// is what is seen here.
		assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(activity).getNextStartedActivity().getData());
		assertTrue(Funcs.isRatedApp(activity));
	}

	@Test
	public void rateFallsBackToTheWebPageWithoutAStore() {
		MainActivity activity = TestApp.start();
		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE);
		handle(new Intent(Intent.ACTION_VIEW, web), "org.example.browser");
		// With activity checking on, an intent that nothing resolves fails to start. Only the web
		// link has a handler, so the market intent fails and the web page is expected instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		TestApp.pick(activity, R.id.nav_rate);

		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
		// The flag is set on the fallback path too.
		assertTrue(Funcs.isRatedApp(activity));
	}

	@Test
	public void feedbackMailsTheDeveloperWithTheVersion() {
		MainActivity activity = TestApp.start();
		TestApp.pick(activity, R.id.nav_feedback);

		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Arrays.asList(activity.getString(R.string.email_address_developer)),
				Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Version:1.0"));
		// With no mail app registered, the intent names no component, which leaves the choice to
		// the system.
		assertNull(mail.getComponent());

		// with a Gmail app among the mail apps, the mail goes to it
		Intent probe = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// The same probe registered twice gives two resolvers; the Gmail package is expected to be
		// chosen over the other one.
		handle(probe, "org.example.mail");
		handle(probe, "com.google.android.gm");
		TestApp.pick(activity, R.id.nav_feedback);
		// getNextStartedActivity removes what it returns, so this reads the second feedback
		// intent, not the first.
		assertEquals("com.google.android.gm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void ourAppsOpensThePublishersSearch() {
		MainActivity activity = TestApp.start();
		TestApp.pick(activity, R.id.nav_our_apps);

		assertEquals(Uri.parse("market://search?q=pub:Example+Publisher"),
				shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void ratingDialogShowsOnStartWhileNotRatedAndOnline() {
		MainActivity activity = TestApp.start();
		// The dialog comes up because a fresh test has no rated flag and Robolectric's default
		// active network counts as online.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.rating_txt), shadowOf(dialog).getTitle().toString());

		// The negative button dismisses the dialog without setting the flag.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle(100);
		assertFalse(dialog.isShowing());
		assertFalse(Funcs.isRatedApp(activity));

		// A second start shows a new dialog, since the flag is still false. Its intent is read
		// from the application's record, because the second activity's reference is not kept.
		TestApp.start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(100);
		assertTrue(Funcs.isRatedApp(activity));
		assertEquals(Uri.parse("market://details?id=" + PACKAGE),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}

	@Test
	public void ratingDialogStaysAwayOnceRatedOrOffline() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		// No active network at all counts as offline, so no dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		TestApp.start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// only mobile and Wi-Fi count as online
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		TestApp.start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Online over Wi-Fi but marked as rated, so the dialog still stays away.
		app.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE).edit().putBoolean("isRated", true).commit();
		TestApp.start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Installs an app that handles the intent. */
	private static void handle(Intent intent, String packageName) {
		// A minimal ResolveInfo that names the package is enough for the package manager to return
		// it when the intent is queried.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}
}
