/*
 * Shows the page at the app state's Facebook address in an embedded WebView, with JavaScript,
 * zoom, DOM storage and the app cache turned on. Certificate errors and link clicks are handled by
 * FacebookWebViewClient. While the view is built, the fragment also clears two static flags on the
 * autopay fragments. It then copies account and menu data from the hosting activity's intent
 * extras into its fields.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;

public class FacebookFragment extends BaseFragment {
    WebView webView;

    boolean hasSession = false;
    boolean hasPendingRequest = false;
    boolean hasInactiveUser = false;
    String alerts = null;
    String paymentHistory = null;
    String mbrSep = null;
    String viewMyBill = null;
    String metricsData;
    String profileData;
    String eBillData;
    String accountInfo;
    int position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields are assigned before the base class's onCreateView runs, so they already hold
        // this fragment and its tag during that call.
        parentFragment = this;
        tag = "MENU_FACEBOOK";
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(
                R.layout.facebook, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new FacebookWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);

        // If any setter in this block throws, the exception is only printed: the setters after it
        // are skipped, but the page below still loads.
        try {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
        } catch(Exception e) {
            e.printStackTrace();
        }

        webView.loadUrl(appState.getFacebook());

        // These static flags are shared with the autopay fragments and are cleared every time this
        // view is created.
        AutoPayCreditCardFragment.autoPayEnabled = false;
        AutoPayEcheckFragment.fetchOnStart = false;

        final Bundle extras = getActivity().getIntent().getExtras();
        // With no extras every field keeps its default: null for the strings and 0 for position.
        if (extras != null) {
            paymentHistory = extras.getString("PaymentHistory");
            viewMyBill = extras.getString("viewmybill");
            mbrSep = extras.getString("mbrsep");
            // getInt gives 0 when the key is absent, so a missing position reads as the first
            // item.
            position = extras.getInt("position");
            accountInfo = extras.getString("AccountInfo");
            alerts = extras.getString("Alerts");
            metricsData = extras.getString("metrDtsData");
            profileData = extras.getString("actPrflData");
            eBillData = extras.getString("eBillData");
        }
        
        return view;
    }

}
