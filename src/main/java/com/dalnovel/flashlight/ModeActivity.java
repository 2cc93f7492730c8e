package com.dalnovel.flashlight;

import android.os.Bundle;
import android.support.v7.a.d;

/**
 * Hosts the strobe mode: its layout holds the StrobeFragment.
 */
public class ModeActivity extends d {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode);
	}
}
