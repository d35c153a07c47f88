/*
 * Checks the two trimmed e-mail fields of the payment arrangements screen and, when they pass,
 * starts a SendEmailTask with both. At least one address is required, and each non-empty address
 * must match the pattern. The first field that fails gets the alert and the focus. An empty
 * address is allowed alongside a valid one and is sent as an empty string.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.tasks.SendEmailTask;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EmailValidateClickListener implements  View.OnClickListener{
	
	final PaymentArrangements_xlarge activity;
	
	EmailValidateClickListener(PaymentArrangements_xlarge gotActivity)
	{
		
		activity = gotActivity;
		
	}

	@Override
	public void onClick(final View v) {
		
		boolean pass = false;
		
		String email1 = activity.email1Field.getText().toString().trim();
		String email2 = activity.email2Field.getText().toString().trim();

        Pattern pattern1;
        Matcher matcher1;
        Matcher matcher2;
        boolean email1IsValid = true;
        boolean email2IsValid = true;

        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
        
        pattern1 = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        
        matcher1 = pattern1.matcher(email1);
        matcher2 = pattern1.matcher(email2);
        
        email1IsValid = matcher1.matches();
        
        email2IsValid = matcher2.matches();
        
        // When both fields are empty the alert names field 1 only, since either address would meet
        // the requirement.
        if (email1.length() <= 0 && email2.length() <= 0)
        {
        	
        	activity.showAlert("E-mail Address1: The required field is empty.");
        	
        	activity.email1Field.requestFocus();
        	
        		pass = false;
        	
        }
        else
        {
        	// When both are filled, field 1 is checked first, so if both are invalid only field
        	// 1's error is shown.
        	if (email1.length() > 0 && email2.length() > 0)
        	{
        	if (email1.length() > 0  && email1IsValid == false)
        	{
        		 activity.showAlert("E-mail Address1: Invalid e-mail address format.");
            	
            	activity.email1Field.requestFocus();
            	
            		pass = false;
        		
        	}
        	
        	else
        	{
        		
        		if (email2.length() > 0 && email2IsValid == false)
        		{
        			 activity.showAlert("E-mail Address2: Invalid e-mail address format.");
        			activity.email2Field.requestFocus();
        			
        			pass = false;
        			
        		}
        		else
        		{
        			
        			pass = true;
        			
        		}
        	}
      }
        	
        	else
        	{
        		// When only one field is filled, only that field is validated.
        		if (email1.length() > 0)
        		{
        			if (email1.length() > 0  && email1IsValid == false)
                	{
                		 activity.showAlert("E-mail Address1: Invalid e-mail address format.");
                    	
                    	activity.email1Field.requestFocus();
                    	
                    		pass = false;
                		
                	}
        			
        			else
        			{
        				pass = true;
        				
        			}
        			
        		}
        		else
        		{
        			
        			if (email2.length() > 0)
        			{
        				if (email2.length() > 0 && email2IsValid == false)
        		        		{
        		        			 activity.showAlert("E-mail Address2: Invalid e-mail address format.");
        		        			activity.email2Field.requestFocus();
        		        			
        		        			pass = false;
        		        			
        		        		}
        		        		else
        		        		{
        		        			pass = true;
        		        			
        		        		}
        				
        			}
        			
        		}
        		
        	}

   	// pass stays false on every branch that showed an alert, so no task starts after an error.
   	if (pass)
        	{
            	
        		HashMap<String, Object> data = new HashMap<String, Object>();
    			// The member separator is sent under both "MbrSep" and "mbrsep". The position
    			// comes from the shared CountTimer.intentExtras, not from this screen.
    			data.put("MbrSep", CountTimer.memberSeparator);
    			
    			data.put("Email1", email1);
    			data.put("Email2", email2);
    			data.put("position", CountTimer.intentExtras.get("position"));
    			data.put("mbrsep", CountTimer.memberSeparator);
    			SendEmailTask task = new SendEmailTask(activity, data);
				
				// execute runs the send on a background thread; this listener does not wait for
				// the result.
				task.execute(new String[0]);
        		
        	}
        	
        }
		
	}	
	
}
