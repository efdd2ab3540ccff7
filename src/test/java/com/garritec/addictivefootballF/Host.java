/*
 * Plays the phone's part for all tests: reset clears G's statics and gives media players a source
 * length, while start, launch and follow open screens through the Intents they fire. touch and tap
 * send MotionEvents, and image, shownText, sounds and started read back what a screen shows,
 * played or launched.
 */
package com.garritec.addictivefootballF;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The device's part in the tests: media, launching what a screen started, and touches. */
final class Host {

	/** G's statics outlive a test in the sandbox; the media info is what a phone's player reads. */
	static void reset() {
		G.yourscore = 0;
		G.mode = 0;
		G.width = 480;
		G.height = 320;
		G.scaleX = 1;
		G.scaleY = 1;
		G.params = null;
		G.sdBackground = null;
		G.sdLoop = null;
		// Every media source reads as 1000 ms long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the launcher activity that the manifest declares, as the phone's home screen does. */
	static ActivityController<? extends Activity> start() {
		Application app = RuntimeEnvironment.getApplication();
		// The Intent comes from the package manager, so the activity opened is the launcher
		// activity that the manifest declares.
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static ActivityController<? extends Activity> launch(Intent intent) {
		// setup takes the activity through create, start and resume, as a phone does before the
		// first touch.
		return Robolectric.buildActivity(screen(intent), intent).setup();
	}

	/** The activity class that an Intent names. */
	private static Class<? extends Activity> screen(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// An Intent naming an unknown class fails the test instead of forcing callers to
			// catch.
			throw new AssertionError(e);
		}
	}

	/** The screen that the given one started. */
	static Activity follow(Activity from) {
		// getNextStartedActivity removes the Intent from the queue, unlike started, which only
		// peeks.
		return launch(shadowOf(from).getNextStartedActivity()).get();
	}

	static Game startGame(int modeButton) {
		Activity main = start().get();
		tap(main.findViewById(R.id.buttonStart));
		Activity mode = follow(main);
		tap(mode.findViewById(modeButton));
		// Main's Start opens Mode, and the mode button opens Game.
		return (Game) follow(mode);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled only after the view has handled it.
		event.recycle();
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}

	static int image(View view) {
		// The resource id the view's background drawable was made from, which tells pressed and
		// normal images apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** What Over's text box shows. */
	static String shownText(Activity over) {
		return ((TextView) over.findViewById(R.id.textBox)).getText().toString();
	}

	static ShadowSoundPool sounds(Object owner, String pool) {
		return shadowOf((SoundPool) ReflectionHelpers.getField(owner, pool));
	}

	static Class<?> started(Activity from) {
		Intent next = shadowOf(from).peekNextStartedActivity();
		// Gives null when the screen has started nothing.
		return next == null ? null : screen(next);
	}
}
