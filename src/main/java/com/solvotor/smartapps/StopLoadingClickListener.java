/*
 * WebPageFragment attaches this to the close button; a click halts the current page load.
 */
package com.solvotor.smartapps;

import android.view.View;

class StopLoadingClickListener implements View.OnClickListener
{

	final WebPageFragment fragment;
	
	StopLoadingClickListener(WebPageFragment webpagefragment)
	{
		super();
		fragment = webpagefragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.webView.stopLoading();
	}
}
