/*
 * Shows a full-brightness, always-on screen with five copies of a line of text, four of them
 * blinking and four blurred to different degrees. onCreate loads the ad banner, may show an
 * interstitial, wires the back button and sets up the text views. It also makes a tap on the
 * background open showInputDialog, whose OK button copies the typed text into all five views.
 * MainActivity supplies the shared interstitial and the default background.
 */
package com.dalnovel.flashlight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnovel.flashlight.util.Helpers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TextActivity extends Activity {
   private TextView textView1,textView2,textView3,textView4,textView5;
   int imageLength;
    private Context appContext;
    private Resources resources;
  
    protected void applyBlur(TextView view,BlurMaskFilter.Blur style,double blurFactor) {
    	// The blur radius is a tenth of the text size times blurFactor: 40 px text with factor 4.0
    	// gives 16 px.
    	float radius=(float)((view.getTextSize()*blurFactor)/10.0);
        BlurMaskFilter filter = new BlurMaskFilter(radius, style);
        // Hardware-accelerated canvases do not draw BlurMaskFilter, so the view is moved to a
        // software layer on versions that have layers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        view.getPaint().setMaskFilter(filter);
    }
    protected void showInputDialog() {

   	 LayoutInflater layoutInflater = LayoutInflater.from(this);
   	 View promptView = layoutInflater.inflate(R.layout.input_layout, null);
   	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
   	 alertDialogBuilder.setView(promptView);

   	 // Final so that the OK handler and the delayed tap can still reach it after this method
   	 // returns.
   	 final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
   	 // setup a dialog window
   	 alertDialogBuilder.setCancelable(false)
   	         .setPositiveButton("OK", new DialogInterface.OnClickListener() {
   	             public void onClick(DialogInterface dialog, int id) {
   	                textView1.setText( editText.getText());
   	                textView2.setText( editText.getText());
   	                textView3.setText( editText.getText());
   	                textView4.setText( editText.getText());
   	                textView5.setText( editText.getText());
   	             }
   	         })
   	         .setNegativeButton("Cancel",
   	                 new DialogInterface.OnClickListener() {
   	                     public void onClick(DialogInterface dialog, int id) {
   	                         // setCancelable(false) means back or an outside tap cannot close the
   	                         // dialog; only OK or Cancel does, and Cancel leaves the five texts as
   	                         // they were.
   	                         dialog.cancel();
   	                     }
   	                 });

   	 // create an alert dialog
   	 AlertDialog alert = alertDialogBuilder.create();
   	 alert.show();
   	 // Show soft keyboard by simulating a tap on the input field
   	 final Handler handler = new Handler();
   	 // Posted 100 ms after show() so that the edit text is on screen when it receives the
   	 // synthetic down and up at (0, 0).
   	 handler.postDelayed(new Runnable() {
   	     @Override
   	     public void run() {
   	         editText.dispatchTouchEvent(MotionEvent.obtain(
   	                 SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
   	                 MotionEvent.ACTION_DOWN, 0, 0, 0));
   	         editText.dispatchTouchEvent(MotionEvent.obtain(
   	                 SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
   	                 MotionEvent.ACTION_UP, 0, 0, 0));
   	     }
   	 }, 100);
   	    
   }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Typeface typeFace=Typeface.createFromAsset(this.getAssets(),"Chic.otf");
		TextView flashlightTitle=(TextView)this.findViewById(R.id.chic);
		flashlightTitle.setTypeface(typeFace);
		
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
       
		Helpers.setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Same random interstitial check as the flash modes, sharing their probability resource.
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
				if(Helpers.randomInt(1,100)<=Integer.valueOf(TextActivity.this.getResources().getString(R.string.probability_interstitial_back)))
				{
				  if(MainActivity.interstitial.isLoaded())
				  {	  
				    MainActivity.interstitial.show();
				  }
				}
				TextActivity.this.finish();
			}
			  
		});
		  
		  myView=findViewById(R.id.my_view);
		  Helpers.applyBackground(myView, MainActivity.defaultBackground);
		 
		  
		  appContext = getApplicationContext();
		  resources = getResources();
		  
		  textView1=(TextView)findViewById(R.id.tv1);
		  textView2=(TextView)findViewById(R.id.tv2);
		  textView3=(TextView)findViewById(R.id.tv3);
		  textView4=(TextView)findViewById(R.id.tv4);
		  textView5=(TextView)findViewById(R.id.tv5);
		  // A TextView runs a marquee only while selected, so this matters when the layout uses
		  // marquee ellipsizing.
		  textView1.setSelected(true);
		  textView2.setSelected(true);
		  textView3.setSelected(true);
		  textView4.setSelected(true);
		  textView5.setSelected(true);
	      // Factors 4.0 and 2.0 give wide and softer NORMAL blurs; textView3 and textView4 get a
	      // SOLID halo around sharp glyphs; textView5 stays unblurred.
	      this.applyBlur(textView1,BlurMaskFilter.Blur.NORMAL,4.0);
	      this.applyBlur(textView2,BlurMaskFilter.Blur.NORMAL,2.0);
	      this.applyBlur(textView4,BlurMaskFilter.Blur.SOLID,0.9);
	      this.applyBlur(textView3,BlurMaskFilter.Blur.SOLID,1.1);
	      Animation ani;
	      // One Animation object drives four views; textView5 does not blink.
	      ani = AnimationUtils.loadAnimation(this, R.anim.blink);
	      textView1.startAnimation(ani);
	      textView2.startAnimation(ani);
	      textView3.startAnimation(ani);  
	      textView4.startAnimation(ani); 
	      
	      // Converts a pixel dimension to dp, truncating the result: 300 px at density 2.0 gives
	      // 150.
	      imageLength=(int) ((int)getResources().getDimension(R.dimen.image_length_text)/getResources ().getDisplayMetrics ().density);
	      View.OnClickListener l = new View.OnClickListener() {
	 
	            @Override
	            public void onClick(View v) {
	           	 
	            	showInputDialog();
	            }
	        };
         // A tap on the background view opens the text dialog.
         myView.setOnClickListener(l);
        
      
    }
    View myView;
  
}
