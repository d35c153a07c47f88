/*
 * Checks card numbers and labels billing ZIP text. isValidCard checks length and leading digits
 * for the type code (1 Visa, 2 Mastercard, 3 Discover, 4 Amex, anything else rejected), and runs
 * passesLuhn's mod-10 checksum only if that check passes. formatBillingZip calls the inherited
 * checkZipCode and adds a label.
 */
package com.solvotor.smartapps.ui;

public class CreditCardValidator extends PaymentAmountValidator
{
	/**
	 * Walks the digits right to left and doubles every second one, starting with the next-to-last.
	 * For 4111111111111111 the doubled digits sum to 22 and the others to 8, giving 30, so the
	 * number passes.
	 */
	private boolean passesLuhn(String number) 
    {    
        int sum = 0;    
        boolean alternate = false;    
        for (int i = number.length() - 1; i >= 0; i--)    
        {    
            // A non-digit character makes parseInt throw NumberFormatException, which is not
            // caught here.
            int n = Integer.parseInt(number.substring(i, i + 1));    
            if (alternate)    
            {    
                n *= 2;    
                if (n > 9)    
                {    
                     // For a doubled value from 10 to 18 this equals its digit sum, e.g. 7*2=14
                     // gives 4+1=5.
                     n = (n % 10) + 1;    
                }
            }    
            sum += n;    
            alternate = !alternate; 
            
        }    
        
        return (sum % 10 == 0); 
    }
	
	
	
	/* formatBillingZip: Method */
	public String formatBillingZip(String formatStr, String origStr)
	{
        String validStr = super.checkZipCode(formatStr, origStr);
        
        // A null from checkZipCode is returned as null, without the label.
        if (validStr != null)
        {
           validStr =  "Billing Zip: " + validStr;
        }
        
        return validStr;
	} // formatBillingZip Method End
	
	
	/**
	 * An empty string fails every length check and returns false. A type code outside 1 to 4
	 * returns false without running the checksum.
	 */
	public boolean isValidCard(String inStr, int ccType)    
	{
        Boolean result = false;    
             
        switch (ccType)    
        {    
          // VISA: 13 or 16 digits, must start with 4
          case 1: 
        	  {  
        		  if ((inStr.length() == 13) || (inStr.length() == 16))
        		  {
        			  int startDig = Integer.parseInt(inStr.substring(0, 1));
        			  if (startDig == 4)
        			  {
        				  result = true; 
        			  }
        			  
        		  }
        		  break;
        	  }
        	  // MC: must start with 5 or with 2221 - 2720
          case 2: 
        	  {	  
        		  if (inStr.length() == 16)
        		  {
        			  int startDig = Integer.parseInt(inStr.substring(0, 1));
        			  if (startDig == 5)
        			  {
        				  result = true; 
        			  }
        			  else
        			  {
        				  // Reached for 16 digits that don't start with 5: 2720... passes and
        				  // 2721... fails.
        				  int startDig2 = Integer.parseInt(inStr.substring(0, 4));
        				  if ((startDig2 >= 2221) && (startDig2 <= 2720))
        				  {
        					  result = true; 
        				  }
        			  }
        		  }        		  
        		  break;
        	  }
        	  // Discover
          case 3: 
        	  {	  
        		  if (inStr.length() == 16)
        		  {
        			  int startDig2 = Integer.parseInt(inStr.substring(0, 4));
        			  if ((startDig2 >= 6011) && (startDig2 <= 6599))
    				  {
        				  result = true; 
    				  }
        		  }        		  
        		  break;
        	  }
        	  // Amex
          case 4: 
        	  {	  
        		  if (inStr.length() == 15)
        		  {
        			  int startDig2 = Integer.parseInt(inStr.substring(0, 2));
        			  if ((startDig2 ==  34) || (startDig2 == 37))
    				  {
        				  result = true; 
    				  }
        		  }        		  
        		  break;
        	  }	
          // Invalid card      
          default: 
          {   
             result = false;
          }   
        }
        // end switch
        
        // if card number start verified, now test against MOD 10 check
        if (result)    
        {    
               result = passesLuhn(inStr);    
        }   
        
        return result;    
	} // isValidCard Method End
} // CreditCardValidator Class End
