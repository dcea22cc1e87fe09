/*
 * Forwards page start and finish to the bridge, which shows and hides the web tab's progress bar;
 * the web test drives both callbacks and checks the bar.
 */
package com.telravel.util;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web tab's progress bar while a page loads.
 */
public class ProntoWebView extends WebViewClient {

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		ProntoTabBridge.getInstance().setProntoWebProgressBar(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		ProntoTabBridge.getInstance().setProntoWebProgressBar(false);
	}
}
