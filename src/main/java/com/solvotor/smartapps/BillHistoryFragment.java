/*
 * Shows a member's bill history as a list. onCreate has to run first, because it sets the
 * AppPreferences instance that onCreateView reads. onCreateView then takes the bill XML from the
 * "viewmybill" argument and parses it with parseBills into the billRows table. It binds that table
 * to the list through BillListAdapter. BillListAdapter and BillItemClickListener read billRows and
 * other fields of this fragment directly, and a tapped row starts a bill details load for its
 * billing date. The fragment also writes static fields of AppConfig2 and of two autopay fragment
 * classes.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class BillHistoryFragment extends
android.support.v4.app.Fragment {
    
    /**
     * Parsed bills, one row per listItem and one String per tag in parseBills's tag order; null
     * until a parse allocates it.
     */
    String[][] billRows = null;
    private AppPreferences accountHelper;
    SharedPreferences prefs;
    public String account;
    private View rootView;
    /**
     * Number of listItem elements found by the last parse.
     */
    int billCount;
    ListView billListView;
    TextView billDateView;
    TextView balanceView;
    TextView dueDateView;
    
    /**
     * Taken from the activity intent's "position" extra; it is 0 when the extras or the key are
     * missing.
     */
    public int position;
    
    HashMap params;
    boolean unusedFlagG = false;
    boolean unusedFlagI = false;
    boolean unusedFlagAe = false;
    boolean unusedFlagAf = false;
    boolean unusedFlagAg = false;
    boolean unusedFlagAh = false;
    boolean unusedFlagAi = false;
    boolean unusedFlagAj = false;
    boolean unusedFlagAk = false;
    boolean unusedFlagAl = false;
    boolean unusedFlagAm = false;
    /**
     * Set true by BillItemClickListener when a row is tapped; nothing in this class resets it.
     */
    boolean itemClicked = false;
   	boolean unusedFlagAp = false;
   	boolean unusedFlagAt = false;
   	boolean unusedFlagAu = false;
   	boolean  unusedFlagAw = false;
   	
    boolean unusedFlagAx = false;

    DialogHelper dialogHelper;
    public String viewMyBill = null;
    /**
     * Member identifier from the intent extras; BillItemClickListener sends it with the billing
     * date.
     */
    public String mbrSep = null;
    String selectedBillDate;

    @Override
    public	View onCreateView(LayoutInflater inflater,
    ViewGroup container, Bundle savedInstanceState) {
        	// This is read outside the try block, so the fragment must be created with an
        	// arguments Bundle; without one this line throws out of onCreateView. The value is the
        	// bill XML later given to parseBills.
        	viewMyBill = getArguments().getString("viewmybill");
        View representationInterface = inflater.inflate(R.layout.viewmybill,
        container, false);
        rootView = representationInterface;
        
        try {
        	
        
        	// Setting local variables to SessionState
            AutoPayCreditCardFragment.autoPayEnabled = false;
            AutoPayEcheckFragment.fetchOnStart = false;
            AppConfig2.screenIndex = 4;
            
            // The extras come from the hosting activity's intent, not from the fragment arguments;
            // when they are absent, mbrSep stays null.
            Bundle bundle = getActivity().getIntent().getExtras();
    		if (bundle != null) {
    			mbrSep = bundle.getString("mbrsep");
    			position = bundle.getInt("position");
    		}

    		try {
    			params = new HashMap();
    			params.put("mbrsep", mbrSep);
    			params.put("position", position);
    			params.put("viewmybill", viewMyBill);
    		} catch (Exception e) {
    		}

    		dialogHelper = new DialogHelper();

        	

            // From here on, uncaught exceptions on the current thread go to the default handler.
            try {
                SilentExceptionHandler6 silentExhandler = new SilentExceptionHandler6(
                this);
                Thread.currentThread()
               
                .setUncaughtExceptionHandler(silentExhandler);
            } catch (SecurityException e1) {
            }
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // accountHelper is set in onCreate, which Android calls before onCreateView. A
            // non-null account becomes AppConfig2.userId and leaves offlineMode as it was; a null
            // account forces offline mode.
            account = accountHelper.getPrefLocations();
            if (account != null) {
                AppConfig2.userId = account;
                
                if (AppConfig2.offlineMode) {
                    AppConfig2.offlineMode = true;
                } else {
                    AppConfig2.offlineMode = false;
                }
            } else {
                AppConfig2.offlineMode = true;
            }
            
            ((TextView) representationInterface.findViewById(R.id.accountname)).setText("Bill History");
           ((TextView) representationInterface.findViewById(R.id.accountno)).setText(AppConfig2.sessionToken);
            // Parsing has to come before the adapter is built, because BillListAdapter.getCount
            // reads billRows.length.
            parseBills(viewMyBill);
            this.billListView = (ListView) representationInterface
            .findViewById(R.id.mybillView);
            BillListAdapter adapter = new BillListAdapter(this);
            billListView.setAdapter(adapter);
            // A transparent cache hint stops the list from drawing a solid background behind its
            // rows while it scrolls.
            billListView.setCacheColorHint(Color.TRANSPARENT);
            billListView.setOnItemClickListener(new BillItemClickListener(this));
        } catch (Exception e2) {
            // Any failure above is only logged; the inflated view is still returned, possibly
            // without a list adapter.
            e2.printStackTrace();
        }
        return representationInterface;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	// Must be set here, before onCreateView uses it to read the saved account.
    	accountHelper = AppPreferences.getInstance(getActivity());
        // Pan mode moves the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            // Any failure here, such as getActionBar returning null, is swallowed so that creation
            // continues.
            if (AppConfig2.osVersion > 3.0) getActivity().getActionBar().hide();
        } catch (Exception localException1) {
        }
    }
    
      /**
       * One row per listItem and one column per tag, in tag order: 0 BillingDate, 1 DueDate, 5
       * Balance. Tags with no text or missing from a listItem become "EMPTY"; a parse failure
       * before allocation leaves billRows null.
       */
      void parseBills(String xmlText) {
    	// Each tag's array index is its column in billRows; the adapter reads columns 0, 1 and 5,
    	// and the click listener reads column 0.
    	String[] tags = { "BillingDate", "DueDate", "MeterReadDate",
    			"TotalKWH", "BillType", "Balance", "BillMoYr" };

    	try {

    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    		// reject DOCTYPE declarations where the parser supports it
    		try {
    			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    		} catch (Exception ignored) {
    		}
    		DocumentBuilder db = dbf.newDocumentBuilder();
    		InputSource is = new InputSource();
    		is.setCharacterStream(new StringReader(xmlText));
    		Document doc = db.parse(is);
    		// normalize merges adjacent text nodes, so reading a tag's first child below gets its
    		// whole text.
    		doc.getDocumentElement().normalize();
    		doc.getElementsByTagName("data").item(0);

    		NodeList listItems = doc.getElementsByTagName("listItem");
    		billCount = listItems.getLength();
    		// The table is allocated before the loop, so a failure partway through keeps the rows
    		// already filled and leaves the rest null. XML with no listItem gives a zero-length
    		// table and an empty list.
    		billRows = new String[billCount][tags.length];

    		for (int i = 0; i < listItems.getLength(); i++) {
    			Node node = listItems.item(i);
    			if (node.getNodeType() == Node.ELEMENT_NODE) {
    				Element e = (Element) node;

    				for (int j = 0; j < tags.length; j++) {
    					// getElementsByTagName searches every descendant, so the first element
    					// with this name at any depth inside the listItem is used.
    					Node tagNode = e.getElementsByTagName(tags[j]).item(0);
    					if (tagNode == null) {
    						billRows[i][j] = "EMPTY";
    						continue;
    					}
    					NodeList nodes = tagNode.getChildNodes();
    					if (nodes.getLength() > 0) {
    						billRows[i][j] = nodes.item(0)
    								.getNodeValue();
    					} else {
    						// An element that is present but has no children, such as <Balance/>,
    						// also becomes "EMPTY".
    						billRows[i][j] = "EMPTY";
    					}
    				}
    			}
    		}

    	} catch (Exception e) {
    		// Errors are only logged; the caller carries on with whatever billRows holds.
    		e.printStackTrace();
    	}
    }
    
    @Override
    public void onStart() {
        
        super.onStart();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change builds a new adapter so the rows are inflated again; this is
        // skipped when the list or the data was never set up.
        if (billListView != null && billRows != null) {
            BillListAdapter adapter = new BillListAdapter(this);
            billListView.setAdapter(adapter);
        }
    }
    
    // falls back to the inflated layout when no view is attached
    @Override
    public View getView() {
        View view = super.getView();
        return (view == null) ? rootView : view;
    }
    
}
