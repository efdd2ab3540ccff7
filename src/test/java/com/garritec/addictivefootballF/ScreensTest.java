/*
 * Every test starts from Main with Start already tapped, so Mode's Intent waits in Main's queue.
 * The mode, game-over, pause and banner checks then launch screens straight from Intents. over
 * sets G.mode and G.yourscore first, because Over reads them when it is created.
 */
package com.garritec.addictivefootballF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The mode choice, game over, pause and resume, and the banner on the 480x320 design screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public class ScreensTest {

	private Activity main;

	@Before
	public void setUp() {
		Host.reset();
		main = Host.start().get();
		Host.tap(main.findViewById(R.id.buttonStart));
	}

	private Activity over(int mode, int score) {
		// G.mode is a byte, so the mode index is narrowed.
		G.mode = (byte) mode;
		G.yourscore = score;
		return Host.launch(new Intent(main, Over.class)).get();
	}

	@Test
	public void eachModeButtonSetsTheModePausesMusicAndOpensGame() {
		// Takes the Intent that setUp's Start tap queued, so each pass reopens Mode from the same
		// Intent.
		Intent toMode = shadowOf(main).getNextStartedActivity();
		int[] buttons = {R.id.buttonPerfect, R.id.buttonMisses, R.id.buttonPractice};
		for (int mode = 0; mode < 3; mode++) {
			Activity screen = Host.launch(toMode).get();
			assertTrue(G.sdBackground.isPlaying());
			Host.tap(screen.findViewById(buttons[mode]));
			// The mode index follows the button order: Perfect 0, 3 Misses 1, Practice 2.
			assertEquals(mode, G.mode);
			assertFalse(G.sdBackground.isPlaying());
			assertTrue(Host.sounds(screen, "snd").wasResourcePlayed(R.raw.button));
			assertEquals(Game.class, Host.started(screen));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void overKeepsTheBestOfEachModeApart() {
		// The best scores live in the ADDICTIVE_FOOTBALL preferences, with one key per mode.
		SharedPreferences best = RuntimeEnvironment.getApplication().getSharedPreferences("ADDICTIVE_FOOTBALL", Context.MODE_PRIVATE);

		assertEquals("Mode: Perfect Game\nScore: 100\nBest: 100", Host.shownText(over(0, 100)));
		// A default of -1 shows whether Over wrote the key at all.
		assertEquals(100, best.getInt("best_perfect", -1));

		// A lower score leaves the stored best at 100.
		assertEquals("Mode: Perfect Game\nScore: 50\nBest: 100", Host.shownText(over(0, 50)));
		assertEquals(100, best.getInt("best_perfect", -1));

		assertEquals("Mode: 3 Misses\nScore: 50\nBest: 50", Host.shownText(over(1, 50)));
		assertEquals(50, best.getInt("best_3_misses", -1));
		// A best in 3 Misses leaves the Perfect best untouched.
		assertEquals(100, best.getInt("best_perfect", -1));
	}

	@Test
	public void overPlaysAgainInTheSameModeOrGoesToTheMenu() {
		Activity again = over(1, 0);
		Host.tap(again.findViewById(R.id.buttonAgain));
		assertEquals(Game.class, Host.started(again));
		// Again keeps the mode of the game just played.
		assertEquals(1, G.mode);
		assertTrue(again.isFinishing());

		Activity menu = over(1, 0);
		Host.tap(menu.findViewById(R.id.buttonMenu));
		assertEquals(Mode.class, Host.started(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void pauseStopsTheMusicAndResumeStartsIt() {
		for (Class<? extends Activity> screen : new Class[] {Main.class, Mode.class, Over.class}) {
			ActivityController<? extends Activity> controller = Host.launch(new Intent(main, screen));
			controller.pause();
			assertFalse(screen.getSimpleName(), G.sdBackground.isPlaying());
			controller.resume();
			assertTrue(screen.getSimpleName(), G.sdBackground.isPlaying());
		}

		// Game pauses and resumes the crowd loop G.sdLoop rather than G.sdBackground.
		ActivityController<? extends Activity> game = Host.launch(new Intent(main, Game.class));
		Object thread = ReflectionHelpers.getField(game.get(), "gameThread");
		game.pause();
		assertFalse(G.sdLoop.isPlaying());
		game.resume();
		assertTrue(G.sdLoop.isPlaying());
		// Resuming makes a new game thread instead of restarting the old one.
		assertNotSame(thread, ReflectionHelpers.getField(game.get(), "gameThread"));
	}

	@Test
	public void everyScreenPlacesTheBannerBottomCentre() {
		for (Class<? extends Activity> screen : new Class[] {Main.class, Mode.class, Game.class, Over.class}) {
			ViewGroup layout = Host.launch(new Intent(main, screen)).get().findViewById(R.id.layout);
			// The banner is expected as the layout's last child.
			View banner = layout.getChildAt(layout.getChildCount() - 1);
			assertTrue(screen.getSimpleName(), banner instanceof AdView);
			RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) banner.getLayoutParams();
			// 80 is (480 - 320) / 2, which centres the 320-wide banner, and 270 is 320 - 50, which
			// puts it at the bottom.
			assertEquals(screen.getSimpleName(), "320x50 at 80,270",
					place.width + "x" + place.height + " at " + place.leftMargin + "," + place.topMargin);
		}
	}
}
