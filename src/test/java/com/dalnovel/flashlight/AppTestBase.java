/*
 * Gives Robolectric tests a launcher whose camera lookup finds a flash: camera "0" is registered
 * with the shadow camera manager before MainActivity is built, because onCreate checks the cameras
 * only once. Subclasses reach the mode screens through the intents the launcher buttons record,
 * read the torch from the shadow, and read background colours from the views.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Each test starts on the main screen of a device whose camera "0" has a flash, with music
 * control off.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected CameraManager cameraManager;
	protected MainActivity main;

	@Before
	public void openMainScreenWithFlash() {
		// The flag is static and lasts across tests in one JVM, so a checkbox press in an earlier
		// test would otherwise leak into this one.
		MainActivity.musicControlEnabled=false;
		cameraManager=(CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics characteristics=ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(cameraManager).addCamera("0", characteristics);
		// This must come after addCamera, or findFlashCamera sees no camera and flashEnabled stays
		// false.
		main=Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Presses a main-screen button and checks that it asks for the given activity. */
	protected Intent press(int buttonId, Class<?> mode) {
		main.findViewById(buttonId).performClick();
		// Takes the intent off the shadow's queue of started activities; it is null if the click
		// started nothing, and getComponent then throws.
		Intent intent=shadowOf(main).getNextStartedActivity();
		assertEquals(mode.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Presses a main-screen button and starts the activity it asks for. */
	protected <T extends Activity> ActivityController<T> open(int buttonId, Class<T> mode) {
		// The activity is built from the intent the launcher actually sent, so it sees that
		// intent's component and any extras.
		return Robolectric.buildActivity(mode, press(buttonId, mode)).setup();
	}

	protected boolean torchOn() {
		return shadowOf(cameraManager).getTorchMode("0");
	}

	protected static int colour(View view) {
		// The cast fails unless the background was set as a plain colour.
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
