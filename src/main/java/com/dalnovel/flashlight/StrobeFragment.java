package com.dalnovel.flashlight;

import android.widget.ImageView;

public class StrobeFragment extends FlashModeFragment  {

	public StrobeFragment() {
		super();
		this.modeId=2;	
		MainActivity.currentMode=this.modeId;
		
	}
	@Override
	public void setupMode() {
		// The three arrays are read at one shared index and must stay equal in length. At
		// delay 100, white lasts 10 ms with the flash on and black lasts 100 ms with it off.
		this.colors=new int[]{
			    0xffffffff,0xff000000
		};
		this.pulseScales=new double[]{
			     0.1,1.0
		};
		this.pulseFlags=new int[]{

				  1,0
		};	 
		this.delay=100;
		this.title=getString(com.dalnovel.flashlight.R.string.strobe);
		this.imageView = (ImageView) getView().findViewById(com.dalnovel.flashlight.R.id.imageView);
		this.imageView.setImageResource(com.dalnovel.flashlight.R.drawable.strobe);
		this.imageView.getLayoutParams().width = this.getResources().getDimensionPixelSize(com.dalnovel.flashlight.R.dimen.image_length_strobe);
		this.imageView.getLayoutParams().height = this.getResources().getDimensionPixelSize(com.dalnovel.flashlight.R.dimen.image_length_strobe);
		this.animationEnabled=false;
	}
	
    


}
