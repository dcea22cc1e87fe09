/*
 * Shows the buddy_list layout as a screen and does nothing else; onCreate calls the superclass
 * first, as Activity requires, then sets the content view.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenvelix.R;

//--------------------------------------------------------------------
//File: BuddyList.java
//--------------------------------------------------------------------
public class BuddyList extends Activity
{
//--------------------------------------------------------------------

	//#######################################################################
	//Overrided Activity Methods
	//--------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this call the activity would show an empty window.
		setContentView(R.layout.buddy_list);
	
	}
//--------------------------------------------------------------------
}
