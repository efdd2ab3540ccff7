// Stand-in for the ad SDK's banner view: the ad service is not rebuilt, so this view shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * Size and ad unit id are ignored, unlike the SDK's banner view.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) { }

	public void destroy() { }
}
