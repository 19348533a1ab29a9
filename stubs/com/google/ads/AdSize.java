package com.google.ads;

/**
 * Stand-in for the ad sizes: the banner size the game names.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
