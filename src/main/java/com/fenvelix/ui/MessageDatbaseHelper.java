/*
 * Manages the SQLite database message.db with a single messages table. Each row holds an
 * autoincrement ID, a number, a name, a body and an isRead flag. Callers pass in the
 * SQLiteDatabase for inserts, read-marking, listing and deletion. readcontacts turns every row
 * into an Inbox object, with a shortened body for preview, and returns them in a shared static
 * list.
 */
package com.fenvelix.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MessageDatbaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "message.db";
	private static final int DATABASE_VERSION = 1;
	public static final String TABLE = "messages";
	public static final String ID = "ID";
	public static final String rcnumber = "rcnumber";
	public static final String Body = "Body";
	Cursor cur;
	String sql;
	private static MessageDatbaseHelper instance = null;
	public ContentValues cv;
	Context context;
	/**
	 * Static, so all instances share this one list. Each readcontacts call clears and refills it,
	 * which changes any list a caller got from an earlier call.
	 */
	public static final List inboxlist = new ArrayList();
	public List inboxlist2;

	public static MessageDatbaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDatbaseHelper(context);
		}
		return instance;
	}

	public MessageDatbaseHelper(Context context) {
		// calls the super constructor, requesting the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// isRead defaults to 0, so a new row counts as unread until setIsRead marks it.
		sql = "CREATE TABLE IF NOT EXISTS " + TABLE + " (" + ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + rcnumber + " TEXT,"+ "Name" + " TEXT,"
				+ Body + " TEXT,isRead INTEGER DEFAULT 0);";
		Log.i("text", "" + sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// First, we need to check it needs to be upgraded
		if (oldVersion < newVersion) {
			// Depending on the existing version, we will select a certain block
			// of SQL to execute
			String sql = null;
			// Only an upgrade from version 1 alters the schema, and it adds a note column.
			if (oldVersion == 1) {
				sql = "alter table " + TABLE + " add note text;";
			}
			if (oldVersion == 2) {
				sql = "";
			}
			if (sql != null) {
				db.execSQL(sql);
			}
		}
	}

	void insertdatabase(SQLiteDatabase db, String phn, String msg,String name) {
		// ID and isRead are not set, so SQLite assigns the next ID and the default of 0.
		cv = new ContentValues();
		cv.put(rcnumber, phn);
		cv.put("Name", name);
		cv.put(Body, msg);
		db.insert(TABLE, null, cv);

	}
	
	 public void setIsRead(SQLiteDatabase db, int id)  
	    {  
	       
	        ContentValues args = new ContentValues();  
	        args.put("isRead", 1);  
	        // SQLite column names are case-insensitive, so "id" matches the ID column.
	        db.update(TABLE, args, "id=" + id, null);  
	          
	    }  
	

	List readcontacts(SQLiteDatabase db) {
		inboxlist.clear();

		Log.i("sql", "" + sql);

		cur = db.query(TABLE, null, null, null, null, null, null);
		while (cur.moveToNext()) {
			int id = cur.getInt(cur.getColumnIndex(MessageDatbaseHelper.ID));
			String rcnumber = cur.getString(cur
					.getColumnIndex(MessageDatbaseHelper.rcnumber));
			String Body = cur.getString(cur
					.getColumnIndex(MessageDatbaseHelper.Body));
			String Name = cur.getString(cur.getColumnIndex("Name"));
			int isread = cur.getInt(cur.getColumnIndex("isRead"));
			
			String shortbody;
			// Bodies longer than 15 characters are cut for preview. A 20-character body keeps its
			// first 15 characters followed by "....".
			if(Body.length()>15)
			{
				 shortbody = Body.substring(0, 15)+"....";
			}
			else
			{
				 shortbody = Body;
			}

			inboxlist.add(new Inbox(rcnumber,Body,id,isread,shortbody,Name));

		}
		cur.close();
		return inboxlist;

	}

	public boolean deleteContacts(SQLiteDatabase db,int j) {
		// The method returns true only when at least one row with that ID was removed.
		return db.delete(TABLE, ID + " ='" + j + "'", null) > 0;

	}

}
