/*
 * Lists call detail records fetched from a web URL and dials the number of a tapped record. The
 * constructor registers the activity with the ProntoTabBridge before any view exists. onCreate
 * builds the list with a ProntoWebCDRBaseAdapter. Each onResume clears the bridge's CDR entries,
 * shows the progress bar and starts an asynchronous request on the CDR URL tagged "cdr".
 * setProgressBar is public so other code can hide the bar.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;
import com.telravel.util.ProntoWebCDRBaseAdapter;
import com.telravel.util.ProntoWebCDRTuple;
import com.telravel.util.ProntoWebHandler;
import com.telravel.util.ProntoWebSettingParser;

public class ProntoWebCDRActivity extends Activity
{	
	ListView lv1 = null;
	ProgressBar pgBar = null;
	private ProntoWebCDRBaseAdapter _baseAdapter = null;
	private ProntoTabBridge _prontoTabBridge = null;
	
	public ProntoWebCDRActivity()
	{
		super();
		_prontoTabBridge = ProntoTabBridge.getInstance();
		// Registration happens before onCreate, and pgBar stays null until onCreate runs, so
		// setProgressBar works only after that.
		_prontoTabBridge.setProntoWebCDRActivity(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pronto_web_cdr);
		
		lv1 = (ListView)findViewById(R.id.webCDRList);
		pgBar = (ProgressBar)findViewById(R.id.WebCDRPGBAR);
		_baseAdapter = new ProntoWebCDRBaseAdapter(this);
		lv1.setAdapter(_baseAdapter);
		lv1.setOnItemClickListener(new ItemListener());
	}
	
	public void setProgressBar(boolean status)
	{
		if(status == true) 
	    	  pgBar.setVisibility(ProgressBar.VISIBLE);
	    else
	    	  pgBar.setVisibility(ProgressBar.INVISIBLE);
	}
	
	public void onResume()
	{
		super.onResume();
		// Old records are cleared before each refetch, so resuming the screen loads the list again
		// from the start.
		_prontoTabBridge.clearWebCDR();
		pgBar.setVisibility(ProgressBar.VISIBLE);
		ProntoWebHandler pwh = new ProntoWebHandler();
		// A null CDR URL skips the request and leaves the progress bar visible; otherwise
		// Uri.encode escapes the credentials, so a username "a b" is put into the URL as "a%20b".
		ProntoWebSettingParser pwsp = ProntoWebSettingParser.getInstance();
		// fill the login placeholders of the CDR url with the user's credentials, URL-encoded
		if(pwsp.getStrCDRUrl() != null)
			pwh.asyncWebRequest(pwsp.getStrCDRUrl().replace("$LOGIN$", Uri.encode(_prontoTabBridge.getStrUsername())).replace("$PASSWORD$", Uri.encode(_prontoTabBridge.getStrPassword())), null, "cdr");
		
	}
	private class ItemListener implements OnItemClickListener
	{

		 @Override
		 public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		 {
		  
			 ProntoWebCDRTuple obj = (ProntoWebCDRTuple) lv1.getItemAtPosition(position);

			// Dials the number stored in the tapped record through the bridge.
			_prontoTabBridge.dialNumber(obj.getStrRecordNumber());
		 }
		
	}
	
}
