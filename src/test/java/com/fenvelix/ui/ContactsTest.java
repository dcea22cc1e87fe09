/*
 * Runs the contacts tab over the three contacts from the provider that AppHost registers. It
 * covers search, the dial and message buttons with their number dialog, editing a number in place,
 * the separate contact list screen and the bridge's Rectify. The choose helper opens the dialog
 * that the bridge keeps and builds its rows through the adapter, as the dialog's list does.
 */
package com.fenvelix.ui;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelix.AppHost;
import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	AppHost host;
	ListOfContacts contacts;

	@Before
	public void start() throws Exception {
		host = AppHost.start();
		contacts = host.show("contact");
	}

	/** Taps a button of a row of the contacts tab; returns the rows of the "Choose Number" dialog. */
	private View[] choose(int position, int button) {
		ListView list = contacts.listView;
		// button1 opens the dial choice and button2 the message choice; either one leaves its
		// dialog with the bridge.
		list.getAdapter().getView(position, null, list).findViewById(button).performClick();
		ListView numbers = ProntoTabBridge.getInstance().getalert().getListView();
		View[] rows = new View[numbers.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = numbers.getAdapter().getView(i, null, numbers);
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String dialed() {
		return ((Dialer) host.activity("dialer")).txtNumber.getText().toString();
	}

	@Test
	public void searchAndDial() throws Exception {
		assertEquals(3, contacts.listView.getCount());
		contacts.mySearch.setText("Carol C");
		// Matching ignores case: "Carol C" and "car" both leave one row.
		assertEquals(1, contacts.listView.getCount());
		contacts.mySearch.setText("car");
		assertEquals(1, contacts.listView.getCount());
		View[] rows = choose(0, R.id.button1);
		assertEquals(1, rows.length);
		assertEquals("0049-30-123456", text(rows[0], R.id.text));
		assertEquals("[Mobile]", text(rows[0], R.id.type));
		rows[0].findViewById(R.id.text).performClick();
		assertEquals("dialer", host.front());
		// The number is cleaned before dialling, as Rectify does: "0049-30-123456" loses its
		// leading 00 and its dashes.
		assertEquals("4930123456", dialed());
	}

	@Test
	public void messageANumber() throws Exception {
		View[] rows = choose(1, R.id.button2);
		assertEquals("[Home] [Work] [Other]", text(rows[0], R.id.type) + " " + text(rows[1], R.id.type) + " " + text(rows[2], R.id.type));
		rows[0].findViewById(R.id.type).performClick();
		assertEquals("sms", host.front());
		// A message keeps the number as written, slash included, and the bridge keeps the
		// contact's name.
		assertEquals("0033/1234567", ((ProntoSMSActivity) host.activity("sms")).phoneNumber.getText().toString());
		assertEquals("Bob Baker", ProntoTabBridge.getInstance().getMsgName());

		// a filtered list messages the contact on the tapped row
		contacts = host.show("contact");
		contacts.mySearch.setText("Car");
		// Position 0 of the filtered list is Carol, not the first contact of the full list.
		choose(0, R.id.button2)[0].findViewById(R.id.text).performClick();
		assertEquals("sms", host.front());
		assertEquals("0049-30-123456", ((ProntoSMSActivity) host.activity("sms")).phoneNumber.getText().toString());
		assertEquals("Carol Cole", ProntoTabBridge.getInstance().getMsgName());
	}

	@Test
	public void editAndSaveRewritesTheNumber() throws Exception {
		View row = choose(1, R.id.button1)[2];
		row.findViewById(R.id.edit).performClick();
		EditText edit = row.findViewById(R.id.editText1);
		// Edit swaps the number's text for an editable field, and Save swaps it back.
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("5550111");
		row.findViewById(R.id.save).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.text).getVisibility());
		// only that number changes: not the contact's other number or relation of the same type
		Cursor c = contacts.getContentResolver().query(Data.CONTENT_URI, new String[] {Data.DATA1},
				Phone.CONTACT_ID + " = ? AND " + Phone.TYPE + " = ?", new String[] {"2", "7"}, Data._ID);
		// The query matches contact 2 and type 7 across all data kinds, ordered by row id, so it
		// also returns the row whose data is the name.
		String numbers = "";
		while (c.moveToNext()) {
			numbers += c.getString(0) + ";";
		}
		assertEquals("5550111;5550122;Carol Cole;", numbers);
		c.close();
		// Reopening the dialog shows the saved number.
		assertEquals("5550111", text(choose(1, R.id.button1)[2], R.id.text));
	}

	@Test
	public void contactListDialsOrOffersAChoice() throws Exception {
		ProntoContactListActivity screen = Robolectric.buildActivity(ProntoContactListActivity.class).setup().get();
		ListAdapter adapter = screen.lv1.getAdapter();
		assertEquals(3, adapter.getCount());
		screen.setProgressBar(true);
		assertEquals(View.VISIBLE, screen.pgBar.getVisibility());
		// The first contact is dialled at once, while the contact at position 1 gets a chooser.
		screen.lv1.performItemClick(null, 0, 0);
		assertEquals("442079460018", dialed());
		screen.lv1.performItemClick(null, 1, 1);
		// Items read "number [label]", as ProntoAlertDialog builds them, and item 2 dials its
		// number.
		ShadowAlertDialog chooser = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("5550100 [Other]", chooser.getItems()[2].toString());
		chooser.clickOnItem(2);
		assertEquals("5550100", dialed());
	}

	@Test
	public void rectifyCleansNumbers() {
		ProntoTabBridge bridge = ProntoTabBridge.getInstance();
		// A leading 00, a leading plus, dashes and slashes are removed; with two plus signs the
		// test pins "34", the part between them.
		assertEquals("123456", bridge.Rectify("0012-34/56"));
		assertEquals("12", bridge.Rectify("+0012"));
		assertEquals("34", bridge.Rectify("12+34+56"));
		assertEquals("5550100", bridge.Rectify("5550100"));
	}
}
