/*
 * Screen for writing an SMS and sending it through a web service. Each onResume re-registers with
 * the ProntoTabBridge and the Repository, rebuilds the layout and views, opens the message
 * database and, when LoadContact's list is empty, starts a thread that waits for contacts to load.
 * The send button runs SendMessageTask. Its onPreExecute reads the fields on the UI thread and
 * adds request parameters to the shared webservice. Its doInBackground calls the service only when
 * a network is connected. Its onPostExecute shows the bridge's result message and, when the bridge
 * reports an update, saves the message and raises the inbox tab.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProntoSMSActivity extends Activity implements View.OnClickListener
{
	ProgressDialog dialog;
	
	 MessageDatbaseHelper dbHelper;
	 SQLiteDatabase db;
	 
	 static int load =0;
	 static int loadedcharacter = 0;
	 
	 HashMap hm;
	 
	Button contactList;
	
	Button send;
	
	EditText phoneNumber;
	
	EditText message;
	
	TextView MessageText ;
	private String Number = null;
	private String Message = null;
	private ProntoTabBridge _tabBridge = null;
	
	ProgressBar progressBar ; 
	
	Handler mHandler = null;
	
	webservice web;
	
	//Object Reference of LoadContact
	LoadContact lc = LoadContact.getInstance(this);
	
	//repository object reference
	Repository rp = Repository.getInstance();
	/**
	 * Set by the loading thread in onResume to LoadContact's list once that list is non-empty.
	 */
	private List listofcontact = new ArrayList();
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from
	 * worker threads run on the UI thread.
	 */
	final Handler handler = new Handler();
	int limit =0;
	Button showmessage;
	TextView msgnumber;
	TextView numberlimit;
	String stringclength;
	/**
	 * phone and msg are captured in onPreExecute and reused in onPostExecute for the database
	 * insert, so the saved record matches the text that was sent even if the fields change during
	 * the send.
	 */
	String phone = "";
	String msg= "";
	Thread loadcontactlists; //Thread object to load contact lists
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
	}

	@Override
	protected void onResume()
	{
	
		super.onResume();
		_tabBridge = ProntoTabBridge.getInstance();
		if(_tabBridge != null)
			_tabBridge.setProntoSMSActivityRef(this);
		Log.i("object ProntoSMSActivity",""+this);
		// The layout is inflated on every resume, so the views are new each time and all listeners
		// and field references below must be set again.
		setContentView(R.layout.activity_sms);
		
		//set Database
		 dbHelper = MessageDatbaseHelper.getInstance(this);
         db = dbHelper.getWritableDatabase();
		send = (Button)findViewById(R.id.sendButton);
		contactList = (Button)findViewById(R.id.contactsSpinner);
		phoneNumber = (EditText)findViewById(R.id.phoneTextField);
		message = (EditText)findViewById(R.id.msgTextField);
		message.addTextChangedListener(mTextEditorWatcher);
		MessageText = (TextView)findViewById(R.id.msgtext);
		numberlimit = (TextView)findViewById(R.id.msg_count);
		MessageText.setText("");
		// Repository keeps only the first activity passed here; later calls do not replace it.
		rp.setMainActivity(this);
		phoneNumber.setText("");
	 progressBar = (ProgressBar) findViewById(R.id.progressBar);
	 
		send.setOnClickListener(this);
		contactList.setOnClickListener(this);
		
		 web = webservice.getInstance();
		 if(lc.getList().isEmpty())
		 {		
			 // waits until the contacts have been loaded
			 loadcontactlists = new Thread()
			{
				public void run() 
				{
						// The empty loop polls without pausing and ends once the list fills or
						// getLoadContactLists returns true.
						while(lc.getList().isEmpty() && !lc.getLoadContactLists())
						{
							
						}
						// If loading ended with an empty list, listofcontact keeps its earlier
						// value.
						if(lc.getList().size() > 0)
						{
							listofcontact = lc.getList();
						}
				}
			};
			loadcontactlists.start();
		 }
		 
		
		
		 // When the bridge carries a number, the number and message fields are prefilled from it.
		 if(_tabBridge.getNumber() != "")
		 {
			 phoneNumber.setText(_tabBridge.getNumber());
			 message.setText(_tabBridge.getmessage());
		 }
		 
	}
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
			// up to 8 parts of 160 characters each
			InputFilter maxLengthFilter = new InputFilter.LengthFilter(1120);
			// The counter shows characters left in the current part and the part number: 170
			// characters give div 1 and mod 10, so "150/2"; an empty field shows "160/1".
			int size = s.length();
			int div = size/160;
			int mod = size%160;
			// div exceeds 7 only at 1280 characters or more; that case shows a toast and applies
			// the 1120-character length filter.
			if(div <= 7)
			{
				stringclength = String.valueOf(160-mod);
				
				numberlimit.setText(stringclength+"/"+String.valueOf(div+1));
				
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Message Length Exceeded", Toast.LENGTH_LONG).show();
				message.setFilters(new InputFilter[]{ maxLengthFilter });
			}
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			
			
		}

	}; 
	 	
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.sendButton)
		{	
			// A new task runs per tap, and the fields are read in onPreExecute on the UI thread.
			// Send stays disabled until the task ends, so no second task shares them.
			new SendMessageTask().execute();
		}
		// Clears the bridge's from-contact-tab flag before the contact tab is raised.
		if(v.getId() == R.id.contactsSpinner)
		{
			_tabBridge.setbFromContactTab(false);
			if(lc.getList().isEmpty())
			{
				// While contacts are still loading, a dialog is shown. The thread dismisses it once
				// loading ends, and raises the contact tab on the UI thread if the list filled.
				dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
				 Thread loadcontactlists = new Thread()
				{
					public void run() 
					{
							while(lc.getList().isEmpty() && !lc.getLoadContactLists())
							{
								
							}
							dialog.dismiss();
							if(lc.getList().size() > 0)
							{
								handler.post(new Runnable() {
									public void run() {
										_tabBridge.moveContactTabUp();
									}
								});
							}
					}
				};
				loadcontactlists.start();
			}
			// Contacts that are already loaded raise the tab at once, without the dialog.
			if(lc.getList().size() > 0)
			{
							_tabBridge.moveContactTabUp();
			}
		}
	}
	/**
	 * Runs one send; the result strings "success" and "Int_con" from doInBackground choose the
	 * branch in onPostExecute.
	 */
	class SendMessageTask extends AsyncTask
	{
		 ProgressDialog dialog = null;
		@Override
		protected void onPreExecute() 
		{
			progressBar.setVisibility(View.VISIBLE);
			send.setEnabled(false);
			MessageText.setText("Sending Message");
			MessageText.setTextColor(Color.BLUE);
			
			 phone = phoneNumber.getText().toString(); //set the phone
			 msg = message.getText().toString();
			 
			    // The four parameters go into the shared webservice instance, which getService in
			    // doInBackground then sends.
			    web.add("sid","SMS_SID_PLACEHOLDER");      
			    web.add("pass","SMS_PASSWORD_PLACEHOLDER");
			    web.add("dest",phone);
			    web.add("msg",msg);
		}
		@Override
		protected Object doInBackground(Object... params) 
		{	
			String result_return = null;
			ConnectivityManager conMgr = (ConnectivityManager) ProntoSMSActivity.this.getSystemService (Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	        // Only a CONNECTED active network calls the service; "success" means the call was
	        // made, and its outcome is read from the bridge afterwards.
	        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED)
	        {
	        	 web.getService();
	        	 result_return = "success";
	        }
	        else
	        	result_return = "Int_con";
			return result_return;
		}
		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			  // The status text shows the bridge's webservice message whatever the result string
			  // is.
			  MessageText.setText(_tabBridge.getwebservicemessage());
			if(result.equals("success"))
			{
				Toast t = Toast.makeText(getApplicationContext(), _tabBridge.getwebservicemessage(),  Toast.LENGTH_LONG);
				t.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 30);
				t.show();
				// When the bridge reports an update, the field is cleared, the sent number and
				// text are stored with the bridge's message name, and the inbox tab is raised.
				if(_tabBridge.getwsentmsgUpdate())
				{
					message.setText("");
						dbHelper.insertdatabase(db,phone,msg,_tabBridge.getMsgName());
						_tabBridge.moveInboxTabUp();
				}
			}
			else if(result.equals("Int_con"))
				Toast.makeText(getApplicationContext(), "Internet Connection is required", Toast.LENGTH_SHORT).show();
			// Every result ends here, undoing the busy state that onPreExecute set.
			progressBar.setVisibility(View.GONE);
			send.setEnabled(true);
			
		}
	}

}
