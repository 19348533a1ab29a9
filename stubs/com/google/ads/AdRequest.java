package com.google.ads;

/**
 * Stand-in for the ad request: carries nothing.
 */
public class AdRequest {
}
