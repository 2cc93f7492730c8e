/*
 * Builds the launcher under Robolectric and prints its title, then a text picture of its views
 * found by walking the content view depth first. Checked and unchecked boxes print as [x] or [ ]
 * followed by their label. Other text views print in brackets. Groups are walked recursively, and
 * all other views print nothing.
 */
package com.dalnovel.flashlight;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity with Robolectric as the host and prints what its screen shows.
 * Run with mvn -q test -Dtest=Start (plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		MainActivity main=Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(main.getTitle());
		print((ViewGroup) main.findViewById(android.R.id.content));
	}

	private static void print(ViewGroup group) {
		for(int i=0;i<group.getChildCount();i++) {
			View child=group.getChildAt(i);
			// CheckBox is tested first because it is itself a TextView, and the next branch would
			// otherwise print it as plain text.
			if(child instanceof CheckBox) {
				System.out.println((((CheckBox) child).isChecked() ? "[x] " : "[ ] ")+((CheckBox) child).getText());
			} else if(child instanceof TextView) {
				System.out.println("[ "+((TextView) child).getText()+" ]");
			} else if(child instanceof ViewGroup) {
				print((ViewGroup) child);
			}
		}
	}
}
