/*
 * Launch screen. It measures the display, stores its landscape size and its scale against the
 * 480x320 grid in G, and creates the shared looping music player that the other screens pause and
 * restart. A start button swaps to its pressed image while touched, and on release plays a click,
 * opens Mode and closes this screen. A banner ad is added along the bottom.
 */
package com.garritec.addictivefootballF;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Main extends Activity {

	private ImageButton ButtonStart;
	
	private Drawable startgame_button;
	private Drawable startgame_button_over;
	
	private AdView adView;
	
	private SoundPool snd;
	private int sdButton;
	
	public void onPause() {
        super.onPause();
        if (G.sdBackground.isPlaying()) G.sdBackground.pause();
	}
	
	public void onResume() {
		super.onResume();
        G.sdBackground.start();
	}

	/**
	 * The ad view and SoundPool belong to this activity, so both are released here.
	 */
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
		
		snd.release();
	}
	    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.main);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
			
		G.width = dm.widthPixels;
		G.height = dm.heightPixels;
				
		// always treat the screen as landscape
		if (G.height > G.width) {
			// A portrait display of 320x480 becomes width 480 and height 320.
			G.width = dm.heightPixels;
			G.height = dm.widthPixels;
		}
		
		// On a 960x640 display both scales are 2, so setParams(210, 52, 200, 200) below gives a
		// 420x104 button at margins 400, 400.
		G.scaleX = G.width/480;
		G.scaleY = G.height/320;
		
		// Created only here; Mode and Over pause and restart this same player in their onPause and
		// onResume, so Main must run first.
		G.sdBackground = MediaPlayer.create(getApplicationContext(), R.raw.backgroundmusic);
		G.sdBackground.setLooping(true);
        G.sdBackground.setVolume(1, 1);
        
		
		// One stream, so at most one click sound plays at a time.
		snd = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sdButton = snd.load(getApplicationContext(), R.raw.button, 1);
		
		startgame_button = Main.this.getResources().getDrawable(R.drawable.startgame_button);
		startgame_button_over = Main.this.getResources().getDrawable(R.drawable.startgame_button_over);
	    
	    ButtonStart = (ImageButton) findViewById(R.id.buttonStart);
	    ButtonStart.setLayoutParams(G.setParams(210, 52, 200, 200));
	    ButtonStart.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every event, so the pressed look comes only from these
				// manual drawable swaps: any non-UP action shows the over image. Lifting the
				// finger anywhere, even off the button, counts as a release.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					snd.play(sdButton, 1, 1, 0, 0, 1);
					ButtonStart.setBackgroundDrawable(startgame_button);
										
					Main.this.startActivity(new Intent(Main.this, Mode.class));	   	
					// Finishing removes the launch screen, so Back from Mode does not return here.
					Main.this.finish();
				} else ButtonStart.setBackgroundDrawable(startgame_button_over);
				return true;
			}
		});
	    
		adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID_1");
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);		
		// At scale 1 this puts the 320x50 banner at left (480-320)/2 = 80 and top 320-50 = 270,
		// centred along the bottom edge.
		adView.setLayoutParams(G.setParams(320, 50, (G.getX(480)-320)/2, G.getY(320)-50));
		layout.addView(adView);
		adView.loadAd(new AdRequest());
	}
}
