/*
 * Shows the details of an estimated bill on the large-screen layout. onCreate reads the account
 * and estimate data from the launching intent's extras and publishes the member separator and
 * position on CountTimer's static fields. It then fills each value view from a tag in the
 * estimateBill XML string, and works out the balance-due line as net minus arrears instead of
 * reading it from a tag. The service address label gets a density-scaled left margin, chosen from
 * the display's aspect at creation and chosen again on each rotation. The back key does nothing,
 * and menu items 0 through 8 are hidden every time the menu opens.
 */
package com.solvotor.smartapps.xlarge;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.FactoryInstaller;

import java.text.DecimalFormat;
import java.util.HashMap;

public class EstimateBillDtls_xlarge extends CountTimer {

    private static final View EMPTY_VIEW = null;
    public String loginId;
    public String loginKey;
    SharedPreferences prefs;
    String memberSep;
    int position;
    /**
     * Raw map of the account extras plus the device's android_id, handed to setupViews; every
     * value is a String except position, which is boxed as an Integer.
     */
    HashMap trackingParams;
    String accountInfo;

    String meterDetailsData;
   
    String estimateBillData;
    String activityProfileData;
    String serviceAddress;
    DecimalFormat amountFormat;
    Button estimateAgainButton, returnButton;
    RelativeLayout.LayoutParams srvcAddrsParams;
    /**
     * Sets the service address label's left margin to 500 density units, e.g. 750 pixels at
     * displayDensity 1.5; the params object is edited in place and set again so the view lays
     * itself out anew.
     */
    private void applyLandscapeMargin() {
    	final TextView addrsTextView = (TextView) findViewById(R.id.srvcAddrs);
    	 srvcAddrsParams = (RelativeLayout.LayoutParams) addrsTextView.getLayoutParams();
    	 srvcAddrsParams.leftMargin= (int) (500*displayDensity);
    	 addrsTextView.setLayoutParams(srvcAddrsParams); 
    	}
     /**
      * Portrait counterpart using 400 units, e.g. 600 pixels at density 1.5, so the label sits
      * further left on the narrower width.
      */
     private void applyPortraitMargin() {
    	final TextView addrsTextView = (TextView) findViewById(R.id.srvcAddrs);
    	 srvcAddrsParams = (RelativeLayout.LayoutParams) addrsTextView.getLayoutParams();
    	 srvcAddrsParams.leftMargin= (int) (400*displayDensity);
    	 addrsTextView.setLayoutParams(srvcAddrsParams); 
    	}
	
