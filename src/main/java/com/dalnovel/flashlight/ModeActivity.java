/*
 * Only sets the content view, so all of the strobe behaviour and its lifecycle come from what the
 * inflated layout holds.
 */
package com.dalnovel.flashlight;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the strobe mode: its layout holds the StrobeFragment.
 */
public class ModeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode);
	}
}
