/*
 * Lowers backSteps and, when the web view can go back, goes back, raises forwardSteps and sets
 * navigatedByButton for PageWebViewClient.
 */
package com.solvotor.smartapps;

import android.view.View;

class BackClickListener implements View.OnClickListener
{

	final WebPageFragment fragment;
	
	BackClickListener(WebPageFragment webpagefragment)
	{
		super();
		fragment = webpagefragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.backSteps--;
		if(fragment.webView.canGoBack())
		{
			fragment.webView.goBack();
			fragment.forwardSteps++;
			fragment.navigatedByButton=true;
		}
	}
}
