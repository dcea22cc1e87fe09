/*
 * Drives the SMS tab and the inbox. Sending goes through the webservice to the server that AppHost
 * starts, which records each message in sent, and sent messages are stored in MessageDatbaseHelper
 * for the Inbox tab. send types a number and a text, taps Send and waits for the progress bar to
 * go, then returns the result line. Other tests cover waiting for contacts, the inbox's delete
 * modes, refused and offline sends, the length counter, destination cleaning and the short body
 * shown for long texts.
 */
package com.fenvelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelix.AppHost;
import com.fenvelix.R;
import com.fenvelix.host.StandInServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	AppHost host;

	@Before
	public void start() throws Exception {
		host = AppHost.start();
	}

	/** Types and sends from the SMS tab; returns the result line. */
	private String send(String number, String text) throws Exception {
		ProntoSMSActivity sms = host.show("sms");
		sms.phoneNumber.setText(number);
		sms.message.setText(text);
		sms.send.performClick();
		// Send is disabled at once on a tap and enabled again once the progress bar is gone.
		assertFalse(sms.send.isEnabled());
		AppHost.waitFor(() -> sms.progressBar.getVisibility() == View.GONE);
		assertTrue(sms.send.isEnabled());
		return sms.MessageText.getText().toString();
	}

	private List<?> stored() {
		MessageDatbaseHelper db = MessageDatbaseHelper.getInstance(host.home);
		// Every row stored in the message database, in the order readcontacts returns.
		return db.readcontacts(db.getReadableDatabase());
	}

	@Test
	public void sentMessagesReachTheServiceAndTheInbox() throws Exception {
		assertEquals("Message sent successfully", send("5550100", "Hello from the first message"));
		// A successful send brings the Inbox tab forward.
		assertEquals("Inbox", host.front());
		assertEquals("Message sent successfully", send("5550199", "Second"));
		assertEquals("Inbox", host.front());
		assertEquals(2, StandInServer.sent.size());
		assertEquals("5550100", StandInServer.sent.get(0)[0]);
		assertEquals("Hello from the first message", StandInServer.sent.get(0)[1]);
		assertEquals("5550199", StandInServer.sent.get(1)[0]);
		assertEquals("Second", StandInServer.sent.get(1)[1]);
		showMessages inbox = host.activity("Inbox");
		// The inbox lists the newest message first, so the second message is at position 0.
		assertEquals("5550199", ((Inbox) inbox.listView.getItemAtPosition(0)).getContactNumber());
		assertEquals("Hello from the first message", ((Inbox) inbox.listView.getItemAtPosition(1)).getMessage());

		ProntoSMSActivity sms = host.show("sms");
		// The contacts button brings the contacts tab forward.
		sms.contactList.performClick();
		assertEquals("contact", host.front());
	}

	@Test
	public void contactsButtonWaitsForTheContacts() throws Exception {
		ProntoSMSActivity sms = host.show("sms");
		LoadContact lc = LoadContact.getInstance(host.home);
		// With the list emptied, a tap shows the wait dialog, then closes it and stays on the SMS
		// tab.
		lc.getList().clear();
		sms.contactList.performClick();
		AppHost.waitFor(() -> !sms.dialog.isShowing());
		assertEquals("sms", host.front());

		// Marks the contacts as not loaded: the dialog then stays until queryAllRawContacts
		// finishes, after which the contacts tab comes forward.
		lc.LoadContactList = false;
		sms.contactList.performClick();
		assertTrue(sms.dialog.isShowing());
		lc.queryAllRawContacts();
		AppHost.waitFor(() -> host.front().equals("contact"));
		assertFalse(sms.dialog.isShowing());
	}

	/** Long press, Delete All, with the list on screen. */
	private void deleteAllMode(ListView list) {
		// Item 1 of the long-press menu enters Delete All, and sync then runs what the choice
		// posted.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		host.sync();
	}

	@Test
	public void inboxOpensDeletesOneAndDeletesAll() throws Exception {
		MessageDatbaseHelper db = MessageDatbaseHelper.getInstance(host.home);
		for (String n : new String[] {"111", "222", "333", "444"}) {
			// Inserted in this order, so 444 is the newest and heads the list.
			db.insertdatabase(db.getWritableDatabase(), n, "text " + n, "");
		}
		showMessages inbox = host.show("Inbox");
		ListView list = inbox.listView;
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("444", ((TextView) row.findViewById(R.id.receivers)).getText().toString());
		// An unopened message shows send_sms, and once opened it shows open_sms.
		assertEquals(R.drawable.send_sms, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

		// Tapping a row loads its number and text into the SMS tab and brings that tab forward.
		list.performItemClick(row, 0, 0);
		assertEquals("sms", host.front());
		ProntoSMSActivity sms = host.activity("sms");
		assertEquals("444", sms.phoneNumber.getText().toString());
		assertEquals("text 444", sms.message.getText().toString());
		inbox = host.show("Inbox");
		list = inbox.listView;
		row = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.open_sms, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

		// Item 0 of the long-press menu deletes only that row: position 1 is 333, leaving 444, 222
		// and 111.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(3, list.getCount());
		assertEquals("444", ((Inbox) list.getItemAtPosition(0)).getContactNumber());
		assertEquals("222", ((Inbox) list.getItemAtPosition(1)).getContactNumber());

		// Delete All: rows get check boxes; a tap checks one, Delete removes it
		deleteAllMode(list);
		assertEquals(View.VISIBLE, inbox.deletealllayout.getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		inbox.delete.performClick();
		assertEquals(2, list.getCount());
		// After a delete the long-press listener is set again.
		assertNotNull(list.getOnItemLongClickListener());

		// select all, Delete
		host.show("sms");
		inbox = host.show("Inbox");
		list = inbox.listView;
		deleteAllMode(list);
		// Checking Bdeleteall marks every row, and Delete removes them from both the list and the
		// database.
		inbox.Bdeleteall.setChecked(true);
		inbox.delete.performClick();
		assertEquals(0, list.getCount());
		assertEquals(0, stored().size());

		// select all also takes the rows off screen
		for (int i = 0; i < 30; i++) {
			db.insertdatabase(db.getWritableDatabase(), "555" + i, "text", "");
		}
		host.show("sms");
		inbox = host.show("Inbox");
		list = inbox.listView;
		// Thirty rows do not all fit, so position 29 is off screen, yet select all must still
		// delete its row from the database.
		assertTrue(list.getLastVisiblePosition() < 29);
		deleteAllMode(list);
		inbox.Bdeleteall.setChecked(true);
		inbox.delete.performClick();
		assertEquals(0, stored().size());
	}

	@Test
	public void refusalsAndNoNetworkStoreNothing() throws Exception {
		// A non-numeric number and an empty body are each refused with their own message, and
		// neither leaves the SMS tab.
		assertEquals(" Send failed - invalid number", send("abc", "hi"));
		assertEquals("Missing Fields or invalid error", send("5550100", ""));
		assertEquals("sms", host.front());
		ConnectivityManager cm = (ConnectivityManager) host.home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the send stops at a toast, so nothing reaches the server or the
		// database.
		shadowOf(cm).setActiveNetworkInfo(null);
		send("5550100", "hi");
		assertEquals("Internet Connection is required", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StandInServer.sent.size());
		assertEquals(0, stored().size());
	}

	@Test
	public void counterNumberCleaningAndShortBody() throws Exception {
		ProntoSMSActivity sms = host.show("sms");
		sms.message.setText(new String(new char[159]).replace('\0', 'a'));
		// The counter reads "1/1" at 159 characters and "160/2" at 160, as pinned here.
		assertEquals("1/1", sms.numberlimit.getText().toString());
		sms.message.append("a");
		assertEquals("160/2", sms.numberlimit.getText().toString());

		webservice web = webservice.getInstance();
		// Dashes, slashes and a leading plus are removed from dest before sending, so all four
		// arrive as 5550100.
		for (String dest : new String[] {"555-01-00", "555/0100", "+5550100", "+555-01/00"}) {
			web.add("sid", "SMS_SID_PLACEHOLDER");
			web.add("pass", "SMS_PASSWORD_PLACEHOLDER");
			web.add("dest", dest);
			web.add("msg", "x");
			web.getService();
		}
		for (String[] sent : StandInServer.sent) {
			assertEquals("5550100", sent[0]);
		}
		assertEquals(4, StandInServer.sent.size());

		MessageDatbaseHelper db = MessageDatbaseHelper.getInstance(host.home);
		db.insertdatabase(db.getWritableDatabase(), "1", "exactly 15 char", "");
		db.insertdatabase(db.getWritableDatabase(), "2", "sixteen chars!!!", "");
		// A body of up to 15 characters is kept whole; a longer one keeps its first 15 and gains
		// "....", so the 16-character text becomes "sixteen chars!!....".
		assertEquals("exactly 15 char", ((Inbox) stored().get(0)).getSbody());
		assertEquals("sixteen chars!!....", ((Inbox) stored().get(1)).getSbody());
	}
}
