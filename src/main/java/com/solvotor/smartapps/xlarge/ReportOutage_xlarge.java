/*
 * Runs the outage report screen, either as a read-only view of an outage already on record or as
 * an empty form for a new report. onCreate picks the layout and publishes the intent extras into
 * CountTimer's static fields. It also builds requestParams (mbrsep, position, hrdwrId), binds the
 * views, sizes them for the current orientation and starts an OutageInquiryTask. xmlaccess reads
 * the outageXML field, which must be non-null when it is called. If the XML holds a true
 * OutageExist marker, it fills and locks the form and shows a dialog; otherwise it unlocks the
 * form and hides the status rows. onConfigurationChanged re-runs the two layout helpers, which
 * size views by screen density.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.FieldAdvanceWatcher;

import java.io.StringReader;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReportOutage_xlarge extends CountTimer {
	public Button outageButton;
	public String accountPhone;
	public ProgressDialog progress = null;
	public Handler handler = null;


	ProgressDialog progressDialog;

	EditText areaCodeField;
	EditText prefixField;
	EditText lineField;
	EditText occurredField;
	EditText reportedField;
	EditText etorField;
	EditText commentsField;
	CheckBox callBackCheck;
	CheckBox pwrOutageCheck;
	Button reportOutage;
	Button outageMap;
	int position;

	SharedPreferences settings;
	Dialog dialog;
	WebView webView;

	private ActivityTracker sessionService;

	String errorMessage;
	String outageUrl;
	String outageXML;
	TextView outageStatusText;
	TextView occuredText;
	TextView reportedText;
	TextView etorText;
	TextView contactPhoneText;
	TextView callBackText;

	/**
	 * Built in onCreate with the keys mbrsep, position and hrdwrId; the same map goes to
	 * setupViews and into CountTimer.intentExtras.
	 */
	HashMap requestParams;
	String viewMyBill = null;
	String mbrSeparator = null;
	boolean hasError = false;
	String[] outageStatusData = null;
	String outMsg;
	protected static AlertDialog.Builder outageDialogBuilder = null;
	boolean versionIncompatible = false;
	// when set, outMsg is shown instead of the default outage message
	boolean showOutageStatus = false;
	String[] missedData = null;
	boolean firstInquiryFlag = false;
	boolean refreshing = false;
	boolean secondInquiryFlag = false;
	boolean thirdInquiryFlag = false;
	boolean fourthInquiryFlag = false;
	boolean fifthInquiryFlag = false;
	boolean sixthInquiryFlag = false;
	boolean seventhInquiryFlag = false;
	boolean eighthInquiryFlag = false;
	protected static AlertDialog.Builder dialogBuilder = null;
	boolean ninthInquiryFlag = false;
	boolean clickProcessed = false;
	boolean showingDialog = false;

	DialogHelper service = new DialogHelper();

	/**
	 * Landscape sizing, with margins and widths given in dp and multiplied by density. For
	 * example, at density 2.0 a tablet gets a 40 px power checkbox margin and 310 px date fields,
	 * and a phone gets 80 px and 350 px. When getOutageCallBackFlag() is 0 the callback checkbox
	 * is hidden, so the power checkbox margin drops to 0.
	 */
	private void adjLayoutSlate() {
		if( AppConfig2.isTablet ){
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			float density = getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams confirmPower = (RelativeLayout.LayoutParams)pwrOutageCheck.getLayoutParams();
			confirmPower.leftMargin = (int)(20 * density);
			if( sessionManager.getOutageCallBackFlag() == 0 ) {
				confirmPower.leftMargin = 0;
			}
			pwrOutageCheck.setLayoutParams(confirmPower);

			RelativeLayout.LayoutParams rptdLayout = (RelativeLayout.LayoutParams)reportedField.getLayoutParams();
			rptdLayout.width =  (int)(155 * density);
			reportedField.setLayoutParams(rptdLayout);

			RelativeLayout.LayoutParams etorLayout = (RelativeLayout.LayoutParams)etorField.getLayoutParams();
			etorLayout.width =  (int)(155 * density);
			etorField.setLayoutParams(etorLayout);
		} else {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			float density = getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams confirmPower = (RelativeLayout.LayoutParams)pwrOutageCheck.getLayoutParams();
			confirmPower.leftMargin = (int)(40 * density);
			if( sessionManager.getOutageCallBackFlag() == 0 ) {
				confirmPower.leftMargin = 0;
			}
			pwrOutageCheck.setLayoutParams(confirmPower);

			RelativeLayout.LayoutParams rptdLayout = (RelativeLayout.LayoutParams)reportedField.getLayoutParams();
			rptdLayout.width =  (int)(175 * density);
			reportedField.setLayoutParams(rptdLayout);

			RelativeLayout.LayoutParams etorLayout = (RelativeLayout.LayoutParams)etorField.getLayoutParams();
			etorLayout.width =  (int)(175 * density);
			etorField.setLayoutParams(etorLayout);
		}
	}
	/**
	 * Portrait sizing: a 25 dp checkbox margin (0 when the callback flag is 0) and 170 dp date
	 * fields, which tablets then shrink to 142 dp. At density 1.5 that gives 255 px, or 213 px on
	 * a tablet.
	 */
	private void portraitLayout() {
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		float density = getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams confirmPower = (RelativeLayout.LayoutParams)pwrOutageCheck.getLayoutParams();
		confirmPower.leftMargin = (int)(25 * density);
		if( sessionManager.getOutageCallBackFlag() == 0 ) {
			confirmPower.leftMargin = 0;
		}
		pwrOutageCheck.setLayoutParams(confirmPower);

		RelativeLayout.LayoutParams rptdLayout = (RelativeLayout.LayoutParams)reportedField.getLayoutParams();
		rptdLayout.width =  (int)(170 * density);
		reportedField.setLayoutParams(rptdLayout);

		RelativeLayout.LayoutParams etorLayout = (RelativeLayout.LayoutParams)etorField.getLayoutParams();
		etorLayout.width =  (int)(170 * density);
		etorField.setLayoutParams(etorLayout);		
		if( AppConfig2.isTablet ){
			RelativeLayout.LayoutParams rptdLayout2 = (RelativeLayout.LayoutParams)reportedField.getLayoutParams();
			rptdLayout2.width =  (int)(142 * density);
			reportedField.setLayoutParams(rptdLayout2);
			RelativeLayout.LayoutParams etorLayout2 = (RelativeLayout.LayoutParams)etorField.getLayoutParams();
			etorLayout2.width =  (int)(142 * density);
			etorField.setLayoutParams(etorLayout2);
		}
	}
	/**
	 * Two modes, chosen by the OutageExist marker. In the outage-exists mode each field comes from
	 * the first data element, and the form ends up disabled. In the other mode the form stays
	 * editable and only the phone, comments and checkboxes are shown.
	 */
	final void  xmlaccess() {
		if(outageXML.length() > 0 && outageXML.contains("<OutageExist>true</OutageExist>")) {
			try {

				// The marker is removed from the outageXML field itself, so a second call to
				// xmlaccess on the same string takes the else branch. Later getXmlText calls read
				// this stripped string.
				outageXML = outageXML.replace("<OutageExist>true</OutageExist>", "");

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(outageXML));

				Document doc = db.parse(is); 
				doc.getDocumentElement().normalize();

				// Only slots 0 to 3 (occurred and reported date/time) and 6 to 7 (the two remarks)
				// are filled; the rest stay null.
				String[] rptFields = { 
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null 
				};

				NodeList nodeLst = doc.getElementsByTagName("data");

				Element thisNode;

				Element caDateNode;
				NodeList fstNm;

				// Only the first data element is read. If there is none, or a named child tag is
				// missing, the next dereference throws and the outer catch skips the rest of the
				// parsing, but the dialog and lock-down below still run.
				thisNode = ((Element)nodeLst.item(0 ));

				caDateNode = (Element)thisNode.getElementsByTagName("caDate").item(0);
				fstNm = caDateNode .getChildNodes();

				// An element with no child node leaves its slot null.
				if( fstNm.getLength() > 0 )
					rptFields[0] = fstNm.item(0).getNodeValue();

				Element caTimeNode = (Element)thisNode.getElementsByTagName("caTime").item(0);
				fstNm = caTimeNode.getChildNodes();

				if( fstNm.getLength() > 0 )
					rptFields[1] = fstNm.item(0).getNodeValue();

				occurredField.setText(rptFields[0] + " " + rptFields[1]);

				Element occurDateNode = (Element)thisNode.getElementsByTagName("transDate").item(0);
				fstNm = occurDateNode.getChildNodes();

				if( fstNm.getLength() > 0 )
					rptFields[2] = fstNm.item(0).getNodeValue();

				Element occurTimeNode = (Element)thisNode.getElementsByTagName("transTime").item(0);
				fstNm = occurTimeNode.getChildNodes();
				if( fstNm.getLength() > 0 )
					rptFields[3] = fstNm.item(0).getNodeValue();					
				reportedField.setText(rptFields[2] + " " + rptFields[3]);

				// The two remarks are joined with no separator: "abc" and "def" become "abcdef".
				StringBuffer remarkBuff = new StringBuffer();
				Element remark1Node = (Element)thisNode.getElementsByTagName("remark1").item(0);
				fstNm = remark1Node.getChildNodes();

				if( fstNm.getLength() > 0 ){
					rptFields[6] = fstNm.item(0).getNodeValue();
					remarkBuff.append(rptFields[6]);
				}

				Element remark2Node = (Element)thisNode.getElementsByTagName("remark2").item(0);
				fstNm = remark2Node.getChildNodes();

				if( fstNm.getLength() > 0 ){
					rptFields[7] = fstNm.item(0).getNodeValue();
					remarkBuff.append(rptFields[7]);
				}

				// Each tag is fetched in its own try, so a missing or malformed tag only nulls
				// that one value and does not stop the others.
				AppUtils appUtils = new AppUtils(this.getApplicationContext());

				String callBackFlag;
				callBackFlag = null;
				try {
					callBackFlag = appUtils.getXmlText(outageXML, "CallBackFlag");
				} catch( Exception e ) {
					callBackFlag = null;
				}

				String callBackFlagReq;
				callBackFlagReq = null;
				try {
					callBackFlagReq = appUtils.getXmlText(outageXML, "CallBackPhone");
				} catch( Exception e ) {
					callBackFlagReq = null;
				}

				String etorDate;
				etorDate = null;
				try {
					etorDate = appUtils.getXmlText(outageXML, "ETORDate");
				} catch( Exception e ) {
					etorDate = null;
				}

				String etorTime;
				etorTime = null;
				try {
					etorTime = appUtils.getXmlText(outageXML, "ETORTime");
				} catch( Exception e ) {
					etorTime = null;
				}

				String powerOutFlag;
				powerOutFlag = null;
				try {
					powerOutFlag = appUtils.getXmlText(outageXML, "PowerOutFlag");
				} catch( Exception e ) {
					powerOutFlag = null;
				}
				// "1" checks the box and any other integer unchecks it. A non-numeric value leaves
				// the box as it was, which for the power checkbox is the checked state set in
				// onCreate.
				if( callBackFlag != null ) {
					try {
						if( Integer.parseInt( callBackFlag ) == 1 )
							callBackCheck.setChecked(true);
						else
							callBackCheck.setChecked(false);
					} catch( Exception e ) {  
					}
				}	
				if( powerOutFlag != null ) {
					try {
						if( Integer.parseInt( powerOutFlag ) == 1 )
							pwrOutageCheck.setChecked(true);
						else
							pwrOutageCheck.setChecked(false);
					} catch( Exception e ) {
					}
				}								
				// parse 10 digit phone
				try {
					// The two all-zero placeholders are skipped. The length test runs on the raw
					// value, before trimming and removing dashes. For example, "555-123-4567"
					// becomes "5551234567" and is split into "555", "123" and "4567". An area code
					// of "000" leaves the first field blank.
					if( callBackFlagReq != null && !callBackFlagReq.equals("000-000-0000") && !callBackFlagReq.equals("0000000000") && callBackFlagReq.length() >= 10 ) {
						callBackFlagReq = callBackFlagReq.trim();
						callBackFlagReq = callBackFlagReq.replace("-", "");
						String phone = callBackFlagReq.substring(0, 3);
						if( phone.equals("000") ) {
							areaCodeField.setText("");
						} else {
							areaCodeField.setText(callBackFlagReq.substring(0, 3));
						}
						prefixField.setText(callBackFlagReq.substring(3, 6));
						lineField.setText(callBackFlagReq.substring(6,10));
					}
				} catch( Exception e ) {
				}
				try {
					// The ETOR row is shown when either the date or the time differs from its zero
					// and empty placeholders. A null date throws inside the condition, and the
					// catch hides the row instead.
					if(  ((!etorDate.equals("00/00/00") && !etorDate.equals("000000") && !etorDate.equals("")) || 
							(!etorTime.equals("00:00") && !etorTime.equals("0000") && !etorTime.equals("")))  && (etorTime != null || etorTime != null)) {

						etorField.setText( etorDate + " " + etorTime );
					} else {
						etorText.setVisibility(View.GONE);
						etorField.setVisibility(View.GONE);							
					}
				} catch( Exception e ) {
					try {
						etorText.setVisibility(View.GONE);
						etorField.setVisibility(View.GONE);
					} catch( Exception err ) {
					}
				}
				// TextView.setText runs the installed filters, so the filter is set first and a
				// joined remark longer than 90 characters is cut to 90.
				InputFilter[] fArray = new InputFilter[1];
				fArray[0] = new InputFilter.LengthFilter(90);
				commentsField.setFilters(fArray);
				commentsField.setText(remarkBuff);
			} catch( Exception e ) {
			}
			// Reached even when parsing failed partway, so the dialog appears and the form is
			// locked with whatever fields were already filled.
			outageDialogBuilder = new AlertDialog.Builder( this );
			outageDialogBuilder.setCancelable(false);
			if( showOutageStatus ) {
				outageDialogBuilder.setMessage( outMsg );
				// Cleared after use, so the next outage dialog falls back to the default message
				// unless the flag is set again.
				showOutageStatus = false;
			} else {
				outageDialogBuilder.setMessage( "Outage has been reported for this account." );
			}
			outageDialogBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					return;
				}

			});

			outageDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			outageDialogBuilder.show();
			outageStatusText.setVisibility(View.VISIBLE);
			try {
				// The map button appears only when the viewer is enabled (value 1) and has a URL.
				// A NullPointerException from sessionManager keeps it hidden.
				if ( sessionManager.getOutageViewerEnabled()==1&&sessionManager.getOutageViewerUrl()!=null) {
					outageMap.setVisibility(View.VISIBLE ); 
				} 
			} catch (NullPointerException e) {
				outageMap.setVisibility(View.GONE ); 
			}
			// An outage on record cannot be reported again: the submit button is hidden and every
			// input is disabled.
			reportOutage.setVisibility(View.INVISIBLE);
			areaCodeField.setEnabled(false);
			prefixField.setEnabled(false);
			lineField.setEnabled(false);
			occurredField.setEnabled(false);
			reportedField.setEnabled(false);
			etorField.setEnabled(false);
			commentsField.setEnabled(false);
			callBackCheck.setText("Callback Request");
			callBackCheck.setEnabled(false);
			pwrOutageCheck.setEnabled(false);

			// With callbacks turned off, the callback checkbox disappears and the power checkbox
			// moves directly below the contact phone label. It is aligned with that label's left
			// edge, 30 dp lower (60 px at density 2.0).
			if( sessionManager.getOutageCallBackFlag() == 0 ) {
				callBackCheck.setVisibility(View.GONE);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				displayDensity = getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams confirmPower = (RelativeLayout.LayoutParams)pwrOutageCheck.getLayoutParams();
				confirmPower.addRule(RelativeLayout.BELOW, R.id.cntctphone);
				confirmPower.leftMargin = 0;
				confirmPower.topMargin = (int)(30 * displayDensity);
				confirmPower.addRule(RelativeLayout.ALIGN_LEFT, R.id.cntctphone);
				pwrOutageCheck.setLayoutParams(confirmPower);
			}
		} else {
			// New-report mode: the inputs are enabled, and the occurred, reported and ETOR rows
			// and the map button are hidden.
			areaCodeField.setEnabled(true);
			prefixField.setEnabled(true);
			lineField.setEnabled(true);
			occurredField.setEnabled(true);
			reportedField.setEnabled(true);
			etorField.setEnabled(true);
			commentsField.setEnabled(true);
			callBackCheck.setText("Request for Callback");
			outageStatusText.setVisibility(View.GONE);
			outageMap.setVisibility(View.GONE);
			occuredText.setVisibility(View.GONE);
			reportedText.setVisibility(View.GONE);
			etorText.setVisibility(View.GONE);
			occurredField.setVisibility(View.GONE);
			reportedField.setVisibility(View.GONE);
			etorField.setVisibility(View.GONE);
			occuredText.setVisibility(View.GONE);
			contactPhoneText.setText("Contact Phone:");
			if( sessionManager.getOutageCallBackFlag() == 0 ) {
				callBackCheck.setVisibility(View.GONE);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				displayDensity = getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams confirmPower = (RelativeLayout.LayoutParams)pwrOutageCheck.getLayoutParams();
				confirmPower.addRule(RelativeLayout.BELOW, R.id.cntctphone);
				confirmPower.topMargin = (int)(30 * displayDensity);
				confirmPower.addRule(RelativeLayout.ALIGN_LEFT, R.id.cntctphone);
				confirmPower.leftMargin = 0;
				pwrOutageCheck.setLayoutParams(confirmPower);
			}
			// The button is disabled only when both markers are present, a false OutageExist and a
			// disallowFlag of Y. Otherwise it stays usable.
			if( outageXML.contains("<OutageExist>false</OutageExist>") && outageXML.contains("<disallowFlag>Y</disallowFlag>")) {
				reportOutage.setEnabled(false);
			}
		}

	}
	/**
	 * Left empty with no super call, so the back key does not leave this screen.
	 */
	@Override
	public void onBackPressed() {


	}
	/**
	 * Landscape opens the menu and portrait closes it. Other orientations leave the layout
	 * unchanged. AppConfig2.isPortrait is global and is read by onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			AppConfig2.isPortrait = false;
			showSideMenu();
			// The sizing helpers run after the menu changes, because the field widths and margins
			// differ between orientations.
			adjLayoutSlate();
		} else if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			AppConfig2.isPortrait = true;
			hideSideMenu();
			portraitLayout();
		}

	}
	@Override
	public void onCreate(Bundle savedInstance) {

		super.onCreate(savedInstance);
		if( AppConfig2.isTablet ){
			// Tablets get their own layout. All the view ids looked up below must exist in both
			// layouts.
			setContentView(R.layout.archos_newoutage);
		}
		else{
			setContentView(R.layout.newoutage);
		}


		// set the activity tracker to the activity once it has been created.
		sessionService = ActivityTracker.getInstance();

		activity = this;

		AppConfig2.screenIndex = 8;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Installed on the thread running onCreate, which is the UI thread.
		Thread.currentThread().setUncaughtExceptionHandler(new ReportOutageCrashHandler(this));

		Intent source = getIntent();
		Bundle bundle = source.getExtras();
		if(bundle != null) {
			viewMyBill = bundle.getString("viewmybill");
			mbrSeparator = bundle.getString("mbrsep");
			position = bundle.getInt("position");
		}

		// Copied into CountTimer's static fields so that code outside this instance can read the
		// current account's extras.
		CountTimer.viewMyBillData = viewMyBill;
		CountTimer.memberSeparator = mbrSeparator;
		CountTimer.accountPosition = position;

		requestParams = new HashMap();
		requestParams.put("mbrsep", mbrSeparator);
		requestParams.put("position", position);

		// The ANDROID_ID setting is stored in requestParams under hrdwrId.
		String hName = Settings.System.getString( getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		requestParams.put("hrdwrId", hName);

		setupViews( "Report an Outage", requestParams );		
		// This screen's own menu entry gets the button background and is made unclickable.
		reportOutageLayout.setBackgroundResource(R.drawable.button);
		reportOutageLayout.setClickable(false);

		service = new DialogHelper();

		occuredText = (TextView)findViewById(R.id.occuredflag);
		reportedText = (TextView)findViewById(R.id.reportedflag);
		etorText = (TextView)findViewById(R.id.ETORText);
		contactPhoneText = (TextView)findViewById(R.id.cntctphone);
		callBackText = (TextView)findViewById(R.id.rqstCalBakTxt);

		occurredField = (EditText) findViewById(R.id.occuredflag1);
		reportedField = (EditText)findViewById(R.id.reportedflag1);
		etorField = (EditText)findViewById(R.id.ETORVal);
		areaCodeField = (EditText) findViewById(R.id.cntctphoneVal1);
		prefixField = (EditText) findViewById(R.id.cntctphoneVal2);
		lineField = (EditText) findViewById(R.id.cntctphoneVal3);
		commentsField = (EditText)findViewById(R.id.commentsVal);
		callBackCheck = (CheckBox)findViewById(R.id.rqstCalBakChkBx);
		pwrOutageCheck = (CheckBox)findViewById(R.id.cnfmPwrOutChkBx);
		// Checked by default; xmlaccess may override this from PowerOutFlag.
		pwrOutageCheck.setChecked(true);

		// Each watcher gets the field it watches and the next phone field, chaining area code to
		// prefix to line. Any failure here is ignored, and the fields then just lack the watchers.
		try {
			TextWatcher aw = new FieldAdvanceWatcher( areaCodeField, prefixField );
			areaCodeField.addTextChangedListener( aw );
			TextWatcher bw = new FieldAdvanceWatcher( prefixField, lineField );
			prefixField.addTextChangedListener( bw );
		} catch( Exception e ) {
			
		}

		if( AppConfig2.isTablet ){

			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			float density = getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams confirmPower = (RelativeLayout.LayoutParams)pwrOutageCheck.getLayoutParams();
			confirmPower.leftMargin = (int)(20 * density);
			pwrOutageCheck.setLayoutParams(confirmPower);
		}



		settings = PreferenceManager.getDefaultSharedPreferences( this );
		accountPhone = preferenceStore.getPrefLocations();

		// A display wider than it is tall gets the landscape sizing; a square display is treated
		// as portrait.
		if( displayWidth > displayHeight ) {
			adjLayoutSlate();
		} else {
			portraitLayout();
		}

		outageMap = (Button)findViewById(R.id.outagMap);
		SpannableString content = new SpannableString("View Outage Map");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		outageMap.setText(content);

		try {
			if ( sessionManager.getOutageViewerEnabled()!=1||sessionManager.getOutageViewerUrl()==null) {
				outageMap.setVisibility(View.GONE ); 
			}
		} catch (NullPointerException e) {
			outageMap.setVisibility(View.GONE ); 
		}

		outageMap.setOnClickListener( new OutagePopupOpener( this ) ); 

		// A known account phone becomes the user id and leaves offlineMode as it was. With no
		// phone, offline mode is forced on.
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


		try {
			CountTimer.intentExtras = requestParams;
			sharedPreferences = settings;
			CountTimer.locationsData = accountPhone;
			ImageView image = (ImageView)findViewById(R.id.image);
			Calendar rightNow = Calendar.getInstance();
			outageStatusText = (TextView)findViewById(R.id.outagedisplay);
			reportOutage = (Button)findViewById(R.id.report);


			outageStatusText.setVisibility(View.GONE);
			outageMap.setVisibility(View.GONE);
			// Set just before the inquiry task is started; the click listeners are attached after
			// it.
			refreshing = true;

			new OutageInquiryTask( this ).execute( 0L );

			callBackCheck.setOnClickListener(new ContactPhoneToggleListener( this ));
			reportOutage.setOnClickListener(new ReportSubmitListener( this ));
		} catch( Exception e ) {

		}
		// The meter reading entry is hidden when the side menu is expanded or the screen is
		// portrait. Any exception is ignored.
		try {if( menuExpanded || AppConfig2.isPortrait ) {
			meterReadingLayout.setVisibility(View.GONE);
		}} catch (Exception e ) {}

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
		// Drops the dialog reference when the screen is no longer visible.
		progressDialog = null;
	}
	

}
