/*
 * Loads every contact that has a phone number from the Android contacts provider, sorted by
 * display name, into a list of SpinnerEntry. A single shared instance holds the list and a done
 * flag. queryAllRawContacts sets the flag when loading ends, and ListOfContacts waits on it and
 * later clears it. It also orders entries by contact name as a Comparator.
 */
package com.fenvelix.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class LoadContact implements Comparator<SpinnerEntry> {
	private static LoadContact instance = null;
	List<NumberEntry> NumberList;
	boolean LoadContactList = false;
	private List<SpinnerEntry> spinnerContent = new LinkedList<SpinnerEntry>();
	int i = 0;
	private boolean taskdone = false;
	Context context;

	private LoadContact(Context context) {
		this.context = context;
	}

	/**
	 * The context passed on the first call is kept, and contexts passed on later calls are
	 * ignored.
	 */
	public static LoadContact getInstance(Context context) {

		if (instance == null) {

			instance = new LoadContact(context);
		}
		return instance;
	}

	public boolean queryAllRawContacts() {
		int start = (int) System.currentTimeMillis();
		// Clearing first stops a repeated load from appending duplicates.
		spinnerContent.clear();
		ContentResolver cr = context.getContentResolver();
		
		String[] projection = new String[] {ContactsContract.Contacts._ID , 
			 ContactsContract.Contacts.DISPLAY_NAME};
		String where = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?";
		// The selection keeps only rows whose HAS_PHONE_NUMBER equals "1", and the sort clause
		// returns them in ascending display-name order.
		String[] whereParameters = new String[] { "1" };
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
				projection, where, whereParameters,
				ContactsContract.Contacts.DISPLAY_NAME + " " + "ASC");
		while (cursor.moveToNext()) {
			int contactId = cursor.getInt(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			String contact_Name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			Log.i("", contactId + " " + contact_Name);
			// Only the id and the name are known here, so the two other constructor arguments are
			// null.
			SpinnerEntry spe = new SpinnerEntry(contactId, null,
					contact_Name, null);
			spinnerContent.add(spe);
			
		}
		cursor.close();

		LoadContactList = true;
		// This is the signal that the waiting task in ListOfContacts polls for.
		setTask(true);
		int end = (int) System.currentTimeMillis();
		// Integer division reports whole seconds, so 1500 ms logs "1sec".
		Log.i("queryAllRawContacts", "" + (end - start) / 1000 + "sec");
		return LoadContactList;
	}

	boolean getLoadContactLists() {
		return LoadContactList;
	}

	public List<SpinnerEntry> getList() {

		return spinnerContent;
	}

	public int getListSize() {
		return spinnerContent.size();
	}

	@Override
	public int compare(SpinnerEntry lhs, SpinnerEntry rhs) {
		// String.compareTo is case-sensitive, so "Zoe" sorts before "adam".
		return lhs.getContactName().compareTo(rhs.getContactName());
	}
	public void setTask(boolean b) {
		taskdone = b;
	}

	public boolean getTask() {
		return taskdone;
	}

}
