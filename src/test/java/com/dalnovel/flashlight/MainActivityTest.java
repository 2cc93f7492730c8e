/*
 * Checks that each launcher button asks for its mode screen, that the checkbox toggles the static
 * music flag both ways, and that flashEnabled follows whether any camera has a flash.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

	@Test
	public void buttonsOpenTheModesAndCheckboxSetsMusicControl() {
		int[] buttons={R.id.strobe, R.id.text, R.id.touch};
		Class<?>[] modes={ModeActivity.class, TextActivity.class, TouchActivity.class};
		for(int i=0;i<buttons.length;i++) {
			press(buttons[i], modes[i]);
		}
		CheckBox music=(CheckBox) main.findViewById(R.id.music);
		music.performClick();
		assertTrue(MainActivity.musicControlEnabled);
		music.performClick();
		assertFalse(MainActivity.musicControlEnabled);
	}

	@Test
	public void flashIsEnabledOnlyWhereACameraHasOne() {
		assertTrue(MainActivity.flashEnabled);
		// Because flashEnabled is static, a freshly built MainActivity redoes the lookup and
		// overwrites the value left by the one in setup.
		shadowOf(cameraManager).removeCamera("0");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(MainActivity.flashEnabled);
	}
}
