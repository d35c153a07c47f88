/*
 * Shows payment history on large layouts from an XML string passed in the launching extras.
 * onCreate copies the account and the XML into CountTimer's static fields and a params map. It
 * parses each listItem into one row of historyRows with nine columns, then attaches
 * PaymentHistoryAdapter, which is given this activity. A parse failure is shown as a toast, and
 * historyRows stays null if the failure comes before it is allocated. The back key is disabled.
 */
package com.solvotor.smartapps.xlarge;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PaymentHistory_xlarge
  extends CountTimer
{
  int selectedPosition;
  ListView historyList;
  SharedPreferences preferences;
  TextView headerOneView;
  TextView headerTwoView;
  TextView headerThreeView;
  HashMap params;
  DialogHelper historyHelper = new DialogHelper();
  String pendingValue = null;
  /**
   * The stored preference value, also copied into AppConfig2.userId and CountTimer.locationsData.
   */
  public String sessionToken;
  String paymentHistoryXml = null;
  String memberSeparator8 = null;
  /**
   * Number of listItem elements found; it sets the row count of historyRows.
   */
  int itemCount;
  boolean isParsed = false;
  boolean isReady = false;
  boolean isLoading = false;
  boolean isEmpty = false;
  /**
   * Rows follow listItem order and columns follow xmlTags order.
   */
  String[][] historyRows = (String[][])null;
  boolean isFiltered = false;
  boolean isSelected = false;
  
  public PaymentHistory_xlarge() {}
  
  public void onConfigurationChanged(Configuration config)
  {
    super.onConfigurationChanged(config);
    // A new adapter is set so the rows are rebuilt for the new configuration.
    historyList.setAdapter(new PaymentHistoryAdapter(this));
    
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      AppConfig2.isPortrait = false;
      showSideMenu();
    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      AppConfig2.isPortrait = true;
      hideSideMenu();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.paymenthist);
    

    activity = this;
    

    getWindow().setSoftInputMode(3);
    

    AppConfig2.screenIndex = 6;
    

    Thread.currentThread().setUncaughtExceptionHandler(new PaymentHistoryCrashHandler(this));
    

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      paymentHistoryXml = extras.getString("PaymentHistory");
      memberSeparator8 = extras.getString("mbrsep");
      selectedPosition = extras.getInt("position");
    }
    
    // The XML, account and position go into CountTimer's static fields, so they outlive this
    // activity.
    CountTimer.paymentHistoryData = paymentHistoryXml;
    

    CountTimer.memberSeparator = memberSeparator8;
    CountTimer.accountPosition = selectedPosition;
    
    params = new HashMap();
    params.put("mbrsep", memberSeparator8);
    params.put("position", Integer.valueOf(selectedPosition));
    params.put("PaymentHistory", paymentHistoryXml);
    
    // The device's Android ID is added to the map as hrdwrId before the map reaches setupViews.
    String hardwareId = Settings.System.getString(getContentResolver(), "android_id");
    
    params.put("hrdwrId", hardwareId);
    
    setupViews("Payment History", params);
    
    payHistoryLayout.setBackgroundResource(R.drawable.button);
    payHistoryLayout.setClickable(false);
    

    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    

    sessionToken = preferenceStore.getPrefLocations();
    // A stored value becomes the user id and keeps the offline flag as it was; with no stored
    // value, offline mode is forced on.
    if (sessionToken != null) {
      AppConfig2.userId = sessionToken;
      if (AppConfig2.offlineMode) {
        AppConfig2.offlineMode = true;
      } else {
        AppConfig2.offlineMode = false;
      }
    } else {
      AppConfig2.offlineMode = true;
    }
    

    CountTimer.intentExtras = params;
    
    sharedPreferences = preferences;
    
    CountTimer.locationsData = sessionToken;
    
    findViewById(R.id.back);
    
    // These tags set the column order of historyRows: index 0 is paymentDate, 1 is amount, and so
    // on up to 8, district.
    String[] xmlTags = { "paymentDate", "amount", "mbrFee", "deposit", "otherDeposit", "checkNumber", "ccAuthCode", "batch", "district" };
    


    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Reject DOCTYPE declarations where the parser supports it
      try {
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      } catch (ParserConfigurationException ignored) {}
      DocumentBuilder db = dbf.newDocumentBuilder();
      InputSource is = new InputSource();
      // A null XML string makes the StringReader constructor throw, and that exception ends in the
      // toast below.
      is.setCharacterStream(new StringReader(paymentHistoryXml));
      Document doc = db.parse(is);
      doc.getDocumentElement().normalize();
      doc.getElementsByTagName("data").item(0);
      
      NodeList nl = doc.getElementsByTagName("listItem");
      
      itemCount = nl.getLength();
      
      // One row per listItem, one column per tag; missing values become "EMPTY"
      historyRows = new String[itemCount][xmlTags.length];
      // Example: two listItems give a 2 by 9 array. An item containing <amount>12.50</amount> gets
      // "12.50" in column 1, while <amount/> has no child node and gets "EMPTY".
      for (int i = 0; i < nl.getLength(); i++) {
        Node n = nl.item(i);
        if (n.getNodeType() == 1) {
          Element e = (Element)n;
          for (int j = 0; j < xmlTags.length; j++) {
            // If a listItem lacks one of these tags, item(0) is null and the value becomes "EMPTY".
            Node tagNode = e.getElementsByTagName(xmlTags[j]).item(0);
            NodeList numOfNodes = tagNode == null ? null : tagNode.getChildNodes();
            if (numOfNodes != null && numOfNodes.getLength() > 0) {
              // Only the first child node's value is stored, which for a plain text element is its
              // whole text.
              historyRows[i][j] = numOfNodes.item(0).getNodeValue();
            } else {
              historyRows[i][j] = "EMPTY";
            }
          }
        }
      }
    } catch (Exception e) {
      Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
    
    historyList = ((ListView)findViewById(R.id.mybillView));
    historyList.setAdapter(new PaymentHistoryAdapter(this));
    // A cache color hint of 0 makes the list draw its rows over the background while scrolling.
    historyList.setCacheColorHint(0);
    

    try
    {
      // The meter reading entry is hidden when the menu is expanded or the screen
      // is portrait. Any exception here is ignored.
      if ((menuExpanded) || (AppConfig2.isPortrait)) {
        meterReadingLayout.setVisibility(View.GONE);
      }
      
    }
    catch (Exception ignored) {}
  }
  
  protected void onResume()
  {
    super.onResume();
    activity = this;
  }
  
  /**
   * Overriding without calling super makes the back key do nothing on this screen.
   */
  public void onBackPressed() {}
}
