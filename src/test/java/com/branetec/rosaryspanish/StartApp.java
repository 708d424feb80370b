/*
 * Starts the app the way a launcher would: it asks the package manager for the launch intent and
 * builds whatever activity that intent names. It then prints the title and each home row's title
 * and button text to standard output. It asserts nothing, so it fails only when a step throws.
 */
package com.branetec.rosaryspanish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, under Robolectric: the manifest's MAIN/LAUNCHER activity, then
 * prints what its first screen shows. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class name comes from the manifest's launcher entry, so a change there is picked up
		// without editing this test.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Lets fragment transactions and posted work run, so the home list has its rows.
		TestApp.idle(500);

		System.out.println("Started " + launcher.getSimpleName() + ": " + activity.getTitle());
		RecyclerView home = (RecyclerView) activity.findViewById(R.id.recyclerHome);
		// Only rows laid out as children are printed.
		for (int i = 0; i < home.getChildCount(); i++)
			System.out.println("  " + ((TextView) home.getChildAt(i).findViewById(R.id.txtTitle)).getText() + " -> "
					+ ((TextView) home.getChildAt(i).findViewById(R.id.btnTextPrayer)).getText());
	}
}
