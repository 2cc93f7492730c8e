package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad. It never loads, so callers never show it.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public boolean isLoaded() {
		// Always false here, while the real one reports true once an ad it was asked to load has
		// arrived.
		return false;
	}

	public void show() {
	}
}
