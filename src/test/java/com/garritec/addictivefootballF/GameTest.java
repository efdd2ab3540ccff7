/*
 * Drives whole rounds of the real game thread from the test thread: play walks the menus into Game
 * and raises surfaceCreated, then frameUntil hands the thread one permit per frame and waits until
 * that frame is posted. Game state is read through reflection (ball, man, gloves, numbers,
 * messages, lifes) between frames, so the test thread and the game thread never run at once. Each
 * test must call play before any helper that reads game, surface or holder. tearDown raises
 * surfaceDestroyed so the thread ends before the next test.
 */
package com.garritec.addictivefootballF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Rounds, lives and game over, the sound toggle and Back through the real GameThread. The
 * device's part: a surface whose holder hands out a real Canvas, one frame each time the test
 * allows it, and the surface callbacks a phone makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land", shadows = GameTest.FrameSurfaceView.class)
public class GameTest {

	@Implements(SurfaceView.class)
	public static class FrameSurfaceView extends ShadowSurfaceView {
		private final FrameHolder holder = new FrameHolder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * All three start at zero. allowed gives one permit per frame the thread may lock, posted
		 * counts frames handed back, and each lost permit turns the next allowed frame into a null
		 * canvas.
		 */
		final Semaphore allowed = new Semaphore(0), posted = new Semaphore(0), lost = new Semaphore(0);
		final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));

		/** Like a surface that is not valid, gives null for a lost frame or when interrupted. */
		@Override
		public Canvas lockCanvas() {
			try {
				// Blocks the game thread until the test releases a permit, so the game advances
				// only frame by frame.
				allowed.acquire();
			} catch (InterruptedException e) {
				return null;
			}
			// A lost frame still uses up its allowed permit, and it leaves posted untouched
			// because nothing is unlocked.
			return lost.tryAcquire() ? null : canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted.release();
		}
	}

	private Game game;
	private SurfaceView surface;
	private FrameHolder holder;

	@Before
	public void setUp() {
		Host.reset();
	}

	@After
	public void tearDown() {
		// A phone's surfaceDestroyed. The thread test shows the game thread is no longer alive
		// once this returns. Holder is null when play never ran, or when the test has already torn
		// down itself.
		if (holder != null) for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
	}

	private void play(int modeButton) {
		game = Host.startGame(modeButton);
		surface = game.findViewById(R.id.SVGame);
		holder = (FrameHolder) surface.getHolder();
		// The fake holder never raises callbacks itself. This one starts the game thread, which
		// then waits in lockCanvas for the first permit.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
	}

	/** Lets the game thread draw one frame at a time until the condition holds. */
	private void frameUntil(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each frame, so nothing is drawn if it already holds. The
		// run fails after 400 frames, or when a frame takes more than 5 seconds.
		for (int frame = 0; !condition.getAsBoolean(); frame++) {
			assertTrue("game went on too long", frame < 400);
			holder.allowed.release();
			assertTrue("no frame drawn", holder.posted.tryAcquire(5, TimeUnit.SECONDS));
		}
	}

	private Object part(String name) {
		return ReflectionHelpers.getField(game, name);
	}

	/**
	 * Reads any numeric field as an int through Number, so the game's field types need not be int.
	 */
	private int field(String part, String name) {
		return ReflectionHelpers.<Number>getField(part(part), name).intValue();
	}

	/**
	 * ball.let is true while the ball is in the air.
	 */
	private boolean flying() {
		return ReflectionHelpers.getField(part("ball"), "let");
	}

	private int lifes() {
		return ReflectionHelpers.getField(game, "lifes");
	}

	/**
	 * man.let is true while the kicker runs up. man.index is the run-up's frame, 0 at its start.
	 */
	private boolean kicking() {
		return ReflectionHelpers.getField(part("man"), "let");
	}

	/**
	 * Game keeps two SoundPools. The tests find the whistle and crowd sounds in snd1 and the catch
	 * sounds in snd2.
	 */
	private ShadowSoundPool effects(String pool) {
		return Host.sounds(game, pool);
	}

	/** Waits for the kick, then puts the gloves on the ball's target, or far beside it. */
	private void kick(boolean reach) throws InterruptedException {
		frameUntil(this::flying);
		// x1 and y1 are where the ball is headed, read once the kick has begun.
		int x = field("ball", "x1"), y = field("ball", "y1");
		// Moves the gloves 200 pixels toward the middle of the 480-wide screen, so they stay on
		// it: a target at 300 gives 100, a target at 100 gives 300.
		if (!reach) x += x > 240 ? -200 : 200;
		Host.touch(surface, MotionEvent.ACTION_DOWN, x, y);
		frameUntil(() -> !flying());
	}

	private void endMessage() throws InterruptedException {
		// Index 0 means no message is shown. After the last miss the screen finishes instead, so
		// that ends the wait too.
		frameUntil(() -> field("messages", "index") == 0 || game.isFinishing());
	}

	@Test
	public void roundCatchesTheBallOnItsPathAndMissesItBeside() throws InterruptedException {
		play(R.id.buttonPractice);

		kick(true);
		assertTrue(effects("snd1").wasResourcePlayed(R.raw.startwhistle));
		// One catch scores 50.
		assertEquals(50, field("numbers", "score"));
		assertTrue(effects("snd2").wasResourcePlayed(R.raw.catch1) || effects("snd2").wasResourcePlayed(R.raw.catch2));
		assertTrue(field("messages", "index") >= 2);
		endMessage();

		kick(false);
		assertEquals(50, field("numbers", "score"));
		// Practice starts with one life, so a single miss leaves 0.
		assertEquals(0, lifes());
		// Index 1 is the miss message, while a catch shows index 2 or higher.
		assertEquals(1, field("messages", "index"));
		assertTrue(effects("snd1").wasResourcePlayed(R.raw.crowd_groans) || effects("snd1").wasResourcePlayed(R.raw.crowd_groansa));

		Host.touch(surface, MotionEvent.ACTION_MOVE, 100, 300);
		// The gloves follow the touch, but not exactly: y 300 gives 240, while x 100 stays 100.
		assertEquals(240, field("gloves", "y"));
		assertEquals(100, field("gloves", "x"));

		// Practice never ends: after the message the kicker runs up again.
		endMessage();
		assertFalse(game.isFinishing());
		assertTrue(kicking());
		assertEquals(0, field("man", "index"));
	}

	@Test
	public void perfectGameEndsAfterOneMissWithTheScore() throws InterruptedException {
		play(R.id.buttonPerfect);
		kick(true);
		endMessage();
		// The game does not finish on the miss itself, only once its message has ended.
		kick(false);
		assertFalse(game.isFinishing());
		endMessage();

		assertTrue(game.isFinishing());
		assertEquals(50, G.yourscore);
		Activity over = Host.follow(game);
		assertTrue(over instanceof Over);
		// Over shows the mode, the final score and the best, which is this score on a fresh
		// install.
		assertEquals("Mode: Perfect Game\nScore: 50\nBest: 50", Host.shownText(over));
	}

	@Test
	public void threeMissesEndAfterTheThirdMiss() throws InterruptedException {
		play(R.id.buttonMisses);
		for (int miss = 1; miss <= 3; miss++) {
			assertFalse(game.isFinishing());
			kick(false);
			// Lives count down from 3, so after miss n, 3 - n are left.
			assertEquals(3 - miss, lifes());
			endMessage();
		}
		assertTrue(game.isFinishing());
		assertEquals(Over.class, Host.started(game));
	}

	@Test
	public void threadOutlivesALostFrameAndEndsByItsLoopWhenTheSurfaceGoes() throws InterruptedException {
		play(R.id.buttonPractice);
		Thread thread = (Thread) part("gameThread");
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		thread.setUncaughtExceptionHandler((t, e) -> thrown.add(e));

		// The first of the two frames is lost. Only the second posts, and an exception thrown on
		// the lost frame would reach the handler.
		holder.lost.release();
		holder.allowed.release(2);
		assertTrue("no frame after the lost one", holder.posted.tryAcquire(5, TimeUnit.SECONDS));

		tearDown();
		// The surface is already gone, so @After must not destroy it a second time.
		holder = null;
		assertFalse(thread.isAlive());
		assertEquals(List.of(), thrown);
	}

	@Test
	public void soundButtonSilencesCrowdAndEffectsThenStartsAFreshCrowd() throws InterruptedException {
		play(R.id.buttonPractice);
		View button = game.findViewById(R.id.buttonSound);
		MediaPlayer crowd = G.sdLoop;
		// G.sdLoop is the crowd loop that Game starts.
		assertTrue(crowd.isPlaying());

		Host.tap(button);
		assertFalse(crowd.isPlaying());
		assertEquals(R.drawable.sound_down, Host.image(button));
		// Lets the round run into the run-up while muted, where the start whistle would otherwise
		// sound.
		frameUntil(this::kicking);
		assertFalse(effects("snd1").wasResourcePlayed(R.raw.startwhistle));

		Host.tap(button);
		// Unmuting makes a new looping player rather than resuming the old one.
		assertNotSame(crowd, G.sdLoop);
		assertTrue(G.sdLoop.isPlaying());
		assertTrue(G.sdLoop.isLooping());
		assertEquals(R.drawable.sound_func, Host.image(button));
	}

	@Test
	public void backClicksAndOpensModes() {
		play(R.id.buttonPerfect);
		View back = game.findViewById(R.id.buttonBack);
		// The press alone shows back_1. The click happens on release.
		Host.touch(back, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(R.drawable.back_1, Host.image(back));

		Host.touch(back, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(R.drawable.back, Host.image(back));
		assertTrue(effects("snd1").wasResourcePlayed(R.raw.button));
		assertEquals(Mode.class, Host.started(game));
		assertTrue(game.isFinishing());
	}
}
