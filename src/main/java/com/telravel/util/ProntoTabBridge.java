/*
 * ProntoTabBridge is a single shared object that screens use to reach one another and to share
 * account, web-setting and messaging state. Screens and adapters register themselves through the
 * set...Ref and set...Adapter setters, and other code then calls forwarding methods that pass work
 * to whichever instance was registered last. Most forwarding methods do nothing when their target
 * has not registered, but some call the home or dialer reference directly and need it registered
 * first. gotAccount is where the state meets: it copies the stored credentials and the parsed web
 * settings into the SipProfile, then tells the home screen the web request has finished.
 */
package com.telravel.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenvelix.api.SipProfile;
import com.fenvelix.ui.Dialer;
import com.fenvelix.ui.ListOfContacts;
import com.fenvelix.ui.ProntoAccountActivity;
import com.fenvelix.ui.ProntoSMSActivity;
import com.fenvelix.ui.ProntoWebActivity;
import com.fenvelix.ui.ProntoWebCDRActivity;
import com.fenvelix.ui.SipHome;

public class ProntoTabBridge {

	private SipHome _sipHome = null;
	private Dialer _dialer = null;
	private ProntoWebCDRActivity _webCDR = null;
	private ProntoWebCDRBaseAdapter _webCDRAdapter = null;
	private ProntoWebActivity _prontoWebActivity = null;
	private ProntoAccountActivity _prontoAccountActivity = null;
	/**
	 * Read by gotAccount when choosing the compression level; refreshSettings clears it, and
	 * nothing in this class sets it back to true afterwards.
	 */
	public boolean isOverWriteCompression = true;
	private ProntoContactBaseAdapter _prontoContactBaseAdapter = null;

	private String strUsername = "";
	private String strPassword = "";
	private String strOperatorCode = "";
	private String strDialerName = "";
	private String strANI = "";
	/**
	 * The compression level kept when the server's value is not used; gotAccount overwrites it
	 * with whatever level it finally applies.
	 */
	private int nCompression = 1;

	private int account_id = -1;
	private String lastNumber = "";
	private String strWebSetting = "";
	private String strStartWith = "";
	private String strKey1 = "0";
	private String strKey2 = "0";
	private int nVBR = 1;
	private boolean bNeedCDRRefresh = false;
	private SipProfile prontoAccount = null;
	private long prontoAccountID = -1;
	private String strTCPRelayServerAddress = "";
	/**
	 * Int flag that is 0 until setParsedOnce sets it to 1; nothing here resets it.
	 */
	private int bParsedOnce = 0;
	/**
	 * 0 or 1; setProntoTCPRelayServerAddress derives it from whether the relay address is empty,
	 * and setbTCP can override it.
	 */
	private int bTCP = 0;
	private boolean delete = false;
	private boolean bStartSIP = false;
	private ListOfContacts _prontoListOfContactsActivity = null;
	private boolean bElapsedTimer;
	private boolean bFromContactTab = true;
	/**
	 * setmessage and setwebservicemessage both write this field, and getmessage and
	 * getwebservicemessage both return it, so each setter replaces what the other's getter reads.
	 */
	private String Message = "";
	private String msgName = "";
	private String Number = "";
	private ProntoSMSActivity _prontoSmsActivity = null;
	private int color;
	private boolean wsentmsgUpdate = false;
	private boolean smsactiv_enable = false;
	private boolean bvisibility = true;
	private AlertDialog alert;
	private boolean editbuttonclick = false;

	/**
	 * No null check, so setSipHomeRef must have been called before this.
	 */
	public void setWhatsNewFinished() {
		_sipHome.setWhatsNewFinished();
	}
	
	public void setLocalCDR_enable(boolean value){
		
		if(_sipHome != null){
			
			_sipHome.setLocalCDR(value);
			
		}
	}

	public void setmessage(String msg) {
		Message = msg;
	}

	public String getmessage() {
		return Message;
	}

	/**
	 * Tabs are chosen by the literal keys "Inbox", "contact", "sms" and "dialer" passed to the
	 * home screen.
	 */
	public void moveInboxTabUp() {
		_sipHome.moveTabToFront("Inbox");
	}
	public void moveContactTabUp() {
		_sipHome.moveTabToFront("contact");
	}
	public void movesmsTabUp() {
		_sipHome.moveTabToFront("sms");
	}

	public void setMsgName(String s) {
		msgName = s;
	}

	public String getMsgName() {
		return msgName;
	}

