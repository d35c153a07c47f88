/*
 * Works like MenuItemFactory and is installed by FactoryInstaller when sideBySideShown was set. It
 * creates only IconMenuItemView items, falls back to inflateFallback when createView throws, and
 * posts FallbackApplyColorsRunnable to make them white with black text.
 */
package com.solvotor.smartapps.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

class FallbackMenuItemFactory implements LayoutInflater.Factory 
{
	final FactoryInstaller factoryInstaller;
	final Context c;
	
	  FallbackMenuItemFactory(FactoryInstaller factoryInstaller, Context c) 
	  {
		this.factoryInstaller = factoryInstaller;
	    this.c = c;
	  } // FallbackMenuItemFactory Method End
	  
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
				final Runnable runnable = new FallbackApplyColorsRunnable(this, viewHolder);
				// new Handler() uses the calling thread's Looper, so the recolor runs after this
				// method has returned the view to the inflater.
				final Handler handler = new Handler();
				
				handler.post(runnable);
				// When both creation paths fail this is null, and the inflater creates the item
				// itself.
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
}  // FallbackMenuItemFactory Class End
