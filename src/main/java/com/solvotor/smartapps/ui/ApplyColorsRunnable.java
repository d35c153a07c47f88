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
		// viewHolder[0] is a TextView, or null if the menu item view could not be created.
		if (viewHolder[0] == null)
		{
			return;
		}
		viewHolder[0].setBackgroundColor(Color.WHITE);
		((TextView) viewHolder[0]).setTextColor(Color.BLACK);
	}
} // ApplyColorsRunnable Class End
