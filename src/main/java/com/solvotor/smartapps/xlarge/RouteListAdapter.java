/*
 * Supplies the office list of the information activity: each row of the activity's locationRows
 * table becomes one inflated office view. Columns used are 0 name, 1 city, 2 state, 3 to 5 address
 * lines, 6 e-mail, 7 phone, 8 zip and 9 hours; 10 and 11 are read later by the route link. Blank
 * fields hide their label and value, and each row wires a route link, a call button and an e-mail
 * button to listeners that carry the row position back into the same table.
 */
package com.solvotor.smartapps.xlarge;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solvotor.smartapps.R;

/**
 * An adapter used by the list printed on the Android view.
 * 
 */
class RouteListAdapter extends BaseAdapter {
    
	/**
	 * The activity that owns the location table, the layout inflater and the location fields the
	 * row listeners use.
	 */
	final MenuInformation_xlarge information;
	
    /**
     * Creates a RouteListAdapter for the context of a given activity.
     * 
     * @param x The activity instance in which this list is created.
     */
	RouteListAdapter(MenuInformation_xlarge information) {
        
    	this.information = information;
    
    }

    /**
     * Always returns null.
     * 
     * @param position Which row to get.
     */
    public String getRowData(int position) {
        
    	return null;
        
    }

    /**
     * Gets the number of location rows.
     * 
     * @return A count of the total number of rows.
     */
    @Override
    public int getCount() {
        
    	// The outer array length is the row count; each inner array is read by column index in
    	// getView.
    	return information.locationRows.length;
    
    }

    /**
     * Always returns null.
     * 
     * @param position Which row to get.
     */
    @Override
    public Object getItem(int position) {
        
    	// Items are not exposed; rows are read from the activity's table by position instead.
    	return getRowData(position);
       
    }

    /*
     * Returns the position as the item id.
     */
    @Override
    public long getItemId(int position) { return position; }

