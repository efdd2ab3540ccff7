/*
 * Opens the launcher screen on the default portrait 320x470 screen and checks the scaling, the
 * looping music and the Start button's press, click and hand-over to Mode.
 */
package com.garritec.addictivefootballF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen: the launcher activity as the phone opens it (the default screen is portrait 320x470). */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void startScreenScalesPlaysMusicAndOpensMode() {
		Activity main = Host.start().get();

		assertTrue(main instanceof Main);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The longer side becomes the width, so G.width is 470 and G.height is 320 against the
		// 480x320 design: scaleX is 470/480 and scaleY is 1.
		assertEquals(470f, G.width, 0);
		assertEquals(320f, G.height, 0);
		assertEquals(470f / 480, G.scaleX, 1e-6);
		assertEquals(1f, G.scaleY, 1e-6);
		assertTrue(G.sdBackground.isPlaying());
		assertTrue(G.sdBackground.isLooping());

		View start = main.findViewById(R.id.buttonStart);
		// Pressing only swaps the image. Nothing is started until release.
		Host.touch(start, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(R.drawable.startgame_button_over, Host.image(start));
		assertNull(Host.started(main));

		Host.touch(start, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(R.drawable.startgame_button, Host.image(start));
		// Main's click sound plays from its own SoundPool, which is named snd.
		assertTrue(Host.sounds(main, "snd").wasResourcePlayed(R.raw.button));
		assertEquals(Mode.class, Host.started(main));
		assertTrue(main.isFinishing());
	}
}
