/*
 * Installs a LayoutInflater factory on an Activity to restyle icon menu item views. It picks
 * MenuItemFactory or FallbackMenuItemFactory by the shared LocationsMapFragment.sideBySideShown
 * flag, which it clears whenever the flag was set. The class also implements XmlPullParser with
 * do-nothing methods so it can act as the parser in inflateFallback. There its subclass
 * ViewCreatingParser is handed to LayoutInflater.inflate, creates the view inside next(), then
 * throws to end inflation. The factories call inflateFallback when createView fails, and the view
 * comes back through a one-element array.
 */
package com.solvotor.smartapps.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.solvotor.smartapps.LocationsMapFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FactoryInstaller implements XmlPullParser 
{
	/* installFactory: Method */
	public void installFactory(Context c)
	{
		// c must be an Activity for the cast in either branch. Only the else branch catches
		// exceptions from setFactory.
		if (LocationsMapFragment.sideBySideShown == false)
		{
			((Activity)c).getLayoutInflater().setFactory(new MenuItemFactory(this, c));
		}
		else
		{
			try
			{
				// The flag is cleared before setFactory, so it ends false even if that call
				// throws, for example the IllegalStateException LayoutInflater raises when a
				// factory is already set. The catch swallows the exception and clears the flag
				// again.
				LocationsMapFragment.sideBySideShown = false;  // Reset Boolean
				((Activity)c).getLayoutInflater().setFactory(new FallbackMenuItemFactory(this, c));
			}
			catch(Exception e)
			{
				LocationsMapFragment.sideBySideShown = false;  // Reset Boolean
			}
		}
	} // installFactory Method End

	/**
	 * This and the XmlPullParser overrides that follow are stubs that return 0, null or false or
	 * do nothing. next() is the only one with behavior.
	 */
	@Override
	public int getAttributeCount() {
		return 0;
	}

	@Override
	public String getAttributeName(int index) {
		return null;
	}

	@Override
	public String getAttributeNamespace(int index) {
		return null;
	}

	@Override
	public String getAttributePrefix(int index) {
		return null;
	}

	@Override
	public String getAttributeType(int index) {
		return null;
	}

	@Override
	public String getAttributeValue(int index) {
		return null;
	}

	@Override
	public String getAttributeValue(String namespace, String name) {
		return null;
	}

	@Override
	public int getColumnNumber() {
		return 0;
	}

	@Override
	public int getDepth() {
		return 0;
	}

	@Override
	public int getEventType() {
		return 0;
	}

	@Override
	public boolean getFeature(String name) {
		return false;
	}

	@Override
	public String getInputEncoding() {
		return null;
	}

	@Override
	public int getLineNumber() {
		return 0;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	@Override
	public String getNamespace(String prefix) {
		return null;
	}

	@Override
	public int getNamespaceCount(int depth) {
		return 0;
	}

	@Override
	public String getNamespacePrefix(int pos) {
		return null;
	}

	@Override
	public String getNamespaceUri(int pos) {
		return null;
	}

	@Override
	public String getPositionDescription() {
		return null;
	}

	@Override
	public String getPrefix() {
		return null;
	}

	@Override
	public Object getProperty(String name) {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public char[] getTextCharacters(int[] holderForStartAndLength) {
		return null;
	}

	@Override
	public boolean isAttributeDefault(int index) {
		return false;
	}

	@Override
	public boolean isEmptyElementTag() throws XmlPullParserException {
		return false;
	}

	@Override
	public boolean isWhitespace() throws XmlPullParserException {
		return false;
	}

	/**
	 * On a plain FactoryInstaller, next() throws at once, so inflation yields no view.
	 * ViewCreatingParser overrides it to create the view before throwing.
	 */
	@Override
	public int next() throws XmlPullParserException, IOException
	{
		throw new XmlPullParserException("exit");
	}

	@Override
	public int nextTag() throws XmlPullParserException, IOException {
		return 0;
	}

	@Override
	public String nextText() throws XmlPullParserException, IOException {
		return null;
	}

	@Override
	public int nextToken() throws XmlPullParserException, IOException {
		return 0;
	}

	@Override
	public void require(int type, String namespace, String name)
			throws XmlPullParserException, IOException {
		
	}

	@Override
	public void setFeature(String name, boolean state)
			throws XmlPullParserException 
	{
		
	}

	@Override
	public void setInput(Reader in) throws XmlPullParserException {
		
	}

	@Override
	public void setInput(InputStream inputStream, String inputEncoding)
			throws XmlPullParserException {
		
	}

	@Override
	public void defineEntityReplacementText(String entityName,
			String replacementText) throws XmlPullParserException {
		
	}

	@Override
	public void setProperty(String name, Object value)
			throws XmlPullParserException {
		
	}

	/* inflateFallback: Method */
	static void inflateFallback(String name, AttributeSet attrs, 
			                    LayoutInflater layout, final View[] viewHolder)
	{
		try
		{
			// The parser carries viewHolder, so the view it creates is written into the caller's
			// array.
			final FactoryInstaller parser =
					new ViewCreatingParser(viewHolder, layout, name, attrs);
			
			// LayoutInflater reports the parser's thrown exception as an InflateException, which
			// is swallowed below. viewHolder[0] is the only result and stays null if creation
			// failed.
			layout.inflate(parser, null, false);
		}
		catch (InflateException ie)
		{
		}
	} // inflateFallback Method End

} // FactoryInstaller Class End
