/*
 * Sets up the launcher screen: it fetches the audio and camera services, finds a camera that
 * reports a flash, and wires three buttons to start the mode screens and a checkbox to the
 * music-control flag. The static fields outlive any one activity and hold state shared across
 * screens. The torch methods use the camera manager and camera id stored in onCreate, so onCreate
 * must have run before either is called.
 */
package com.dalnovel.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: opens the modes, and holds the state that they share.
 */
public class MainActivity extends Activity {
	public static boolean modeRunning=false;
	/**
	 * The modeId of the mode last created; a pulse loop runs only while it is its own.
	 */
	public static int currentMode=0;
	public static int flashCount=0;
	/**
	 * True where the device has a camera with a flash.
	 */
	public static boolean flashEnabled=false;
	/**
	 * Opaque dark grey in ARGB form, and the colour the tests expect a mode screen to return to
	 * once it stops or is released.
	 */
	public static int defaultBackground=0xFF222222;
	public static InterstitialAd interstitial;
	public static boolean musicControlEnabled=false;
	public static AudioManager audioManager;
	public static boolean soundPoolEnabled=false;
	public static SoundPool soundPool;
	static CameraManager cameraManager;
	static String flashCameraId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		cameraManager=(CameraManager) getSystemService(Context.CAMERA_SERVICE);
		// Null when no camera reports a flash, and flashEnabled below follows from that.
		flashCameraId=findFlashCamera();
		flashEnabled=flashCameraId!=null;
		interstitial=new InterstitialAd(this);

		open(R.id.strobe, ModeActivity.class);
		open(R.id.text, TextActivity.class);
		open(R.id.touch, TouchActivity.class);
		CheckBox music=(CheckBox) findViewById(R.id.music);
		// The checkbox starts from the static flag, so a value set on an earlier visit is shown
		// again when the screen is recreated.
		music.setChecked(musicControlEnabled);
		music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				musicControlEnabled=isChecked;
			}
		});
	}

	private void open(int buttonId, final Class<?> mode) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, mode));
			}
		});
	}

	private static String findFlashCamera() {
		try {
			// Returns the first matching id in the order the camera service lists them.
			for(String id : cameraManager.getCameraIdList()) {
				// Boolean.TRUE.equals treats a missing characteristic, which comes back as null,
				// the same as no flash.
				if(Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					return id;
				}
			}
		} catch (CameraAccessException e) {
			// A failed lookup is logged and falls through to null, so the device counts as having
			// no flash.
			Log.e("flash", "camera list", e);
		}
		return null;
	}

	public static void turnFlashOn() {
		setTorch(true);
	}

	public static void turnFlashOff() {
		setTorch(false);
	}

	/**
	 * Access errors are logged and swallowed, so callers never see whether the torch actually
	 * changed.
	 */
	private static void setTorch(boolean on) {
		try {
			cameraManager.setTorchMode(flashCameraId, on);
		} catch (CameraAccessException e) {
			Log.e("flash", "torch", e);
		}
	}
}
