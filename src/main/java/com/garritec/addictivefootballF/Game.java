/*
 * Runs a catch-the-ball game screen: a background thread redraws a stadium and its game elements
 * into a SurfaceView about 30 times a second, while touch listeners move the gloves and handle the
 * back and sound buttons. The elements drive each other through the shared frame loop: the
 * countdown starts the man's run-up, the man's animation launches the ball along a curved path,
 * and the ball's landing either scores a catch or costs a life. The message that follows either
 * restarts the man for the next shot or ends the game and opens the results screen. State shared
 * across elements and threads includes lifes, the sound flag and the looping crowd player.
 * onCreate must build the elements before onResume attaches the surface whose creation starts the
 * thread.
 */
package com.garritec.addictivefootballF;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Game extends Activity {
	
	private Man man;
	private Ball ball;
	private Gloves gloves;
	private Numbers numbers;
	private Flash flash;
	private IniCount iniCount;
	private Messages messages;
	
	/**
	 * Lives left; lowered by Ball on each miss and checked by Messages after the miss label fades,
	 * and only drawn as icons in mode 1.
	 */
	private int	lifes;
	
	private SurfaceHolder SVGameHolder;
	private SurfaceView SVGame;
	private GameThread gameThread;
	
	/**
	 * snd1 holds the button, groan and whistle effects and snd2 the two catch effects; each is
	 * created with at most two simultaneous streams.
	 */
	private SoundPool snd1, snd2;
	private int sdButton;
	private int sdCrowd_groans, sdCrowd_groansa;
	private int sdCatch1, sdCatch2;
	private int sdStartwhistle;
	private boolean sound;
	
	private ImageButton ButtonBack;
	private ImageButton ButtonSound;
	
	private Drawable back, back_1, sound_func, sound_down;
	private Drawable imStadium;

	private View.OnTouchListener touchBack, touchSound, touchGame;
	
	private AdView adView;

    @Override																				// Pause the game
    public void onPause() { 
       super.onPause();
       if(G.sdLoop.isPlaying()) G.sdLoop.pause();
    } 
    
    @Override																				// Resume the game  
    public void onResume(){
    	super.onResume();
    	
    	// The layout is inflated on every resume, so the buttons, surface and ad banner are looked
    	// up and placed afresh each time.
    	setContentView(R.layout.game);
        
    	// A new thread object is needed per resume because a Java Thread can be started only once,
    	// and surfaceCreated starts whatever instance this field holds.
    	gameThread = new GameThread();
		ButtonBack = (ImageButton)findViewById(R.id.buttonBack);
		ButtonBack.setLayoutParams(G.setParams(54,57,0,263));
		ButtonSound = (ImageButton)findViewById(R.id.buttonSound);
		ButtonSound.setLayoutParams(G.setParams(61,47,419,273));
		// Resumes the crowd loop only when sound is on; otherwise the button keeps showing the
		// muted image on the freshly inflated view.
		if(sound) G.sdLoop.start(); else ButtonSound.setBackgroundDrawable(sound_down);
		SVGame = (SurfaceView)findViewById(R.id.SVGame);
		SVGame.setLayoutParams(G.setParams(480,320,0,0));
		SVGameHolder = SVGame.getHolder();
		SVGameHolder.addCallback(new SurfaceHolder.Callback() {					// Thread manager
			
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stopping the loop flag and interrupting the thread ends its sleep early; join is
                // retried until it succeeds so the surface is never drawn to after it is gone.
                boolean retry = true;			
                gameThread.setRunning(false);
                gameThread.interrupt();
                while (retry) {
					try {
						gameThread.join();
						retry = false;
					} catch (InterruptedException e) {
						// we will try it again and again...
					}
				}
            }
            
            // Touch listeners are attached only here, so no glove or button input is handled
            // before the surface exists and the render thread is running.
            public void surfaceCreated(SurfaceHolder holder) { 
                gameThread.setRunning(true);
                gameThread.start();
                SVGame.setOnTouchListener(touchGame);
                ButtonBack.setOnTouchListener(touchBack);
                ButtonSound.setOnTouchListener(touchSound);
            }
            
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
        });
        
        // Any banner from a previous resume is destroyed before a new one is added to the
        // re-inflated layout.
        if(adView != null) adView.destroy();
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
        // Centres the 320x50 banner horizontally along the bottom edge, taking its left offset as
        // half of what remains of the width G.getX(480f) after the banner.
        adView.setLayoutParams(G.setParams(320,50,(G.getX(480f)-320)/2,G.getY(320f)-50));
    	layout.addView(adView); 
        adView.loadAd(new AdRequest());
    }
    
    public void onDestroy() {
    	adView.destroy();
    	super.onDestroy();

        G.sdLoop.stop();    														// Stop crowd sound
        G.sdLoop.release();													    // Release crowd sound

        snd1.release();
        snd2.release();
    }
            
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The crowd loop player is kept in G.sdLoop, which onPause, onResume, the sound button and
		// onDestroy all act on.
		G.sdLoop = MediaPlayer.create(this.getApplicationContext(), R.raw.crowd_loop); 
		G.sdLoop.setLooping(true);
		G.sdLoop.setVolume(1, 1);		
		sound = true;
		
		// Mode 1 gives three lives and any other mode one; in mode 0 the first miss ends the game,
		// and since Messages only ends the game below mode 2, higher modes play on after every
		// miss.
		if(G.mode == 1) lifes = 3; else lifes = 1;									// 3 lifes in mode 1						
		
		snd1 = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);								// Load sound effects
		sdButton = snd1.load(this.getApplicationContext(), R.raw.button, 1);
		sdCrowd_groans = snd1.load(this.getApplicationContext(), R.raw.crowd_groans, 1);
		sdCrowd_groansa = snd1.load(this.getApplicationContext(), R.raw.crowd_groansa, 1);
		sdStartwhistle = snd1.load(this.getApplicationContext(), R.raw.startwhistle, 1);
		// Putting the catch sounds in their own pool keeps them from competing for the two streams
		// used by the groan, whistle and button effects.
		snd2 = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);								// Second "sound pool" for the ball catch
		sdCatch1 = snd2.load(this.getApplicationContext(), R.raw.catch1, 1);
		sdCatch2 = snd2.load(this.getApplicationContext(), R.raw.catch2, 1);
		
		back = getResources().getDrawable(R.drawable.back);
		back_1 = getResources().getDrawable(R.drawable.back_1);
		sound_func = getResources().getDrawable(R.drawable.sound_func);
		sound_down = getResources().getDrawable(R.drawable.sound_down);
		imStadium = getResources().getDrawable(R.drawable.stadium);
		// The stadium bounds are set once here and then drawn as the first layer of every frame.
		imStadium.setBounds(new Rect(0, 0, G.getX(480f), G.getY(320f)));

		touchBack = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
					// Any event other than lifting the finger shows the pressed image; lifting
					// restores it, plays the click if sound is on, opens the Mode screen and
					// closes this one.
					if(event.getAction()==MotionEvent.ACTION_UP) {
						ButtonBack.setBackgroundDrawable(back);
						if(sound) snd1.play(sdButton, 1.0f, 1.0f, 0, 0, 1.0f);
						
						startActivity(new Intent(Game.this, Mode.class));
				    	finish();
					} else ButtonBack.setBackgroundDrawable(back_1);
					return true;
				}
			};

	    touchSound = new View.OnTouchListener() {
		   	public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP) {
					// Only a finger lift toggles sound; the click is played only when turning
					// sound on, because the flag has already flipped.
					sound = !sound;
					if(sound) {
						ButtonSound.setBackgroundDrawable(sound_func);
						// A loop stopped with stop() cannot simply be started again, so it is
						// released and a new looping player is created in its place.
						if(!G.sdLoop.isPlaying()) { 
							G.sdLoop.release();
							G.sdLoop = MediaPlayer.create(getApplicationContext(), R.raw.crowd_loop); 
							G.sdLoop.setLooping(true);
							G.sdLoop.setVolume(1, 1);
							G.sdLoop.start(); 
						}
						snd1.play(sdButton, 1.0f, 1.0f, 0, 0, 1.0f);
					} else {
						ButtonSound.setBackgroundDrawable(sound_down);
						if(G.sdLoop.isPlaying()) G.sdLoop.stop();  
					}
					return true;
				}
				return true;
			}
		};
		
		touchGame = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) { 
				int x = (int)event.getX();
				int y = (int)event.getY();
				// Down and move events place the gloves' centre under the finger; a lift is
				// ignored, so the gloves stay where the finger left them.
				if(event.getAction()!=MotionEvent.ACTION_UP) gloves.setXY(x, y);
				return true;
			}
		};
				
		// Constructed after the listeners but before any drawing; the elements call each other's
		// methods only from draw, so their creation order does not matter.
		iniCount = new IniCount();				// Prepare all game elements
		ball = new Ball();
		man = new Man();
		gloves = new Gloves();
		flash = new Flash();
		numbers = new Numbers();
		messages = new Messages();
	}
	
	/**
	 * Rounds a uniform value in [inf, sup] to an int, so both ends can occur but each with half
	 * the chance of inner values; getRandom(0, 1) gives 0 when Math.random() is below 0.5, a fair
	 * coin.
	 */
	public int getRandom(double inf, double sup) {										// Get a random number between 2 given						
		return (int)Math.round((sup-inf)*Math.random()+inf);
	}
			

	class GameThread extends Thread {													// Class to prepare the game screen 	
		private boolean running = false;
		
		public void setRunning(boolean run) {  
            running = run;
		}
		
		static final long FPS = 30;
        private Canvas cv;
        
        @Override
        public void run() {
            // Integer division gives a 33 ms frame budget; if a frame takes 10 ms to draw, the
            // thread sleeps the remaining 23 ms, and a slow frame skips the sleep entirely.
            long ticksPS = 1000 / FPS;
            long startTime;
            long sleepTime;
            while (running) {
            	cv=null;
                startTime = System.currentTimeMillis();
            	try {
                    cv=SVGameHolder.lockCanvas();
                    // lockCanvas can return null when the surface is not ready, in which case the
                    // frame is skipped but the timing still runs; the canvas is posted in finally
                    // so it is released even if drawing throws.
                    if (cv!=null) synchronized (SVGameHolder) {             
                    	gameLoop();												// Call function to draw the main game screen,
                    }															// including all game elements
                } finally {
                    if (cv!=null) SVGame.getHolder().unlockCanvasAndPost(cv);
                }
                sleepTime = ticksPS-(System.currentTimeMillis() - startTime);
                if (sleepTime > 0) {											// If game runs too fast, add a little time between 2 loops
                    try {
                        sleep(sleepTime);
                    } catch (InterruptedException e) { }
                }
            }
        }
        
        /**
         * Draw order sets layering: the stadium is painted first as background and the gloves last
         * so they stay on top of the ball and labels.
         */
        public void gameLoop() {
        			imStadium.draw(cv);												// Stadium
        			flash.draw(cv);
        			if(G.mode<2) numbers.draw(cv);							// No score if mode without score
        			iniCount.draw(cv);
        			man.draw(cv);
        			ball.draw(cv);
        			messages.draw(cv);
        			gloves.draw(cv);
        }
        
	}

	class Flash {
		
		private Drawable im;
		private int x, y;
		private byte c;
		
		public Flash() {
			c = 0;
			im = getResources().getDrawable(R.drawable.flash);
		}
		
		public void draw(Canvas cv) {
			// c counts frames and the flash is drawn only on the frame where it reaches 15, so at
			// 30 frames per second a flash appears at a new random spot twice a second and is
			// otherwise invisible.
			if(++c==15) {
				c = 0;
				// The flash centre is picked within G.getX(30f)..G.getX(450f) and
				// G.getY(50f)..G.getY(114f), so its 30-unit half size keeps it inside the width.
				x = getRandom(G.getX(30f), G.getX(450f));				// Random to set the flash position
				y = getRandom(G.getY(50f), G.getY(114f));
				im.setBounds(new Rect(x-G.getX(30f), y-G.getY(30f), 
									  x+G.getX(30f), y+G.getY(30f)));
				im.draw(cv);
			}
		}
		
	}
		
	class Man {
		
		private boolean let;
		private byte index, toChange;
		private Drawable[] im;
		
		public Man() {
			
			let = false;
			im = new Drawable[24];

			im[0] = getResources().getDrawable(R.drawable.man_1);
			im[1] = getResources().getDrawable(R.drawable.man_2);
			im[2] = getResources().getDrawable(R.drawable.man_3);
			im[3] = getResources().getDrawable(R.drawable.man_4);
			im[4] = getResources().getDrawable(R.drawable.man_5);
			im[5] = getResources().getDrawable(R.drawable.man_6);
			im[6] = getResources().getDrawable(R.drawable.man_7);
			im[7] = getResources().getDrawable(R.drawable.man_8);
			im[8] = getResources().getDrawable(R.drawable.man_9);
			im[9] = getResources().getDrawable(R.drawable.man_10);
			im[10] = getResources().getDrawable(R.drawable.man_11);
			im[11] = getResources().getDrawable(R.drawable.man_12);
			im[12] = getResources().getDrawable(R.drawable.man_13);
			im[13] = getResources().getDrawable(R.drawable.man_14);
			im[14] = getResources().getDrawable(R.drawable.man_15);
			im[15] = getResources().getDrawable(R.drawable.man_16);
			im[16] = getResources().getDrawable(R.drawable.man_17);
			im[17] = getResources().getDrawable(R.drawable.man_18);
			im[18] = getResources().getDrawable(R.drawable.man_19);
			im[19] = getResources().getDrawable(R.drawable.man_20);
			im[20] = getResources().getDrawable(R.drawable.man_21);
			im[21] = getResources().getDrawable(R.drawable.man_22);
			im[22] = getResources().getDrawable(R.drawable.man_23);
			im[23] = getResources().getDrawable(R.drawable.man_24);
			for(byte i=0; i<24; i++) 
				im[i].setBounds(new Rect(G.getX(231f), G.getY(147f), 
										 G.getX(267f), G.getY(208f)));
		}
		
		public void setLet() {
			
			let = true;
			index = 0;
			// Restarts the run-up from the first frame; toChange counts down the frames each image
			// is held.
			toChange = 3;
			if(sound) snd1.play(sdStartwhistle, 1.0f, 1.0f, 0, 0, 1.0f);
		}
		
		public void draw(Canvas cv) {
			
			if(let) {
				// Each image is held for 3 frames; when index reaches 22, after 66 frames, the
				// ball is launched, and index is then held at 23 so the last image keeps showing
				// until the next setLet.
				if(--toChange==0) {
					toChange = 3;
					if(++index==22) ball.setLet(); else if(index>23) index = 23;			// Ball goes on the 22nd advance of the man going up
				}
			im[index].draw(cv);
			}
			
		}
		
	}
	
	class Ball {
		
		private boolean let;
		private int x0, y0, x1, y1, xm, ym, x, y;
		private int x0s, y0s, x1s, y1s, xs, ys;
		private float angle, scale, t, factor;
		private Drawable im, imShadow;
		private Rect rect1, rect2;
		
		public Ball() {
			
			x0 = G.getX(240f);
			y0 = G.getY(160f);
			x0s = G.getX(240f);
			y0s = G.getY(212f);
			factor = 0.05f;
			let = false;
			im = getResources().getDrawable(R.drawable.ball_1);
			imShadow = getResources().getDrawable(R.drawable.shadow);
			rect1 = new Rect();
			rect2 = new Rect();
		}
		
		public void setLet() {
			
			let = true;
			// t starts one step below zero and scale one step below 0.18 because draw adds a step
			// before using them, so the first drawn frame has t = 0 and scale = 0.18.
			t = -factor; 
			scale = 0.18f-1.02f*factor;															// Factor to reduce the ball (simulating the distance)			
			angle = 0f;
			x1 = getRandom(G.getX(30f), G.getX(450f));
			y1 = getRandom(G.getY(30f), G.getY(240f));
			// The curve's control point starts at the midpoint of start and target and is moved by
			// the start-to-target vector turned a quarter turn; in every branch this lifts it by
			// the horizontal distance, so the ball arcs upward. With start (240,160) and target
			// (400,100), the midpoint (320,130) becomes (260,-30).
			xm = (x0+x1)/2;
			ym = (y0+y1)/2;
			if(x1 > G.getX(240f)) {														// 2nd point is on the right side of the screen
				if(y1 < G.getY(160f)) {
					xm -= y0-y1;
					ym -=x1-x0;
				} else {
					xm +=y1-y0;
					ym -=x1-x0;
				}
			} else {																			// 2nd point is on the left side of the screen
				if(y1 < G.getY(160f)) {
					xm -= y1-y0;
					ym -=x0-x1;
				} else {
					xm +=y0-y1;
					ym -=x0-x1;
				}
			}
			// The shadow runs in a straight line from beneath the start point to the target's x on
			// the bottom edge, G.getY(320f).
			x1s = x1;			
			y1s = G.getY(320f);
		}
		
		public void draw(Canvas cv) {
			
			if(let) {
				// Each frame adds 0.05 to t and 0.051 to scale, so the flight lasts about 20
				// frames and the ball grows from 0.18 to about 1.2 of its 30-unit half size.
				t += factor; 
				scale += 1.02f*factor;															// Factor to reduce the ball (simulating the distance)			
				angle -= 60f;
				// Quadratic Bezier between start, control and target; at t = 0.5 the point is a
				// quarter of the start, half of the control point and a quarter of the target.
				x = (int)((1-t)*(1-t)*x0+2*t*(1-t)*xm+t*t*x1);
				y = (int)((1-t)*(1-t)*y0+2*t*(1-t)*ym+t*t*y1);
				
				im.setBounds(new Rect(x-G.getX(30f*scale), y-G.getY(30f*scale), 
									  x+G.getX(30f*scale), y+G.getY(30f*scale)));
				cv.save();
				cv.rotate(angle, x, y);
				im.draw(cv);																	// Move and rotation of the ball 
				cv.restore();
				
				xs = (int)(x0s+(x1s-x0s)*t);
				ys = (int)(y0s+(y1s-y0s)*t);
				imShadow.setBounds(new Rect(xs-G.getX(30f*scale), ys-G.getY(15f*scale), 
											xs+G.getX(30f*scale), ys+G.getY(15f*scale)));	 //Ball's shadow
				imShadow.draw(cv);
				 
				// Reaching t = 1 without a catch is a miss: the miss label is placed at the ball's
				// last position, a life is taken and one of the two groans is picked at random.
				if(t >= 1) {																	// Reach the correct position
					let = false;
					messages.setIndex(1, x, y);													// Ball missed label
					lifes--;																	// Drop a live or a new game
					if(sound) 
						if(getRandom(0, 1)==0) snd1.play(sdCrowd_groans, 1.0f, 1.0f, 0, 0, 1.0f);
						else snd1.play(sdCrowd_groansa, 1.0f, 1.0f, 0, 0, 1.0f);
				} else if(t >= 0.90F) {															// Chances of catching the ball
					// A catch is only possible while t is at least 0.90 and below 1, so the player
					// must meet the ball late in its flight; any overlap of the glove box with the
					// ball's bounds counts.
					rect1 = gloves.getRect();
					rect2 = im.getBounds();
					if(rect1.contains(rect2) || rect1.intersect(rect2)) {
						let = false;
						numbers.incScore();
						// getRandom(2, 6) picks one of the five praise labels handled by
						// Messages.draw.
						messages.setIndex(getRandom(2, 6), 0, 0);								// Select a good label tag to Send
						if(sound) 
							if(getRandom(0, 1)==0) snd2.play(sdCatch1, 1.0f, 1.0f, 0, 0, 1.0f);
							else snd2.play(sdCatch2, 1.0f, 1.0f, 0, 0, 1.0f);
					}
				}		
			}
		}
	}
	
	class Gloves {
		
		private int x, y;																		// Rect position: x and y are its center
		private float m, angle;																	// Slope: m to calculate the angle
		private Drawable imLeft, imRight;
		private Drawable imShadowLeft, imShadowRight;
		
		public Gloves() {
			
			x = G.getX(240f);
			y = G.getY(220f);
			// The tilt slope maps x from 0 to G.getX(480f) onto 0..90 degrees, so after
			// subtracting 45 the gloves lean from -45 at the left edge through 0 at the centre to
			// +45 at the right.
			m = (float)(90.0/G.getX(480f));
			imLeft = getResources().getDrawable(R.drawable.glove_left);
			imRight = getResources().getDrawable(R.drawable.glove_right);
    		imShadowLeft = getResources().getDrawable(R.drawable.shadow);
    		imShadowRight = getResources().getDrawable(R.drawable.shadow);
		}
		
		public void setXY(int x, int y) {
			
			this.x = x;
			this.y = y;
			// The gloves' centre is never allowed below G.getY(240f), however low the finger goes.
			if(y>G.getY(240f)) this.y = G.getY(240f);							// Block if the glove go dow too much (more than y=240)
		}
		
		public Rect getRect() {
			
			// The hit box is 120 by 80 units around the centre, slightly smaller than the drawn
			// gloves, which span 138 by 88.
			return new Rect(x-G.getX(60f), y-G.getY(40f), 
							x+G.getX(60f), y+G.getY(40f));
		}
		
		public void draw(Canvas cv) {
			
			angle = m*x-45f;
			imLeft.setBounds(new Rect(x-G.getX(69f), y-G.getY(44f), 
								  	  x-G.getX(01f), y+G.getY(44f)));
			imRight.setBounds(new Rect(x+G.getX(01f), y-G.getY(44f), 
									   x+G.getX(69f), y+G.getY(44f)));
			// Glove shadows follow x only and stay in a fixed band near the bottom, between
			// G.getY(280f) and G.getY(315f).
			imShadowLeft.setBounds(new Rect(x-G.getX(69f), G.getY(280f), 
					  	  					x-G.getX(01f), G.getY(315f)));
			imShadowRight.setBounds(new Rect(x+G.getX(01f), G.getY(280f), 
											 x+G.getX(69f), G.getY(315f)));
			cv.save();
			cv.rotate(angle, x-G.getX(35f), y);
			imLeft.draw(cv);
			cv.restore();
			cv.save();
			cv.rotate(angle, x+G.getX(35f), y);
			imRight.draw(cv);
			cv.restore();
			imShadowLeft.draw(cv);
			imShadowRight.draw(cv);
		}
	}
	
	class Numbers {
		
		private int score;
		private byte[] array;
		private Bitmap im;
		private Rect[] digits;
		private Drawable imScore;
		private Drawable []imLifes;
		
		public Numbers() {
			
			score = 0;
			im = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.score_num);
			imScore = getResources().getDrawable(R.drawable.gameover_score);
			imScore.setBounds(new Rect(G.getX(10f), G.getY(10f), 
					   				   G.getX(77f), G.getY(25f)));
			digits = new Rect[10];
			// Source rectangles into the digit strip bitmap in its own pixels: digit i spans
			// columns 35+18i to 53+18i and rows 0 to 26, so digit 3 is columns 89 to 107.
			for(byte i=0; i<10; i++) digits[i] = new Rect(i*18+35, 0, i*18+53, 26);
			imLifes = new Drawable[3];
			for(byte i=0; i<3; i++) {
	    		imLifes[i] = getResources().getDrawable(R.drawable.life_football_icona2x);
	    		imLifes[i].setBounds(new Rect(G.getX(448-i*32), G.getY(10f), 
	    									  G.getX(480-i*32), G.getY(42f)));
	    	}
		}
		
		public int getScore() {
			return score;
		}
		
		public void incScore() {

			score+=50;
			// array keeps the score's decimal characters as bytes; for 150 it holds 49, 53, 48,
			// and subtracting 48, the code of '0', gives the digits 1, 5, 0.
			array = String.valueOf(score).getBytes();
		}
		
		public void draw(Canvas cv) {
			
			imScore.draw(cv);
			// array stays null until the first catch, so a zero score draws one '0' instead; other
			// scores draw each digit 18 units further right starting at G.getX(80).
			if(score==0) 
				cv.drawBitmap(im, digits[0], new Rect(G.getX(80f), G.getY(4f), 
												      G.getX(98f), G.getY(30f)), null);
			else 
				for(byte i=0; i<array.length; i++)
					cv.drawBitmap(im, digits[array[i]-48], new Rect(G.getX(i*18+80), G.getY(4f), 
																         G.getX(i*18+98), G.getY(30f)), null);
			// One icon per remaining life, filled from the right edge inward; nothing is drawn
			// once lifes falls below 1.
			if(G.mode==1)															// Print number of lifes in mode 1 
				if(lifes==3) {
					imLifes[0].draw(cv);
					imLifes[1].draw(cv);
					imLifes[2].draw(cv);
				} else if(lifes==2) {
					imLifes[0].draw(cv);
					imLifes[1].draw(cv);
				} else if(lifes==1) {
					imLifes[0].draw(cv);
				}
		}
		
	}
	
	class IniCount {
		
		private byte toStart;
		private int alpha;
		private boolean let;
		private Drawable[] im;
		
		public IniCount() {

			// The countdown lasts 120 frames, about four seconds at 30 frames per second, split
			// into four 30-frame stages.
			toStart = 120;
			alpha = 255;
			let = true;
			im = new Drawable[24];
			im[0] = getResources().getDrawable(R.drawable.label0);
			im[1] = getResources().getDrawable(R.drawable.label1);
			im[2] = getResources().getDrawable(R.drawable.label2);
			im[3] = getResources().getDrawable(R.drawable.label3);
			for(byte i=0; i<3; i++) 
				im[i].setBounds(new Rect(G.getX(222f), G.getY(142f), 
					     			 	 G.getX(257f), G.getY(177f)));
			im[3].setBounds(new Rect(G.getX(203f), G.getY(142f), 
		     			 	 		 G.getX(276f), G.getY(178f)));
		}		
	
		public void draw(Canvas cv) {
			
			if(let) {
				toStart--;
				// Each stage restarts at full opacity and fades by 8 per frame; the last stage
				// runs 31 frames and ends at alpha 7, so alpha never goes below zero.
				if(toStart==90||toStart==60||toStart==30) alpha = 255;
				alpha -= 8;
				// Images 0, 1 and 2 show for toStart 119..91, 90..61 and 60..31, and image 3 for
				// the final 30..0.
				if(toStart > 90) {
					im[0].setAlpha(alpha);
					im[0].draw(cv);
				} else if (toStart > 60) {
					im[1].setAlpha(alpha);
					im[1].draw(cv);
				} else if (toStart > 30) {
					im[2].setAlpha(alpha);
					im[2].draw(cv);
				} else {
					im[3].setAlpha(alpha);
					im[3].draw(cv);
				}
				// The countdown runs only once per activity; later shots are started by Messages
				// instead.
				if(toStart==0) {
					let = false;
					man.setLet();
				}
			}
		}
		
	}
	
	
	class Messages {
         
    	private Drawable imMiss, imMissed;
    	private Drawable imSpectacular, imNice, imAmazing, imNotBad, imIncredible;
         
		private int index, alpha;
		private byte toStart;
		
		public Messages() {
			
			index = 0;
			imMiss = getResources().getDrawable(R.drawable.ball_miss);
			imMissed = getResources().getDrawable(R.drawable.missed_label);
			imMissed.setBounds(new Rect(G.getX(135f), G.getY(137f), 
									    G.getX(345f), G.getY(185f)));
			imSpectacular = getResources().getDrawable(R.drawable.gameover_awesome);
			imSpectacular.setBounds(new Rect(G.getX(110f), G.getY(115f), 
					   						 G.getX(370f), G.getY(205f)));
			imNice = getResources().getDrawable(R.drawable.gameover_good);
			imNice.setBounds(new Rect(G.getX(110f), G.getY(115f), 
					   				  G.getX(370f), G.getY(205f)));
			imAmazing = getResources().getDrawable(R.drawable.gameover_great);
			imAmazing.setBounds(new Rect(G.getX(110f), G.getY(115f), 
					   				     G.getX(370f), G.getY(205f)));
			imNotBad = getResources().getDrawable(R.drawable.gameover_notbad);
			imNotBad.setBounds(new Rect(G.getX(110f), G.getY(115f), 
					   				    G.getX(370f), G.getY(205f)));
			imIncredible = getResources().getDrawable(R.drawable.gameover_superb);
			imIncredible.setBounds(new Rect(G.getX(110f), G.getY(115f), 
					   				        G.getX(370f), G.getY(205f)));
		}
		
		public void setIndex(int index, int x, int y) {
			
			this.index = index;
			imMiss.setBounds(new Rect(x-G.getX(30f), y-G.getY(30f), 
					 				  x+G.getX(30f), y+G.getY(30f)));
			// Every label fades over 30 frames, from 255 down to 15 on its last frame.
			toStart = 30;
			alpha = 255;
		}
		
		public void draw(Canvas cv) {
			
			if(index>0) {
				toStart--;
				alpha -= 8;
				// Index 1 is the miss label together with a marker at the ball's final position; 2
				// to 6 are the praise labels chosen on a catch.
				switch(index) {
					case 1:
						imMiss.setAlpha(alpha);
						imMissed.setAlpha(alpha);
						imMiss.draw(cv);
						imMissed.draw(cv);
						break;
					case 2: 
						imSpectacular.setAlpha(alpha);
						imSpectacular.draw(cv);
						break;
					case 3: 
						imNice.setAlpha(alpha);
						imNice.draw(cv);
						break;
					case 4: 
						imAmazing.setAlpha(alpha);
						imAmazing.draw(cv);
						break;
					case 5: 
						imNotBad.setAlpha(alpha);
						imNotBad.draw(cv);
						break;
					case 6: 
						imIncredible.setAlpha(alpha);
						imIncredible.draw(cv);
						break;
				}
				if(toStart==0) {
					// The game ends only when no lives remain in mode 0 or 1; the score is stored
					// in G.yourscore before the results screen opens.
					if(lifes == 0 && G.mode<2) {								// lifes = 0 (game over) in a mode with score
						G.yourscore = numbers.getScore();
					 	finish();
						startActivity(new Intent(Game.this, Over.class));
					} else {
						// Clearing index hides the label, and setLet starts a new run-up and with
						// it the next ball.
						index = 0;
						man.setLet();
					}
				} 
			}
		}
	}

}
