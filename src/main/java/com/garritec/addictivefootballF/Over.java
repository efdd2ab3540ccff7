/*
 * Game-over screen. It saves G.yourscore as the new best for the current mode when it beats the
 * stored one, then shows mode, score and best in a centred text box. Play again reopens Game with
 * G.mode unchanged; main menu returns to the Mode picker. Both buttons click, pause the shared
 * music and close this screen, and a banner ad sits along the bottom.
 */
package com.garritec.addictivefootballF;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Over extends Activity {

	private TextView TextBox;
	private ImageView ImageTitle, ImageBox;
	private ImageButton ButtonAgain, ButtonMenu;
	
	private Drawable playagain_button;
	private Drawable playagain_button_over;
	private Drawable mainmenu_button;
	private Drawable mainmenu_button_over;
	
	private int best;
	private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    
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
		
		setContentView(R.layout.over);
		
		snd = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sdButton = snd.load(getApplicationContext(), R.raw.button, 1);
		
		ImageTitle = (ImageView) findViewById(R.id.imageTitle);
	    // Title, box and text are each centred on the 480 grid, e.g. title (480-164)/2 = 158 and
	    // box (480-260)/2 = 110.
	    ImageTitle.setLayoutParams(G.setParams(164, 20, 158, 30));
	    
	    ImageBox = (ImageView) findViewById(R.id.imageBox);
	    ImageBox.setLayoutParams(G.setParams(260, 94, 110, 70));
	    
	    TextBox = (TextView) findViewById(R.id.textBox);
	    // The text area sits 25 units inside the box on each side: 135 - 110 = 25, and 110 + 260 =
	    // 135 + 210 + 25.
	    TextBox.setLayoutParams(G.setParams(210, 74, 135, 80));
	    // Text grows with screen height: 20 at scale 1, 40 on a 640-high display.
	    TextBox.setTextSize(20 * G.scaleY);
	    
	    // The file name and the keys "best_perfect" and "best_3_misses" hold the saved bests, so
	    // renaming them loses stored scores.
	    settings = getSharedPreferences("ADDICTIVE_FOOTBALL", MODE_PRIVATE);
        editor = settings.edit();
        
        // Writes only on a strict improvement: with a stored best of 12, a score of 15 writes 15,
        // while 12 or lower leaves it. Mode 2 matches neither branch, so nothing is written for
        // it.
        if (G.mode == 0 && G.yourscore > settings.getInt("best_perfect", 0))
        	editor.putInt("best_perfect", G.yourscore); 
        else if (G.mode == 1 && G.yourscore > settings.getInt("best_3_misses", 0))
        	editor.putInt("best_3_misses", G.yourscore); 
        // commit writes synchronously, so the value read back below already includes any new
        // record.
        editor.commit();
        
        if (G.mode == 0) {
        	// Reading after the commit makes a just-set record show as both score and best, e.g.
        	// Score: 15, Best: 15.
        	best = settings.getInt("best_perfect", 0);
        	TextBox.setText("Mode: Perfect Game\nScore: "+G.yourscore+"\nBest: "+best);

        } else {
        	best = settings.getInt("best_3_misses", 0);
        	TextBox.setText("Mode: 3 Misses\nScore: "+G.yourscore+"\nBest: "+best);
        }

	    playagain_button = Over.this.getResources().getDrawable(R.drawable.playagain_button);
	    playagain_button_over = Over.this.getResources().getDrawable(R.drawable.playagain_button_over);
	    
		ButtonAgain = (ImageButton) findViewById(R.id.buttonAgain);
	    // Same symmetric columns as the Mode screen: 11 units of margin at each edge.
	    ButtonAgain.setLayoutParams(G.setParams(218, 54, 11, 180));
	    ButtonAgain.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					snd.play(sdButton, 1, 1, 0, 0, 1);

		        	if (G.sdBackground.isPlaying()) G.sdBackground.pause();
		        	ButtonAgain.setBackgroundDrawable(playagain_button);
					// Game is relaunched without touching G.mode, so the same mode is replayed.
					Over.this.startActivity(new Intent(Over.this, Game.class));	   	
					Over.this.finish();
				} else ButtonAgain.setBackgroundDrawable(playagain_button_over);
				return true;
			}
		});
	    
	    mainmenu_button = Over.this.getResources().getDrawable(R.drawable.mainmenu_button);
	    mainmenu_button_over = Over.this.getResources().getDrawable(R.drawable.mainmenu_button_over);
	    
		ButtonMenu = (ImageButton) findViewById(R.id.buttonMenu);
	    ButtonMenu.setLayoutParams(G.setParams(218, 54, 251, 180));
	    ButtonMenu.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					snd.play(sdButton, 1, 1, 0, 0, 1);

		        	if (G.sdBackground.isPlaying()) G.sdBackground.pause();
		        	ButtonMenu.setBackgroundDrawable(mainmenu_button);
					// Goes back to the Mode picker rather than Main, so the screen size and scales
					// measured in Main stay in use.
					Over.this.startActivity(new Intent(Over.this, Mode.class));	   	
					Over.this.finish();
				} else ButtonMenu.setBackgroundDrawable(mainmenu_button_over);
				return true;
			}
		});
	    
		adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID_1");
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout);		
		// At scale 1 the banner is centred at left 80 and top 270, as on the other screens.
		adView.setLayoutParams(G.setParams(320, 50, (G.getX(480)-320)/2, G.getY(320)-50));
		layout.addView(adView);
		adView.loadAd(new AdRequest());
	}
}
