/*
 * Drives the account tab against the server that AppHost starts, and also tests the settings
 * parser and the bridge's gotAccount directly. A good save fills the bridge's SipProfile and
 * enables all tabs. A missing field, an unknown operator code or a failed connection each ends in
 * an alert.
 */
package com.fenvelix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.fenvelix.AppHost;
import com.fenvelix.api.SipProfile;
import com.telravel.util.ProntoTabBridge;
import com.telravel.util.ProntoWebSettingParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	AppHost host;
	ProntoAccountActivity account;

	@Before
	public void start() throws Exception {
		host = AppHost.start();
		account = host.show("account");
	}

	private static String lastError() {
		// Reads the newest alert's message, so a step that shows no alert would leave the previous
		// message here.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private String enabledTabs() {
		StringBuilder sb = new StringBuilder();
		for (TabHost.TabSpec spec : host.specs()) {
			// Collects the tags of enabled indicators in tab order, separated by spaces, for
			// example "account exit".
			if (shadowOf(spec).getIndicatorAsView().isEnabled()) {
				sb.append(spec.getTag()).append(' ');
			}
		}
		return sb.toString().trim();
	}

	@Test
	public void saveFetchesSettingsAndFillsTheAccount() throws Exception {
		account.spnCompression.setSelection(3);
		host.saveAccount("7001", "alice", "secret");
		SipProfile profile = ProntoTabBridge.getInstance().getProntoAccount();
		assertEquals("alice<sip:alice@sip.dialer.example>", profile.acc_id);
		assertEquals("sip:sip.dialer.example", profile.reg_uri);
		assertArrayEquals(new String[] {"proxy.dialer.example:5060"}, profile.proxies);
		assertEquals("secret", profile.data);
		assertEquals("7001", profile.pOperatorCode);
		assertEquals(12, profile.pKey1);
		assertEquals(34, profile.pKey2);
		assertEquals("00", profile.pStartWith);
		assertEquals(3, profile.nMultiplier);
		assertEquals(2, profile.nCompression);
		assertEquals("Pronto Call", profile.dialer_name);
		// A good save re-enables every tab, and the dialer tab shows the dialer name from the
		// answer.
		assertEquals("dialer contact sms Inbox cdr web account exit", enabledTabs());
		Dialer dialer = host.activity("dialer");
		assertEquals("Pronto Call", dialer.txtDialerName.getText().toString());
	}

	@Test
	public void emptyFieldsUnknownCodeAndNoAnswerShowErrors() throws Exception {
		// The checks run in field order (operator code, then user name, then password), and each
		// tap fills one more field to reach the next message.
		account.btnSave.performClick();
		assertEquals("Enter valid operator code.", lastError());
		account.txtOperatorCode.setText("7001");
		account.btnSave.performClick();
		assertEquals("Enter user name.", lastError());
		account.txtUserName.setText("alice");
		account.btnSave.performClick();
		assertEquals("Enter password", lastError());

		host.saveAccount("9999", "alice", "secret");
		assertEquals("Invalid dialer code, re-enter again", lastError());
		// After an unknown code only the account and exit tabs stay enabled.
		assertEquals("account exit", enabledTabs());

		String port = System.getProperty("http.proxyPort");
		// Port 1 makes the HTTP request fail to connect; the old value is restored in finally so
		// that later tests use the normal route.
		System.setProperty("http.proxyPort", "1");
		try {
			host.saveAccount("7001", "alice", "secret");
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("Unknown error occured, please check your internet connection.", lastError());
		assertEquals(null, ProntoTabBridge.getInstance().getProntoAccount().acc_id);
	}

	private static ProntoWebSettingParser parse(String opSet, int expected) {
		ProntoWebSettingParser p = ProntoWebSettingParser.getInstance();
		// Wraps the given opSet in a document whose error flag is false, and checks the return
		// code.
		assertEquals(expected, p.parseXML("<s><error>false</error><opSet>" + opSet + "</opSet></s>"));
		return p;
	}

	@Test
	public void parserRules() {
		ProntoWebSettingParser p = ProntoWebSettingParser.getInstance();
		// A true error flag and text that is not XML both give -1; a parsed document gives 0.
		assertEquals(-1, p.parseXML("<s><error>true</error></s>"));
		assertEquals(-1, p.parseXML("not xml"));
		// cLvl is held to 1..4: 9 becomes 4, while 0 and a non-number both become 1.
		assertEquals(4, parse("<cLvl>9</cLvl>", 0).getnCompressionLevel());
		assertEquals(1, parse("<cLvl>0</cLvl>", 0).getnCompressionLevel());
		assertEquals(1, parse("<cLvl>x</cLvl>", 0).getnCompressionLevel());
		// Keys that are not numbers read as 0.
		assertEquals(0, parse("<k1>x</k1><k2>y</k2>", 0).getnKey1());
		assertEquals(0, p.getnKey2());
		parse("<porta><isP>true</isP><sBal>true</sBal><sCT>false</sCT></porta>", 0);
		assertTrue(p.isPorta() && p.isShowPortaBalance() && !p.isShowPortaCreditTime());
		assertTrue(parse("<et>1</et>", 0).isElapsedTimer());
		assertFalse(parse("<et>0</et>", 0).isElapsedTimer());
		// An auth of -1 turns overwriting off; any other value, even a non-number, turns it on.
		assertFalse(parse("<auth>-1</auth>", 0).isOverwriteContactField());
		assertTrue(parse("<auth>x</auth>", 0).isOverwriteContactField());
		assertEquals(3, parse("<vbr>3</vbr>", 0).getnVBR());
		// vbr keeps a positive value as it is, but -4 becomes 1.
		assertEquals(1, parse("<vbr>-4</vbr>", 0).getnVBR());
		parse("<t>relay.dialer.example:443</t>", 0);
		// A non-empty t sets the bridge's relay address and bTCP 1; an empty one sets bTCP back to
		// 0.
		assertEquals("relay.dialer.example:443", ProntoTabBridge.getInstance().getProntoTCPRelayServerAddress());
		assertEquals(1, ProntoTabBridge.getInstance().getbTCP());
		parse("<t></t>", 0);
		assertEquals(0, ProntoTabBridge.getInstance().getbTCP());
	}

	@Test
	public void gotAccountCompressionBranches() {
		ProntoTabBridge bridge = ProntoTabBridge.getInstance();
		SipProfile profile = bridge.getProntoAccount();
		// With rev false, gotAccount(true) takes the settings' cLvl (3, over the bridge's 1),
		// while gotAccount(false) keeps the bridge's 2.
		parse("<cLvl>3</cLvl><rev>false</rev>", 0);
		bridge.setnCompression(1);
		bridge.gotAccount(true);
		assertEquals(3, profile.nCompression);
		bridge.setnCompression(2);
		bridge.gotAccount(false);
		assertEquals(2, profile.nCompression);
		parse("<cLvl>4</cLvl><rev>true</rev>", 0);
		// With rev true, gotAccount(false) also takes the settings' level, 4.
		bridge.gotAccount(false);
		assertEquals(4, profile.nCompression);
	}
}
