/*
 * Posted with a 20000 ms delay by OutagePopupWebViewClient; if the page-loading dialog still
 * exists when it fires, it dismisses it.
 */
package com.solvotor.smartapps.xlarge;

class OutagePopupTimeout implements Runnable
{
	final OutagePopupWebViewClient owner;

	OutagePopupTimeout(final OutagePopupWebViewClient owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.owner.owner.progress != null)
			owner.owner.owner.progress.dismiss();
	}
}
