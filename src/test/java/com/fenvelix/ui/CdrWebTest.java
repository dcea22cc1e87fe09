/*
 * Saves a working account, then checks the call records tab, the dialer's balance line and the web
 * tab against the server from AppHost. The last test covers a refused login and an operator whose
 * records are local, which hides the cdr tab.
 */
package com.fenvelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvelix.AppHost;
import com.fenvelix.R;
import com.telravel.util.ProntoWebHandler;
import com.telravel.util.ProntoWebSettingParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CdrWebTest {
	AppHost host;

	@Before
	public void start() throws Exception {
		host = AppHost.start();
	}

	@Test
	public void recordsListAndATapDials() throws Exception {
		host.saveAccount("7001", "alice", "secret");
		ProntoWebCDRActivity cdr = host.show("cdr");
		// The records arrive from a background request, so the test waits for both rows.
		AppHost.waitFor(() -> cdr.lv1.getCount() == 2);
		View row = cdr.lv1.getAdapter().getView(0, null, cdr.lv1);
		assertEquals("0044207946001", ((TextView) row.findViewById(R.id.record_number)).getText().toString());
		assertEquals("2026-12-01 10:15", ((TextView) row.findViewById(R.id.record_date)).getText().toString());
		assertEquals("0.12", ((TextView) row.findViewById(R.id.recordCost)).getText().toString());
		assertEquals(ProgressBar.INVISIBLE, cdr.pgBar.getVisibility());
		// Tapping the second record dials its number and brings the dialer forward.
		cdr.lv1.performItemClick(null, 1, 1);
		assertEquals("dialer", host.front());
		assertEquals("5550100", ((Dialer) host.activity("dialer")).txtNumber.getText().toString());
	}

	@Test
	public void dialerShowsTheBalance() throws Exception {
		host.saveAccount("7001", "alice", "secret");
		// Showing the dialer runs onResume, which asks for the balance.
		Dialer dialer = host.show("dialer");
		AppHost.waitFor(() -> dialer.txtBalance.getText().toString().equals("12.50 USD"));

		// one handler, asked twice, each way
		String url = ProntoWebSettingParser.getInstance().getStrBalanceUrl().replace("$LOGIN$", "alice").replace("$PASSWORD$", "secret");
		// The same handler must answer every time: the async call writes the dialer's balance
		// line, and the sync call shows the answer in an alert.
		ProntoWebHandler handler = new ProntoWebHandler();
		for (int i = 0; i < 2; i++) {
			// Cleared so that the wait below sees a fresh answer, not the one before.
			dialer.setBalance("");
			handler.asyncWebRequest(url, dialer, "balance");
			AppHost.waitFor(() -> dialer.txtBalance.getText().toString().equals("12.50 USD"));
			handler.syncWebRequest(url, dialer);
			assertEquals("12.50 USD", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void webTabLoadsTheInfoPage() throws Exception {
		host.saveAccount("7001", "alice", "secret");
		ProntoWebActivity web = host.show("web");
		WebView view = web.findViewById(R.id.prontoWebView);
		ShadowWebView shadow = shadowOf(view);
		// The web tab loads the info page from the local server, on whatever port that server
		// took.
		assertTrue(shadow.getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/info"));
		View bar = web.findViewById(R.id.WebViewPGBAR);
		// Robolectric loads no page, so the client's callbacks are called by hand.
		shadow.getWebViewClient().onPageStarted(view, shadow.getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	@Test
	public void refusedRecordsAndLocalCDR() throws Exception {
		host.saveAccount("7001", "alice", "wrong");
		ProntoWebCDRActivity cdr = host.show("cdr");
		// A refused login still ends the loading and leaves an empty list.
		AppHost.waitFor(() -> cdr.pgBar.getVisibility() == ProgressBar.INVISIBLE);
		assertEquals(0, cdr.lv1.getCount());

		// Index 4 is the cdr tab in TAGS order.
		View cdrTab = shadowOf(host.specs().get(4)).getIndicatorAsView();
		host.saveAccount("7002", "alice", "secret");
		// Code 7002 hides the tab, and saving 7001 again shows it.
		assertEquals(View.GONE, cdrTab.getVisibility());
		host.saveAccount("7001", "alice", "secret");
		assertEquals(View.VISIBLE, cdrTab.getVisibility());
	}
}