    /**
     * Gets the view that will display our text. Takes data from the location rows
     * to format the view correctly.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;

        // A fresh row is inflated on every call and convertView is not reused, so each scroll
        // builds new views and new listeners.
        rowView = information.getLayoutInflater().inflate(R.layout.office, parent, false);                                                                                  // Inflate the row.

        TextView locationView = (TextView) rowView.findViewById(R.id.textView);                                                                                             // Find the location text view.
    	TextView cityView = (TextView) rowView.findViewById(R.id.textView1);                                                                                                // Find the city, state text view.
        TextView addressView = (TextView) rowView.findViewById(R.id.textView2);                                                                                             // Find the address text view.
        TextView phoneView = (TextView) rowView.findViewById(R.id.textView4);                                                                                               // Find the phone text view.
        TextView zipView = (TextView) rowView.findViewById(R.id.textView6);                                                                                                 // Find the zip text view.
    	TextView workTime = (TextView) rowView.findViewById(R.id.textView8);                                                                                                // Find the working hours text view.
    	TextView emailView = (TextView) rowView.findViewById(R.id.textView41);                                                                                             // Find the email text view.
        Button phoneButton = (Button) rowView.findViewById(R.id.textView13);
        Button emailButton = (Button) rowView.findViewById(R.id.textView14);
    	TextView hours = (TextView) rowView.findViewById(R.id.textView7);
    	TextView phone = (TextView) rowView.findViewById(R.id.textView3);                                                                                                   // Find the phone label text view. 
    	TextView zipLabel = (TextView) rowView.findViewById(R.id.textView5);                                                                                                // Find the zip label text view.
    	TextView email = (TextView) rowView.findViewById(R.id.textView31);                                                                                                  // Find the email label text view.

    	// Hidden for every row; the phone checks below only hide it again and never show it.
    	phoneButton.setVisibility(View.GONE);
    	
    	// Each call overwrites the activity's textView field, so after the list is built it refers
    	// to the route link of the most recently built row.
    	information.textView = (TextView) rowView.findViewById(R.id.routeTxt);
        
        SpannableString content = new SpannableString("Route");

        // Underlines all five characters so the route text reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
    
        information.textView.setText(content);
        
        // Bound to this position, so a click reads columns 10 and 11 of this same row.
        information.textView.setOnClickListener(new RouteMapClickListener(this, position));
        
        // Any other exception, such as a row with fewer than ten columns, ends filling here; the
        // partly filled row is still returned, without the call and e-mail listeners attached at
        // the end.
        try {
        	
            locationView.setText(information.locationRows[position][0]);
            
            // City, State formatting.
            String city = information.locationRows[position][1];
            String state = information.locationRows[position][2];
            
            
            try {
            	// Both nonblank gives "Springfield, IL", otherwise the city alone is shown; a null
            	// city or state throws on trim, and the catch shows the city if it is not null,
            	// else the state.
            	if(city.trim().length() > 0 && state.trim().length() > 0 && city !=null && state !=null) {
                    
                	cityView.setText(city+", "+state);
            	
            	}
            	else {
            		cityView.setText(city);
            	}
            } catch (NullPointerException err) {
                
            	if(city != null)
            		cityView.setText(city);
            	else
            		cityView.setText(state);
            }
            
           

            // Addrs 1, Addrs 2, Addrs 3 formatting.
            String addrs1 = information.locationRows[position][3];
            String addrs2 = information.locationRows[position][4];
            String addrs3 = information.locationRows[position][5];
            // Null lines become empty strings, so every null test in the branches below is already
            // settled and only blankness decides the text.
            if (addrs1 == null) addrs1 = "";
            if (addrs2 == null) addrs2 = "";
            if (addrs3 == null) addrs3 = "";
               
            // A missing line counts as blank. When all three lines are blank, the address view
            // keeps its layout text.
            if(addrs1.trim().length() > 0 && addrs2.trim().length() > 0 && addrs3.trim().length() > 0) {
                    
                	// All three nonblank, e.g. "12 Main St", "Suite 4", "Bldg B", gives "12 Main
                	// St, Suite 4, Bldg B".
                	addressView.setText(addrs1+", "+addrs2+", "+addrs3);
            	
            } else if(addrs1.trim().length() > 0 && addrs1 != null || 
            		addrs2.trim().length() <= 0 || 
            		addrs3.trim().length() <= 0 || 
            		addrs2 == null || addrs3 == null) {
            	
            	// Reached when at least one line is blank.
            	if(addrs1.trim().length() > 0 && (addrs2.trim().length() <= 0 || addrs2 == null) && 
            			addrs3.trim().length() > 0 && addrs1 != null && addrs3 != null) {
            		
            		addressView.setText(addrs1+", "+addrs3);
            	
            	} else if(addrs1.trim().length() > 0 && addrs2.trim().length() > 0 && 
            			(addrs3.trim().length() <= 0 || addrs3 == null) && addrs1 != null && addrs2 != null) {
                	
            		addressView.setText(addrs1+", "+addrs2);
                
            	} else if(addrs1.trim().length() > 0 && addrs1 != null || 
                		addrs2.trim().length() > 0 && addrs2 != null || 
                		addrs3.trim().length() <= 0 || addrs3 == null) {
                	
            		if(addrs1.trim().length() > 0 && addrs1 != null && 
            				(addrs2.trim().length() <= 0 || addrs2 == null) && 
            				(addrs3.trim().length() <= 0 || addrs3 == null))
            			addressView.setText(addrs1);
            		else if((addrs1.trim().length() <= 0 || addrs1 == null) && 
            				addrs2.trim().length() > 0 && addrs2 != null && 
            				(addrs3.trim().length() <= 0 || addrs3 != null))
            			addressView.setText(addrs2);
                
            	} else {
            		addressView.setText(addrs3);
            	}
            } else {
            	addressView.setText(addrs2+", "+addrs3);
            }            
                        
            // The hours label starts visible and is hidden together with the value when column 9
            // is null or blank.
            hours.setVisibility(View.VISIBLE);
            
            workTime.setText(information.locationRows[position][9]);
            
            try {
            
            	if(information.locationRows[position][9] == null || information.locationRows[position][9].trim().length() <= 0) {
			
            		workTime.setVisibility(View.GONE);
            		
            		hours.setVisibility(View.GONE);
            	
            	}
            } catch (NullPointerException err) {
            	
            	workTime.setVisibility(View.GONE);
            	
            	hours.setVisibility(View.GONE);
            }
        	
            String formattedPhoneNumber = information.locationRows[position][7];

            // Ten characters turns "5125550123" into "(512) 555-0123", eleven turns "15125550123"
            // into "1-512-555-0123", and any other length is shown as stored; only the length is
            // checked, not the digits.
            if (formattedPhoneNumber != null && information.locationRows[position][7].length() == 10)
                formattedPhoneNumber = "(" +
                formattedPhoneNumber.substring(0, 3) +
                ") " +
                formattedPhoneNumber.substring(3, 6) +
                "-" +
                formattedPhoneNumber.substring(6, 10);

            else if (formattedPhoneNumber != null && information.locationRows[position][7].length() == 11)
                formattedPhoneNumber = formattedPhoneNumber.substring(0, 1) +
                    "-" +
                    formattedPhoneNumber.substring(1, 4) +
                    "-" +
                    formattedPhoneNumber.substring(4, 7) +
                    "-" +
                    formattedPhoneNumber.substring(7, 11);
            
            phoneView.setText(formattedPhoneNumber);
            
            // Visibility follows the raw column rather than the formatted text, so a null or
            // whitespace-only number hides the phone label and value.
            String forPhone = information.locationRows[position][7];
            
            try {
            
            	if(forPhone == null || forPhone.trim().length() <= 0) {
			
            		phoneView.setVisibility(View.GONE);
            		
            		phoneButton.setVisibility(View.GONE);
            		
            		phone.setVisibility(View.GONE);
            	
            	}
            } catch (NullPointerException err) {
            	
            	phoneView.setVisibility(View.GONE);
        		
        		phoneButton.setVisibility(View.GONE);
            
        		phone.setVisibility(View.GONE);
            }
            
            // Same rule for the e-mail: a null or blank column 6 hides its label, its value and
            // the e-mail button.
            String forEmail = information.locationRows[position][6];
            
            emailView.setText(information.locationRows[position][6]);
            
            try {
            
            	if(forEmail == null || forEmail.trim().length() <= 0) {
			
            		emailView.setVisibility(View.GONE);
            		
            		emailButton.setVisibility(View.GONE);
            		
            		email.setVisibility(View.GONE);
            	
            	}
            } catch (NullPointerException err) {
            	
            	emailView.setVisibility(View.GONE);
        		
        		emailButton.setVisibility(View.GONE);
        		
        		email.setVisibility(View.GONE);
            }
        	
            // The zip label and value hide together when column 8 is null or blank.
            zipView.setText(information.locationRows[position][8]);
            
            try {
            
            	if(information.locationRows[position][8] == null || information.locationRows[position][8].trim().length() <= 0) {
			
            		zipView.setVisibility(View.GONE);
            		
            		zipLabel.setVisibility(View.GONE);
            	
            	}
            } catch (NullPointerException err) {
            	
            	zipView.setVisibility(View.GONE);
            
            	zipLabel.setVisibility(View.GONE);
            }
                
            // Attached last, after every column read has succeeded; both listeners read the table
            // again by this position when clicked.
            phoneButton.setOnClickListener(new CallClickListener(this, position));
            
            emailButton.setOnClickListener(new EmailDialogClickListener(this, position));
      
        } catch (Exception e) {}        
        
        // Returned even when filling failed, so a bad row still takes its place in the list.
        return rowView;

    }
    
  
}
