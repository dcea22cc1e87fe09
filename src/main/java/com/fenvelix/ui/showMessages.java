/*
 * Shows the stored SMS threads in a list, newest first, and lets the user open, delete or
 * multi-delete them. onResume binds the views, opens the database through MessageDatbaseHelper and
 * calls SetAdapterList, which rebuilds inboxlist and the adapter. The list position of every click
 * indexes into inboxlist, so the list must be rebuilt after every deletion. Tapping a row marks it
 * read and hands its text and number to the shared ProntoTabBridge. A long press offers a single
 * delete or a checkbox selection mode that swaps the list listeners until Delete or Cancel puts
 * them back.
 */
package com.fenvelix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvelix.R;
import com.telravel.util.ProntoTabBridge;

import java.util.ArrayList;
import java.util.List;

public class showMessages extends Activity implements AdapterView.OnItemClickListener{
	 MessageDatbaseHelper dbHelper;
	 SQLiteDatabase db;
	 private List listofcontact = new ArrayList();
	 private messageadapter adapter;
	 EditText mySearch;
	 String searchString;
	 List<Inbox> inboxmessage;
	 ProgressDialog dialog;
	 List filterArray = new ArrayList();
	 ListView listView;
	 Button newmsg;
	 CheckBox Bdeleteall;
	 LinearLayout deletealllayout;
	 Button delete,cancel;
	 LinearLayout button_layout;
	 private ProntoTabBridge _prontoTabBridge = ProntoTabBridge
				.getInstance();
	 /**
	  * Messages in the order they are displayed. Adapter positions index straight into it, so it
	  * has to match the adapter set in SetAdapterList.
	  */
	 List<Inbox> inboxlist = new ArrayList<Inbox>();
	 TextView txtAccountSettings;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelistviews);
		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		 Log.i("showMessages",""+ProntoSMSActivity.class);
		
		 
		 // Views are bound here rather than in onCreate, so each resume rebinds and reloads.
		 // SetAdapterList needs listView and Bdeleteall bound before it runs.
		 listView = (ListView) findViewById(R.id.messagelist);
		 newmsg = (Button) findViewById(R.id.newmsg);
		 deletealllayout = (LinearLayout) findViewById(R.id.deletealllayout);
		 Bdeleteall = (CheckBox) findViewById(R.id.deleteall);
		 txtAccountSettings = (TextView) findViewById(R.id.txtAccountSettings);
		 button_layout = (LinearLayout) findViewById(R.id.button_layout);
		 // The select-all row stays hidden until "Delete All" is chosen.
		 deletealllayout.setVisibility(View.GONE);
		 
		 delete = (Button) findViewById(R.id.delete);
		 cancel = (Button) findViewById(R.id.cancel);	
		 
		dbHelper = MessageDatbaseHelper.getInstance(this);
		// The same handle is used for reads and for the deleteContacts and setIsRead writes.
		db = dbHelper.getReadableDatabase();
		SetAdapterList();
		
		
		listView.setOnItemClickListener(this);
		newmsg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(80);
				_prontoTabBridge.movesmsTabUp();
			}
			});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int pos, long id) {
				
				
				Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v1.vibrate(150);
		        AlertDialog.Builder builder = new AlertDialog.Builder(showMessages.this);
		        builder.setTitle("Delete");
		        // The item index picked in the dialog is the switch case below: 0 deletes this
		        // thread, 1 enters selection mode.
		        final String[] name= new String[]{"Delete Thread","Delete All"};

		        builder.setItems(name, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		                switch(item) 

		                {
		                // pos was captured by the long press. The row is deleted by its Inbox id,
		                // and the list is reloaded so positions match the data again.
		                case 0:  dbHelper.deleteContacts(db, inboxlist.get(pos).getId());
		                		 SetAdapterList();
		                		 break;
		                case 1: _prontoTabBridge.setmultipledelete(true);
		                		deletealllayout.setVisibility(View.VISIBLE);
		                		button_layout.setVisibility(View.VISIBLE);
		                		
		                		// selection mode: taps toggle the row checkbox; Cancel and Delete restore long press
		                		final AdapterView.OnItemLongClickListener longClick = listView.getOnItemLongClickListener();
		                		// Long press is switched off so selection mode cannot be entered a
		                		// second time while it is active.
		                		listView.setOnItemLongClickListener(null);
		                		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parentAdapter,
												View view, int position, long id) {
											
											// In selection mode a tap only flips the checkbox
											// inside the tapped row's view.
											if(((CheckBox)(view).findViewById(R.id.checkBox1)).isChecked()){
												
												((CheckBox)(view).findViewById(R.id.checkBox1)).setChecked(false);
													
											}else
											{
												((CheckBox)(view).findViewById(R.id.checkBox1)).setChecked(true);
											}
									
										}
		                		});
		                		Bdeleteall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									
									@Override
									public void onCheckedChanged(CompoundButton buttonView,
											boolean isChecked) {
										
										if(isChecked){
											// Only existing child views can be ticked. The index
											// counts children from the first visible row, and the
											// null check skips indexes past the last child.
											for (int i=0; i<=listView.getLastVisiblePosition(); i++)
											{
												if(listView.getChildAt(i)!=null){
												 CheckBox cb=(CheckBox) listView.getChildAt(i).findViewById(R.id.checkBox1);
												 cb.setChecked(true);
												 }
												}
										}
										else{
											for (int i=0; i<=listView.getLastVisiblePosition(); i++)
											{
												if(listView.getChildAt(i)!=null){
												 CheckBox cb=(CheckBox) listView.getChildAt(i).findViewById(R.id.checkBox1);
												 cb.setChecked(false);
												 }
												}
										}
									}
								});
		                		cancel.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// SetAdapterList also unticks select-all and clears the
										// bridge's multiple-delete flag. Restoring the saved
										// listeners below brings back normal tap and long press.
										deletealllayout.setVisibility(View.GONE);
										SetAdapterList();
										
										listView.setOnItemClickListener(showMessages.this);
										listView.setOnItemLongClickListener(longClick);
									}
								});
		                		delete.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										listView.setOnItemClickListener(showMessages.this);
										listView.setOnItemLongClickListener(longClick);
										
										// rows off screen follow the select-all box
										for (int j=0; j<inboxlist.size(); j++)
										{
											// Rows outside the visible range have no checkbox
											// view, so they follow select-all. With 20 rows and
											// rows 5–12 visible, this pass deletes rows 0–4 and
											// 13–19.
											if(Bdeleteall.isChecked() && (j<listView.getFirstVisiblePosition() || j>listView.getLastVisiblePosition()))
												dbHelper.deleteContacts(db, inboxlist.get(j).getId());
										}
										for (int i=0; i<=listView.getLastVisiblePosition(); i++)
										{
											if(listView.getChildAt(i)!=null){
											 CheckBox cb=(CheckBox) listView.getChildAt(i).findViewById(R.id.checkBox1);
											 if(cb.isChecked()){
												 // Child i is list position firstVisible+i. With
												 // first visible 5, child 2 is inboxlist entry 7.
												 // inboxlist is not rebuilt until after both loops,
												 // so the indexes stay valid.
												 dbHelper.deleteContacts(db, inboxlist.get(listView.getFirstVisiblePosition()+i).getId());
											 }
											}
										}
										_prontoTabBridge.setmultipledelete(false);
										deletealllayout.setVisibility(View.GONE);
										SetAdapterList();
									}
								});      
		                }

		            }

		        });

		        AlertDialog alert = builder.create();
		        alert.show();	
		        
				return true;
				
			}
			});
	
		
	}
	private void SetAdapterList()
	{
		// Every reload leaves selection mode and unticks select-all.
		_prontoTabBridge.setmultipledelete(false);
		Bdeleteall.setChecked(false);
		// readcontacts is copied in reverse. A stored order of [a, b, c] is shown as [c, b, a].
		inboxmessage = dbHelper.readcontacts(db);
		inboxlist.clear();
		// list the stored messages in reverse order
		for(int i=inboxmessage.size()-1;i>=0;i--){
			inboxlist.add(inboxmessage.get(i));
		}
		
		// A new adapter is made on every reload, so no view keeps stale checkbox state.
		adapter = new messageadapter(inboxlist,this);
		listView.setAdapter(adapter);
			
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Marks the message read first, then hands its text and number to the bridge.
		dbHelper.setIsRead(db, inboxlist.get(position).getId());
			
	_prontoTabBridge.setmessage(inboxlist.get(position).getMessage());
	_prontoTabBridge.smsNumber(inboxlist.get(position).getContactNumber());
		
	}

}
