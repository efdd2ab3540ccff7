/*
 * Holds state shared by all screens: last score, chosen mode, the background music player, and the
 * scale from a 480x320 design grid to the real screen that getX, getY and setParams apply.
 */
package com.garritec.addictivefootballF;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;

public final class G {

	public static int yourscore = 0;
	
	public static byte mode = 0;
	
	public static float width = 480;
	public static float height = 320;
	public static float scaleX = 1;
	public static float scaleY = 1;
	 
	public static int getX (float x) {
		return (int)(x * scaleX);
	}
	
	public static int getY (float y) {
		return (int)(y * scaleY);
	}
	
	public static RelativeLayout.LayoutParams params;
	
	/**
	 * Scales size and left/top margins alike, and returns the shared params field that the next
	 * call replaces, so each caller must apply the result at once.
	 */
	public static RelativeLayout.LayoutParams setParams(int w, int h, int l, int t) { 
		params = new RelativeLayout.LayoutParams(getX(w), getY(h));
		params.setMargins(getX(l), getY(t), 0, 0);
		return params;
	}
	
	public static MediaPlayer sdBackground;
	public static MediaPlayer sdLoop;
}