	public void setProntoSMSActivityRef(Activity activity) {
		_prontoSmsActivity = (ProntoSMSActivity) activity;
	}

	public void setProntoListofcontactActivityRef(ListOfContacts LC) {
		_prontoListOfContactsActivity = LC;
	}

	public boolean getElapsedTimer() {
		return bElapsedTimer;
	}

	public void setElapsedTimer(boolean value) {
		bElapsedTimer = value;
	}

	public void setbStartSIP(boolean value) {
		bStartSIP = value;
	}

	public boolean getbStartSIP() {
		return bStartSIP;
	}

	public boolean getbFromContactTab() {
		return bFromContactTab;
	}

	public void setbFromContactTab(boolean bValue) {
		bFromContactTab = bValue;
	}

	public void setbTCP(int value) {
		bTCP = value;
	}

	public int getbTCP() {
		return bTCP;
	}

	public void setParsedOnce() {
		bParsedOnce = 1;
	}

	public int isParsedOnce() {
		return bParsedOnce;
	}

	/**
	 * An empty address turns TCP off and any other text turns it on, e.g. "" gives bTCP 0; a null
	 * argument throws on length().
	 */
	public void setProntoTCPRelayServerAddress(String str) {
		if (str.length() == 0) {
			bTCP = 0;
		} else {
			bTCP = 1;
		}

		strTCPRelayServerAddress = str;
	}

	public String getProntoTCPRelayServerAddress() {
		return strTCPRelayServerAddress;
	}

	public void setProntoContactBaseAdapter(ProntoContactBaseAdapter obj) {
		_prontoContactBaseAdapter = obj;
	}

	/**
	 * Keeps the raw number for getNumber, passes the Rectify form to the dialer, then shows the
	 * sms tab; both the dialer and home references must be registered.
	 */
	public void smsNumber(String str) {
		setNumber(str);
		_dialer.dialNumber(Rectify(str));
		_sipHome.moveTabToFront("sms");
	}

	public void setmultipledelete(boolean b) {
		delete = b;
	}

	public boolean getmultipledelete() {
		return delete;
	}

	public void setwebservicemessage(String str, int color,boolean status) {
		Message = str;
		this.color = color;
		wsentmsgUpdate = status;
	}

	public String getwebservicemessage() {
		return Message;
	}

	public int getwebservicemessagecolor() {
		return color;
	}
	
	public boolean getwsentmsgUpdate(){
		return wsentmsgUpdate;
	}

	/**
	 * The contact adapter registers itself from its constructor, so the adapter built most
	 * recently receives the contacts; before any adapter exists the call is ignored.
	 */
	public void addContactName(ProntoContactTuple obj) {
		if (_prontoContactBaseAdapter != null) {
			_prontoContactBaseAdapter.addContact(obj);
		}
	}

	public void clearContacts() {
		if (_prontoContactBaseAdapter != null) {
			_prontoContactBaseAdapter.clearContacts();
		}
	}

	public void setNumber(String Number) {
		this.Number = Number;
	}

	public String getNumber() {
		return Number;
	}

	public String getLastNumber() {
		return lastNumber;
	}

	public void setLastNumber(String strNumber) {
		lastNumber = strNumber;
	}

	/**
	 * Only the dialer is checked for null; the home reference is used to switch tabs without a
	 * check.
	 */
	public void dialNumber(String str) {

		if (_dialer != null) {
			_dialer.dialNumber(Rectify(str));
			_sipHome.moveTabToFront("dialer");

		}
	}

	/**
	 * Strips dashes and slashes, keeps only the text after the first plus, then drops one leading
	 * "00". Example: "+1-555/123" becomes "+1555/123", then "+1555123", then "1555123"; "0044-20"
	 * becomes "004420", then "4420".
	 */
	public String Rectify(String shownum) {
		if (shownum.contains("-")) {
			String[] phnumber = shownum.split("-");
			String num2 = "";
			// Joining every piece after index 0 onto piece 0 removes all separators of this kind;
			// split drops trailing empty pieces, so "5-" gives "5".
			for (int i = 0; i < phnumber.length; i++) {
				if (i > 0) {
					num2 = num2 + phnumber[i];
				}
			}
			String num1 = phnumber[0];

			shownum = num1 + num2;
		}
		if (shownum.contains("/")) {
			String[] phnumber = shownum.split("/");
			String num2 = "";
			for (int i = 0; i < phnumber.length; i++) {
				if (i > 0) {
					num2 = num2 + phnumber[i];
				}
			}
			String num1 = phnumber[0];

			shownum = num1 + num2;
		}

		if (shownum.contains("+")) {
			// Only the piece between the first and second plus survives, so "12+34" gives "34";
			// when nothing follows the plus the result is empty.
			String[] phnumber1 = shownum.split("\\+");
			shownum = phnumber1.length > 1 ? phnumber1[1] : "";
		}

		// Only one pair is removed, so "0000" becomes "00".
		if (shownum.startsWith("00")) {
			shownum = shownum.substring(2);
		}

		return shownum;

	}

