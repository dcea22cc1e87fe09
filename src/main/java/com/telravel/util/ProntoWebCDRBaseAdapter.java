/*
 * Backs a list view with call-detail rows parsed from an XML reply. gotCDR is the entry point: it
 * hides the bridge's progress bar, drops the old rows, and lets parseCDRList append one
 * ProntoWebCDRTuple per call element. It then notifies the view so getView redraws from objArr.
 * The constructor registers this adapter with the shared ProntoTabBridge instance.
 */
package com.telravel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvelix.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProntoWebCDRBaseAdapter extends BaseAdapter 
{
   private ProntoTabBridge _prontoTabBridge = null;
   private boolean bRequestInProgress = false;
/**
 * Rows shown by the list, in parse order; getCount, getItem and getView all index into it, and the
 * item id is simply the position.
 */
private ArrayList<ProntoWebCDRTuple> objArr = new ArrayList<ProntoWebCDRTuple>();
private LayoutInflater mInflater;

public ProntoWebCDRBaseAdapter(Context context) {
	mInflater = LayoutInflater.from(context);
    _prontoTabBridge = ProntoTabBridge.getInstance();
	_prontoTabBridge.setProntoWebCDRBaseAdapter(this);
}

public int getCount() {
	return objArr.size();
}

public Object getItem(int position) {
	return objArr.get(position);
}

public long getItemId(int position) {
	return position;
}

public void clearData()
{
	objArr.clear();
}

public void gotCDR(String cdrXML)
{
   _prontoTabBridge.setWebCDRProgressBar(false);
   // Clearing before parsing means a failed or non-ok reply leaves the list empty instead of
   // showing the previous rows.
   objArr.clear();
   parseCDRList(cdrXML);
   // Runs after parsing so the list redraws once with the full new set.
   this.notifyDataSetChanged();
}

public void addData(ProntoWebCDRTuple data)
{
   objArr.add(data);
}

public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;

	// A row is inflated only when no recycled view is given; its TextViews are cached in a
	// ViewHolder stored as the view's tag, so a reused row skips findViewById.
	if (convertView == null) 
	{
		convertView = mInflater.inflate(R.layout.custom_row_view, null);
		holder = new ViewHolder();
		holder.txtRecordNumber = (TextView) convertView.findViewById(R.id.record_number);		
        holder.txtRecordDate = (TextView) convertView.findViewById(R.id.record_date);
        holder.txtRecordCost = (TextView) convertView.findViewById(R.id.recordCost);
        convertView.setTag(holder);
    }
    else
    {
        holder = (ViewHolder) convertView.getTag();
    }
  
    
    ProntoWebCDRTuple objTemp = objArr.get(position);
    holder.txtRecordNumber.setText(objTemp.getStrRecordNumber());
    holder.txtRecordCost.setText(objTemp.getStrRecordCost());
    holder.txtRecordDate.setText(objTemp.getStrRecordDate());
    
	return convertView;
}

static class ViewHolder 
{
	TextView txtRecordNumber;
	TextView txtRecordCost;
	TextView txtRecordDate;
}

private void parseCDRList(String cdrXML)
{
	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
     
    try
    {
    	/* We have to replace the & characters with &amp; to allow the XML parser to parse the text */
       String cdrXMLAmp = cdrXML.replace("&", "&amp;");  
       
       ByteArrayInputStream inputStream = new ByteArrayInputStream(cdrXMLAmp.getBytes());
       DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
       Document doc = docBuilder.parse (inputStream);
 
          // Locate the Root Node
       Element rootElement = doc.getDocumentElement();
       Node statusNode = rootElement.getElementsByTagName("Status").item(0);
       // Rows are added only when the first Status element's text is exactly ok; a missing or
       // empty Status throws, and the empty catch below leaves no rows.
       if( !(statusNode.getFirstChild().getNodeValue().equals("ok") ))
       {
    	 return;
       }
       NodeList nlList = rootElement.getElementsByTagName("call");
       for (int nCounter = 0; nCounter < nlList.getLength(); nCounter++) 
       {
    	   Node nCall = nlList.item(nCounter);
    	   NodeList tempList = nCall.getChildNodes();
    	   ProntoWebCDRTuple obj = new ProntoWebCDRTuple();
    	   // Children are taken by position, and getChildNodes counts whitespace text nodes too,
    	   // so each call must hold its four elements with nothing between them: children A, B, C,
    	   // D give number A, date "B C" and cost D.
    	   Node tempNode = tempList.item(0);
    	   obj.setStrRecordNumber(tempNode.getTextContent());
    	   String strTemp = tempList.item(1).getTextContent();
    	   tempNode= tempList.item(2);
   		   strTemp = strTemp + " " + tempNode.getTextContent();
   		   obj.setStrRecordDate(strTemp);
   		   obj.setStrRecordCost(tempList.item(3).getTextContent());
   		   objArr.add(obj);
       }
    }
    catch(Exception e)
    {
   
    }
 
}
}
