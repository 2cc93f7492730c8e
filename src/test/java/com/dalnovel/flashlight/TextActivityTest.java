/*
 * Opens text mode from the launcher and checks its starting state: a custom typeface, full window
 * brightness with the screen kept on, and five selected marquee views, of which only the first
 * four are blurred and animated. It then types into the dialog that a tap opens, checks that OK
 * copies the text into all five views and Cancel leaves them unchanged, and checks that back
 * finishes the activity.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TextActivityTest extends AppTestBase {
	private TextActivity text;
	private TextView[] views;

	@Before
	public void openTextMode() {
		text=open(R.id.text, TextActivity.class).get();
		// The array order matters: index 4 is tv5, the one view expected to have no blur and no
		// animation.
		views=new TextView[]{find(R.id.tv1), find(R.id.tv2), find(R.id.tv3), find(R.id.tv4), find(R.id.tv5)};
	}

	@Test
	public void opensWithFontFullBrightnessAndFourBlurredBlinkingMarquees() {
		// Only checks that a typeface other than the default was set, not which one.
		assertNotEquals(Typeface.DEFAULT, find(R.id.chic).getTypeface());
		WindowManager.LayoutParams window=text.getWindow().getAttributes();
		// A delta of 0 requires exactly 1.0F, the full-brightness value.
		assertEquals(1.0F, window.screenBrightness, 0);
		assertTrue((window.flags&WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)!=0);
		for(int i=0;i<5;i++) {
			// A TextView scrolls its marquee only while it is selected, so both selection and the
			// MARQUEE ellipsize are needed.
			assertTrue(views[i].isSelected());
			assertEquals(TextUtils.TruncateAt.MARQUEE, views[i].getEllipsize());
			if(i<4) {
				assertNotNull(views[i].getPaint().getMaskFilter());
				assertNotNull(views[i].getAnimation());
			} else {
				assertNull(views[i].getPaint().getMaskFilter());
				assertNull(views[i].getAnimation());
			}
		}
	}

	@Test
	public void okWritesTheTypedTextIntoAllFiveAndCancelLeavesThem() {
		type("Hello world", DialogInterface.BUTTON_POSITIVE);
		for(TextView view : views) {
			assertEquals("Hello world", view.getText().toString());
		}
		// Cancel must discard the new words and leave the text that OK wrote in the previous step.
		type("Other words", DialogInterface.BUTTON_NEGATIVE);
		for(TextView view : views) {
			assertEquals("Hello world", view.getText().toString());
		}
		text.findViewById(R.id.back).performClick();
		assertTrue(text.isFinishing());
	}

	private void type(String words, int button) {
		// Tapping the screen opens the dialog, and getLatestAlertDialog returns the most recently
		// shown one.
		text.findViewById(R.id.my_view).performClick();
		AlertDialog dialog=(AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText(words);
		dialog.getButton(button).performClick();
		// Runs any work the button posted, so the text views are up to date before the caller's
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TextView find(int id) {
		return (TextView) text.findViewById(id);
	}
}
