/*
 * Shows the account's bill history as a list. onCreate reads the mbrsep, position and viewmybill
 * extras and copies them into CountTimer's static fields and requestParams. It then parses every
 * listItem of the XML into billData before binding ViewBillAdapter and ViewBillItemClickListener
 * to the list. Both are handed the activity itself, so the parsed rows must exist before the
 * adapter is set. A change of orientation rebuilds the adapter and shows or hides the side menu.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;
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

/**
 * Bill history for large displays. Rows are parsed from the viewmybill XML extra into billData.
 */
public class ViewMyBill_xlarge extends CountTimer {

	ListView list;
	int position;
	SharedPreferences settings;

	DialogHelper service;

	ProgressDialog progressDialog;

	/**
	 * Left at 0 when parsing fails before the list items are counted.
	 */
	int billCount;
	HashMap requestParams;
	String viewMyBill = null;
	String mbrSeparator = null;
	String viewMyBillResponse;
	TextView dateLabel;
	TextView amountLabel;
	TextView usageLabel;
	
	/**
	 * Row i holds the values of the i-th listItem, and column j is the tag at mb_fields[j].
	 */
	String[][] billData = null;
	
	boolean _started = false;
	boolean inited = false;
	boolean loaded = false;
	boolean dirty = false;
	boolean refreshing = false;
	boolean busy = false;
	boolean paused = false;
	boolean messageShown = false;
	boolean dialogShown = false;
	boolean errorShown = false;
	boolean canceled = false;
	boolean stopped = false;
	boolean ascend = false;
	boolean billSelected = false;

	public String accountPhone;

	private ActivityTracker sessionService;

	@Override
	public void onBackPressed() {

	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A fresh adapter on each orientation change makes the rows rebuild for the new width.
		list.setAdapter(new ViewBillAdapter(this));
		if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			AppConfig2.isPortrait = false;
			showSideMenu();
		} else if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			AppConfig2.isPortrait = true;
			hideSideMenu();
		}

	}
	

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.viewmybill);


		sessionService = ActivityTracker.getInstance();

		// set the activity tracker to the activity once it has been created.
		activity = this;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		AppConfig2.screenIndex = 4;
		Thread.currentThread().setUncaughtExceptionHandler(new ViewBillExceptionHandler(this));

		Intent source = getIntent();
		Bundle bundle = source.getExtras();
		if(bundle != null) {
			viewMyBill = bundle.getString("viewmybill");
			mbrSeparator = bundle.getString("mbrsep");
			position = bundle.getInt("position");
		}

		CountTimer.paymentHistoryData = paymentHistoryData;
		CountTimer.viewMyBillData = viewMyBill;
		CountTimer.memberSeparator = mbrSeparator;
		CountTimer.accountPosition = position;

		requestParams = new HashMap();
		requestParams.put("mbrsep", mbrSeparator );
		requestParams.put("position", position);
		// Unlike the shared extras above, the raw bill XML is also passed on in requestParams.
		requestParams.put("viewmybill", viewMyBill);

		String hName = Settings.System.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
		requestParams.put("hrdwrId", hName);


		setupViews( "Bill History", requestParams );		
		billHistoryLayout.setBackgroundResource(R.drawable.button);
		billHistoryLayout.setClickable(false);
		service = new DialogHelper();


		CountTimer.intentExtras = requestParams;


		settings = PreferenceManager.getDefaultSharedPreferences( this );
		accountPhone = preferenceStore.getPrefLocations();
		sharedPreferences = settings;
		CountTimer.locationsData = accountPhone;


		if( accountPhone != null ) {
			AppConfig2.userId = accountPhone;
			if( AppConfig2.offlineMode ) {
				AppConfig2.offlineMode = true;
			} else {
				AppConfig2.offlineMode = false;
			}
		} else {
			AppConfig2.offlineMode = true;
		}


		// The order of the array sets the column index in each billData row, as the trailing
		// numbers show.
		String[] mb_fields = { 
				"BillingDate",      	// 0
				"DueDate",      	// 1
				"MeterReadDate",      	// 2
				"TotalKWH",      	// 3
				"BillType",      	// 4
				"Balance",          	// 5
				"BillMoYr"        	// 6
		};

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder         db = dbf.newDocumentBuilder();

			InputSource is = new InputSource();
			// A null viewMyBill throws here. The catch shows a toast, and billData stays null.
			is.setCharacterStream(new StringReader(viewMyBill));

			Document doc = db.parse(is); 
			doc.getDocumentElement().normalize();


			// There is one row per listItem, so billCount matches the adapter's row count. A
			// missing or empty field is stored as "EMPTY".
			NodeList nodeLst = doc.getElementsByTagName("listItem");
			billCount = nodeLst.getLength();

			billData = new String[billCount][mb_fields.length];

			int i, j ;


			for( i = 0 ; i < nodeLst.getLength() ; i++ ) {

				Node fstNode = nodeLst.item(i);

				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {


					Element fstElmnt = (Element) fstNode;

					NodeList fstNm;

					for( j = 0 ; j < mb_fields.length ; j++ ) {

						// Only the first matching descendant of each listItem is used. For
						// example, <Balance>12.50</Balance> in the first item gives billData[0][5]
						// = "12.50".
						Element thisNode = (Element)fstElmnt.getElementsByTagName(mb_fields[j]).item(0);
						fstNm = thisNode != null ? thisNode.getChildNodes() : null;

						if( fstNm != null && fstNm.getLength() > 0 )
							billData[i][j] = fstNm.item(0).getNodeValue();
						else
							billData[i][j] = "EMPTY";


					}
				}
			}
		} catch( Exception e ) {

			// The exception message is shown as a toast, and setup goes on to bind the list
			// anyway.
			Toast.makeText( ViewMyBill_xlarge.this, e.getMessage(), Toast.LENGTH_SHORT ).show();
		}

		list = (ListView)findViewById(R.id.mybillView);
		list.setAdapter(new ViewBillAdapter(this));
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		list.setCacheColorHint(0);

		list.setOnItemClickListener(new ViewBillItemClickListener(this));	
		try {
		// Hides the meter reading entry when the menu is expanded or the screen is portrait, and
		// ignores any exception.
		if( menuExpanded || AppConfig2.isPortrait ) {
			meterReadingLayout.setVisibility(View.GONE);
		}} catch( Exception e ) {}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Points the shared activity reference back at this screen when it returns to the front.
		activity = this;
	}

	@Override
	public void onStop() {
		super.onStop();
		progressDialog = null;
	}
}
