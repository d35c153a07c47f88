/*
 * Lowers forwardSteps and, when the web view can go forward, goes forward, raises backSteps and
 * sets navigatedByButton for PageWebViewClient.
 */
package com.solvotor.smartapps;

import android.view.View;

	class ForwardClickListener implements View.OnClickListener
	{

		final WebPageFragment fragment;
		
		ForwardClickListener(WebPageFragment webpagefragment)
		{
			super();
			fragment = webpagefragment;
		}

		@Override
		public void onClick(View view)
		{
			fragment.forwardSteps--;
			if(fragment.webView.canGoForward())
			{
				fragment.webView.goForward();
				fragment.backSteps++;
				fragment.navigatedByButton=true;
			}
		}
	}
