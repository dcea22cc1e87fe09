/*
 * Lazily created singleton that holds one ProntoSMSActivity and one ContactsSpinnerAdapater, so
 * other classes in the package can reach them. Each setter stores its value only while the field
 * is still null, so the first registration is kept and later ones are ignored.
 */
package com.fenvelix.ui;

public class Repository {
	//Singleton
	private static Repository instance = null;
	ProntoSMSActivity mainActivity = null;
	ContactsSpinnerAdapater contactsSpinnerAdapter = null;
	
	private Repository() 
	{
		
		
	};
	
	void setMainActivity(ProntoSMSActivity activity)
	{
		if (mainActivity == null) {
			mainActivity = activity;
		}
		
	}
	
	ProntoSMSActivity getMainActivity()
	{
		return mainActivity;
	}
	
	void setContactsSpinnerAdapater(ContactsSpinnerAdapater spinnerAdapter)
	{
		if(contactsSpinnerAdapter == null)
			contactsSpinnerAdapter = spinnerAdapter;
	}
	
	ContactsSpinnerAdapater getContactsSpinnerAdapater()
	{
		return contactsSpinnerAdapter;
	}
	//Singleton
	   public static Repository getInstance() { 

	      // Created on the first call; each later call returns that same instance.
	      if (instance == null) 
	      { 
	         instance = new Repository(); 
	      } 
	      return instance; 
	   } 

}
