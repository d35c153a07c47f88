/*
 * Shows a list of offices parsed from XML and launches route maps for the row listeners. onCreate
 * must run first, because it fetches the AppConfig and SearchState singletons that onCreateView
 * and the e-mail form read. onCreateView reads intent extras and parses the XML held in
 * AppConfig2.userId into listItems. It then either shows a "No Information exists." alert or binds
 * OfficeListAdapter. The fragment also holds the state shared by the row listeners and the e-mail
 * flow: form fields, send and error flags, and the message character count.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OfficeLocationsFragment extends Fragment {
	/**
	 * Set in onCreate and read in onCreateView for the payment notice text.
	 */
	private AppConfig configStore;
	SearchState session;
	ListView lv;
	public String alerts = null;
	String accountInfo;
	int position;
	int listItemcount = 0;
	/**
	 * Set when the XML is empty, reports no locations, or fails to parse. onCreateView then skips
	 * binding the list.
	 */
	boolean ErrorFlag = false;
	/**
	 * One row per listItem element, with twelve columns in the order of DataObjects in
	 * traverseOfficeLocations. Missing or empty elements stay null.
	 */
	String[][] listItems = null;
	AppPreferences apiClient;
	/**
	 * SendEmailClickListener sets this before starting SendEmailTask, which sends only while it is
	 * true and clears it afterwards.
	 */
	boolean sendPending = false;
	boolean passwordFlag = false;
	/**
	 * Set together with errorMessage by SendEmailTask when the SOAP call throws, and cleared once
	 * the result alert shows it.
	 */
	boolean emailError = false;
	String errorMessage;
	
	/**
	 * SendEmailClickListener copies these from the form on the UI thread, and SendEmailTask reads
	 * them in its background step.
	 */
	String to;
	String from;
	String subject;
	String name;
	String memberId;
	String accountNo;
	String msgText;
	
	public LocationListener locationListener;
	/**
	 * Assigned by RouteClickListener on each Route click. locationListener is created in
	 * onCreateView.
	 */
	public LocationManager locationManager;
	String metrDtsData, actPrflData, eBillData ;
	TextView routeText;
	int charCount = 0;
	private View rootView;
	String paymentHistory;
	String vmybill;
	
    public OfficeLocationsFragment() {
    }
    
    /**
     * Falls back to rootView because super.getView() stays null until onCreateView returns, yet
     * onCreateView itself calls getView() to find child views.
     */
    @Override
    public View getView() {
        View v = super.getView();
        if (v != null) {
            return v;
        } else {
            return rootView;
        }
    }
    
    /**
     * Fills listItems from the XML string in AppConfig2.userId, or sets ErrorFlag instead. A null
     * string throws on length() and also lands in the catch with ErrorFlag set.
     */
    private void traverseOfficeLocations() {
    	try {
    	// Empty text, text containing "No Locations", and text with an empty listItems element are
    	// all treated as no data without parsing.
    	if (AppConfig2.userId.length() == 0 || AppConfig2.userId.contains("No Locations") || AppConfig2.userId.contains("<listItems></listItems></data>")) {
    		ErrorFlag = true;
    	}else {
	    	if (AppConfig2.userId.length() > 0) {
	    		
		    	String itemTag = "listItem";
		    	String[] DataObjects = {  "Description", "Addr1", "Addr2", "City", "State", "Zip", "EmailID",
								    		"Telephone", "Services", "WorkingHrs", "Latitude", "Longitude"};
		    	
		        //parse the xml response and traverse the nodes
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			    DocumentBuilder db = dbf.newDocumentBuilder();
			    InputSource is = new InputSource();
			    is.setCharacterStream(new StringReader(AppConfig2.userId));
			    // Malformed XML throws here and ends in the catch with ErrorFlag set.
			    Document doc = db.parse(is);
		        doc.getDocumentElement().normalize();
		        
			    NodeList nodeListOfficeLocations = doc.getElementsByTagName(itemTag);
				listItemcount = nodeListOfficeLocations.getLength();
			
				// Rows are sized by the number of listItem elements anywhere in the document;
				// three such elements give a 3 × 12 table.
				listItems = new String[listItemcount][DataObjects.length];
				
				for (int s = 0; s < nodeListOfficeLocations.getLength(); s++)
				{
	    			Node fstNode = nodeListOfficeLocations.item(s);
					
					if (fstNode.getNodeType() == Node.ELEMENT_NODE)
					{
		              Element fstElmnt = (Element) fstNode;
		              
					  
			  		  for(int i=0; i<DataObjects.length; i++){
			  			  // Only the first descendant with each tag name is used. A missing tag
			  			  // skips the column, leaving it null.
			  			  NodeList thisElementList = fstElmnt.getElementsByTagName(DataObjects[i]);
			  		      Element thisElement = (Element) thisElementList.item(0);
			  		      if (thisElement == null) continue;
			  		      
			  		      NodeList elementList = thisElement.getChildNodes();
			  		      
				  		  // An element with no child nodes, such as an empty Zip, also leaves the
				  		  // column null. Otherwise only its first child node's value is taken.
				  		  if ( elementList.getLength() > 0 ) {
				  			  
				  			  // latitude and longitude come without thousands separators
				  			  if ((i == 10 ) || (i == 11)) {
				  				  // Commas are stripped from the coordinate columns so that
				  				  // Double.parseDouble in RouteClickListener accepts them;
				  				  // "1,234.5" becomes "1234.5".
				  				  listItems[s][i] = elementList.item(0).getNodeValue();
				  				  listItems[s][i] = listItems[s][i].replace(",", "");
				  			  } else {
				  			  listItems[s][i] = elementList.item(0).getNodeValue();
				  			  }
				  		  }
		    		  }
				  		
		          }
       		
				}
	    		
	    	}
		          
    	}
    	} catch (Exception e) {
        	// Rows filled before the failure stay in listItems, but ErrorFlag keeps the list from
        	// being bound.
        	e.getMessage();
        	ErrorFlag = true;
	        	
        } 
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
				// rootView must be assigned before the getView() calls below, which return it
				// while the fragment's own view is still null.
				rootView = inflater.inflate(R.layout.information, container, false);
				
				apiClient = AppPreferences.getInstance(getActivity());
					
				// Clears static flags on the two auto-pay fragments each time this view is
				// created.
				AutoPayCreditCardFragment.autoPayEnabled = false;
				AutoPayEcheckFragment.fetchOnStart = false;
				
				 try
				    {
				      // The handler is installed on the thread running onCreateView. A
				      // SecurityException while installing it is ignored.
				      Thread.currentThread().setUncaughtExceptionHandler(new SilentExceptionHandler4(this));
				    }catch (SecurityException e)
				    {}
				
				 // Extras come from the hosting activity's intent. memberId ("mbrsep") later
				 // prefills the e-mail form's account field. Without extras, these fields keep
				 // their defaults.
				 Bundle extras = getActivity().getIntent().getExtras();
				 if (extras != null) {
				 	 paymentHistory = extras.getString("PaymentHistory");
					 vmybill = extras.getString("viewmybill");
					 memberId = extras.getString("mbrsep");
					 position = extras.getInt("position");
					 accountInfo = extras.getString("AccountInfo");
					 alerts = extras.getString("Alerts");  
					 metrDtsData = extras.getString("metrDtsData");
					 actPrflData = extras.getString("actPrflData");
					 eBillData = extras.getString("eBillData");
				}
				
				final TextView emptyView = (TextView) getView().findViewById(R.id.locations1);
				TextView note = (TextView) getView().findViewById(R.id.text);
				// configStore is non-null here only because onCreate, which the fragment lifecycle
				// runs first, has set it. A null notice falls back to the built-in text.
				if(configStore.getPaymentNotice()!= null){
					note.setText(configStore.getPaymentNotice());
				}else
				note.setText("Payments are processed by secure, third party, payment processor, Acme Processing. Payments are operated and maintained independently of Acme Processing. After confirmation of payment, Acme Processing will automatically post the payment" +
						" to your account at Utility. \nNote: The payee on your financial statement for this transaction will be listed as Acme Processing.");
				// The empty-state view stays hidden unless parsing sets ErrorFlag.
				emptyView.setVisibility(View.INVISIBLE);
				traverseOfficeLocations();
				
				if (ErrorFlag == true) {
					
						emptyView.setVisibility(View.VISIBLE);
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setCancelable(false);
						builder.setMessage("No Information exists.");
						builder.setNeutralButton("OK", new NoInfoOkListener(this));
					builder.show();		
					
				} else {
						
			        lv = (ListView)getView().findViewById(R.id.locations);
			        lv.setAdapter(new OfficeListAdapter(this));
			        lv.setCacheColorHint(0);
			      
					
				}
						
			// Every callback is ignored. openRouteMap only needs this listener to register and
			// then remove a GPS update request. It is set before the view is returned, so any
			// Route click finds it in place.
			locationListener = new LocationListener ( )
	        {
	            public void onLocationChanged(Location location)
	            {
	            }
	            public void onProviderDisabled(String provider){
	            }
	            public void onProviderEnabled(String provider){
	            }
	            public void onStatusChanged(String provider, int status, Bundle extras){
	            }
	        };

		
		return rootView;	
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Both singletons are fetched here so they exist before onCreateView and the e-mail form
		// read them.
		configStore = AppConfig.getInstance ();
		session = SearchState.getInstance();
		getActivity ().getWindow ().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
		try {
		// Hides the action bar when AppConfig2.osVersion is above 3.0. Any exception, such as one
		// from getActionBar() returning null, is ignored.
		if (AppConfig2.osVersion > 3.0)
			getActivity().getActionBar().hide();
		} catch (Exception e) {
		}
	}