     @Override
 	public void onBackPressed() {
 		
 		// Back key is ignored
 	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	    {
	        super.onConfigurationChanged(newConfig);
	        // Only landscape and portrait are handled; any other orientation value leaves the
	        // layout and AppConfig2.isPortrait as they were.
	        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
	           {
	        	 // AppConfig2.isPortrait is a static flag, so the value set here is what any other
	        	 // code reading it will see.
	        	 AppConfig2.isPortrait=false;
	        	  showSideMenu();
	        	  applyLandscapeMargin();
	           }
	        else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
	           {
	        	 AppConfig2.isPortrait=true;
	        	 hideSideMenu();
	        	 applyPortraitMargin();
	           }
	    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.estimate_billdetails);
        activity=this;
 		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       
		try{
 		
		// If the thread rejects the handler with a SecurityException, the screen carries on with
		// whatever handler was already installed.
		Thread.currentThread().setUncaughtExceptionHandler(
		new EstimateBillDtlsExceptionHandler(this));
		}
 		catch(SecurityException ste){}


        Bundle extras = getIntent().getExtras();

        // With no extras, every string field stays null and position stays 0.
        if (extras != null) {   

        	memberSep = extras.getString("mbrsep");
            // position arrives as a String extra; a missing or non-numeric value makes
            // Integer.parseInt throw, and nothing here catches it.
            position = Integer.parseInt(extras.getString("position"));
            accountInfo=extras.getString("AccountInfo");
            meterDetailsData=extras.getString("metrDtsData"); 
            estimateBillData=extras.getString("estimateBill");            
            serviceAddress=extras.getString("srvcAddrs");
            activityProfileData=extras.getString("actPrflData");
            
        }
		
		CountTimer.memberSeparator=memberSep;
		CountTimer.accountPosition=position;
		trackingParams=new HashMap();
		trackingParams.put("mbrsep", memberSep);
		trackingParams.put("position",position);
		trackingParams.put("AccountInfo",accountInfo);
		String serviceUsed = Settings.System.getString(getContentResolver(), "android_id"); 
		trackingParams.put("hrdwrId",serviceUsed);	
		
		setupViews("Estimated Bill Description",trackingParams);
		estimatedBillLayout.setBackgroundResource(R.drawable.button);
		  estimatedBillLayout.setClickable(false);
		 // The first margin comes from the current display's aspect ratio, because
		 // onConfigurationChanged only runs on later rotations.
		 if(displayWidth > displayHeight)
			 applyLandscapeMargin();
		     
		    else
		    	applyPortraitMargin();
		
		amountFormat=AppUtils.createAmountFormat();
		
		AppConfig2.profileDirty = false;

		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		loginId = preferenceStore.getPrefLocations();
		loginKey = preferenceStore.getLocLastUpdate();

		// With a stored login, userId is set and offlineMode keeps its current value; without one
		// the app is forced offline.
		if(loginId != null) {
			
			AppConfig2.userId=loginId;

			if(AppConfig2.offlineMode){
				AppConfig2.offlineMode=true;
			} else {
				AppConfig2.offlineMode=false;
			}
		} else {
			AppConfig2.offlineMode=true;
		}	
		// Any exception while finding or filling the views below is swallowed, so the remaining
		// views keep their layout text and execution continues after the block.
		try{
		TextView actValView=(TextView)findViewById(R.id.estmtdActVal);
		TextView mtrValView=(TextView)findViewById(R.id.meterVal);
		TextView MtrStatsLbl=(TextView)findViewById(R.id.rdngDateVal);
		TextView srvAddrVal=(TextView)findViewById(R.id.srvcAddrsVal);
		TextView actStsVal=(TextView)findViewById(R.id.noOfDaysVal);
		TextView bltTotalAmount=(TextView)findViewById(R.id.crntRdngVal);
		TextView bltDueDateVal=(TextView)findViewById(R.id.prvsRdngVal);
		TextView bltPriorBalVal=(TextView)findViewById(R.id.multiplierVal);
		TextView bltLstPrmntVal=(TextView)findViewById(R.id.usageVal);
		TextView bltBalDueVal=(TextView)findViewById(R.id.estBilAmtVal);
		TextView bltSchedeulVal=(TextView)findViewById(R.id.priorBalVal);
		TextView esmtBtnLyout=(TextView)findViewById(R.id.totalAmtVal);
		estimateAgainButton=(Button)findViewById(R.id.estimateAgn);
		returnButton=(Button)findViewById(R.id.returnBtn);
		AppUtils utils = new AppUtils(getApplicationContext());
		actValView.setText(memberSep);
		mtrValView.setText(utils.getXmlText(estimateBillData, "meter"));
		MtrStatsLbl.setText(utils.getXmlText(estimateBillData, "readDate"));		       		  
	
		actStsVal.setText(utils.getXmlText(estimateBillData, "numberDaysofsvc"));
		bltTotalAmount.setText(utils.getXmlText(estimateBillData, "meterRead"));
		bltDueDateVal.setText(utils.getXmlText(estimateBillData, "prevmeterRead"));
		
		bltPriorBalVal.setText(utils.getXmlText(estimateBillData, "mult"));
		// kwh, arrears and net are trimmed before display; arrears and net get a dollar prefix but
		// keep the server's own number text.
		bltLstPrmntVal.setText(utils.getXmlText(estimateBillData, "kwh").toString().trim());		
		bltSchedeulVal.setText("$"+utils.getXmlText(estimateBillData, "arrears").toString().trim());
		esmtBtnLyout.setText("$"+utils.getXmlText(estimateBillData, "net").toString().trim());
		try
		{			
			// net and arrears are read a second time inside their own try, so a parse failure only
			// loses the balance line and not the views already filled.
			String net=utils.getXmlText(estimateBillData, "net").toString().trim();
			
			String arrears=utils.getXmlText(estimateBillData, "arrears").toString().trim();
			
			// move any sign to the front so the value parses
			if(net.contains("-"))
			{
				// For example "12.50-" becomes "-12.50"; every minus sign is stripped before a
				// single one is prepended.
				net="-"+net.replace("-", "");
				
			}
			
			if(arrears.contains("-"))
			{
				arrears="-"+arrears.replace("-", "");
				
			}
			
			// Commas are removed so "1,234.50" parses as 1234.5.
			Double netBill =Double.valueOf(net.replace(",",""));
			Double arrearsBill=Double.valueOf(arrears.replace(",",""));	
			// net "1,234.50" and arrears "200.00-" give 1234.5 - (-200.0) = 1434.5; net 50 and
			// arrears 80 give -30.0.
			Double finalVal=netBill-arrearsBill;
			String finalBillVal=finalVal.toString();
			// negative amounts are shown with a trailing minus sign
			if(finalBillVal.contains("-"))
			{
				// -30.0 becomes "30.0", which is formatted with amountFormat and followed by "-",
				// so the result reads "$", then the formatted 30, then "-".
				finalBillVal=finalBillVal.replace("-","");
				bltBalDueVal.setText("$"+ amountFormat.format(Double.parseDouble(finalBillVal))+"-");
			}
			else
				bltBalDueVal.setText("$"+amountFormat.format(Double.parseDouble(finalBillVal)));
			
			
		}
		catch(Exception ex)
		{
			// When either amount cannot be parsed, the balance-due view keeps its layout text.
			ex.printStackTrace();
		}
		
		srvAddrVal.setText(serviceAddress);	
		
		}
		catch(Exception ex)
		{
			
		}
     
		estimateAgainButton.setOnClickListener(new EstimateBillFetchListener(this));
		returnButton.setOnClickListener(new AccountInfoFetchListener(this));
		
    }  
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
	    // Systems below 3.0 get the menu resource plus FactoryInstaller, and the others get
	    // menu_large; both must inflate at least nine items for onPrepareOptionsMenu.
	    if (AppConfig2.osVersion < 3.0){
	    	inflater.inflate(R.menu.menu, menu);
	    	FactoryInstaller factoryInstallation=new FactoryInstaller();
			factoryInstallation.installFactory(this);  		
	    }
	    else{
	    	inflater.inflate(R.menu.menu_large, menu);
	    }
	    return true;
	}
	
     @Override
 	public boolean onPrepareOptionsMenu(Menu menu) {
 		// Runs before each display of the menu and hides items 0 through 8; getItem throws if
 		// fewer than nine items were inflated.
 		menu.getItem(6).setVisible(false);		
 		menu.getItem(5).setVisible(false);
 		menu.getItem(3).setVisible(false);
 		menu.getItem(4).setVisible(false);
 		menu.getItem(2).setVisible(false);
 		menu.getItem(1).setVisible(false);
 		menu.getItem(0).setVisible(false);
 		menu.getItem(7).setVisible(false);
		menu.getItem(8).setVisible(false);
	 	return true;
 	}


    @Override
    protected void onResume() {
    	super.onResume();
    	// Points the inherited activity reference back at this screen each time it returns to the
    	// foreground, as onCreate does at first start.
    	activity = this;
    }
}
