/*
 * Splash screen that starts loading contacts in the background and then opens SipHome. One thread
 * runs LoadContact's raw-contact query and calls setTask(true) only after that query returns. A
 * second thread keeps the splash visible for about 1.5 seconds, then starts SipHome and finishes
 * this activity. The two threads are independent, so opening SipHome does not wait for the contact
 * query to end.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenvelix.R;

public class ProntoSplashScreen extends Activity
{
    /**
     * Starts true for each new instance, so each new splash waits the full delay.
     */
    private boolean firstRun = true;
    LoadContact lc = LoadContact.getInstance(this);
   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Thread loadcontactlists = new Thread() 
        {
  			@Override
  			public void run()
  			{
  				lc.queryAllRawContacts();
  				lc.setTask(true);
  			}
        };
        loadcontactlists.start();
        
        // Locks the splash to portrait and shows it full screen with no title bar.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);
 
        Thread welcomeThread = new Thread() {
 
            int wait = 0;
 
            @Override
            public void run() {
                try {
                    super.run();
                    // keep the splash screen for about 1.5 seconds on first run
                    if (firstRun) {
                        // Fifteen sleeps of 100 ms bring wait to 1500.
                        while (wait < 1500) {
                            sleep(100);
 
                            wait += 100;
                        }
                        firstRun = false;
                    }
 
                } catch (Exception e) {
                    System.out.println("EXc=" + e);
                } finally {
 
                    // In finally, so SipHome is started and the splash finished even when the
                    // sleep throws.
                    Intent i = new Intent(ProntoSplashScreen.this, SipHome.class);
                    startActivity(i);
                    finish();
                }
            };
        };
 
        welcomeThread.start();
    }
}