	public void setProntoWebActivity(ProntoWebActivity obj) {
		_prontoWebActivity = obj;
	}

	public void setProntoWebProgressBar(boolean status) {
		if (_prontoWebActivity != null) {
			_prontoWebActivity.setWebViewProgressBar(status);
		}
	}

	public void setCDRRefresh(boolean value) {
		bNeedCDRRefresh = value;
	}

	public boolean getCDRRefresh() {
		return bNeedCDRRefresh;
	}

	public void clearWebCDR() {
		if (_webCDRAdapter != null) {
			_webCDRAdapter.clearData();
		}
	}

	public void setWebCDRProgressBar(boolean status) {
		if (_webCDR != null) {
			_webCDR.setProgressBar(status);
		}
	}

	public void setProntoWebCDRBaseAdapter(ProntoWebCDRBaseAdapter obj) {
		_webCDRAdapter = obj;
	}

	public void setProntoWebCDRActivity(ProntoWebCDRActivity webCDR) {
		_webCDR = webCDR;
	}

	public void gotCDR(String str) {
		if (_webCDRAdapter != null) {
			_webCDRAdapter.gotCDR(str);
		}
	}

	public String getWebSetting() {
		return strWebSetting;
	}

	public void setWebSetting(String str) {
		strWebSetting = str;
	}

	public String getDialerName() {
		return strDialerName;
	}

	public void setDialerName(String str) {
		strDialerName = str;
	}

	public long getProntoAccountID() {
		return prontoAccountID;
	}

	public void setProntoAccountID(long accid) {
		prontoAccountID = accid;
	}

	public void needReregistration() {
		if (_dialer != null) {
			_dialer.needReregistration();
		}
	}

	public SipProfile getProntoAccount() {
		return prontoAccount;
	}

	public void setProntoAccount(SipProfile prontoAccount) {
		this.prontoAccount = prontoAccount;
	}

	public int getAccountID() {
		return account_id;
	}

	public void setAccountID(int account_id) {
		this.account_id = account_id;
	}

	public String getStrUsername() {
		return strUsername;
	}

	public void setStrUsername(String strUsername) {
		this.strUsername = strUsername;
	}

