/*
 * Layout inflater factory that handles only views named IconMenuItemView, compared ignoring case.
 * It returns null for every other name, so the inflater builds those normally.
 */
package com.solvotor.smartapps.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

class MenuItemFactory implements LayoutInflater.Factory 
{
	final FactoryInstaller factoryInstaller;
	final Context c;
	
	  MenuItemFactory(FactoryInstaller factoryInstaller, Context c) 
	  {
		this.factoryInstaller = factoryInstaller;
	    this.c = c;
	  } // MenuItemFactory Method End

	@Override
	public View onCreateView(final String name, Context context, AttributeSet attrs) 
	{
		boolean isNamed = false;
		
		try 
		{
			isNamed = name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView");
			
			if (isNamed) 
			{
				final LayoutInflater inflater = ((Activity) c).getLayoutInflater();
				// inflateFallback fills this one-element array and ApplyColorsRunnable reads it.
				// The runnable is posted to run after this method returns and sets a white
				// background with black text.
				final View[] viewHolder = new View[1];
				
				try 
				{
					// This line can throw an exception if the full system name cannot be resolved
					viewHolder[0] = inflater.createView(name, null, attrs);
				} 
				catch (InflateException ie) 
				{
					FactoryInstaller.inflateFallback(name, attrs, inflater, viewHolder);
				}
				final Runnable runnable = new ApplyColorsRunnable(this, viewHolder);
				final Handler handler = new Handler();
				
				handler.post(runnable);
				return viewHolder[0];
			}
		} 
		catch (InflateException ie) 
		{
		} 
		catch (ClassNotFoundException cfne) 
		{
		}
		return null;
	} // onCreateView Method End
} // MenuItemFactory Class End
