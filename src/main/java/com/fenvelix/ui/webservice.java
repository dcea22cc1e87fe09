/*
 * Sends one SMS through the SOAP sendSMS operation using the ksoap2 library. Callers stage the
 * fields with add under the keys sid, pass, msg and dest, then call getService on the shared
 * instance. getService cleans up the destination number, posts the request and reports the result
 * through ProntoTabBridge.setwebservicemessage as a text, a colour and a success flag. The map hm
 * lives in the singleton and is never cleared, so earlier values stay until they are overwritten.
 */
package com.fenvelix.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.telravel.util.ProntoTabBridge;
import com.telravel.util.ProntoWebSettingParser;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class webservice {

	
	private static webservice _webservice = null;
	private static String NAMESPACE = "http://webservice.smsvendor.example/";
	SoapObject request ;
	private  String URL ="http://203.0.113.50:60/SMSAPI/service?wsdl";
	private static String METHOD_NAME1 = "sendSMS";
	static int mProgressStatus = 0;
	private static final String SOAP_ACTION1 = NAMESPACE + METHOD_NAME1;
	private  String Type ;
	private String Value ;
	Context context;
		private  ProntoWebSettingParser _prontoWebSettingParser = ProntoWebSettingParser
			.getInstance();
	webservice() {

	if (request == null) {
					request = new SoapObject(NAMESPACE,
						METHOD_NAME1);
		}
		

	}

		String dest = null;

		ProntoTabBridge _prontoTabBridge = ProntoTabBridge.getInstance();
		HashMap<String, String> hm = new HashMap<String, String>();
		/**
		 * A later add under the same key replaces the earlier value.
		 */
		void add(String type,String val){
		hm.put(type, val);
		}
		/**
		 * Creates the single instance lazily inside a lock on the class.
		 */
		public static webservice getInstance() {
			synchronized(webservice.class)
			{

				if (_webservice == null){
					_webservice = new webservice();

				}
			}
			return _webservice;
		}

		public String geturl(){
			return _prontoWebSettingParser.getStrSMSUrl();
		}
	void getService() {
		Log.i("getService",""+hm.keySet());
		// A new SoapObject on each call keeps properties from earlier sends from piling up.
		request = new SoapObject(NAMESPACE, METHOD_NAME1);
		request.addProperty("sid", hm.get("sid"));
		request.addProperty("pass", hm.get("pass"));
		String msg=hm.get("msg");
		// If dest was never added, contains below throws a NullPointerException outside the try,
		// and it reaches the caller.
		String dest=hm.get("dest");
		
		// strip separators and a leading "+" from the destination number
	if(dest.contains("-")){
			// "12-34-56" splits to [12, 34, 56] and joins to "123456". The "/" step below works
			// the same way.
			String phnumber[]=dest.split("-");
			String num2="";
	        for(int i=0;i<phnumber.length;i++){
	        	if(i>0){
	        		num2+=phnumber[i];
	        	}
	        }	
	        String num1=phnumber[0];
			 dest=num1+num2;
		}
	if(dest.contains("/")){
		String phnumber[]=dest.split("/");
		String num2="";
	        for(int i=0;i<phnumber.length;i++){
	        	if(i>0){
	        		num2+=phnumber[i];
	        	}
	        }	
	        String num1=phnumber[0];
			 dest=num1+num2;
	}
	if(dest.contains("+")){
			String phnumber[]=dest.split("\\+");
			 // Keeps the text after the first "+": "+4412" splits to ["", "4412"] and becomes
			 // "4412". A lone "+" gives an empty string.
			 dest=phnumber.length>1?phnumber[1]:"";
			Log.i("dest",dest);
	}
		request.addProperty("dest", dest);
		request.addProperty("msg", msg);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport;
		try {
			androidHttpTransport = new HttpTransportSE(
					URL);


			androidHttpTransport.call(
					SOAP_ACTION1, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			SoapObject result = ((SoapObject) envelope.bodyIn);
			if(result!=null){
			Log.i("result",""+result);
			// The result code is the first property of the body. Text that is not a number throws
			// NumberFormatException, which the catch reports as "Service Not Available".
			String resultCode = result.getProperty(0).toString(); 
			Log.i("resultCode",""+Integer.parseInt(resultCode));
		// 0 reports green success. -99995 and every other code report red failure, and any
		// unlisted code is reported as an invalid number.
		if(Integer.parseInt(resultCode)== 0){
			Log.i("resultCode",""+Integer.parseInt(resultCode));
			_prontoTabBridge.setwebservicemessage("Message sent successfully",Color.GREEN,true);

			
		}
		else if(Integer.parseInt(resultCode)== -99995){
			_prontoTabBridge.setwebservicemessage("Missing Fields or invalid error",Color.RED,false);

			
		}
		else{
			_prontoTabBridge.setwebservicemessage(" Send failed - invalid number",Color.RED,false);

			
		}
		
			}
			else{
				_prontoTabBridge.setwebservicemessage("Connection error",Color.RED,false);

			}
		}catch (Exception e) {
			
			// Any failure, such as a network error or a cast error, ends here with a red,
			// unsuccessful status.
			_prontoTabBridge.setwebservicemessage("Service Not Available",Color.RED,false);

			e.printStackTrace();
		}
	}
}
