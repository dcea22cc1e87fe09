/*
 * Shows a contact's phone numbers as rows inside an alert held by ProntoTabBridge, with each
 * number's type in brackets. Tapping a number or its type hands the number to the bridge for SMS
 * when the adapter type is "msg" and for dialling otherwise, then dismisses the alert. The edit
 * button switches a row into an edit box. Save writes the new number to the Contacts provider as a
 * batch update, and only when that succeeds does it change the in-memory entry and redraw the
 * list.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

import java.util.ArrayList;
import java.util.LinkedList;

public class numberlistadapter  extends BaseAdapter  {

	private final Activity activity;
	/**
	 * The caller's list; a successful save writes the edited number back into its entry.
	 */
	private LinkedList<NumberEntry> contactlist;
	Repository rp = Repository.getInstance();
	String Name = "";
	/**
	 * Used as the CONTACT_ID filter when saving an edited number.
	 */
	private int contact_id;
	/**
	 * "msg" sends taps to SMS; any other value sends them to dialling.
	 */
	private String type;

	private ProntoTabBridge _prontoTabBridge = ProntoTabBridge.getInstance(); 
	public numberlistadapter(String type,int contactid, LinkedList<NumberEntry> numberList, Activity activity) 
			{		
		contactlist = numberList;
		this.type = type;
		this.activity = activity;
		contact_id = contactid;
	}

	@Override
	public int getCount() {
		return contactlist.size();
	}

	@Override
	public String getItem(int position) {
		return contactlist.get(position).getContactNumber();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so the listeners below always bind to this row's
		// views and position.
		View   spinnerEntry = activity.getLayoutInflater().inflate(R.layout.simplexml, null);
		final TextView contactName = (TextView) spinnerEntry.findViewById(R.id.text);
		final Button editButton = (Button) spinnerEntry.findViewById(R.id.edit);
		final TextView type_text = (TextView) spinnerEntry.findViewById(R.id.type);
		final EditText edit = (EditText) spinnerEntry.findViewById(R.id.editText1);
		final  Button save = (Button) spinnerEntry.findViewById(R.id.save);
		// Any focus change on save, gained or lost, asks the bridge's alert window to keep the
		// soft keyboard visible.
		save.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				_prontoTabBridge.getalert().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
               }
        });
		contactName.setText(contactlist.get(position).getContactNumber());
		type_text.setText("["+contactlist.get(position).getContactType()+"]");
		contactName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(type.equals("msg"))
				{
					_prontoTabBridge.smsNumber(contactlist.get(position).getContactNumber());		
				}
				else{
					_prontoTabBridge.dialNumber(contactlist.get(position).getContactNumber());		
				}				
				_prontoTabBridge.getalert().dismiss();				
			}
		});
		// Repeats the number's tap action, so tapping either the number or its type label behaves
		// the same way.
		type_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(type.equals("msg"))
				{
					_prontoTabBridge.smsNumber(contactlist.get(position).getContactNumber());		
				}
				else{
					_prontoTabBridge.dialNumber(contactlist.get(position).getContactNumber());		
				}				
				_prontoTabBridge.getalert().dismiss();	
			}
		});


		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to edit mode: the edit box and save button appear in place of the
				// number and edit button, and the box is prefilled with the current number.
				edit.setVisibility(View.VISIBLE);
				contactName.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				save.setVisibility(View.VISIBLE);
				edit.setText(contactlist.get(position).getContactNumber());
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row returns to display mode before the update runs, so it does so even when
				// the update fails.
				edit.setVisibility(View.GONE);
				contactName.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				save.setVisibility(View.GONE);
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

				// This matches the contact's phone row with the entry's type and number, which
				// receives the edited text.
				String selectPhone = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=? AND " 
						+ ContactsContract.CommonDataKinds.Phone.TYPE + "=?  AND "
						+ ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.DATA1 + "=?";

				// Arguments follow the placeholder order, with the old number last; if the stored
				// number has already changed, no row matches and nothing is updated.
				String[] phoneArgs = new String[]{Integer.toString(contact_id), String.valueOf(contactlist.get(position).getphoneType()),
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactlist.get(position).getContactNumber()};

				ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						.withSelection(selectPhone, phoneArgs) 
						.withValue(ContactsContract.Data.DATA1, edit.getText().toString())
						.build());
				 
				try {
					activity.getApplicationContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
					// Reached only when applyBatch returns without throwing; on either exception
					// the stack trace is printed and the entry keeps its old number.
					contactlist.get(position).setContactNumber(edit.getText().toString());
					notifyDataSetChanged();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}			


			}
		});

		return spinnerEntry;
	}


}
