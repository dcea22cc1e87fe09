/*
 * Builds a list of device contacts that have at least one phone number, and dials or offers a
 * choice of numbers when one is tapped. onCreate empties the contact collection on the shared
 * ProntoTabBridge, queries every contact sorted by display name, and runs a phone query for each
 * one; contacts with any phone row are added to the bridge as ProntoContactTuple objects holding
 * name and ID. The item listener queries the tapped contact's phones again and then either shows a
 * ProntoAlertDialog or dials the single number through the bridge.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenvelix.R;
import com.telravel.util.ProntoAlertDialog;
import com.telravel.util.ProntoContactBaseAdapter;
import com.telravel.util.ProntoContactTuple;
import com.telravel.util.ProntoTabBridge;

import java.util.ArrayList;

public class ProntoContactListActivity extends Activity
{
   	/**
   	 * Reference to this activity, used by the item listener as the Context for string lookup and
   	 * for the alert dialog.
   	 */
   	ProntoContactListActivity _self;
	ListView lv1 = null;
	ProgressBar pgBar = null;
	private ProntoContactBaseAdapter _baseAdapter = null;
	private ProntoTabBridge _prontoTabBridge = null;
	
	public ProntoContactListActivity()
	{
		super();
		// The bridge singleton is fetched in the constructor, so it is set before onCreate uses
		// it.
		_prontoTabBridge = ProntoTabBridge.getInstance();
		_self = this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pronto_contact_list);
		
		lv1 = (ListView)findViewById(R.id.contactlist);
		pgBar = (ProgressBar)findViewById(R.id.ContactListPGBAR);
		_baseAdapter = new ProntoContactBaseAdapter(this);
		lv1.setAdapter(_baseAdapter);
		lv1.setOnItemClickListener(new ItemListener());
		
		// Empties the bridge's contact collection before the loop below refills it.
		_prontoTabBridge.clearContacts();
		ContentResolver cr = getContentResolver();
		
		// Sorting by DISPLAY_NAME makes contacts reach the bridge in name order.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                null,
                null, ContactsContract.Contacts.DISPLAY_NAME); 
		if (cur.getCount() > 0) 
		{
			while(cur.moveToNext())
			{
            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // only contacts that have at least one phone number are listed
                Cursor curPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                       
                // One phone query runs per contact; a contact with zero phone rows is skipped.
                if (curPhone.getCount() > 0) 
                {
                	ProntoContactTuple obj =  new ProntoContactTuple();
                	obj.setStrDisplayName(name);
                	obj.setnID(id);
                	_prontoTabBridge.addContactName(obj);
                }
               
            // Each phone cursor is closed inside the loop, so at most one stays open at a time.
            curPhone.close();
         }
    }
        cur.close();
		
	}
	
	/**
	 * true shows the bar; false makes it INVISIBLE, which hides it but keeps its layout space.
	 */
	public void setProgressBar(boolean status)
	{
		if(status == true) 
	    	  pgBar.setVisibility(ProgressBar.VISIBLE);
	    else
	    	  pgBar.setVisibility(ProgressBar.INVISIBLE);
	}
	private class ItemListener implements OnItemClickListener
	{

		 @Override
		 public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		 {
		  
			 // The tapped row's adapter item carries the contact ID used for the phone query
			 // below.
			 ProntoContactTuple obj = (ProntoContactTuple) lv1.getItemAtPosition(position);
				// holds pairs of number and type label
				ArrayList<CharSequence> Numbers = new ArrayList<CharSequence>();
				ContentResolver cr = getContentResolver();
				
				Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
	                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
	                    new String[]{obj.getnID()}, null);
				        while (pCur.moveToNext())
				        {
				        	Numbers.add(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				        	// getTypeLabelResource maps the TYPE code to a string resource ID,
				        	// which _self resolves to label text.
				        	Numbers.add(_self.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(
	                               pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))))
				        		);
				        }
				pCur.close();
				// Each phone adds two entries, so size/2 is the phone count: two phones give 4
				// entries and 4/2 = 2, which shows the dialog; one phone gives 2 entries and dials
				// index 0, the number; zero rows do nothing.
				if((Numbers.size()/2) > 1)
				{
					ProntoAlertDialog objAlertDlg = new ProntoAlertDialog(_self);
					objAlertDlg.showAlert(Numbers);
				}
				else if(Numbers.size() > 0)
				{
					_prontoTabBridge.dialNumber(Numbers.get(0).toString());
				}
		 }
		
	}
}
