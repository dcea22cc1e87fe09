/*
 * Shows the device contacts that have a phone number in a ListView and narrows them as the user
 * types in a search box. The list comes from the LoadContact singleton. If its done flag is not
 * yet set, a background task polls the flag, takes the list, clears the flag and then installs the
 * adapter. Otherwise the list is used at once. Every edit to the search field rebuilds the adapter
 * over either the matching entries or the full list.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

import java.util.ArrayList;
import java.util.List;

public class ListOfContacts extends Activity implements TextWatcher {
	ListView listView;
	ProgressDialog dialog;
	/**
	 * This is the loader's own list object, because getList returns its internal list rather than
	 * a copy.
	 */
	private List<SpinnerEntry> listofcontact = new ArrayList<SpinnerEntry>();
	private ContactsSpinnerAdapater adapter;
	EditText mySearch;
	/**
	 * Reused on every search: it is cleared at the start of each afterTextChanged call and then
	 * refilled with the matches.
	 */
	List<SpinnerEntry> filterArray = new ArrayList<SpinnerEntry>();
	String searchString;
	
	private ProntoTabBridge _prontoTabBridge = ProntoTabBridge
			.getInstance();
	private ProntoTabBridge _tabBridge = null;
	/**
	 * Created during field initialisation with this activity as the context. LoadContact only uses
	 * the context on the first getInstance call, so later activities share the loader made for the
	 * first one.
	 */
	final LoadContact Lc = LoadContact
			.getInstance(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		  if(_tabBridge != null)
		  { _tabBridge.setProntoListofcontactActivityRef(this); }
		 
		
		setContentView(R.layout.listviews);
		this.listView = ((ListView) findViewById(R.id.ContactList));
		mySearch = (EditText) findViewById(R.id.input_search_query);
		mySearch.addTextChangedListener(this);
		
		
		RelativeLayout searchLayout = (RelativeLayout)findViewById(R.id.rel_my_search);  
		searchLayout.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		        InputMethodManager imm = (InputMethodManager) ListOfContacts.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.showSoftInput(mySearch, InputMethodManager.SHOW_IMPLICIT);
		    }
		});

		
		// A false flag means queryAllRawContacts has not finished, or a previous wait has already
		// cleared the flag.
		if (Lc.getTask() == false) {
			// Waits in the background until the contacts have been loaded
			class WaitForContactsTask extends AsyncTask<Void, Integer, String> {
				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(ListOfContacts.this);
					dialog.setCancelable(false);
					dialog.setMessage("Loading...");
					dialog.show();
				}

				@Override
				protected String doInBackground(Void... params) {
					// The loop body is empty, so this background thread checks the flag
					// continuously until queryAllRawContacts calls setTask(true).
					while (Lc.getTask() == false) {

					}
					listofcontact = Lc.getList();
					// Clearing the flag after taking the list means the next creation of this
					// activity finds it false and starts waiting again.
					Lc.setTask(false);
					return "";
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					dialog.incrementProgressBy(5);
				}

				@Override
				protected void onPostExecute(String result) {
					dialog.dismiss();
					adapter = new ContactsSpinnerAdapater(
							ListOfContacts.this.listofcontact, ListOfContacts.this);
					listView.setAdapter(adapter);
					}
			}
			new WaitForContactsTask().execute();
			// Until onPostExecute runs, this adapter shows the initial empty list, so the screen
			// stays blank behind the dialog.
			adapter = new ContactsSpinnerAdapater(
					ListOfContacts.this.listofcontact, ListOfContacts.this);
			listView.setAdapter(adapter);

		} else {
			// The list is already loaded, so it is taken directly and the flag is left set.
			listofcontact = Lc.getList();
			adapter = new ContactsSpinnerAdapater(
					ListOfContacts.this.listofcontact, ListOfContacts.this);
			listView.setAdapter(adapter);
	}

	}
	
	
	
	@Override
	protected void onPause() {

		super.onPause();
		_prontoTabBridge.setbFromContactTab(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume", "onResume");

		adapter.notifyDataSetChanged();
		
	}



@Override
public void afterTextChanged(Editable arg0) {
	filterArray.clear();
	
	// All white space is removed, not just the ends. For example, "  Jo hn " becomes "John".
	searchString = mySearch.getText().toString().trim().replaceAll("\\s", "");
	Log.i("search", searchString);
	// With no contacts or an empty query after stripping, the full list is shown again.
	if (listofcontact.size() > 0 && searchString.length() > 0) {
		for (int i = 0; i < listofcontact.size(); i++){
			SpinnerEntry currentEntry = listofcontact.get(i);

			// white space is left out of the name as it is of the query
			if (currentEntry.getContactName().replaceAll("\\s", "").toLowerCase()
					.startsWith(searchString.toLowerCase())) {
				filterArray.add(currentEntry);
			}
		}
		adapter = new ContactsSpinnerAdapater(filterArray, this);
		listView.setAdapter(adapter);
		
		} else {
			adapter = new ContactsSpinnerAdapater(
					ListOfContacts.this.listofcontact, ListOfContacts.this);
			listView.setAdapter(adapter);
		}
}
		
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
