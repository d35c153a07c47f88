package com.solvotor.smartapps.ui;

import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

final class ViewCreatingParser extends FactoryInstaller 
{
	final View[] viewHolder;
	final LayoutInflater inflater;
	final String name;
	final AttributeSet attrs;
		
	ViewCreatingParser(View[] viewHolder, LayoutInflater inflater, String name, AttributeSet attrs) 
	{
		this.viewHolder = viewHolder;
	    this.inflater = inflater;
	    this.name = name;
	    this.attrs = attrs;
	}

	/**
	 * LayoutInflater.inflate calls this. It stores the created view in viewHolder[0], then always
	 * throws so inflation stops before any XML is read. A failed creation leaves viewHolder[0]
	 * unchanged.
	 */
	@Override
	public int next() throws XmlPullParserException, IOException 
	{
		// This line can throw an exception if the full system name cannot be resolved
		try 
		{
			viewHolder[0] = (TextView) inflater.createView(name, null, attrs);
		}
		catch (InflateException | ClassNotFoundException e) 
		{
		}
		
		throw new XmlPullParserException("exit");
	} // ViewCreatingParser next Method End
} // ViewCreatingParser Class End
