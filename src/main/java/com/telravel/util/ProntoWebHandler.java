/*
 * Fetches a URL's whole body as a string, either on the calling thread with the result shown in an
 * error dialog, or on a worker thread whose result is posted back and routed by a key.
 * asyncWebRequest stores the context, key and URL in fields, and the worker fills html. showUpdate
 * then runs on the thread that made the Handler and hands html to the account activity or the
 * ProntoTabBridge. Because these fields belong to the instance, each instance carries one request
 * at a time.
 */
package com.telravel.util;

import android.content.Context;
import android.os.Handler;

import com.fenvelix.ui.ProntoAccountActivity;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ProntoWebHandler
{
	Context con;
	String activity;
	String strUrl;
    private String html = "";
    private Handler mHandler;
    ByteArrayBuffer baf = new ByteArrayBuffer(2048);
    
    public void syncWebRequest(String strURL, Context context)
    {
        try {
            // baf is reused across calls, so it is emptied first; bytes are then appended one at a
            // time and decoded with the platform default charset.
            baf.clear();
            //Connect
            URL url = new URL(strURL);
		    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		    BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());      
		    int current = 0;
	        while ((current = bis.read()) != -1) { 
	        	 baf.append((byte) current);
	         }
	        html = new String(baf.toByteArray());
		    bis.close();
		    urlConnection.disconnect();
         } 
        catch (Exception ex)
        {
            // On failure the dialog shows the exception message, or the text null when the
            // exception has none.
            html = String.valueOf(ex.getMessage());
         }
        ProntoErrorDialog errDialog = new ProntoErrorDialog();
        errDialog.showErrorBox(html, context);

    }
    
    public void asyncWebRequest(String strURL, Context context, String strActivity)
    {
        con = context;
        activity = strActivity;
        strUrl = strURL;
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread, for the result to come back there.
        mHandler = new Handler();
        new Thread(checkUpdate).start();
    }
    
    private Thread checkUpdate = new Thread() {
    	public void run() 
    	{
            try {
                //Connect
                URL updateURL = new URL(strUrl);
            	URLConnection conn = updateURL.openConnection();
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);      
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
		        while ((current = bis.read()) != -1) { 
		        	 baf.append((byte) current);
		         }
		         html = new String(baf.toByteArray());
		         bis.close();
             } 
            catch (Exception ex)
            {
            	// A failed fetch reports an empty string to the receiver rather than an error.
            	html = "";
            }
             mHandler.post(showUpdate);
        }
    	
    };

    private Runnable showUpdate = new Runnable(){
    	public void run() 
    	{
           // Keys other than account, balance and cdr do nothing; for account, con must be a
           // ProntoAccountActivity or the cast throws.
           if(activity.equals("account"))
            {
               ProntoAccountActivity paa = (ProntoAccountActivity)con;
               paa.webRequestCompleted(html);
            }
           else if(activity.equals("balance"))
           {
        	   ProntoTabBridge ptb = ProntoTabBridge.getInstance();
               ptb.setBalance(html);
           }
           else if(activity.equals("cdr"))
           {
        	   ProntoTabBridge ptb = ProntoTabBridge.getInstance();
        	   ptb.gotCDR(html);
           }
           else if(activity.equals("AsyncWebSettings"))
           {
           }
            
        }
    };
   
    
}
