package com.telravel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvelix.R;

import java.util.ArrayList;

/**
 * Holds contact rows in insertion order and shows each one as a single display-name text row.
 */
public class ProntoContactBaseAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ProntoTabBridge _prontoTabBridge = null;
	private String _strFilter = "";
	private ArrayList<ProntoContactTuple> objArr;

	/**
	 * Registers itself with the shared ProntoTabBridge. The most recently built adapter is the one
	 * that the bridge's addContactName and clearContacts reach.
	 */
	public ProntoContactBaseAdapter(Context context) {
		objArr = new ArrayList<ProntoContactTuple>();

		mInflater = LayoutInflater.from(context);
		_prontoTabBridge = ProntoTabBridge.getInstance();
		_prontoTabBridge.setProntoContactBaseAdapter(this);

	}

	public void refreshSearchString() {
		
	}

	public void setSearchString(String strFilter) {
		_strFilter = strFilter;
		
	}

	/**
	 * Duplicates are kept and are not filtered out.
	 */
	public void addContact(ProntoContactTuple obj) {
		objArr.add(obj);
	}

	public void clearContacts() {
		objArr.clear();
	}

	public int getCount() {
		return objArr.size();
	}

	public Object getItem(int position) {
		return objArr.get(position);
	}

	/**
	 * The id is the row position, so it does not stay with a contact across clearContacts or
	 * re-adding.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the widget supplied
		// by
		// ListView is null.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.custom_contact_view, null);
			// Creates a ViewHolder and stores a reference to the name view

			holder = new ViewHolder();

			holder.txtDisplayName = (TextView) convertView.findViewById(R.id.display_name);

			// Bind the data efficiently with the holder.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView.
			holder = (ViewHolder) convertView.getTag();
		}

		// The position must lie in 0..getCount()-1, or ArrayList.get throws.
		ProntoContactTuple objTemp = objArr.get(position);
		holder.txtDisplayName.setText(objTemp.getStrDisplayName());

		return convertView;
	}

	static class ViewHolder {
		TextView txtDisplayName;
	}
}
