/*
 * Android UI helpers for formatting amounts, sizing lists, validating dates, card numbers, phones
 * and emails, building spinner adapters and reading XML response strings through DOM. Each XML
 * helper builds a new DocumentBuilder, parses the string from a StringReader, normalizes it and
 * looks up the first element with the given tag. extractErrorMessage calls getXmlText once per
 * candidate tag and depends on it throwing when a tag gives no text. The spinner factories pass
 * this instance to the adapter constructors. The Context constructor also replaces the static
 * preferences that all instances share.
 */
package com.solvotor.smartapps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.DeviceInfo;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AppUtils {
	/**
	 * Static, so each call to AppUtils(Context) replaces it for every instance; the no-arg
	 * constructor leaves it as it was.
	 */
	private static AppPreferences preferences;
	private Context context;

	public AppUtils() {
	}
	
	public AppUtils(Context context) {
		this.context = context;
		preferences = AppPreferences.getInstance(context);
	}
	

	/**
	 * The fixed US locale keeps a comma for grouping and a point for decimals whatever the device
	 * locale, and the pattern always shows two decimals, so 1234.5 becomes "1,234.50".
	 */
	public static DecimalFormat createAmountFormat() {
		DecimalFormat format = (DecimalFormat)NumberFormat.getNumberInstance(new Locale("en", "US"));
		format.applyPattern("##,##0.00");
		return format;
	}
	
	
	/**
	 * Sets the list height to the sum of the measured row heights plus the dividers, so every row
	 * shows when the list sits inside a scrolling parent. The width comes from getWidth(), which
	 * is 0 until the list has been laid out.
	 */
	public static void fitListViewToContent(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null)
	        return;
	    int viewWidth = listView.getWidth();
	    // AT_MOST lets each row wrap its content within the list's width while the height stays
	    // unbounded.
	    int widthSpec = View.MeasureSpec.makeMeasureSpec(viewWidth,
	            View.MeasureSpec.AT_MOST);
	    int totalHeight = 0;
	    View view = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        // Each row is built fresh with a null convertView, so this costs one getView per item.
	        view = listAdapter.getView(i, null, listView);
	        view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers only go between rows: 3 rows of 50px with a 2px divider give 150 + 2*2 = 154.
	    // For an empty adapter, Math.max keeps the divider term at 0 instead of -1 times the
	    // height.
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	}
	
	
	/**
	 * A date counts as valid only if formatting the parsed value gives back exactly the input.
	 * "02/30/2020" parses leniently to March 1 and formats differently, so it returns false.
	 * "2/3/2020" comes back as "02/03/2020", so it is false as well. Trailing text is ignored by
	 * the parse but breaks the equality.
	 */
	public static boolean isValidDate(final String date) {
	    boolean valid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        new DialogHelper();
	    try {
	        Date d = sdf.parse(date);
	        String result = sdf.format(d);
	        if (result.equals(date))
	            valid = true;
	    } catch (ParseException pe) {
	    }
	    return valid;
	}
	
	
	public static boolean hasCardNumber(String text) {
		boolean result;
		// Any 13 consecutive digits anywhere in the text match, and a longer run also matches.
		// Digits split by spaces or dashes do not. Without DOTALL, "." does not cross line breaks,
		// so text that contains a newline fails matches().
		Pattern pattern = Pattern.compile(".*[0-9]{13}.*");
		Matcher mat = pattern.matcher(text);
		result = mat.matches();
		
		return result;
	}
	
	
	public View createTabView(final Context context, final String text) {
        // With a null root, the inflater does not apply the layout_ attributes on the root of
        // tabs_bg.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(text);
        return view;
    }
	
	
	public ArrayAdapter createSpinnerAdapter(final String[] data, final Context context) {
		// Tablets get ColoredSpinnerAdapter with the platform item layout. Other devices get
		// LeftAlignedSpinnerAdapter with the app's simple_spinner_item.
		if (DeviceInfo.getInstance().isTablet()) {
			return createColoredSpinnerAdapter(data, context);
			
		}
		return new LeftAlignedSpinnerAdapter(AppUtils.this,
					context, R.layout.simple_spinner_item, data);
	}
	
	
	public String formatAmount(String amt) {
		String result;
		
		// A string without a point is read as cents and divided as a double, so "1234" gives
		// "12.34" and "500" gives "5.0". A string with a point is returned as it is. A non-numeric
		// string without a point throws NumberFormatException.
		if (!amt.contains(".")) {
			result = Double.parseDouble(amt) / 100 + "";
		} else {
			result = amt + "";
		}
		
		return result;
	}
	
	
	/**
	 * Returns the trimmed value of the first child of the first element named tag. Bad XML, a
	 * missing tag or an element with no children throws RuntimeException, and the extra
	 * getNodeValue call inside the try makes the empty-element case throw there. An element whose
	 * first child is another element has a null value and fails at the return with
	 * NullPointerException.
	 */
	public String getXmlText(String string, String tag) {		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		NodeList nl = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(string));
			Document doc = db.parse(is); 
			doc.getDocumentElement().normalize();
	        nl = ((Element)doc.getElementsByTagName(tag).item(0)).getChildNodes();
	        nl.item(0).getNodeValue();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
        return nl.item(0).getNodeValue().toString().trim();
	}

	
	/**
	 * Searches the descendants of an element that is already parsed. An element with no children
	 * gives "", and a missing tag throws NullPointerException because item(0) is null.
	 */
	public String getElementText(Element element, String tag) {
		NodeList nl = ((Element)element.getElementsByTagName(tag).item(0)).getChildNodes();
		String result = "";
		if (nl.getLength() > 0) result = nl.item(0).getNodeValue().trim();
		return result;
	}
	
	
	/**
	 * Accepts 7 characters (empty area code) or 10, measured before trimming. The exchange needs
	 * at least 3 trimmed characters and must not start with '0', and the line needs at least 4.
	 * ("", "555", "1234") is true and ("", "055", "1234") is false.
	 */
	public boolean isValidPhoneOrLocal(String number1, String number2, String number3) {
		boolean result;
		String fullNumber = number1 + number2 + number3;
		result = fullNumber != null && !fullNumber.trim().equals("");
		result = result && (fullNumber.length() == 7 || fullNumber.length() == 10);
		result = result && number2.trim().length() >= 3;
		result = result && number3.trim().length() >= 4;
		result = result && (number2 == null
				|| number2.trim().equals("")
				|| number2.charAt(0) != '0'); 
		return result;
	}
	
	
	/**
	 * Requires exactly 10 characters, an area code and exchange of at least 3 trimmed characters
	 * each, neither starting with '0', and a line of at least 4. ("205", "555", "1234") is true
	 * and ("020", "555", "1234") is false.
	 */
	public boolean isValidPhone(String number1, String number2, String number3) {
		boolean result;
		String fullNumber = number1 + number2 + number3;
		result = fullNumber != null && !fullNumber.trim().equals("");
		result = result && fullNumber.length() == 10;
		result = result && number1.trim().length() >= 3;
		result = result && number2.trim().length() >= 3;
		result = result && number3.trim().length() >= 4;
		result = result && (number1 == null
				|| number1.trim().equals("")
				|| number1.charAt(0) != '0'); 
		result = result && (number2 == null
				|| number2.trim().equals("")
				|| number2.charAt(0) != '0'); 
		
		return result;
	}
	
	
	/**
	 * Counts every child node of the first element named tag after normalize, text nodes included,
	 * so "<a>\n<b/>\n</a>" gives 3. Any failure, a missing tag among them, returns 0.
	 */
	public int countXmlChildren(String string, String tag) {		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		NodeList nl = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(string));
			Document doc = db.parse(is); 
			doc.getDocumentElement().normalize();
	        nl = ((Element)doc.getElementsByTagName(tag).item(0)).getChildNodes();
	        nl.getLength();
		} catch (Exception e) {
			return 0;
		}
        return nl.getLength();
	}

	
	public ArrayAdapter createSizedSpinnerAdapter(String[] data, Context context) {
		// Uses the same item layout as the non-tablet branch of createSpinnerAdapter, but with
		// SizedSpinnerAdapter.
		return new SizedSpinnerAdapter(AppUtils.this,
					context, R.layout.simple_spinner_item, data);
	}
	
	
	public ArrayAdapter createColoredSpinnerAdapter(String[] data, Context context) {
		return new ColoredSpinnerAdapter(AppUtils.this,
					context, android.R.layout.simple_spinner_item, data);
	}

	
	// the first argument is not used; the XML is read from the third
	public ArrayList parseXmlStringArrays(String string, String tag, String xml) {
		// Each element child of the first element named tag that has children becomes a String[]
		// with one slot per grandchild node, holding the trimmed text of that grandchild. For tag
		// "list", "<list><item><id>1</id><name>A</name></item></list>" gives [["1","A"]]. A parse
		// failure returns null. A missing tag leaves nl null, and the caught exception gives an
		// empty list.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			Document doc = db.parse(is); 
			doc.getDocumentElement().normalize();
			Element root = doc.getDocumentElement();
			Node rt = null;
			NodeList nl = null;

			try { 
				// If the root has no child nodes, the exception thrown here skips the tag lookup,
				// so nl stays null and the result is empty.
				rt  = root.getChildNodes().item(0);
				rt.getChildNodes();
		        nl = doc.getElementsByTagName(tag).item(0).getChildNodes();
			} catch (Exception e) {}
			
	        doc.getElementsByTagName(tag).getLength();
			ArrayList<String[]> arrayData = new ArrayList<String[]>();
		        
			try {
		        for (int i = 0;  i < nl.getLength(); i++) {
		        	Node n = nl.item(i);
		        	if (n.getNodeType() == Node.ELEMENT_NODE) {
		        		NodeList nl2 = n.getChildNodes();
			        	if (nl2.getLength() > 0) {
			        		String[] inList = new String[nl2.getLength()];
			        		for (int ii = 0; ii < nl2.getLength(); ii++) {
			        			try {
			        				// A grandchild that is a text node, such as whitespace between
			        				// elements, has no children, so its slot is left null.
			        				inList[ii] = nl2.item(ii).getChildNodes().item(0).getNodeValue().trim();
			        			} catch (Exception e) {}
			        		}
			        		arrayData.add(inList);
			        	}
		        	}
		        }
			} catch (Exception e) {}
		    return arrayData;
		} catch (Exception e) {
	        return null;
		}    		
	}
	
	
	public boolean isValidEmail(String email) {
		boolean result;
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
		Matcher mat = pattern.matcher(email);
		result = mat.matches();
		
		return result;
	}
	
	
	public String extractErrorMessage(String response) {
		// Tries edit, message, fullMessage and data in that order and keeps the first one that
		// yields text. As a last step it strips literal <data> tags and reads message again, but
		// only if the response contains "data". "<r><message>Bad PIN</message></r>" returns "Bad
		// PIN", and when every step fails the default text is kept.
		String error = "Communication failure with Server. Please try later.";
		try { error = getXmlText(response, "edit"); } catch (Exception e) {
			try { error = getXmlText(response, "message"); } catch (Exception e1) {
				try { error = getXmlText(response, "fullMessage"); } catch (Exception e2) {
					try { error = getXmlText(response, "data"); } catch (Exception e3) {
						try { 
							if (response.contains("data")) { 
								response = response.replace("<data>", "");
								response = response.replace("</data>", "");
								error = getXmlText(response, "message");
							}
						} catch (Exception e4) { error = "Communication failure with Server. Please try later."; }
					}
				}
			}
		}
		
		return error;
	}

	
	// the first argument is not used; the XML is read from the third
	public ArrayList parseXmlMaps(String string, String tag, String xml) {
		// Each element child of the first element named tag becomes a HashMap from the trimmed
		// grandchild name to its trimmed text. For tag "list",
		// "<list><item><id>1</id><name>A</name></item></list>" gives [{id=1, name=A}].
		// Grandchildren without text are skipped, and a repeated name keeps its last value. A
		// parse failure returns null.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			Document doc = db.parse(is); 
			doc.getDocumentElement().normalize();
			Element root = doc.getDocumentElement();
			Node rt = null;
			NodeList nl = null;

			try { 
				rt  = root.getChildNodes().item(0);
				rt.getChildNodes();
		        nl = doc.getElementsByTagName(tag).item(0).getChildNodes();
			} catch (Exception e) {}
			
	        doc.getElementsByTagName(tag).getLength();
			ArrayList arrayData = new ArrayList();
		        
			try {
		        for (int i = 0;  i < nl.getLength(); i++) {
		        	Node n = nl.item(i);
		        	if (n.getNodeType() == Node.ELEMENT_NODE) {
		        		NodeList nl2 = n.getChildNodes();
			        	if (nl2.getLength() > 0) {
			        		HashMap map = new HashMap();
			        		for (int ii = 0; ii < nl2.getLength(); ii++) {
			        			try {
			        				Node node = nl2.item(ii);
			        				NodeList key = node.getChildNodes();
			        				map.put(node.getNodeName().trim(), 
			        						key.item(0).getNodeValue().trim());
			        			} catch (Exception e) {}
			        		}
			        		arrayData.add(map);
			        	}
		        	}
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
		    return arrayData;
		} catch (Exception e) { 
			e.printStackTrace();
	        return null;
		}    		
	}
	
	
	public boolean isEmailFormat(String email) {
		boolean result = false;
		// Uses the same pattern and flag as isValidEmail, so the two return the same result for
		// the same input.
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
		Matcher mat = pattern.matcher(email);
		result = mat.matches();
		
		return result;
	}
	
	
}
