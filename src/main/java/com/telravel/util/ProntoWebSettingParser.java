/*
 * Holds application settings pulled from an XML reply in one shared instance. getInstance creates
 * it lazily and captures the ProntoTabBridge at that moment. parseXML then walks the first opSet
 * element and hands each recognised child to a setter, some of which also push the value to the
 * bridge: the CDR URL toggles local CDR and the relay address is copied over. Values persist
 * between parses, so a tag absent from a later reply keeps its earlier value, and the getters
 * return whatever was last stored.
 */
package com.telravel.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProntoWebSettingParser 
{
	/**
	 * String settings stay null until a reply supplies them; only strCDRUrl and strSMSUrl start as
	 * empty strings, while ints and booleans start at 0 and false.
	 */
	private String strRegistrar;
	private String strProxyServer;
	private String strHeader;
	private String strFooter;
	private String strAbout;
	private String strCDRUrl = "";
	private String strSMSUrl = "";
	private String strBalanceUrl;
	private String strTCPRelayServerAddress;
	private String strUserAgent;
	private String strStunServer;
	private String strStartWith;
	
	private boolean isOverwriteContactField;
	private boolean isPorta;
	private boolean isShowPortaBalance;
	private boolean isShowPortaCreditTime;
	private boolean isWebCDR;
	private boolean isUseStun;
	private boolean isElapsedTimer;
	private boolean isReverse;
	
	private int nSIPPort;
	private int nRTPPort;
	private int nKey1;
	private int nKey2;
	private int nVBR;
	private int nCompressionLevel;
	private int nRev;
	private String strCreditUrl;
	private String strIVR;
	private String strInfoUrl;
	private String strUpdateUrl;
	
	
	/**
	 * Set once by getInstance under the class lock; _prontoTabBridge is captured in the same step,
	 * so it refers to whichever bridge instance existed at first use.
	 */
	private static ProntoWebSettingParser _self = null;
	private static ProntoTabBridge _prontoTabBridge = null;
	
	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private ProntoWebSettingParser()
	{
		
	}
	
	/**
	 * parseXML has no tag for the SMS URL, so it changes only through this setter.
	 */
	public void setStrSMSUrl(String strSMSUrl)
	{
		this.strSMSUrl = strSMSUrl;
	}
	
	public String getStrSMSUrl()
	{
		return strSMSUrl;
	}
	
	public boolean getIsReverse()
	{
		return isReverse;
	}
	
	public void setIsReverse(boolean bRev)
	{
		isReverse = bRev;
	}
	
	public String getStrTCPRelayServerAddress() {
		return strTCPRelayServerAddress;
	}

	public void setStrTCPRelayServerAddress(String strTCPRelayServer) 
	{
		this.strTCPRelayServerAddress = strTCPRelayServer;
	}
	
	public String getStrCDRUrl()
	{
		return strCDRUrl;
	}
	
	/**
	 * An empty CDR URL switches the bridge to local CDR; any other value, even whitespace or null,
	 * turns it off, because the comparison is made on the literal.
	 */
	public void setStrCDRUrl(String strCDRUrl)
	{
		this.strCDRUrl = strCDRUrl;
		if( "".equals(strCDRUrl))
		{
		   ProntoTabBridge.getInstance().setLocalCDR_enable(true);
		}
		else
		{
			ProntoTabBridge.getInstance().setLocalCDR_enable(false);
		}
		
	}
	
	public String getStrBalanceUrl() 
	{
		return strBalanceUrl;
	}

	public void setStrBalanceUrl(String strBalanceUrl) 
	{
		this.strBalanceUrl = strBalanceUrl;
	}
	
	public String getStrCreditUrl()
	{
		return this.strCreditUrl;
	}
	
	public void setStrCreditUrl(String strCreditUrl)
	{
		this.strCreditUrl = strCreditUrl;
	}
	
	public String getStrIVR()
	{
		return this.strIVR;
	}
	
	public void setStrIVR(String strIVR)
	{
		this.strIVR= strIVR;
	}
	
	public String getStrInfoUrl()
	{
		return this.strInfoUrl;
	}
	
	public void setStrInfoUrl(String strInfoUrl)
	{
		this.strInfoUrl = strInfoUrl;
	}
	
	public String getStrUpdateUrl()
	{
		return this.strUpdateUrl;
	}
	
	public void setStrUpdateUrl(String strUpdateUrl)
	{
		this.strUpdateUrl = strUpdateUrl;
	}
	
	public boolean isPorta()
	{
		return isPorta;
	}
	
	public void setPorta(boolean isPorta)
	{
		this.isPorta = isPorta;
	}
	
	public boolean isShowPortaBalance()
	{
		return isShowPortaBalance;
	}
	
	public void setShowPortaBalance(boolean isShowPortaBalance)
	{
		this.isShowPortaBalance = isShowPortaBalance;
	}
	
	public boolean isShowPortaCreditTime()
	{
		return isShowPortaCreditTime;
	}
	
	public void setShowPortaCreditTime(boolean isShowPortaCreditTime)
	{
		this.isShowPortaCreditTime = isShowPortaCreditTime;
	}
	
	public int getnCompressionLevel()
	{
		return nCompressionLevel;
	}
	
	public void setnCompressionLevel(int nCompressionLevel)
	{
		this.nCompressionLevel = nCompressionLevel;
	}
	
	public String getStrStartWith()
	{
		return strStartWith;
	}
	
	public void setStrStartWith(String strStartWith)
	{
		this.strStartWith = strStartWith;
	}
	
	
	public String getStrFooter() {
		return strFooter;
	}

	public void setStrFooter(String strFooter) {
		this.strFooter = strFooter;
	}

	public String getStrAbout() {
		return strAbout;
	}

	public void setStrAbout(String strAbout) {
		this.strAbout = strAbout;
	}

	public int getnSIPPort() {
		return nSIPPort;
	}

	public void setnSIPPort(int nSIPPort) {
		this.nSIPPort = nSIPPort;
	}

	public int getnRTPPort() {
		return nRTPPort;
	}

	public void setnRTPPort(int nRTPPort) {
		this.nRTPPort = nRTPPort;
	}

	public String getStrUserAgent() {
		return strUserAgent;
	}

	public void setStrUserAgent(String strUserAgent) {
		this.strUserAgent = strUserAgent;
	}

	public boolean isUseStun() {
		return isUseStun;
	}

	public void setUseStun(boolean isUseStun) {
		this.isUseStun = isUseStun;
	}

	public String getStrStunServer() {
		return strStunServer;
	}

	public void setStrStunServer(String strStunServer) {
		this.strStunServer = strStunServer;
	}

	

	public int getnVBR() {
		return nVBR;
	}

	public void setnVBR(int nVBR) {
		this.nVBR = nVBR;
	}

	public int getnKey1() {
		return nKey1;
	}

	public void setnKey1(int nKey1) {
		this.nKey1 = nKey1;
	}

	public int getnKey2() {
		return nKey2;
	}

	public void setnKey2(int nKey2) {
		this.nKey2 = nKey2;
	}

	public boolean isOverwriteContactField() {
		return isOverwriteContactField;
	}

	public void setOverwriteContactField(boolean isOverwriteContactField) {
		this.isOverwriteContactField = isOverwriteContactField;
	}

	public boolean isElapsedTimer() {
		return isElapsedTimer;
	}

	public void setElapsedTimer(boolean isElapsedTimer) {
		this.isElapsedTimer = isElapsedTimer;
	}

	public boolean isWebCDR() {
		return isWebCDR;
	}

	public void setWebCDR(boolean isWebCDR) {
		this.isWebCDR = isWebCDR;
	}

	public String getStrRegistrar() 
	{
		return strRegistrar;
	}

	public void setStrRegistrar(String strRegistrar) 
	{
		this.strRegistrar = strRegistrar;
	}

	public String getStrProxyServer() 
	{
		return strProxyServer;
	}

	public void setStrProxyServer(String strProxyServer) 
	{
		this.strProxyServer = strProxyServer;
	}

	public String getStrHeader() 
	{
		return strHeader;
	}

	public void setStrHeader(String strHeader) 
	{
		this.strHeader = strHeader;
	}
	
	/**
	 * Synchronising on the class makes the null check and creation atomic, so concurrent first
	 * calls still produce one instance.
	 */
	static public ProntoWebSettingParser getInstance()
    {
        synchronized(ProntoWebSettingParser.class)
        {
            if (_self == null)
            {
                _self = new ProntoWebSettingParser();
                _prontoTabBridge = ProntoTabBridge.getInstance();
            }
            return _self;
        }

    }
	
	
	/**
	 * Returns 0 when the reply's error flag is false and parsing finishes, and -1 otherwise;
	 * settings applied before a failure are not rolled back.
	 */
	public int parseXML(String strXML)
	{
	  DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	  // These three features stop the parser from resolving external entities or loading an
	  // external DTD; disableFeature ignores any that the parser does not support.
	  disableFeature(docBuilderFactory, "http://xml.org/sax/features/external-general-entities");
	  disableFeature(docBuilderFactory, "http://xml.org/sax/features/external-parameter-entities");
	  disableFeature(docBuilderFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
	  // Entity references are kept as nodes rather than replaced by their content.
	  docBuilderFactory.setExpandEntityReferences(false);
      try
      {
    	  
    	  /* We have to replace the & characters with &amp; to allow the XML parser to parse the text */
          String strXMLAmp = strXML.replace("&", "&amp;");
    	   
          ByteArrayInputStream inputStream = new ByteArrayInputStream(strXMLAmp.getBytes());
          DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
          Document doc = docBuilder.parse (inputStream);
 	 
          // Locate the Root Node
          Element rootElement = doc.getDocumentElement();
          Node errorNode = rootElement.getElementsByTagName("error").item(0);
          // Only the first error element counts, and its first child's text must be exactly false;
          // a missing or empty element throws and ends in the catch that returns -1.
          if( !(errorNode.getFirstChild().getNodeValue().equals("false") ))
          {
         	 return -1;
          }
          
          // Only the first opSet is read; a reply without one passes the error check and returns 0
          // with nothing changed.
          NodeList nlOpSet = rootElement.getElementsByTagName("opSet");
          if(nlOpSet.getLength() > 0)
          {
        	  NodeList nlNodeList = nlOpSet.item(0).getChildNodes();

        	  // Only direct children are examined, in document order, so a tag that appears twice
        	  // ends with its last value, and unknown tags and whitespace text nodes match no
        	  // branch. getTextContent returns the text untrimmed, so the boolean tags below
        	  // become true only for exactly true.
        	  for (int nCounter = 0; nCounter < nlNodeList.getLength(); nCounter++) 
        	  {
        		  Node nItem = nlNodeList.item(nCounter);
        		  if(nItem.getNodeName().equals("srs"))
        		  {
        			  setStrRegistrar(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("ps"))
        		  {
        			  setStrProxyServer(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("cUrl"))
        		  {
        			  setStrCDRUrl(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("hMsg"))
        		  {
        			  setStrHeader(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("fMsg"))
        		  {
        			  setStrFooter(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("aMsg"))
        		  {
        			  setStrAbout(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("bUrl"))
        		  {
        			  setStrBalanceUrl(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("t"))
        		  {
        			  // The relay address is stored here and also copied to the bridge when one
        			  // was captured at first getInstance.
        			  setStrTCPRelayServerAddress(nItem.getTextContent());
        			  if(_prontoTabBridge != null)
        			  {
        			     _prontoTabBridge.setProntoTCPRelayServerAddress(nItem.getTextContent());
        			  }
        		  }
        		  else if(nItem.getNodeName().equals("cTUrl"))
        		  {
        			  setStrCreditUrl(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("ivr"))
        		  {
        			  setStrIVR(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("iUrl"))
        		  {
        			  setStrInfoUrl(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("uIUrl"))
        		  {
        			  setStrUpdateUrl(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("porta"))
        		  {
        			  // porta is a container: its own children isP, sBal and sCT each set one
        			  // flag, true only for the literal true, and an absent one keeps its prior
        			  // value.
        			  NodeList nlInner = nItem.getChildNodes();
                	  for (int nInnerCounter = 0; nInnerCounter < nlInner.getLength(); nInnerCounter++) 
                	  {
                		  Node nItemInner = nlInner.item(nInnerCounter); 
                		  if(nItemInner.getNodeName().equals("isP"))
                		  {
                			 if(nItemInner.getTextContent().equals("true"))
                			 {
                				 setPorta(true);
                			 }
                			 else
                			 {
                				 setPorta(false);
                			 }
                		  }
                		  else if(nItemInner.getNodeName().equals("sBal"))
                		  {
                			  if(nItemInner.getTextContent().equals("true"))
                			  {
                				  setShowPortaBalance(true);
                			  }
                			  else
                			  {
                				  setShowPortaBalance(false); 
                			  }
                		  }
                		  else if(nItemInner.getNodeName().equals("sCT"))
                		  {
                			  if(nItemInner.getTextContent().equals("true"))
                			  {
                				  setShowPortaCreditTime(true);
                			  }
                			  else
                			  {
                				  setShowPortaCreditTime(false); 
                			  } 
                		  }
                	  }
                		  
        		  }
        		  else if(nItem.getNodeName().equals("cLvl"))
        		  {
        			 // The compression level is clamped to 1..4: 7 becomes 4, 0 becomes 1, and
        			 // text that is not an integer also gives 1.
        			 try {
                         int nTemp = Integer.parseInt(nItem.getTextContent());
                         if(nTemp < 1)
                         {
                        	 nTemp = 1;
                         }
                         if(nTemp > 4)
                         {
                        	 nTemp = 4;
                         }
                         setnCompressionLevel(nTemp);
                 	 } catch (Exception e) 
                 	 {
                 		 setnCompressionLevel(1);
                 	 }
        		  }
        		  else if(nItem.getNodeName().equals("rev"))
        		  {
        			  
        			  // rev, like st and wc below, is true only for the exact text true; TRUE or 1
        			  // give false.
        			  if(nItem.getTextContent().equals("true"))
        			  {
        				  setIsReverse(true);
        			  }
        			  else
        			  {
        				  setIsReverse( false);
        			  }
        		  }
        		  else if(nItem.getNodeName().equals("sw"))
        		  {
        			  setStrStartWith(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("k1"))
        		  {
        			  // A key that is not an integer, including empty text, stores 0.
        			  try {
                        int nTemp = Integer.parseInt(nItem.getTextContent());
                        setnKey1(nTemp);
                	  } catch (Exception e) 
                	  {
                		  setnKey1(0);
                	  }
        		  }
        		  else if(nItem.getNodeName().equals("k2"))
        		  {
        			  try {
        		          int nTemp = Integer.parseInt(nItem.getTextContent());
        		          setnKey2(nTemp);
        	          } catch (Exception e) 
        	          {
        		          setnKey2(0);
        	          }
        		  }
        		  else if(nItem.getNodeName().equals("ua"))
        		  {
        			  setStrUserAgent(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("ssi"))
        		  {
        			  // Port text that is not an integer falls back to a fixed default; an integer
        			  // is stored as given, with no range check.
        			  try {
        		        int nTemp = Integer.parseInt(nItem.getTextContent());
        		        setnSIPPort(nTemp);
        	          } catch (Exception e) 
        	          { 
        		        setnSIPPort(5060);
        	          } 
        		  }
        		  else if(nItem.getNodeName().equals("rsi"))
        		  {
        			  // Same rule as the SIP port, with its own fallback value.
        			  try {
        		        int nTemp = Integer.parseInt(nItem.getTextContent());
        		        setnRTPPort(nTemp);
        	          } catch (Exception e) {
        	        	  
        		        setnRTPPort(4000);
        	          }
        		  }
        		  else if(nItem.getNodeName().equals("st"))
        		  {
        			  if(nItem.getTextContent().equals("true"))
        			  {
        				  setUseStun(true);
        			  }
        			  else
        			  {
        				 setUseStun(false); 
        			  }
        		  }
        		  else if(nItem.getNodeName().equals("stsrv"))
        		  {
        			 setStrStunServer(nItem.getTextContent());
        		  }
        		  else if(nItem.getNodeName().equals("vbr"))
        		  {
        			  // Negative values become 1 and text that is not an integer gives 1; zero and
        			  // positive values are kept, so -3 yields 1 and 0 yields 0.
        			  setnVBR(1);
        			  try {
                          int nTemp = Integer.parseInt(nItem.getTextContent());
                          if(nTemp < 0)
                          {
                        	  nTemp = 1;
                          }
                          setnVBR(nTemp);
                         } catch (Exception e) 
                         {
                        	setnVBR(1);
                         }   
        		  }
        		  else if(nItem.getNodeName().equals("auth"))
        		  {
        			  // Any auth tag turns contact-field overwriting on; only text that parses to
        			  // exactly -1 turns it off, so 2 or abc leave it true.
        			  setOverwriteContactField(true);
        			  
        			  try {
                          int nTemp = Integer.parseInt(nItem.getTextContent());
                          if(nTemp == -1)
                          {
                        	  setOverwriteContactField(false);
                          }
                          
                         } catch (Exception e) 
                         {
                            	  
                         }
        			  
        		  }
        		  else if(nItem.getNodeName().equals("et"))
        		  {
        			  // The elapsed timer is the one flag that also accepts 1 as true.
        			  if(nItem.getTextContent().equals("true") || nItem.getTextContent().equals("1"))
        			  {
        				 setElapsedTimer(true);
        				  
        			  }
        			  else
        			  {
        					 setElapsedTimer(false);
        			  }
        			  
        		  }
        		  else if(nItem.getNodeName().equals("wc"))
        		  {
        			  if(nItem.getTextContent().equals("true"))
        			  {
        				 setWebCDR(true);
        				  
        			  }
        			  else
        			  {
        					 setWebCDR(false);
        			  }
        			  
        		  }
        	  }
          }
 
      } catch (Exception e) 
      {
    	  // Any exception, whether from the parser or from a missing node above, ends here.
    	  return -1;
      }
	  return 0;
	}

	/**
	 * Sets one parser feature to false and swallows ParserConfigurationException, so a parser
	 * lacking that feature can still be used.
	 */
	private static void disableFeature(DocumentBuilderFactory factory, String feature)
	{
		try
		{
			factory.setFeature(feature, false);
		}
		catch (ParserConfigurationException e)
		{
		}
	}
}
