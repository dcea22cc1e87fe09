/*
 * The main tabbed screen builds eight tabs and keeps their indicators in a list. The bridge gets
 * this activity and a new SipProfile on create, then changes tabs through the public methods. Each
 * tag finds its indicator by its position in TAGS, so TAGS and the addTab order must match.
 * Choosing the exit tab finishes the activity, and a what's-new screen is started on each create
 * until setWhatsNewFinished records it in the private preferences.
 */
package com.fenvelix.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvelix.api.SipProfile;
import com.telravel.util.ProntoTabBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tabbed main screen. The bridge moves its tabs to the front, disables and enables them.
 */
public class SipHome extends TabActivity implements TabHost.OnTabChangeListener {

	private static final String PREFS = "SipHome";
	private static final String WHATS_NEW_FINISHED = "whatsNewFinished";
	/**
	 * Reordering this list without the addTab calls makes tabView return another tab's indicator;
	 * "cdr", for example, must stay at index 4.
	 */
	private static final List<String> TAGS = Arrays.asList("dialer", "contact", "sms",
			"Inbox", "cdr", "web", "account", "exit");

	private TabHost tabHost;
	private final List<View> indicators = new ArrayList<View>();
	private ProntoTabBridge _prontoTabBridge = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_prontoTabBridge = ProntoTabBridge.getInstance();
		_prontoTabBridge.setSipHomeRef(this);
		// Each new SipHome hands the bridge a new, empty account.
		_prontoTabBridge.setProntoAccount(new SipProfile());

		tabHost = getTabHost();
		tabHost.addTab(newTab("dialer", "Dialer").setContent(new Intent(this, Dialer.class)));
		tabHost.addTab(newTab("contact", "Contacts").setContent(new Intent(this, ListOfContacts.class)));
		tabHost.addTab(newTab("sms", "SMS").setContent(new Intent(this, ProntoSMSActivity.class)));
		tabHost.addTab(newTab("Inbox", "Inbox").setContent(new Intent(this, showMessages.class)));
		tabHost.addTab(newTab("cdr", "Calls").setContent(new Intent(this, ProntoWebCDRActivity.class)));
		tabHost.addTab(newTab("web", "Web").setContent(new Intent(this, ProntoWebActivity.class)));
		tabHost.addTab(newTab("account", "Account").setContent(new Intent(this, ProntoAccountActivity.class)));
		// The exit tab has no activity, only an empty view; choosing it ends the app through
		// onTabChanged.
		tabHost.addTab(newTab("exit", "Exit").setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return new TextView(SipHome.this);
			}
		}));
		tabHost.setOnTabChangedListener(this);

		if (!getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(WHATS_NEW_FINISHED, false)) {
			startActivity(new Intent(this, CWhatsNew.class));
		}
	}

	/** The tab's indicator is kept, in TAGS order, so that it can be disabled or hidden. */
	private TabHost.TabSpec newTab(String tag, String label) {
		TextView indicator = new TextView(this);
		indicator.setText(label);
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(8, 16, 8, 16);
		// Adding the indicator here keeps its list index equal to the tab's position.
		indicators.add(indicator);
		return tabHost.newTabSpec(tag).setIndicator(indicator);
	}

	@Override
	public void onTabChanged(String tabId) {
		if ("exit".equals(tabId)) {
			finish();
		}
	}

	public void moveTabToFront(String tag) {
		tabHost.setCurrentTabByTag(tag);
	}

	public void setAllTabsDisabled() {
		for (String tag : TAGS) {
			tabView(tag).setEnabled(false);
		}
	}

	public void setAllTabsEnabled() {
		for (String tag : TAGS) {
			setTabEnabled(tag);
		}
	}

	public void setTabEnabled(String tag) {
		tabView(tag).setEnabled(true);
	}

	public void webRequestCompleted() {
		setAllTabsEnabled();
	}

	/**
	 * A local CDR (no web CDR url) hides the "cdr" tab; otherwise it is shown.
	 */
	public void setLocalCDR(boolean value) {
		// true hides the indicator and false shows it again; the tab itself stays in the host.
		tabView("cdr").setVisibility(value ? View.GONE : View.VISIBLE);
	}

	public void setWhatsNewFinished() {
		getSharedPreferences(PREFS, MODE_PRIVATE).edit()
				.putBoolean(WHATS_NEW_FINISHED, true).apply();
	}

	private View tabView(String tag) {
		// An unknown tag gives index -1, and get then throws IndexOutOfBoundsException.
		return indicators.get(TAGS.indexOf(tag));
	}
}
