/*
 * Shows a page in a WebView, using a URL taken from the session manager, with JavaScript enabled
 * and a fixed user-agent string. onCreate copies the intent extras into its own fields and into
 * fields inherited from CountTimer, and builds a params map. It then loads the page, handing the
 * progress bar to a PageLoadWebViewClient and the close icon to a StopLoadingListener. The back
 * and forward handlers step through WebView history and adjust the backCount and forthCount
 * counters. onCreate also sets AppConfig2.userId and offlineMode from the stored preference value.
 */
package com.solvotor.smartapps.xlarge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

import java.util.HashMap;

public class CustomWebPage_xlarge  extends CountTimer {

    WebView webView;
    TextView titleView;
    ImageView backButton;
    ImageView forthButton;
    ImageView closeButton;
    /**
     * Becomes true once a back or forward press has actually moved through history; onCreate
     * resets it to false.
     */
    public boolean historyNavigated;
    public int backCount = 0;
    public int forthCount = 0;
    public String sessionKey = null;
    public String alerts=null;
    public int pageCount=0;
    String memberSeparator4=null;
    int position=0;
    String metrDtsData;
    String actPrflData;
    String eBillData2;
    String accountInfo = null;
    String viewBill = null;
    String paymentHistory = null;
    SharedPreferences preferences = null;
    HashMap params;

    /**
     * Every call lowers backCount, even when there is no history. Only when the WebView can go
     * back does it navigate, raise forthCount and set historyNavigated. For example, on a fresh
     * page with no history, one press leaves backCount at -1 and forthCount at 0.
     */
    public void btnBackClick(View v) {
        backCount--;
        if (webView.canGoBack()) {
            webView.goBack();
            forthCount++;
            historyNavigated = true;
        }
    }

    /**
     * Mirrors btnBackClick: forthCount always drops, while backCount rises only when a forward
     * step was possible.
     */
    public void btnNextClick(View v) {
        forthCount--;
        if (webView.canGoForward()) {
            webView.goForward();
            backCount++;
            historyNavigated = true;
        }
    }




    /**
     * Because super is not called, the system back key does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        // no-op
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customwebpage);
        activity = this;

        // retrieve the bundled data
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paymentHistory = extras.getString("PaymentHistory");
            viewBill = extras.getString("viewmybill");
            memberSeparator4 = extras.getString("mbrsep");
            // position is read as an int extra, so a missing key gives 0.
            position = extras.getInt("position");
            accountInfo =extras.getString("AccountInfo");
            alerts=extras.getString("Alerts");
            metrDtsData=extras.getString("metrDtsData");
            actPrflData=extras.getString("actPrflData");
            eBillData2=extras.getString("eBillData");
        }

        // set the bundled data for easy access
        paymentHistoryData = paymentHistory;
        viewMyBillData = viewBill;
        memberSeparator =memberSeparator4;
        accountPosition = position;
        alertsData=alerts;
        metricsData=metrDtsData;
        actvtProfileData=actPrflData;
        eBillData=eBillData2;

        // build param maps
        params = new HashMap();
        params.put("mbrsep", memberSeparator4);
        params.put("position", position);
        params.put("Alerts", alerts);
        params.put("metrDtsData", metrDtsData);
        params.put("eBillData", eBillData2);

        // The navigation counters and the flag start from zero for each newly created activity.
        backCount = 0;
        forthCount = 0;
        pageCount =0;
        historyNavigated = false;

        // setup the menu-layout
        final RelativeLayout menuLayout = (RelativeLayout) findViewById(R.id.label);

        // setup the webview
        webView = (WebView) findViewById(R.id.webView);

        // enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        // Replaces the WebView's default user-agent with a fixed mobile one, which is sent with
        // every request from this view.
        webView.getSettings()
               .setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

        // get the menu widgets
        titleView = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.close);
        backButton = (ImageView) findViewById(R.id.back);
        forthButton = (ImageView) findViewById(R.id.forth);
        // The back and forward icons start hidden.
        backButton.setVisibility(View.INVISIBLE);
        forthButton.setVisibility(View.INVISIBLE);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // A missing URL, or any exception from fetching or loading it, is logged and leaves the page empty.
        try {
            String url = sessionManager.getCustomWebUrl();
            if (url == null) {
                Log.w("CustomWebPage_xlarge", "No custom web URL is stored");
            } else {
                webView.loadUrl(url);
            }

        } catch (Exception ee) {
            Log.e("CustomWebPage_xlarge", "Could not load the custom web URL", ee);
        }

        closeButton.setOnClickListener(new StopLoadingListener(this));

        // The client is set after loadUrl has been called, and it receives the progress bar view.
        webView.setWebViewClient(new PageLoadWebViewClient(this, progressBar));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A non-null stored value becomes the user id and switches offline mode off; a null value
        // switches offline mode on.
        sessionKey=preferenceStore.getPrefLocations();

        if (sessionKey != null) {
            AppConfig2.userId = sessionKey;
            if (AppConfig2.offlineMode) {
                AppConfig2.offlineMode = false;
            }

        } else {
            // no login account-id found
            AppConfig2.offlineMode = true;
        }

        // Hands the params map, the preferences and the session key to fields inherited from
        // CountTimer.
        intentExtras = params;
        sharedPreferences=preferences;
        locationsData=sessionKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets this activity again as the inherited current activity whenever it returns to the
        // foreground.
        activity = this;
    }


}
