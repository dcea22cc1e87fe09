/*
 * Holds one phone number of a contact along with a type label and a numeric phone type. Only the
 * number can be changed after construction.
 */
package com.fenvelix.ui;

public class NumberEntry  {

	private String Type;
	private String Number; 
	private int phonetype;
	public NumberEntry(String Type, String Number, int ptype) {
		super();
		this.Type = Type;
		this.Number = Number;
		this.phonetype = ptype;
		
	}
	
	public String getContactType() {
		return Type;
	}
	public int getphoneType() {
		return phonetype;
	}
	

	public String getContactNumber() {
		return Number;
	}
	public void setContactNumber(String n)
	{
		Number = n;
	}

}
