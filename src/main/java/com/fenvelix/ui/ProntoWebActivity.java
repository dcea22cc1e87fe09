/*
 * Shows an info page in a WebView. onCreate registers the activity with the ProntoTabBridge and
 * attaches a ProntoWebView client. Each onResume loads the info URL from ProntoWebSettingParser
 * again when one is set, so returning to the screen refreshes the page. setWebViewProgressBar lets
 * other code show or hide the loading indicator.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;
import com.telravel.util.ProntoWebSettingParser;
import com.telravel.util.ProntoWebView;

public class ProntoWebActivity extends Activity
{
	
	private WebView _webView = null;
	
	private ProgressBar _pgBar = null;
	
	private ProntoTabBridge _prontoTabBridge = null;
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
       
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pronto_web_view_activity);
        
        _webView = (WebView)findViewById(R.id.prontoWebView);
        _pgBar = (ProgressBar)findViewById(R.id.WebViewPGBAR);
        
        _prontoTabBridge = ProntoTabBridge.getInstance();
        _prontoTabBridge.setProntoWebActivity(this);
        
        _webView.setWebViewClient(new ProntoWebView());
    }
	
	public void onResume()
	{
		super.onResume();
		ProntoWebSettingParser  psParser =  ProntoWebSettingParser.getInstance();		
		// A null URL loads nothing, and any page already loaded stays in place.
		if(psParser.getStrInfoUrl() != null)
			_webView.loadUrl(psParser.getStrInfoUrl());
	}
	
	/**
	 * true shows the bar; false makes it INVISIBLE, keeping its layout space.
	 */
	public void setWebViewProgressBar(boolean status)
	{
		 if(status == true) 
			  _pgBar.setVisibility(ProgressBar.VISIBLE);
		    else
		      _pgBar.setVisibility(ProgressBar.INVISIBLE);
	}
}
