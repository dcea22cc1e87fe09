/*
 * Builds a list dialog from number and label pairs and, on a tap, passes the chosen number to the
 * bridge's dialNumber.
 */
package com.telravel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Lets the user pick one of a contact's numbers, which is then dialled.
 */
public class ProntoAlertDialog {

	private Activity _activity;

	public ProntoAlertDialog(Activity activity) {
		_activity = activity;
	}

	/**
	 * numbers holds pairs: a number, then its type label.
	 */
	public void showAlert(final ArrayList<CharSequence> numbers) {
		// Integer division drops an unpaired last entry: five entries give two items.
		CharSequence[] items = new CharSequence[numbers.size() / 2];
		for (int i = 0; i < items.length; i++) {
			items[i] = numbers.get(2 * i) + " [" + numbers.get(2 * i + 1) + "]";
		}
		new AlertDialog.Builder(_activity).setTitle("Choose Number")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Item i maps back to entry 2*i, which is the number without its label.
						ProntoTabBridge.getInstance().dialNumber(numbers.get(2 * item).toString());
					}
				}).show();
	}
}
