package com.solvotor.smartapps.ui;

public class ZipValidator extends PaymentAmountValidator
{
	/* formatZip: Method */
	public String formatZip(String formatStr, String origStr)
	{
        String validStr = super.checkZipCode(formatStr, origStr);
        
        // A null from checkZipCode is returned without the "Zip: " prefix.
        if (validStr != null)
        {
           validStr =  "Zip: " + validStr;
        }
        
        return validStr;
	} // formatZip Method End 
} // ZipValidator Class End
