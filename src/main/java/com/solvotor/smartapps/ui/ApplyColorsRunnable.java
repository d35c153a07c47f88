package com.solvotor.smartapps.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class ApplyColorsRunnable implements Runnable
{
	final MenuItemFactory menuItemFactory;
	final View[] viewHolder;
	
	ApplyColorsRunnable(MenuItemFactory menuItemFactory, View[] viewHolder) 
	{
		 this.menuItemFactory = menuItemFactory;
		 this.viewHolder = viewHolder;
	}
	
	@Override
	public void run() 
	{
		// viewHolder[0] must be a non-null TextView when this runs, or the call or cast throws.
		viewHolder[0].setBackgroundColor(Color.WHITE);
		((TextView) viewHolder[0]).setTextColor(Color.BLACK);
	}
} // ApplyColorsRunnable Class End
