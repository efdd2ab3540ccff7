/*
 * Mode picker. Three image buttons each store a mode number in G.mode (0, 1 or 2), pause the
 * shared music, open Game and close this screen. Each shows its over image while touched and its
 * normal image on release, with a click from a one-stream SoundPool. Pause and resume act on the
 * player that Main created, so this screen relies on Main having run. A banner ad sits along the
 * bottom as in Main.
 */
package com.garritec.addictivefootballF;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Mode extends Activity {

	private ImageView ImageTitle;
	private ImageButton ButtonPerfect, ButtonMisses, ButtonPractice;
	
	private Drawable suddend_button;
	private Drawable suddend_button_over;
	
	private Drawable lives_button;
	private Drawable lives_button_over;
	
	private Drawable multiball_button;
	private Drawable multiball_button_over;
	
	private AdView adView;
	
	private SoundPool snd;
	private int sdButton;
	
	/**
	 * Music stops whenever the screen leaves the foreground and restarts in onResume.
	 */
	public void onPause() {
        super.onPause();
        if (G.sdBackground.isPlaying()) G.sdBackground.pause();
	}
	
	public void onResume() {
		super.onResume();
        G.sdBackground.start();
	}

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
		
		setContentView(R.layout.mode);
		
		snd = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sdButton = snd.load(getApplicationContext(), R.raw.button, 1);
		
	    ImageTitle = (ImageView) findViewById(R.id.imageTitle);
	    // Centred on the grid: (480-174)/2 = 153.
	    ImageTitle.setLayoutParams(G.setParams(174, 20, 153, 30));
	    
	    suddend_button = Mode.this.getResources().getDrawable(R.drawable.suddend_button);
	    suddend_button_over = Mode.this.getResources().getDrawable(R.drawable.suddend_button_over);

	    ButtonPerfect = (ImageButton) findViewById(R.id.buttonPerfect);
	    // Left column: 11 + 218 = 229, so it mirrors the right button, which ends at 251 + 218 =
	    // 469, leaving 11 on each side.
	    ButtonPerfect.setLayoutParams(G.setParams(218, 54, 11, 90));
	    ButtonPerfect.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Every event other than release shows the over image, and returning true keeps
				// the ImageButton's own press handling from running.
				if (event.getAction() == MotionEvent.ACTION_UP) {	
					snd.play(sdButton, 1, 1, 0, 0, 1);
					
		        	// Music is paused before Game starts, so the menu track does not carry into
		        	// play.
		        	if (G.sdBackground.isPlaying()) G.sdBackground.pause();
		        	// Over reads this value to choose which stored best to compare against and
		        	// display.
		        	G.mode = 0;
		        	ButtonPerfect.setBackgroundDrawable(suddend_button);
					Mode.this.startActivity(new Intent(Mode.this, Game.class));	   	
					// Finishing drops the picker, so Back from the game does not come back here.
					Mode.this.finish();
				} else ButtonPerfect.setBackgroundDrawable(suddend_button_over);
				return true;
			}
		});
	    
	    lives_button = Mode.this.getResources().getDrawable(R.drawable.lives_button);
	    lives_button_over = Mode.this.getResources().getDrawable(R.drawable.lives_button_over);
	    
		ButtonMisses = (ImageButton) findViewById(R.id.buttonMisses);
	    ButtonMisses.setLayoutParams(G.setParams(218, 54, 251, 90));
	    ButtonMisses.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					snd.play(sdButton, 1, 1, 0, 0, 1);

		        	if (G.sdBackground.isPlaying()) G.sdBackground.pause();
		        	// Mode 1 is the one Over shows as "3 Misses" and stores under best_3_misses.
		        	G.mode = 1;
		        	ButtonMisses.setBackgroundDrawable(lives_button);
					Mode.this.startActivity(new Intent(Mode.this, Game.class));	   	
					Mode.this.finish();
				} else ButtonMisses.setBackgroundDrawable(lives_button_over);
				return true;
			}
		});
	    
	    multiball_button = Mode.this.getResources().getDrawable(R.drawable.multiball_button);
	    multiball_button_over = Mode.this.getResources().getDrawable(R.drawable.multiball_button_over);
	    
		ButtonPractice = (ImageButton) findViewById(R.id.buttonPractice);
	    // Centred below the other two: (480-218)/2 = 131.
	    ButtonPractice.setLayoutParams(G.setParams(218, 54, 131, 180));
	    ButtonPractice.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					snd.play(sdButton, 1, 1, 0, 0, 1);	

		        	if (G.sdBackground.isPlaying()) G.sdBackground.pause();
		        	// Over stores no best for mode 2; its comparison only handles 0 and 1.
		        	G.mode = 2;
		        	ButtonPractice.setBackgroundDrawable(multiball_button);
					Mode.this.startActivity(new Intent(Mode.this, Game.class));	   	
					Mode.this.finish();
				} else ButtonPractice.setBackgroundDrawable(multiball_button_over);
				return true;
			}
		});
	    
		adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID_2");
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);
		// At scale 1 the 320x50 banner lands at 80, 270, centred on the bottom edge.
		adView.setLayoutParams(G.setParams(320, 50, (G.getX(480)-320)/2, G.getY(320)-50));
		layout.addView(adView);
		adView.loadAd(new AdRequest());
	}
}
