/*
 * Turns the screen into a touch light. Each finger that goes down paints the background a random
 * palette colour and, if the flash is enabled, turns it on; each finger that lifts restores the
 * default background and turns the flash off. onCreate sets full brightness, keeps the screen on,
 * loads ads and wires the back button, and onTouchEvent handles the rest.
 */
package com.dalnovel.flashlight;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnovel.flashlight.util.Helpers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TouchActivity extends Activity {
   
	int paletteColor1=0xFFFFFFFF;
	int paletteColor2=0xFFFF0000;
	int paletteColor3=0xFFFF00D8;
	int paletteColor4=0xFFC000FF;
	int paletteColor5=0xFF2A00FF;
	int paletteColor6=0xFF00E4FF;
	int paletteColor7=0xFF00FF1E;
	int paletteColor8=0xFFD2FF00;
	int paletteColor9=0xFFFF7800;
	/**
	 * Nine colours; touches pick indices between 0 and palette.length-1.
	 */
	int [] palette={paletteColor1,paletteColor2,paletteColor3,paletteColor4,paletteColor5,paletteColor6,paletteColor7,paletteColor8,paletteColor9};
	/**
	 * Both start at -1, so the loop in onTouchEvent runs on the first touch.
	 */
	int previousIndex=-1;
	int currentIndex=-1;
	View screenView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch);
        Typeface typeFace=Typeface.createFromAsset(this.getAssets(),"Chic.otf");
		TextView flashlightTitle=(TextView)this.findViewById(R.id.chic);
		flashlightTitle.setTypeface(typeFace);
		Helpers.setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdView mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
       
		if(Helpers.randomInt(1,100)<=Integer.valueOf(this.getResources().getString(R.string.probability_interstitial_modes)))
        {
          if(MainActivity.interstitial.isLoaded())
          {	  
        	  MainActivity.interstitial.show();
          }
        }
        ImageButton back=(ImageButton) this.findViewById(R.id.back);
		  back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(Helpers.randomInt(1,100)<=Integer.valueOf(TouchActivity.this.getResources().getString(R.string.probability_interstitial_back)))
				{
				  if(MainActivity.interstitial.isLoaded())
				  {	  
				    MainActivity.interstitial.show();
				  }
				}
				TouchActivity.this.finish();
			}
			  
		});
		
		screenView=findViewById(R.id.my_view);
		Helpers.applyBackground(screenView, MainActivity.defaultBackground);
    }
	@Override
    public boolean onTouchEvent(MotionEvent event){
 
        int action = event.getActionMasked();
        
       

 
        switch(action) { 
        
            case MotionEvent.ACTION_DOWN:

            	// ACTION_DOWN falls through to here, so the first finger and every extra finger
            	// are handled the same way.
            	case MotionEvent.ACTION_POINTER_DOWN:
            		
	                // pick a random color different from the previous one
	                while(currentIndex==previousIndex)
	                {
	                  // After each touch previousIndex equals currentIndex, so every touch draws
	                  // at least once and keeps drawing until the index changes; the same colour
	                  // never shows twice in a row.
	                  currentIndex=Helpers.randomInt(0, palette.length-1);
	                }
	                screenView.setBackgroundColor(palette[currentIndex]);
	                previousIndex=currentIndex;
	                if(MainActivity.flashEnabled)
	                  MainActivity.turnFlashOn();
	                break;
            case MotionEvent.ACTION_UP:
                
            // Any lifted finger ends the light, even while other fingers are still down.
            case MotionEvent.ACTION_POINTER_UP:
            	Helpers.applyBackground(screenView, MainActivity.defaultBackground);
                if(MainActivity.flashEnabled)
                  MainActivity.turnFlashOff();
                break;
        } 
      // Returning true consumes every event, including ones the switch ignores.
      return true;
    }
}