	public String getStrPassword() {
		return strPassword;
	}

	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}

	public String getStrOperatorCode() {
		return strOperatorCode;
	}

	public void setStrOperatorCode(String strOperatorCode) {
		this.strOperatorCode = strOperatorCode;
	}

	public String getStrANI() {
		return strANI;
	}

	public void setStrANI(String strANI) {
		this.strANI = strANI;
	}

	public int getnVBR() {
		return nVBR;
	}

	public void setnVBR(int value) {
		nVBR = value;
	}

	public int getnCompression() {
		return nCompression;
	}

	public void setnCompression(int nCompression) {
		this.nCompression = nCompression;
	}

	private static ProntoTabBridge _self = null;

	/**
	 * The constructor is private, so this is the only way to get the bridge.
	 */
	public static ProntoTabBridge getInstance() {
		// Lazily creates the shared instance under the class lock.
		synchronized (ProntoTabBridge.class) {
			if (_self == null) {
				_self = new ProntoTabBridge();
			}
		}

		return _self;
	}

	private ProntoTabBridge()// Singleton class
	{
	}

	public void setAllTabsDisabled() {
		if (_sipHome != null) {
			_sipHome.setAllTabsDisabled();
		}
	}

	public void setAllTabsEnabled() {
		if (_sipHome != null) {
			_sipHome.setAllTabsEnabled();
		}
	}

	public void setTabEnabled(String strTabName) {
		if (_sipHome != null) {
			_sipHome.setTabEnabled(strTabName);
		}
	}

	public void setProntoAccountActivityRef(ProntoAccountActivity acc) {
		_prontoAccountActivity = acc;
	}

	public void setSipHomeRef(SipHome sipHome) {
		_sipHome = sipHome;
	}

	public void setDialerActivityRef(Dialer dialer) {
		_dialer = dialer;
	}

	public void setBalance(String str) {
		if (_dialer != null) {
			_dialer.setBalance(str);
		}
	}

	public void setMessage(String str) {
		if (_dialer != null) {
			_dialer.setMessage(str);
		}
	}

	/**
	 * Clearing the flag first means any later gotAccount(true) no longer takes the server's
	 * compression level unless the server's reverse flag is set.
	 */
	public void refreshSettings() {
		isOverWriteCompression = false;
		if (_prontoAccountActivity != null) {
			_prontoAccountActivity.onSaveButtonClicked(null);
		}
	}

	public void setAccountInitialValues() {
		if (_prontoAccountActivity != null) {
			_prontoAccountActivity.setInitialValuesFromAccount();
		}
	}

	/**
	 * Does nothing at all when no home screen is registered; with no stored account it still
	 * updates the dialer name and signals completion.
	 */
	public void gotAccount(Boolean isFirstTime) {
		if (_sipHome != null) {

			if (prontoAccount != null) {
				ProntoWebSettingParser pwsp = ProntoWebSettingParser
						.getInstance();

				prontoAccount.setDialerName(pwsp.getStrHeader());

				prontoAccount.username = strUsername;
				prontoAccount.data = strPassword;
				prontoAccount.pOperatorCode = strOperatorCode;
				prontoAccount.pKey1 = pwsp.getnKey1();
				prontoAccount.pKey2 = pwsp.getnKey2();
				prontoAccount.pStartWith = pwsp.getStrStartWith();
				prontoAccount.nMultiplier = pwsp.getnVBR();
				prontoAccount.display_name = strANI;
				bElapsedTimer = pwsp.isElapsedTimer();
				prontoAccount.allow_contact_rewrite = pwsp
						.isOverwriteContactField();

				// Server level when this is the first time and the flag is still set, or when the
				// parser reports reverse; otherwise the stored level. Example: after
				// refreshSettings, with reverse false and nCompression 3, the profile gets 3.
				if (isFirstTime && isOverWriteCompression) {
					isOverWriteCompression = true;
					prontoAccount.nCompression = pwsp.getnCompressionLevel();
				} else if (pwsp.getIsReverse()) {
					prontoAccount.nCompression = pwsp.getnCompressionLevel();
				} else {
					prontoAccount.nCompression = nCompression;
				}

				// Writing the applied level back means a later call that reaches the else branch
				// reuses it.
				nCompression = prontoAccount.nCompression;

				// Builds "display<sip:user@registrar>" from the ANI, the username and the parsed
				// registrar, and reg_uri from the same registrar.
				prontoAccount.acc_id = prontoAccount.display_name + "<sip:"
						+ strUsername + "@" + pwsp.getStrRegistrar() + ">";
				prontoAccount.reg_uri = "sip:" + pwsp.getStrRegistrar();
				// The profile always gets exactly one proxy, the parsed proxy server.
				prontoAccount.proxies = new String[] { pwsp.getStrProxyServer() };
				prontoAccount.pWebSetting = strWebSetting;
			}// end if ( prontoAccount != null )
			if (_dialer != null) {
				// The dialer shows strDialerName, not the parser header that was set on the
				// profile above.
				_dialer.setDialerName(strDialerName);
			}
			// Called whether or not an account was stored.
			_sipHome.webRequestCompleted();
		}
	}


	/**
	 * Plain flag; this class only stores it for other screens to read through
	 * getsms_activity_enable.
	 */
	public void setsms_activity_enable(boolean chk) {

		smsactiv_enable = chk;

	}

	public boolean getsms_activity_enable() {
		return smsactiv_enable;
	}
	/**
	 * Starts true; this class only stores it for callers of getbvisible.
	 */
	public void setbvisible(boolean bValue)
	{
		bvisibility=bValue;
	}
	public boolean getbvisible()
	{
		return bvisibility;
	}
	/**
	 * Holds the dialog so another screen can fetch it with getalert; the reference is kept until
	 * it is replaced.
	 */
	public void setalert(AlertDialog alert)
	{
		this.alert=alert;
	}
	public AlertDialog getalert()
	{
		return alert;
	}
	/**
	 * Starts false and is only stored here for geteditbuttonclick.
	 */
	public void seteditbuttonclick(boolean b)
	{
		editbuttonclick=b;
	}
	public boolean geteditbuttonclick()
	{
		return editbuttonclick;
	}
}