/**
 * Registers for GPS updates, reads the last known fix of the best provider (enabled or not, since
 * the second argument is false), then unregisters at once. The start point is therefore a cached
 * fix and may be null, which shows "Unable to find the location.". Any exception, such as a
 * missing location permission, shows "Unable to open the route." instead.
 */
public void openRouteMap(LocationManager locationManager,LocationListener locationListener, double destinationLat,double destinationLng){
	try {
        // The minimum time between updates is 1000 ms and the minimum distance is 500 m.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500.0F, locationListener);
        Location newLocation = locationManager.getLastKnownLocation( locationManager.getBestProvider(new Criteria(), false) );
        locationManager.removeUpdates(locationListener);
	    if(newLocation!=null){
	    double latitude=newLocation.getLatitude();
        double longitude=newLocation.getLongitude();
        
        // A fix at 40.1,-75.2 and a destination of 40.3,-75.0 give
        // "saddr=40.1,-75.2&daddr=40.3,-75.0".
        String routeUrl=("http://maps.google.com/maps?&saddr=" + latitude + "," + longitude +
			       "&daddr=" + destinationLat + "," + destinationLng);
			Uri gmmIntentUri = Uri.parse(routeUrl);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			
			boolean isInstalled = false;
			try {
				final PackageManager pm = getActivity().getPackageManager();
				// Installed packages are scanned for the Google Maps app. If the scan throws,
				// isInstalled stays false.
				List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

				for (ApplicationInfo info : packages) {
					if (info.packageName.equals("com.google.android.apps.maps")) {
						isInstalled = true;
					}
				}

			} catch (Exception e) {
			}

			// open the route in the Google Maps app when it is installed
			if (isInstalled) {
				mapIntent.setPackage("com.google.android.apps.maps");
			}

		// Without a package set on the intent, the system chooses any handler for the http URL.
		startActivity(mapIntent);	
	    
	    }else{
	    	Toast.makeText( getActivity(), "Unable to find the location.", Toast.LENGTH_SHORT ).show();
	    }
	} catch ( Exception er ) {
		Toast.makeText( getActivity(), "Unable to open the route.", Toast.LENGTH_SHORT ).show();
	}
}
}
