/*
 * Builds a confirmation message from account maps. It considers only accounts whose first "P" in
 * "mbrstatus" is at index 4. For each of these, "printcode" sets one of four flags and adds the
 * "mbrsep" name. The set of flags chosen picks the closing phrase, and when no account adds a name
 * the result is null.
 */
package com.solvotor.smartapps.ui;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoPayMessageBuilder {
	public AutoPayMessageBuilder() {}
	
	
	public String buildAutoPayMessage(ArrayList accounts) {
		int code = 0;
		StringBuffer message = new StringBuffer();
		ArrayList names = new ArrayList();
		boolean bankDraftConfigured = false;
		boolean bankDraftSelected = false;
		boolean cardSelected = false;
		boolean cardConfigured = false;
		
		for (int i = 0; i < accounts.size(); i++) {
			HashMap acc = (HashMap)accounts.get(i);
			if (((String)acc.get("mbrstatus")).indexOf("P") == 4) {
				code = -1;
				// A missing or unparsable printcode leaves code at -1, and like any code outside 0
				// to 5 the account is skipped. Codes 0, 1 and 5 share one flag.
				try { code = Integer.parseInt((String)acc.get("printcode")); } catch (Exception e) {}
				if (code == 0 || code == 1 || code == 5) {
					names.add(acc.get("mbrsep"));
					bankDraftConfigured = true;
				} else if (code == 2) {
					names.add(acc.get("mbrsep"));
					bankDraftSelected = true;
				} else if (code == 3) {
					names.add(acc.get("mbrsep"));
					cardConfigured = true;
				} else if (code == 4) {
					names.add(acc.get("mbrsep"));
					cardSelected = true;
				}
			}
		}
		
		if (names.size() == 0) return null;
		
		// With names "100" and "200" and codes 2 and 3, the text reads "Your account(s) 100, 200
		// are already configured for Auto Pay/Draft." followed by the OK/Cancel sentence.
		if (names.size() == 1) message.append("Your account ");
		else message.append("Your account(s) ");
		
		if (names.size() == 1) message.append((String)names.get(0));
		else {
			for (int i = 0; i < names.size(); i++) {
				if (i == 0) message.append((String)names.get(i));
				else {
					message.append(", " + (String)names.get(i));
				}
			}
		}
		if (names.size() == 1) message.append(" is already configured for ");
		else message.append(" are already configured for ");
		
		
		// Any draft flag together with any card flag gives the combined phrase. Otherwise the
		// phrase depends on which flags are set within the one group.
		if ((bankDraftConfigured || bankDraftSelected) && (cardConfigured || cardSelected)) {
			message.append("Auto Pay/Draft.");
		} else if (bankDraftConfigured || bankDraftSelected) {
			if (bankDraftConfigured && bankDraftSelected) {
				message.append("Pay by Draft.");
			} else if (bankDraftConfigured) {
				message.append("Bank Draft.");
			} else if (bankDraftSelected) {
				message.append("Credit Card Draft.");
			}
		} else if (cardConfigured || cardSelected) {
			if (cardConfigured && cardSelected) {
				message.append("Auto Pay.");
			} else if (cardConfigured) {
				message.append("Auto Pay by Credit Card.");
			} else if (cardSelected) {
				message.append("Auto Pay by E-Check.");
			}
		}

		
		message.append(" Select OK to proceed or Cancel to remain the same.");
		return message.toString();
	}
}
