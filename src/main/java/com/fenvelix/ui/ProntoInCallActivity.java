/*
 * Screen shown during a call; it only inflates the pronto_in_call layout and adds no behaviour.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenvelix.R;

public class ProntoInCallActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pronto_in_call);
	}
}
