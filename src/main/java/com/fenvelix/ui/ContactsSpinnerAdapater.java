/*
 * Turns a list of SpinnerEntry contacts into rows, each with a name and call and message buttons.
 * Tapping the name or call opens the number chooser with "call". The message button first records
 * the contact name in ProntoTabBridge, then opens it with "msg". The chooser asks the contacts
 * provider for every phone number of that contact, labels each one Home, Mobile, Work or Other,
 * and shows them through numberlistadapter in an AlertDialog, passing on the type and contact id.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

import java.util.LinkedList;
import java.util.List;

public class ContactsSpinnerAdapater extends BaseAdapter implements SpinnerAdapter {

	Repository rp = Repository.getInstance();
	String Name = "";
	/**
	 * Cleared and refilled by each getAlertBoxPhoneNumber call and handed to the dialog's adapter,
	 * so it holds only the last chosen contact's numbers.
	 */
	LinkedList<NumberEntry> NumberList = new LinkedList<NumberEntry>();
	
	private final Activity activity;
	private final List<SpinnerEntry> content;
	/**
	 * Overwritten for each cursor row, so after a lookup it holds the type of the last number
	 * read.
	 */
	private int phoneType;
	
	private ProntoTabBridge _prontoTabBridge = ProntoTabBridge.getInstance();
	
	public ContactsSpinnerAdapater(List<SpinnerEntry> content, Activity activity) {
		this.content = content;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public SpinnerEntry getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since entries carry no stable id here.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on each call, and the listeners below capture this call's final
		// position.
		final View spinnerEntry = activity.getLayoutInflater().inflate(R.layout.contact_lists, null);
		TextView contactName = (TextView)spinnerEntry.findViewById(R.id.spinnerEntryContactName);
		
		Button callButton = (Button)spinnerEntry.findViewById(R.id.button1);
		callButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				getAlertBoxPhoneNumber(position,"call");
				
			}
		});
		
		Button msgButton = (Button)spinnerEntry.findViewById(R.id.button2);
		msgButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set only on the message path, before the chooser opens.
				_prontoTabBridge.setMsgName(content.get(position).getContactName());
				getAlertBoxPhoneNumber(position,"msg");
				
			}
		});
		
		SpinnerEntry currentEntry = content.get(position);
		
		contactName.setText(currentEntry.getContactName());
		contactName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAlertBoxPhoneNumber(position,"call");
				
			}
		});
		return spinnerEntry;
		
	}
	
	void getAlertBoxPhoneNumber(int pos,String type) {
		
		rp.setContactsSpinnerAdapater(this);

		NumberList.clear(); 
		LoadContact lcp = LoadContact.getInstance(activity);
		// When the loader's list is longer than content, content is a subset, so pos is remapped
		// by contact id into the full list, keeping the last match. For example, content position
		// 1 holding id 42 becomes index 7 if id 42 sits there among ten loaded contacts.
		if(lcp.getListSize()>content.size()) {
			int id = content.get(pos).getContactId();
			int index = -1;
			for (int i = 0; i < lcp.getListSize(); i++) {
				if (lcp.getList().get(i).getContactId() == id) {
					index = i;
				}
			}
			pos = index;
		}
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.TYPE };
		String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				+ " = ?";
		// Prepending "" turns the int id into the String selection argument that the query needs.
		String[] whereParameters = { ""
				+ lcp.getList().get(pos).getContactId() };
		Cursor people = activity.getContentResolver().query(uri,
				projection, where, whereParameters,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
						+ " ASC");
		// The do-while reads the first row before advancing, so the cursor must already be on it.
		people.moveToFirst();

		do {
			// Loop
			String number = people
					.getString(people
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			phoneType = people
					.getInt(people
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
			Log.i("number", "" + lcp.getList().get(pos).getContactId() + " " + number
					+ " " + phoneType);
			// Any type other than home, mobile and work is labelled Other.
			switch (phoneType) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
				NumberList.add(new NumberEntry("Home", number, phoneType));
				break;
			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
				NumberList.add(new NumberEntry("Mobile", number, phoneType));
				break;
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
				NumberList.add(new NumberEntry("Work", number, phoneType));
				break;
			default:
				NumberList.add(new NumberEntry("Other", number, phoneType));
				break;
			}
		} while (people.moveToNext()

		);
		people.close();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Choose Number");
		builder.setInverseBackgroundForced(true);

		numberlistadapter numblist=new numberlistadapter(type,lcp.getList().get(pos).getContactId(),NumberList,activity);
		builder.setAdapter(numblist, null);

		final AlertDialog alert = builder.create();
		
		_prontoTabBridge.setalert(alert);
		alert.show();
		// Done after show(), once the window exists; clearing these flags lets the dialog take
		// focus and input-method interaction, and the soft keyboard is then asked to appear.
		alert.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alert.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		this.notifyDataSetChanged();

	}
}
