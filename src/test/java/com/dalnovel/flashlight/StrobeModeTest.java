/*
 * Drives the strobe screen while its pulse runs on a real background thread and the UI work that
 * thread posts waits on Robolectric's paused main looper. A torch callback records every torch
 * change, and screen colours are sampled by running the posted tasks one at a time. Every pulse
 * thread the test sees is collected, so that after each test the shared running flag can be
 * cleared and each thread joined. This keeps threads from leaking into the next test.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StrobeModeTest extends AppTestBase {
	/**
	 * The callback adds to this while the test thread polls it, so a thread-safe list is needed.
	 */
	private final List<Boolean> torch=new CopyOnWriteArrayList<>();
	private final List<Thread> pulses=new ArrayList<>();
	private ActivityController<ModeActivity> mode;
	private StrobeFragment strobe;

	@Before
	public void openStrobeMode() {
		cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
			@Override
			public void onTorchModeChanged(String cameraId, boolean enabled) {
				torch.add(enabled);
			}
		}, null);
		mode=open(R.id.strobe, ModeActivity.class);
		strobe=(StrobeFragment) mode.get().getFragmentManager().findFragmentById(R.id.fragment);
		// The first pulse thread is recorded here so it is joined even when a test never presses a
		// button.
		pulses.add(strobe.pulseThread);
	}

	@After
	public void stopPulses() throws InterruptedException {
		MainActivity.modeRunning=false;
		joinPulses();
	}

	@Test
	public void openingStartsPulsingScreenAndTorch() throws InterruptedException {
		settle();
		// Four changes after settling means the torch went through at least two on and off cycles.
		awaitTorchChanges(4);
		Set<Integer> colours=screenColours();
		assertTrue(colours.contains(Color.WHITE));
		assertTrue(colours.contains(Color.BLACK));
		assertTrue(torch.contains(true));
		assertTrue(torch.contains(false));
	}

	@Test
	public void playButtonStopsAndRestartsAndCommandsTheMusicPlayer() throws InterruptedException {
		((CheckBox) main.findViewById(R.id.music)).performClick();
		click(R.id.fab1);
		assertEquals(MainActivity.defaultBackground, colour(view(R.id.my_view)));
		joinPulses();
		assertFalse(MainActivity.modeRunning);
		assertFalse(torchOn());

		click(R.id.fab1);
		assertTrue(MainActivity.modeRunning);
		// Clearing first means only changes made by the restarted pulse count toward the two
		// awaited below.
		torch.clear();
		awaitTorchChanges(2);

		List<String> commands=new ArrayList<>();
		for(Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if("com.android.music.musicservicecommand".equals(sent.getAction())) {
				commands.add(sent.getStringExtra("command"));
			}
		}
		// Exactly one pause on stop and one togglepause on restart, in that order, on the music
		// service command action.
		assertEquals(List.of("pause", "togglepause"), commands);
	}

	@Test
	public void speedButtonShowsTheSliderThatSetsTheStepLength() {
		SeekBar seekBar=(SeekBar) view(R.id.seekBar);
		assertEquals(View.INVISIBLE, seekBar.getVisibility());
		click(R.id.fab2);
		assertEquals(View.VISIBLE, seekBar.getVisibility());
		// Pinned mapping from slider progress to the step length: 0 gives 1000, 9 gives 666, and
		// 99 gives 9, so a higher progress means a shorter step.
		seekBar.setProgress(9);
		assertEquals(666, strobe.delay);
		seekBar.setProgress(0);
		assertEquals(1000, strobe.delay);
		seekBar.setProgress(99);
		assertEquals(9, strobe.delay);
		click(R.id.fab2);
		assertEquals(View.INVISIBLE, seekBar.getVisibility());
	}

	@Test
	public void modeButtonCyclesFlashOnlyScreenOnlyAndBoth() throws InterruptedException {
		View screen=view(R.id.my_view);
		assertBackground(R.drawable.round_button_screenflash);
		click(R.id.fab3);
		assertBackground(R.drawable.round_button_flash);
		assertEquals(MainActivity.defaultBackground, colour(screen));
		settle();
		awaitTorchChanges(4);
		// In flash-only mode, the screen keeps one colour through every posted step while the
		// torch still changes.
		assertEquals(Set.of(colour(screen)), screenColours());

		click(R.id.fab3);
		assertBackground(R.drawable.round_button_screen);
		settle();
		// In screen-only mode, 400 of waiting with an empty torch list shows that the torch is
		// left alone.
		Thread.sleep(400);
		assertTrue(torch.isEmpty());
		assertTrue(screenColours().containsAll(Set.of(Color.WHITE, Color.BLACK)));

		click(R.id.fab3);
		assertBackground(R.drawable.round_button_screenflash);
	}

	@Test
	public void tapsHideControlsThenImageThenShowBothAndBackCloses() throws InterruptedException {
		// Taps on the screen cycle through three states: the first hides the controls, the second
		// also hides the image, and the third shows both again. The slider stays hidden
		// throughout.
		View[] controls={view(R.id.fab1), view(R.id.fab2), view(R.id.fab3), view(R.id.back)};
		View image=view(R.id.imageView);
		View screen=view(R.id.my_view);
		screen.performClick();
		assertVisibility(View.INVISIBLE, controls);
		assertVisibility(View.VISIBLE, image);
		screen.performClick();
		assertVisibility(View.INVISIBLE, image);
		screen.performClick();
		assertVisibility(View.VISIBLE, controls);
		assertVisibility(View.VISIBLE, image);
		assertVisibility(View.INVISIBLE, view(R.id.seekBar));

		click(R.id.back);
		assertTrue(mode.get().isFinishing());
		// The rest of the lifecycle is run by hand, and the checks that follow expect the pulse to
		// end and the torch to be off once the screen is destroyed.
		mode.pause().stop().destroy();
		joinPulses();
		assertFalse(MainActivity.modeRunning);
		assertFalse(torchOn());
	}

	/** A strobe whose setup takes a while, as on a slow device. */
	public static class SlowStrobe extends StrobeFragment {
		/**
		 * Delays setup by 200 before running the parent's setup, so the pulse thread exists before
		 * the mode is ready.
		 */
		@Override
		public void setupMode() {
			sleepMillis(200);
			super.setupMode();
		}
	}

	@Test
	public void pulseStartsOnceTheModeIsSetUp() throws InterruptedException {
		SlowStrobe slow=new SlowStrobe();
		Activity host=Robolectric.buildActivity(Activity.class).setup().get();
		// The fragment is attached to a bare Activity, which shows it does not need the strobe
		// layout around it to start.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, slow).commitNow();
		// Registered so that the teardown joins this thread as well.
		pulses.add(slow.pulseThread);
		Thread.sleep(200);
		// After a wait as long as the setup delay, the pulse must still be running rather than
		// having quit early.
		assertTrue(slow.pulseThread.isAlive());
	}

	private View view(int id) {
		return mode.get().findViewById(id);
	}

	/** Runs what the pulse has posted so far, as a device would before a press, then presses. */
	private void click(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		view(id).performClick();
		// A press can replace the pulse thread, so each new one is recorded for joining; after a
		// stop the field is null.
		if(strobe.pulseThread!=null) {
			pulses.add(strobe.pulseThread);
		}
	}

	private void joinPulses() throws InterruptedException {
		for(Thread pulse : pulses) {
			// A five-second cap plus the assertion makes a thread that never stops fail the test
			// instead of hanging it.
			pulse.join(5000);
			assertFalse(pulse.isAlive());
		}
	}

	/** Lets a step begun before now end, runs what it posted and forgets its torch changes. */
	private void settle() throws InterruptedException {
		Thread.sleep(150);
		screenColours();
		torch.clear();
	}

	private void awaitTorchChanges(int count) throws InterruptedException {
		// Polls every 10, for at most 500 rounds, that is 5000 in total.
		for(int waited=0;torch.size()<count&&waited<5000;waited+=10) {
			Thread.sleep(10);
		}
		assertTrue("torch changes: "+torch, torch.size()>=count);
	}

	/** Every colour the screen takes while the posted steps run one by one. */
	private Set<Integer> screenColours() {
		View screen=view(R.id.my_view);
		Set<Integer> seen=new HashSet<>();
		// The current colour is added before any task runs, so a screen that never changes gives a
		// one-element set.
		seen.add(colour(screen));
		ShadowLooper looper=shadowOf(Looper.getMainLooper());
		while(!looper.isIdle()) {
			looper.runOneTask();
			seen.add(colour(screen));
		}
		return seen;
	}

	private void assertBackground(int drawable) {
		// getDrawable makes a new Drawable on each call, but drawables loaded from one resource
		// share a ConstantState, so comparing those tells whether the button shows that resource.
		assertEquals(mode.get().getDrawable(drawable).getConstantState(), view(R.id.fab3).getBackground().getConstantState());
	}

	private static void assertVisibility(int visibility, View... views) {
		for(View view : views) {
			assertEquals(visibility, view.getVisibility());
		}
	}
}
