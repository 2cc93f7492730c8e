/*
 * Opens touch mode from the launcher and sends it synthetic touches. It checks that a finger going
 * down paints a palette colour different from the one before and turns the torch on. It also
 * checks that lifting the finger restores the default background and turns the torch off, for one
 * finger and for a second one.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

public class TouchActivityTest extends AppTestBase {
	private TouchActivity touch;
	private View screen;

	@Before
	public void openTouchMode() {
		touch=open(R.id.touch, TouchActivity.class).get();
		screen=touch.findViewById(R.id.my_view);
	}

	@Test
	public void fingerDownPaintsANewPaletteColourWithTorchAndUpRestores() {
		int previous=MainActivity.defaultBackground;
		// Thirty rounds make a repeated colour likely to be caught if consecutive touches could
		// ever draw the same one.
		for(int i=0;i<30;i++) {
			// Sends the event through the activity's full dispatch path; the second test calls
			// onTouchEvent directly instead.
			touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
			int painted=colour(screen);
			assertTrue(contains(touch.palette, painted));
			assertNotEquals(previous, painted);
			assertTrue(torchOn());
			previous=painted;

			touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
			assertEquals(MainActivity.defaultBackground, colour(screen));
			assertFalse(torchOn());
		}
		touch.findViewById(R.id.back).performClick();
		assertTrue(touch.isFinishing());
	}

	@Test
	public void secondFingerPicksANewColourAndLiftingItRestores() {
		touch.onTouchEvent(event(MotionEvent.ACTION_DOWN));
		int first=colour(screen);
		// Pointer index 1 is shifted into the action's index bits, so the value is 1 << 8, or
		// 0x100. POINTER_DOWN, which is 5, then becomes 0x105.
		int secondFinger=1<<MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN|secondFinger));
		assertNotEquals(first, colour(screen));
		assertTrue(contains(touch.palette, colour(screen)));
		// Lifting the second finger restores the default even though the first finger was never
		// lifted.
		touch.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP|secondFinger));
		assertEquals(MainActivity.defaultBackground, colour(screen));
		assertFalse(torchOn());
	}

	private static MotionEvent event(int action) {
		long now=SystemClock.uptimeMillis();
		// Both the down time and the event time are now, at position 200, 600, with no meta keys
		// held.
		return MotionEvent.obtain(now, now, action, 200, 600, 0);
	}

	private static boolean contains(int[] palette, int colour) {
		for(int each : palette) {
			if(each==colour) {
				return true;
			}
		}
		return false;
	}
}
