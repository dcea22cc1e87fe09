/*
 * Marks the what's-new step finished in the shared ProntoTabBridge and closes at once, so its
 * layout and image lookups never stay on screen.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

public class CWhatsNew extends Activity {

    ImageView imgScreen1;
	ImageView imgScreen2;
	ImageView imgScreen3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.whatsnew);
		
		imgScreen1 = (ImageView) findViewById(R.id.img_screen1);
		imgScreen2 = (ImageView) findViewById(R.id.img_screen2);
		imgScreen3 = (ImageView) findViewById(R.id.img_screen3);
		
		ProntoTabBridge.getInstance().setWhatsNewFinished();
		finish();
		

	}
}
