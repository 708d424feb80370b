package com.branetec.rosaryspanish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

/** Starts the app as the launcher does and drives it the way a user would. */
final class TestApp {

	static MainActivity start() {
		return launch().get();
	}

	/** Starts MainActivity and gives its controller, which can also recreate it. */
	static ActivityController<MainActivity> launch() {
		resetGlide();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(100);
		return controller;
	}

	/**
	 * Glide's singleton outlives a test in its sandbox, and a load that an earlier test left
	 * running would hold every later load of the same image: each start gets a new Glide.
	 */
	static void resetGlide() {
		try {
			Method tearDown = Glide.class.getDeclaredMethod("tearDown");
			tearDown.setAccessible(true);
			tearDown.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper's frames and posted work for that many milliseconds. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static NavigationView drawer(MainActivity activity) {
		return (NavigationView) activity.findViewById(R.id.nav_view);
	}

	/** Picks a drawer item and lets the new screen lay out. */
	static void pick(MainActivity activity, int itemId) {
		drawer(activity).getMenu().performIdentifierAction(itemId, 0);
		idle(300);
	}

	static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
