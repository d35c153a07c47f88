package com.solvotor.smartapps.ui;

import android.text.InputFilter;
import android.text.Spanned;

/* DecimalDigitsFilter: Class */

public class DecimalDigitsFilter implements InputFilter 
{

	  private final int maxDecimals;

	  
	  public DecimalDigitsFilter(int maxDecimals) 
	  {
		  this.maxDecimals = maxDecimals;
	  }
	  
	@Override
	  public CharSequence filter(CharSequence source, int start, int end,
	      Spanned dest, int dstart, int dend) 
	  {

	    String result = null;

	    int dotPos = -1;
	    int len = dest.length();        
	    for (int i = 0; i < len; i++) 
	    {
	      char character = dest.charAt(i);
	      if (character == '.' || character == ',') 
	      {
	        dotPos = i;
	        break;
	      }
	    }
	    
	    // Example with maxDecimals 2: dest "1.23" gives dotPos 1 and len 4, and 4-1=3>2, so input
	    // after the dot is dropped. A separator at index 0 limits the same way.
	    if (dotPos >= 0) 
	    {
	      // rejects input after the separator once the decimal limit is reached
	      if (dotPos >= 0 && dend > dotPos && len - dotPos > maxDecimals) 
	      {
	        result = "";
	      } // END IF
	    } // END IF
	    
	    return result;
	  } // filter Method END

	} // DecimalDigitsFilter Class END
