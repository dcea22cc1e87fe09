/*
 * Holds a contact's display name and id as strings, both starting empty rather than null.
 */
package com.telravel.util;

public class ProntoContactTuple {
	private String strDisplayName = "";
	private String nID = "";

	public String getStrDisplayName() {
		return strDisplayName;
	}

	public void setStrDisplayName(String strDisplayName) {
		this.strDisplayName = strDisplayName;
	}

	public String getnID() {
		return nID;
	}

	public void setnID(String nID) {
		this.nID = nID;
	}
}
