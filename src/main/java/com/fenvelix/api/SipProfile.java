/*
 * A plain holder of public fields with no checks of its own; whatever fills it decides every
 * value, and only setDialerName offers a setter.
 */
package com.fenvelix.api;

/**
 * The SIP account that ProntoTabBridge.gotAccount fills from the account settings.
 */
public class SipProfile {
	public String acc_id;
	public String reg_uri;
	public String[] proxies;
	public String username;
	public String data;
	public String display_name;
	public boolean allow_contact_rewrite;
	public String pOperatorCode;
	public int pKey1;
	public int pKey2;
	public String pStartWith;
	public int nMultiplier;
	public int nCompression;
	public String pWebSetting;
	public String dialer_name;

	public void setDialerName(String name) {
		dialer_name = name;
	}
}
