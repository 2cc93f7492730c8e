/*
 * Stateless view and window helpers; the only shared state is one Random that all callers draw
 * from.
 */
package com.dalnovel.flashlight.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.util.Random;

public class Helpers {

	private static final Random random = new Random();

	public static void applyBackground(View view, int color) {
		view.setBackgroundColor(color);
	}

	/**
	 * Every view takes the opposite of the first one's visibility, so views that were out of step
	 * come back in step.
	 */
	public static void toggleVisibility(View... views) {
		// Throws ArrayIndexOutOfBoundsException when called with no views, because the first view
		// decides the new state.
		int visibility = views[0].getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
		for (View view : views) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Both ends included.
	 */
	public static int randomInt(int min, int max) {
		// For randomInt(2, 5), nextInt(4) gives 0 to 3, and adding 2 gives 2 to 5; if max is below
		// min, the bound is not positive and nextInt throws IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * 1.0F is full brightness, for this window only.
	 */
	public static void setBrightness(float brightness, Activity activity) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		activity.getWindow().setAttributes(params);
	}
}
