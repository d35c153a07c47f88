/*
 * Shows a member's payment history from an XML string passed in the fragment arguments under
 * "PaymentHistory". onCreateView inflates the layout and updates shared AppConfig2 fields and
 * other fragments' static flags. It then parses each listItem element into one row of historyRows,
 * using a fixed field order. Finally it binds a PaymentHistoryAdapter, which reads those rows and
 * writes its row views back onto this fragment. The fragment's view is not attached during
 * onCreateView, so the getView override falls back to rootView to let lookups work.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PaymentHistoryFragment extends android.support.v4.app.Fragment {

	/**
	 * PaymentHistoryAdapter.getView assigns these for every row it builds, so they end up
	 * referring to the last row inflated.
	 */
	TextView paydateView;
	TextView amountView;
	TextView ccauthView;
	
	int position;

	SharedPreferences prefs;					//shared prefences data store
	HashMap params;
	
	String memberId = null;
	String historyXml = null;
	String memberSeparator = null;
	
	boolean isLoaded = false;
	String[] fieldNames = null;
	boolean hasData = false;
	boolean viewCreated = false;
	boolean listShown = false;
	boolean emptyShown = false;
	boolean headerShown = false;
	boolean footerShown = false;
	boolean refreshPending = false;
	boolean loadFailed = false;
	boolean detailShown = false;
	/**
	 * Holds one row per listItem, with columns in historyFields order. Missing fields hold
	 * "EMPTY". A parse failure leaves a zero-row array.
	 */
	String[][] historyRows = null;
	boolean dialogShown = false;
	int paymentCount;
	boolean busy = false;		
	boolean restored = false;

	public String accountNumber;
	private AppPreferences sessionHelper;
	
	DialogHelper settings = new DialogHelper();
	ListView billListView;
	public View rootView;

	@Override
	public View onCreateView(LayoutInflater paymentTabs, ViewGroup payprofile, Bundle payHistory) {

		// getArguments must be non-null here. The string read here is parsed further down.
		historyXml = getArguments().getString("PaymentHistory");
		rootView = paymentTabs.inflate(R.layout.paymenthist, payprofile, false);
		sessionHelper = AppPreferences.getInstance(getActivity());

		AppConfig2.screenIndex = 6;
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;

		params = new HashMap();

		// memberSeparator and position still hold their defaults, null and 0, when they are put
		// into the map.
		params.put("mbrsep", memberSeparator);
		params.put("position", position);
		params.put("PaymentHistory",historyXml);
		
		try{
			// Replaces the current thread's handler with one that forwards to the thread group. A
			// SecurityException from this call is ignored.
			Thread.currentThread().setUncaughtExceptionHandler(new PaymentHistoryExceptionHandler(this));
		}catch (SecurityException se)
		{
			
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		accountNumber=sessionHelper.getPrefLocations();
		
		// With a stored location, the user id is taken from it and offline mode keeps its existing
		// value. Without one, the app is switched to offline mode.
		if(accountNumber!=null)
		  {
			
			AppConfig2.userId =accountNumber;
			
			if(AppConfig2.offlineMode)
				AppConfig2.offlineMode = true;
			else
				AppConfig2.offlineMode = false;
		  }
		  else
		  {
			  AppConfig2.offlineMode = true;
		  }
		  String hrdwrid = Settings.System.getString(getActivity().getContentResolver(),
	                Settings.Secure.ANDROID_ID);
		params.put("hrdwrId", hrdwrid);
		// getView resolves to rootView here, because the fragment's own view is only set after
		// this method returns.
		TextView titleView = (TextView)getView().findViewById(R.id.accountname);
		titleView.setText("Payment History");
		TextView accountNumberView = (TextView)getView().findViewById(R.id.accountno);
		accountNumberView.setText(AppConfig2.sessionToken);
		
		String[] historyFields = { "paymentDate", "amount", "mbrFee",
				"deposit", "otherDeposit", "checkNumber", "ccAuthCode", "batch",
				"district" };
		
		// Parses with a DOM builder reading from a StringReader. A null or malformed historyXml
		// ends up in the catch block.
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(historyXml));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			doc.getElementsByTagName("data").item(0);
			NodeList list = doc.getElementsByTagName("listItem");
			// The row array is sized from the listItem count. For example, three listItem elements
			// give a 3 by 9 array.
			paymentCount = list.getLength();
			historyRows = new String[paymentCount][historyFields.length];
			for (int s = 0; s < list.getLength(); s++) {
				Node paymentNode = list.item(s);
				if (paymentNode.getNodeType() == Node.ELEMENT_NODE) {
					Element payElement = (Element) paymentNode;
					for (int c = 0; c < historyFields.length; c++) {
						Node fieldNode = payElement
								.getElementsByTagName(historyFields[c]).item(0);
						// Only the first matching element is read, and only its first child node's
						// value. A field that is missing or has no children becomes "EMPTY".
						if (fieldNode != null && fieldNode.getChildNodes().getLength() > 0) {
							historyRows[s][c] = fieldNode.getChildNodes().item(0).getNodeValue();
						} else {
							historyRows[s][c] = "EMPTY";
						}
					}
				}
			}
		} catch (Exception e) {
			// On any failure the list shows no rows, and loadFailed records that parsing did not
			// complete.
			loadFailed = true;
			paymentCount = 0;
			historyRows = new String[0][historyFields.length];
		}
		    
		  billListView = (ListView)getView().findViewById(R.id.mybillView);
		  billListView.setAdapter(new PaymentHistoryAdapter(this));
		  billListView.setCacheColorHint(0);
		
		return rootView;
		
	}
	
	@SuppressLint("NewApi")
	@Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      
	      // Pans the window instead of resizing it when the soft keyboard opens.
	      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    try
	    {
		    // The action bar is hidden only when AppConfig2.osVersion is above 3. Any exception,
		    // such as a null action bar, is ignored.
		    if(AppConfig2.osVersion > 3) {
		    	android.app.ActionBar actionBar = getActivity().getActionBar();
		    	actionBar.hide();
		    }
	    }catch(Exception e)
	    {
	    	
	    }
	      
	   }
	
	@Override
	public View getView() {
		  // Falls back to rootView until the fragment has its own view, because onCreateView looks
		  // up views through getView before it returns.
		  View view = super.getView();
		  if (view == null) { view = rootView; }
		  return view;
		}
}
