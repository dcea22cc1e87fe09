/*
 * One call record for display: number, date and cost, all kept as text and starting empty, so a
 * field that is never set reads as "" rather than null.
 */
package com.telravel.util;

public class ProntoWebCDRTuple {
	private String strRecordNumber = "";
	private String strRecordDate = "";
	private String strRecordCost = "";

	public String getStrRecordNumber() {
		return strRecordNumber;
	}

	public void setStrRecordNumber(String strRecordNumber) {
		this.strRecordNumber = strRecordNumber;
	}

	public String getStrRecordDate() {
		return strRecordDate;
	}

	public void setStrRecordDate(String strRecordDate) {
		this.strRecordDate = strRecordDate;
	}

	public String getStrRecordCost() {
		return strRecordCost;
	}

	public void setStrRecordCost(String strRecordCost) {
		this.strRecordCost = strRecordCost;
	}
}
