/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), a host part that
 * Robolectric lacks (see README). An in-memory SQLite database under ContactsContract's own column
 * names, seeded from stubs/host/contacts.txt; registered by the start and the tests with
 * Robolectric.setupContentProvider.
 */
package com.fenvelix.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.nio.file.Files;
import java.nio.file.Paths;

public class ContactsStandIn extends ContentProvider {
	private static final String PHONE = Phone.CONTENT_ITEM_TYPE;
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT, data2 INTEGER,"
				+ " mimetype TEXT)");
		db.execSQL("CREATE VIEW phones AS SELECT data._id AS _id, contact_id, display_name, data1, data2"
				+ " FROM data JOIN contacts ON contacts._id = data.contact_id WHERE mimetype = '" + PHONE + "'");
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/host/contacts.txt"))) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				db.execSQL("INSERT OR IGNORE INTO contacts (_id, display_name) VALUES (?, ?)", new Object[] {f[0], f[1]});
				if (!f[2].isEmpty()) {
					db.execSQL("INSERT INTO data (contact_id, data1, data2, mimetype) VALUES (?, ?, ?, ?)",
							new Object[] {f[0], f[2], f[3], f.length > 4 ? f[4] : PHONE});
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		db.execSQL("UPDATE contacts SET has_phone_number = 1 WHERE _id IN (SELECT contact_id FROM phones)");
		return true;
	}

	private static String table(Uri uri) {
		String path = uri.getPath();
		return path.startsWith("/data/phones") ? "phones" : path.startsWith("/data") ? "data" : "contacts";
	}

	/** The rows are copied out, as a cursor from the provider's own process would be. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		MatrixCursor out = new MatrixCursor(c.getColumnNames());
		while (c.moveToNext()) {
			Object[] row = new Object[c.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
			}
			out.addRow(row);
		}
		c.close();
		return out;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update goes to the data table, whatever the URI names, and has_phone_number is
		// never recomputed, whereas the real contacts provider routes by URI.
		return db.update("data", values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores nothing and gives null, whereas the real provider inserts and returns the new
		// row's URI.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and always gives 0.
		return 0;
	}
}
