/*
 * Runs a light show: a background thread steps through parallel arrays of colours, step lengths
 * and flash flags. It fades the screen colour on the UI thread and switches the camera flash
 * through MainActivity's static helpers. onActivityCreated wires the controls, calls setupMode so
 * a subclass can fill the arrays, then starts the thread only if this fragment's modeId equals
 * MainActivity.currentMode. The thread and the UI share MainActivity.modeRunning, flashEnabled and
 * currentMode, plus this fragment's delay, flashMode and lastColor. Clearing modeRunning or
 * changing currentMode ends the loop after its current step.
 */
package com.dalnovel.flashlight;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnovel.flashlight.util.Helpers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FlashModeFragment extends Fragment {
	/**
	 * colors, pulseScales and pulseFlags are read at the same index on each step, so they need
	 * equal lengths; the loop checks only the length of colors.
	 */
	protected int[] colors;
	protected double[] pulseScales;
	protected int[] pulseFlags;
	/**
	 * Base step length in ms; each step lasts pulseScales[index] times this value. The slider
	 * replaces it through setDelay.
	 */
	protected int delay;
	String title;
	SeekBar seekBar;
	ImageButton playButton;
	ImageButton sliderToggleButton;
	ImageButton modeButton;
	ImageButton backButton;
	ImageView imageView;
	Boolean checked=false;
	PulseRunnable pulseRunner=null;
	Thread pulseThread=null;
	boolean running = false;
	/**
	 * Which step of the three-step tap cycle in setupScreenView the screen is at; it starts at 1.
	 */
	int screenState=1;
	int modeId=1;
	/**
	 * 0 drives only the flash, 1 only the screen colour and 2 both; the mode button cycles 2, 0,
	 * 1.
	 */
	int flashMode=2;
	boolean sliderVisible=false;
	AnimationDrawable flashAnimation=null;
	Animation blinkAnimation=null;
    /**
     * Static, so it holds the view from whichever instance last ran setupScreenView; the pulse
     * thread's fades paint this view.
     */
    protected static View screenView=null;
	/**
	 * Static and shared by all instances; when false, colours are set at once and each step sleeps
	 * in one piece.
	 */
	protected static boolean animationEnabled=true;
	/**
	 * null marks "no colour yet", which skips the fade for the first step.
	 */
	Integer lastColor=null;
	
	public FlashModeFragment() {

		Log.d("orden","Constructor");
		// With an empty array the pulse loop exits at once, so a subclass that does not fill
		// colors in setupMode shows nothing.
		this.colors=new int[]{};
	}


	private class PulseRunnable implements Runnable{
		boolean stopRequested=false;
		/**
		 * Position in the arrays; it is kept across iterations and wraps to 0 when it reaches the
		 * end.
		 */
		int index=0;
		@Override
		public void run() {
			// Any Throwable ends the thread silently; the catch still turns the flash off.
			try{
				// Checked before every step: a stop request, a cleared MainActivity.modeRunning,
				// another mode becoming current or an empty colors array ends the show.
				while(!stopRequested&&MainActivity.modeRunning&&MainActivity.currentMode==modeId&&FlashModeFragment.this.colors.length>0) {
					// Also covers colors being replaced by a shorter array while the loop runs.
					if(index>=FlashModeFragment.this.colors.length) {
						index=0;
					}
					// Step length in ms: scale 0.1 at delay 100 gives 10. When fading, one
					// third is slept before the flash switch and two thirds after, so the step
					// takes about totalMillis either way.
					int totalMillis=(int)(FlashModeFragment.this.pulseScales[index]*FlashModeFragment.this.delay);
					// Mode 0 leaves the screen alone. The fade gets a third of the step, so a 100
					// ms step fades in 33 ms.
					if(FlashModeFragment.this.flashMode!=0) {
						FlashModeFragment.this.fadeBackground(FlashModeFragment.this.colors[index], (int)(totalMillis/3.0));
					}
					// lastColor is written on the UI thread after the fade is posted, so this
					// check can still see null on the first step; that step then sleeps its whole
					// length after the switch.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB&&FlashModeFragment.this.lastColor!=null&&FlashModeFragment.animationEnabled) {
						FlashModeFragment.this.sleepMillis((int)(totalMillis/3.0));
					}

					if(MainActivity.flashEnabled&&FlashModeFragment.this.flashMode!=1){
						if(FlashModeFragment.this.pulseFlags[index]==1)
						{	
							// flashCount is reset on each on-step and counts up on every step
							// after it, so after on, off, off it reads 3.
							MainActivity.flashCount=0;
							MainActivity.turnFlashOn();
						}
						else
						{
							MainActivity.turnFlashOff();
						}
						MainActivity.flashCount++;
					}
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB&&FlashModeFragment.this.lastColor!=null&&FlashModeFragment.animationEnabled) {
						FlashModeFragment.this.sleepMillis((int)(totalMillis*2.0/3.0));
					}
					else
					{
						FlashModeFragment.this.sleepMillis(totalMillis);
					}
					index++;
				}

				// Normal exit path: the flash is left off whichever condition ended the loop.
				MainActivity.turnFlashOff();

			}
			catch(Throwable e){
				if(MainActivity.flashEnabled) {
					MainActivity.turnFlashOff();
				}
			}
		}
	}
	

	/**
	 * Starting always makes a new runnable and thread. Stopping sets the flags and returns without
	 * waiting, so the old thread may sleep out its current step before it sees them.
	 */
	private void setFlashing(boolean flashOn) {
		if(flashOn) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			pulseRunner=new PulseRunnable();
            // Set before start because the loop condition needs it; otherwise the thread would end
            // on its first check.
            MainActivity.modeRunning = true;
			pulseThread=new Thread(pulseRunner);
			pulseThread.start();
		}
		else if(!flashOn) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(pulseThread!=null) {
				pulseRunner.stopRequested=true;
                MainActivity.modeRunning = false;
				// The flash goes off at once instead of waiting for the thread's own turnFlashOff
				// after its sleep.
				if(MainActivity.flashEnabled) {
					MainActivity.turnFlashOff();
				}
				pulseThread=null;
			}
		}
	}

	/**
	 * Posts to the UI thread and returns at once. When there is a previous colour and animation is
	 * on, an ObjectAnimator fades the view's backgroundColor from lastColor to color over ms;
	 * otherwise the colour is set directly.
	 */
	private void animateBackground(final int color,final int ms) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB&&FlashModeFragment.this.lastColor!=null&&FlashModeFragment.animationEnabled) {
					ObjectAnimator anim = ObjectAnimator.ofObject(FlashModeFragment.screenView, "backgroundColor",
					            new ArgbEvaluator(),
					            FlashModeFragment.this.lastColor,
					            color);
					anim.setDuration(ms);
					anim.start();
				}
				else {
					FlashModeFragment.screenView.setBackgroundColor(color);
				}
				// Written only here on the UI thread, and read by the pulse thread to decide how
				// to split its sleep.
				FlashModeFragment.this.lastColor=color;

			}
		});
	}	



	/**
	 * Only clears the shared flag; the pulse loop sees it on its next check and turns the flash
	 * off itself.
	 */
	public void stopFlashing() {
		 MainActivity.modeRunning = false;
	}


	
	/**
	 * Needs getView(), so it can run only after onCreateView; onActivityCreated calls it.
	 */
	public void setupScreenView() {
		screenView = getView().findViewById(com.dalnovel.flashlight.R.id.my_view);
		Helpers.applyBackground(screenView, MainActivity.defaultBackground);
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			 	// Every tap first hides the slider and resets its flag, so the next tap on the
			 	// slider button shows it again.
			 	seekBar.setVisibility(View.INVISIBLE);	
			 	FlashModeFragment.this.sliderVisible=false;

				// tapping the screen cycles through hiding controls and image
				if(FlashModeFragment.this.screenState==1&&MainActivity.modeRunning)
				{
					// States 1 and 2 advance only while a mode is running; state 3 returns to 1
					// even when stopped.
					FlashModeFragment.this.screenState=2;
		            Helpers.toggleVisibility(playButton,sliderToggleButton,modeButton,seekBar,backButton);
                }
				else if(FlashModeFragment.this.screenState==2&&MainActivity.modeRunning)
				{
					FlashModeFragment.this.screenState=3;
					Helpers.toggleVisibility(imageView);
				}
				else if(screenState==3)
				{
					// Passes the four buttons and the image, reversing the two earlier steps; the
					// seek bar stays hidden from the top of this listener.
					FlashModeFragment.this.screenState=1;
		            Helpers.toggleVisibility(playButton,sliderToggleButton,modeButton,imageView,backButton);
				}

			}
		};

		screenView.setOnClickListener(l);

	}

	

	/**
	 * A higher level gives a shorter step: level 0 gives 1000 ms, level 1 gives 500.
	 */
	public int computeDelay(double level) {
		// The int cast truncates: level 100 gives 9.9, so 9 ms.
		return (int)(1000.0/(1.0+level));
	}
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		 Log.d("orden", "onCreateView");
	        // Inflate the layout for this fragment
	        return inflater.inflate(com.dalnovel.flashlight.R.layout.fragment_mode, container, false);
	    }
	 
	/**
	 * Empty hook: subclasses fill the arrays, delay and image here, before the screen view is set
	 * up and the thread starts.
	 */
	public void setupMode() {
		

	}

	public void fadeBackground(int color,int ms) {
	  this.animateBackground(color, ms);
		
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("orden", "onCreate");
        
	    
    }
	/**
	 * An interrupt is logged and ends the sleep early; the caller carries on with its step.
	 */
	public void sleepMillis(int milli) {
		try {
			Thread.sleep(milli);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void setDelay(int delay) {
		this.delay=delay;
	
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("orden", "onActivityCreated");
    	AdView mAdView = (AdView) getView().findViewById(com.dalnovel.flashlight.R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
     
	    // The resource string is parsed as an integer and compared with Helpers.randomInt(1, 100),
	    // so a larger value shows the ad more often; a non-numeric string makes Integer.valueOf
	    // throw.
	    if (Helpers.randomInt(1, 100) <= Integer.valueOf(getResources().getString(com.dalnovel.flashlight.R.string.probability_interstitial_modes))) {
		                if (MainActivity.interstitial.isLoaded()) {
		                    MainActivity.interstitial.show();
		                }
		}
	
	    seekBar=(SeekBar) getView().findViewById(com.dalnovel.flashlight.R.id.seekBar);
	 	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


		            double level;
		 			@Override
		 			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
						// map slider position to a speed factor for the pulse delay
						level=(progress+1)*(progress+1)/200.0;
						// Progress 0 gives level 0 and delay 1000; progress 9 gives 0.5 times
						// log10(10) = 0.5 and delay 666; progress 99 gives 50 times 2 = 100 and
						// delay 9.
						level=level*Math.log10(progress+1);
						setDelay(computeDelay(level));

		 			}
		 			@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
		 
					}
		 			@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
						// Reapplies the last level. If the slider never moved, level is 0 and
						// delay becomes 1000.
						setDelay(computeDelay(level));
		             
				  }
		  });
			playButton=(ImageButton) FlashModeFragment.this.getView().findViewById(com.dalnovel.flashlight.R.id.fab1);
		 	playButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					// modeRunning doubles as the play state, so the same button starts and stops
					// the show.
					if(!MainActivity.modeRunning)
		            {
						// When music control is on and nothing is playing, a togglepause broadcast
						// asks the music player to resume; otherwise the sound pool is resumed if
						// it is enabled.
						if(MainActivity.musicControlEnabled&&!MainActivity.audioManager.isMusicActive())
						{
							Intent i = new Intent("com.android.music.musicservicecommand");
							i.putExtra("command", "togglepause");
							FlashModeFragment.this.getActivity().sendBroadcast(i);
						}
						else if(MainActivity.soundPoolEnabled)
						{
							MainActivity.soundPool.autoResume();
						}							
		            	FlashModeFragment.this.setFlashing(true);
		            	if( blinkAnimation !=null) {
		            		blinkAnimation.start();
		            	}
		            	if(flashAnimation!=null) {
		            		flashAnimation.start();
		            	}							
				    }
					else
				    {
						if((MainActivity.musicControlEnabled))
						{
							Intent i = new Intent("com.android.music.musicservicecommand");
							i.putExtra("command", "pause");
							FlashModeFragment.this.getActivity().sendBroadcast(i);
						}
						if(MainActivity.soundPoolEnabled)
						{
							MainActivity.soundPool.autoPause();
						}
				    	if(blinkAnimation!=null) {
				    		blinkAnimation.cancel();					    
				    	}
				    	if(flashAnimation!=null) {
				    		flashAnimation.stop();
				    	}
		            	FlashModeFragment.this.setFlashing(false);
		            	// The pulse loop may have left its last colour on screen, so the default
		            	// background is reapplied.
		            	Helpers.applyBackground(FlashModeFragment.screenView,MainActivity.defaultBackground);
		            }	
	            }});
		
	        sliderToggleButton=(ImageButton) this.getView().findViewById(com.dalnovel.flashlight.R.id.fab2);
	        sliderToggleButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					if(!FlashModeFragment.this.sliderVisible)
					{
					
					   seekBar.setVisibility(View.VISIBLE);
					   FlashModeFragment.this.sliderVisible=true;
				    }
					else
				    {
					   seekBar.setVisibility(View.INVISIBLE);
					   FlashModeFragment.this.sliderVisible=false;
				    }
	            }});
			modeButton=(ImageButton) this.getView().findViewById(com.dalnovel.flashlight.R.id.fab3);
			modeButton.setOnClickListener(new View.OnClickListener(){	
				@Override
				public void onClick(View v) {
					// The drawable set in each branch matches the new mode. Entering mode 0 resets
					// the background because the loop stops painting it.
					if(FlashModeFragment.this.flashMode==2){
					  FlashModeFragment.this.modeButton.setBackgroundResource(com.dalnovel.flashlight.R.drawable.round_button_flash);
					  Helpers.applyBackground(FlashModeFragment.screenView,MainActivity.defaultBackground);
					  FlashModeFragment.this.flashMode=0;

					} 
					else if(FlashModeFragment.this.flashMode==0){
						FlashModeFragment.this.modeButton.setBackgroundResource(com.dalnovel.flashlight.R.drawable.round_button_screen);
						FlashModeFragment.this.flashMode=1;
					 }
					else if(FlashModeFragment.this.flashMode==1){
						FlashModeFragment.this.modeButton.setBackgroundResource(com.dalnovel.flashlight.R.drawable.round_button_screenflash);
						FlashModeFragment.this.flashMode=2;
					}
				
		        }});
	   		  backButton=(ImageButton) this.getView().findViewById(com.dalnovel.flashlight.R.id.back);
	   		  backButton.setOnClickListener(new View.OnClickListener(){
	
	   			@Override
	   			public void onClick(View v) {
	   				// Same ad chance as in onActivityCreated, but with its own probability
	   				// resource; the activity finishes either way.
	   				if(Helpers.randomInt(1,100)<=Integer.valueOf(getResources().getString(com.dalnovel.flashlight.R.string.probability_interstitial_back)))
	                {
	                  if(MainActivity.interstitial.isLoaded())
	                  {	  
	                	  MainActivity.interstitial.show();
	                  }
	                }
	   				FlashModeFragment.this.getActivity().finish();
	   			}
	   			  
	   		});
	    // setupMode must run before the thread starts, because the loop reads the arrays it fills.
	    setupMode();
	     // Only the fragment whose modeId matches the current mode takes the screen view and
	     // starts pulsing.
	     if(MainActivity.currentMode==modeId) {
  	      this.setupScreenView();
  
	      this.setFlashing(true);
	    	  
	     }
		  
    }
    @Override
    public void onDestroy() {
    	// Clears modeRunning so a pulse thread that is still running ends after its current step.
    	this.stopFlashing();
    	super.onDestroy();
    }
	
   
   

}
