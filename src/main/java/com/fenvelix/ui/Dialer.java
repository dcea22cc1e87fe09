/*
 * The dialer tab's activity binds its four text views, registers itself with the ProntoTabBridge
 * singleton and takes its label from it, then asks for the balance on each resume. Other screens
 * reach it through the bridge, which ends in the setters here; the tests show a bridge dialNumber
 * landing in txtNumber. The fields are package-visible, and the tests read them directly.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;
import com.telravel.util.ProntoWebHandler;
import com.telravel.util.ProntoWebSettingParser;

/**
 * The first tab: shows the number to call, the dialer name, the balance and a message line.
 * Registration and calls belong to the SIP stack, a host that this app does not contain.
 */
public class Dialer extends Activity {

	EditText txtNumber;
	TextView txtDialerName;
	TextView txtBalance;
	TextView txtMessage;
	private ProntoTabBridge _prontoTabBridge = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer);
		txtNumber = (EditText) findViewById(R.id.txtNumber);
		txtDialerName = (TextView) findViewById(R.id.txtDialerName);
		txtBalance = (TextView) findViewById(R.id.txtBalance);
		txtMessage = (TextView) findViewById(R.id.txtMessage);

		// Registration must follow the findViewById calls: from here on the bridge can call the
		// setters, and they write to these views.
		_prontoTabBridge = ProntoTabBridge.getInstance();
		_prontoTabBridge.setDialerActivityRef(this);
		txtDialerName.setText(_prontoTabBridge.getDialerName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// fill the login placeholders of the balance url with the user's credentials, URL-encoded
		ProntoWebSettingParser pwsp = ProntoWebSettingParser.getInstance();
		// Skipped when the settings carry no balance url; the reply is routed back to this
		// activity under the "balance" tag, and the tests see it land in txtBalance.
		if (pwsp.getStrBalanceUrl() != null)
			new ProntoWebHandler().asyncWebRequest(pwsp.getStrBalanceUrl().replace("$LOGIN$", Uri.encode(_prontoTabBridge.getStrUsername())).replace("$PASSWORD$", Uri.encode(_prontoTabBridge.getStrPassword())), this, "balance");
	}

	public void dialNumber(String str) {
		txtNumber.setText(str);
	}

	public void setDialerName(String str) {
		txtDialerName.setText(str);
	}

	public void setBalance(String str) {
		txtBalance.setText(str);
	}

	public void setMessage(String str) {
		txtMessage.setText(str);
	}

	/**
	 * Where the SIP stack would be asked to register the account again; the stack is not part
	 * of this app.
	 */
	public void needReregistration() {
	}
}
