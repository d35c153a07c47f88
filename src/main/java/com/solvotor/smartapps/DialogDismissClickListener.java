package com.solvotor.smartapps;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{

	final OutagePopupListener popupListener;
	
	DialogDismissClickListener(OutagePopupListener outagepopuplistener)
	{
		super();
		popupListener = outagepopuplistener;
	}

	@Override
	public void onClick(View view)
	{
		popupListener.fragment.session.dismiss();
		// With fallbackView cleared, WebPageFragment.r() returns null when no view is attached.
		popupListener.fragment.fallbackView = null;
	}
}
