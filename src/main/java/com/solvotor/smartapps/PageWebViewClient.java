/*
 * Drives WebPageFragment's navigation bar from the web view's page events. onPageStarted shows the
 * progress bar and the close (stop) button when the session flags allow. onPageFinished hides
 * both, updates the back step count and the back/forward buttons, and copies the page title into
 * the header. The back and forward listeners set navigatedByButton so that their load is not
 * counted as a new back step; onPageFinished clears it again.
 */
package com.solvotor.smartapps;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solvotor.smartapps.ui.DialogHelper;

class PageWebViewClient extends WebViewClient{
	
	final WebPageFragment fragment;
	final ProgressBar progressBar;

	PageWebViewClient(WebPageFragment webpagefragment, ProgressBar progressbar) {
		super();
		fragment = webpagefragment;
		progressBar = progressbar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets this WebView load every link itself rather than handing it to
		// another app.
		return false; 
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
        fragment.closeButton.setVisibility(View.INVISIBLE);
        // Any exception in this block is caught and ignored, and the steps after the failing one,
        // such as clearing navigatedByButton, do not run.
        try {
        	// a page reached without the back/forward buttons counts as a new back step
        	if(fragment.pageLoadCount>=1)
	        {
	            	if(!fragment.navigatedByButton){
	            		fragment.backSteps++;
	            	}
	        }
        	 
	            // A button shows only when its count is above 0 and both session flags equal 1;
	            // otherwise it is hidden.
	            if(fragment.backSteps>0 && fragment.session.getCustomWebNavigation()==1 && fragment.session.getCustomPageNavBar()==1){
	            	fragment.backButton.setVisibility(View.VISIBLE);
	            }else{
	            	fragment.backButton.setVisibility(View.INVISIBLE);
	            }
	            // The count is raised after the back-step check, so the second and later finished
	            // pages are the ones counted.
	            ++fragment.pageLoadCount;
	            if(fragment.forwardSteps>0 && fragment.session.getCustomWebNavigation()==1 && fragment.session.getCustomPageNavBar()==1){
	            	fragment.forwardButton.setVisibility(View.VISIBLE);
	            }else{
	            	fragment.forwardButton.setVisibility(View.INVISIBLE);
	            }
            
            // A null, literal "null" or blank title leaves the previous header text in place.
            if(view.getTitle()!=null && !view.getTitle().toString().equals("null") && !view.getTitle().toString().trim().equals("")){
            	fragment.titleView.setText(view.getTitle());
            }
	            fragment.navigatedByButton=false;
        	
        }catch(Exception ex){
        }
		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
        if(fragment.session.getCustomPageLoadEnabled()==1 && fragment.session.getCustomPageNavBar()==1){
        progressBar.setVisibility(View.VISIBLE);
        }else{
        	progressBar.setVisibility(View.INVISIBLE);
        }
        if(fragment.session.getCustomPageCloseEnabled()==1 && fragment.session.getCustomPageNavBar()==1){
        fragment.closeButton.setVisibility(View.VISIBLE);
        }else{
        	fragment.closeButton.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling refuses the page whose certificate failed; the dialog is given the session's
		// custom URL, not the URL of the failing page.
		handler.cancel();
		new DialogHelper().showUntrustedLinkDialog(fragment.session.getCustomWebUrl(), fragment.getActivity());
	}
	
 }
