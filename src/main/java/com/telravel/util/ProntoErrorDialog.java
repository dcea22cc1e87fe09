/*
 * The OK button is given no listener, so a tap only dismisses the dialog.
 */
package com.telravel.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an alert with an OK button.
 */
public class ProntoErrorDialog {

	public void showErrorBox(String strMessage, Context context) {
		new AlertDialog.Builder(context).setMessage(strMessage)
				.setPositiveButton("OK", null).show();
	}
}
