/*
 * Builds one list or spinner row per Inbox message, using the checkbox layout while the shared
 * ProntoTabBridge's multiple-delete flag is set and the plain layout otherwise. Each getView call
 * inflates a new row instead of reusing convertView. It marks the row as read or unread from the
 * message's flag and fills in the contact number and body.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

import java.util.List;

public class messageadapter extends BaseAdapter implements SpinnerAdapter{
	private final Activity activity;
	private final List<Inbox> inboxes;

	/**
	 * Shared singleton whose multiple-delete flag picks the row layout; getView also clears its
	 * message name on every row it draws.
	 */
	private ProntoTabBridge _prontoTabBridge = ProntoTabBridge.getInstance();
	/**
	 * Reassigned on every getView call, so it only ever holds the icon of the most recently built
	 * row.
	 */
	ImageView image;
	public messageadapter(List<Inbox> inboxList, Activity activity) {
		inboxes = inboxList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return inboxes.size();
	}

	@Override
	public Inbox getItem(int position) {
		return inboxes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than any message
		// identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView=null;
		LayoutInflater inflater = activity.getLayoutInflater();
		if(_prontoTabBridge.getmultipledelete())
		{
			rowView = inflater.inflate(R.layout.checkbox_messages_lists, null);
			// a new row follows the select-all box
			((CheckBox) rowView.findViewById(R.id.checkBox1)).setChecked(((CheckBox) activity.findViewById(R.id.deleteall)).isChecked());
		}
		else
		{
			rowView = inflater.inflate(R.layout.messages_lists, null);
		}
		
		// MESSAGE ROW
		Inbox inb = inboxes.get(position);
		TextView recnumber = (TextView) rowView.findViewById(R.id.receivers);
		TextView message = (TextView) rowView.findViewById(R.id.messageinbox);
		image = (ImageView) rowView.findViewById(R.id.image);
		LinearLayout rowLayout = (LinearLayout) rowView.findViewById(R.id.msg_linearLayout);
		
		
		// Only a read flag of exactly 1 counts as read; any other value, such as 0, gets the
		// new-message background and icon.
		if (inb.getIsreaded() == 1) 
		{
			image.setImageResource(R.drawable.open_sms);
		} 
		
		else {
			rowLayout.setBackgroundResource(R.drawable.pronto_new_sms_row_background);
			image.setImageResource(R.drawable.send_sms);
		}
		
		recnumber.setText(inb.getContactNumber());
		_prontoTabBridge.setMsgName("");
		recnumber.setText(inb.getContactNumber());
		message.setText(inb.getSbody());
		Log.i("message", inb.getContactNumber()+"--"+inb.getMessage());
		return rowView;
	}
}
