/*
 * Screen for editing the account settings: operator code, user name, password, ANI and a
 * compression level from 1 to 4. Its fields are refilled from the shared ProntoTabBridge on every
 * resume. Saving validates the input and starts an asynchronous web request for the operator code.
 * webRequestCompleted or displayError then finishes the attempt. On success, the parsed settings
 * and field values are written back to the bridge and the tab states are updated.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.fenvelix.R;
import com.telravel.util.ProntoErrorDialog;
import com.telravel.util.ProntoTabBridge;
import com.telravel.util.ProntoWebHandler;
import com.telravel.util.ProntoWebSettingParser;

public class ProntoAccountActivity extends Activity {
	EditText txtOperatorCode;
	EditText txtUserName;
	EditText txtPassword;
	EditText txtANI;
	Button btnSave;
	Spinner spnCompression;
	ProgressBar progressBar;
	SipHome myParent = null;
	ProntoErrorDialog errDialog;
	private ProntoTabBridge _prontoTabBridge = null;
	/**
	 * These are snapshots taken in onResume. The user name snapshot is compared after a successful
	 * save to decide the gotAccount argument.
	 */
	String strTempOperatorCode;
	String strTempUsername;
	

	public void setInitialValuesFromAccount() {
		
		txtOperatorCode.setText(_prontoTabBridge.getStrOperatorCode());
		txtUserName.setText(_prontoTabBridge.getStrUsername());
		txtPassword.setText(_prontoTabBridge.getStrPassword());

		txtANI.setText(_prontoTabBridge.getStrANI());
		
		// Spinner positions 0 to 3 show "1" to "4", so a stored compression n selects position
		// n-1. For example, 2 selects position 1.
		spnCompression.setSelection(_prontoTabBridge.getnCompression() - 1);
		
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pronto_account_setting);
		errDialog = new ProntoErrorDialog();
		String[] strArray = new String[4];
		strArray[0] = "1";
		strArray[1] = "2";
		strArray[2] = "3";
		strArray[3] = "4";

		

		_prontoTabBridge = ProntoTabBridge.getInstance();
		if (_prontoTabBridge != null) {
			// Registering this activity with the bridge gives the bridge a reference to this
			// screen.
			_prontoTabBridge.setProntoAccountActivityRef(this);
			
		}
		
		ArrayAdapter<CharSequence> arrayCompression = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, strArray);
		spnCompression = (Spinner) findViewById(R.id.spnCompression);
		spnCompression.setAdapter(arrayCompression);

		txtOperatorCode = (EditText) findViewById(R.id.editOperatorCode);
		txtUserName = (EditText) findViewById(R.id.editUsername);
		txtPassword = (EditText) findViewById(R.id.editPassword);
		txtANI = (EditText) findViewById(R.id.editANI);

		btnSave = (Button) findViewById(R.id.btnSave);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The progress bar stays hidden until a request is in progress.
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because every resume reloads from the bridge, unsaved edits are replaced when the screen
		// comes back.
		txtOperatorCode.setText(_prontoTabBridge.getStrOperatorCode());
		strTempOperatorCode = _prontoTabBridge.getStrOperatorCode();
		
		strTempUsername = _prontoTabBridge.getStrUsername();
		
		txtUserName.setText(_prontoTabBridge.getStrUsername());
		txtPassword.setText(_prontoTabBridge.getStrPassword());

		txtANI.setText(_prontoTabBridge.getStrANI());

		spnCompression.setSelection(_prontoTabBridge.getnCompression() - 1);
	}
	

	public void onSaveButtonClicked(View view) {
		String strOperatorCode = txtOperatorCode.getText().toString().trim();
		String strUserName = txtUserName.getText().toString().trim();
		String strPassword = txtPassword.getText().toString().trim();
		
		// ANI is overwritten with the user name before validation, so the value saved later equals
		// the user name unless the field is edited again before completion.
		txtANI.setText(strUserName); // set to same value as username.

		// The first empty field produces the only error shown. Because of the trim, a field of
		// only spaces counts as empty.
		if (strOperatorCode.length() <= 0) {
			errDialog.showErrorBox("Enter valid operator code.", this);
		} else if (strUserName.length() <= 0) {
			errDialog.showErrorBox("Enter user name.", this);
		} else if (strPassword.length() <= 0) {
			errDialog.showErrorBox("Enter password", this);
		} else {
			ProntoWebHandler webHandler = new ProntoWebHandler();
			// The operator code is appended as the t query parameter, and the request is tagged
			// "account".
			webHandler.asyncWebRequest(
					("http://setup.dialer.example:44000/OC/g.xml?t=" + strOperatorCode), this,
					"account");
			// Disabling the button blocks a second request while this one is pending. displayError
			// and webRequestCompleted enable it again.
			btnSave.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void displayError(String strMessage) {
		btnSave.setEnabled(true);
		progressBar.setVisibility(View.INVISIBLE);
		errDialog.showErrorBox(strMessage, this);
	}

	public void webRequestCompleted(String strResult) {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(btnSave.getApplicationWindowToken(), 0);
		
		
		btnSave.setEnabled(true);
		// Whatever the result, only the account and exit tabs are left enabled here.
		_prontoTabBridge.setAllTabsDisabled();
		_prontoTabBridge.setTabEnabled("account");
		_prontoTabBridge.setTabEnabled("exit");
		progressBar.setVisibility(View.INVISIBLE);
		ProntoWebSettingParser pwsp = ProntoWebSettingParser.getInstance();
		// An empty result shows the connection error. A parse result of 0 takes the success path,
		// and any other value reports an invalid dialer code.
		if (strResult.length() > 0) {
			if (pwsp.parseXML(strResult) == 0) {
				if (_prontoTabBridge != null) {
					// The values are read from the fields at completion time, not at click time.
					_prontoTabBridge.setStrUsername(txtUserName.getText()
							.toString().trim());
					_prontoTabBridge.setStrPassword(txtPassword.getText()
							.toString().trim());
					_prontoTabBridge.setStrANI(txtANI.getText().toString()
							.trim());
					_prontoTabBridge.setStrOperatorCode(txtOperatorCode
							.getText().toString().trim());
					_prontoTabBridge
							.setnCompression(spnCompression
									.getSelectedItemPosition() + 1);
					_prontoTabBridge.setDialerName(pwsp.getStrHeader());
					_prontoTabBridge.setWebSetting(strResult);
					
					// gotAccount receives true only when the user name differs from the one loaded
					// at the last resume. For example, changing "alice" to "bob" gives true.
					if (_prontoTabBridge.getStrUsername().equals(strTempUsername)) {
						_prontoTabBridge.gotAccount(false);
						}
					else
					{
						_prontoTabBridge.gotAccount(true);
					}
					
					
				}
			} else {
				errDialog
						.showErrorBox("Invalid dialer code, re-enter again", this);
			}
		} else {
			errDialog
					.showErrorBox(
							"Unknown error occured, please check your internet connection.",
							this);
		}
	}
}
