// Stand-in for the ad SDK's banner sizes: the code names only the 320x50 banner.
package com.google.ads;

public class AdSize {

	/**
	 * Carries no width or height, unlike the SDK's 320x50 BANNER.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() { }
}
