package com.solvotor.smartapps.xlarge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.solvotor.smartapps.R;

/**
 * A dialog button listener that shows the outage page in a popup
 * when the outage viewer is enabled and its URL is set.
 */
class AccListOutagePopupListener implements DialogInterface.OnClickListener {
    
    /**
     * A reference to the activity using this listener.
     */
	final AccList_xlarge accList;
    
    /**
     * Creates an AccListOutagePopupListener for a given activity.
     * 
     * @param x The activity this listener is associated with.
     */
	AccListOutagePopupListener(AccList_xlarge accList) { this.accList = accList; }
    
    /**
     * Shows the outage popup.
     * 
     * @param dialog Not used.
     * @param which Not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	
    	// Only an enabled outage viewer with a non-null URL shows the popup. Any other case makes the
    	// click do nothing.
    	if (accList.sessionManager.getOutageViewerEnabled() == 1 && accList.sessionManager.getOutageViewerUrl() != null) {
    		
      		// A new dialog is built on every click, replacing the activity's earlier one.
      		accList.outageDialog = new Dialog(accList);
        	
        	// Must come before setContentView. Requesting a window feature afterwards throws.
        	accList.outageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	
        	accList.outageDialog.setContentView(R.layout.outage_popup);
        	
        	accList.outageWebView = (WebView) accList.outageDialog.findViewById(R.id.webview);
        	
        	accList.outageWebView.getSettings().setJavaScriptEnabled(true);
        	
        	// The close button is stored in the activity's signOutButton4 field, replacing any
        	// earlier reference.
        	accList.signOutButton4 = (Button) accList.outageDialog.findViewById(R.id.closePop);
        	
        	final Button dismiss = accList.signOutButton4;
        	
        	// Back cannot close the popup. Only the close button dismisses it.
        	accList.outageDialog.setCancelable(false);
        	
        	dismiss.setOnClickListener(new DismissDialogClickListener(this));
        	
        	// An exception here skips the remaining settings and the page load, but the popup is
        	// still shown.
        	try {
           	   	
        		accList.outageWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
           		
        		accList.outageWebView.getSettings().setUseWideViewPort(true);
        		
        		accList.outageWebView.getSettings().setBuiltInZoomControls(true);
        		
        		accList.outageWebView.getSettings().setSupportZoom(true);
        		
           		accList.outageWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
           		
           		accList.outageWebView.getSettings().setAllowFileAccess(true);
                
                accList.outageWebView.getSettings().setDomStorageEnabled(true);
                
                accList.outageWebView.getSettings().setJavaScriptEnabled(true);
                
           		accList.outageWebView.getSettings().setAppCacheEnabled(true);
                
                // The outage URL is built by the activity at the moment of the click.
                accList.outageWebView.loadUrl(accList.buildOutageUrl()); 
                
                accList.outageWebView.setWebViewClient(new LoadingWebViewClient(this));
                
                accList.outageWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
           		
        	} catch(Exception e) {}
        	
        	// Shown even if setup failed, possibly with an empty page.
        	accList.outageDialog.show();        	
        }
    }
}
