/*
 * Checks the EmailPassword form and, when every check passes, starts EmailPasswordTask and clears
 * both password inputs. The inputs are first copied into the activity's fields. The checks then
 * run in this order: e-mail 1, the optional e-mail 2, password and its confirmation, and the
 * Social Security Number input. Only the first failure is reported, through the activity's shared
 * dialogBuilder, and focus moves to that field. resetRequested carries pass/fail between stages:
 * it is cleared at the start, set once e-mail 1 passes, cleared while e-mail 2 is checked, and set
 * back only if e-mail 2 passes.
 */
package com.solvotor.smartapps;

import android.view.View;

class ResetPasswordListener implements View.OnClickListener {
	
	
	final EmailPassword activity;

	ResetPasswordListener(final EmailPassword activity) {

		this.activity = activity;
	}
	
	public void onClick(View v) {

		// Registered before any check, so every message dialog shown from this click uses
		// ResetSuccessListener for OK; that handler only navigates when resultMessage contains
		// "Successful".
		activity.dialogBuilder.setNegativeButton("OK", new ResetSuccessListener(this));
    	
		activity.resetRequested = false;

    	// The checks below read these copies; email1, email2 and userId are trimmed, while the
    	// password, ssn and hint are kept as typed.
    	activity.accountNo = activity.accountNoInput.getText().toString();
		activity.email1 = activity.email1Input.getText().toString().trim();
		activity.email2 = activity.email2Input.getText().toString().trim();
		activity.password = activity.passwordInput.getText().toString();
		// userId takes ssnInput's text and ssn takes userIdInput's text; the Social Security
		// Number checks further down read userId.
		activity.userId = activity.ssnInput.getText().toString().trim();
		activity.ssn = activity.userIdInput.getText().toString();
		activity.hint = activity.hintInput.getText().toString();
		
    	if (activity.email1 == null || !(activity.email1.trim().length() > 0)) {
    		
    		activity.dialogBuilder.setMessage("E-Mail 1:  The required field is empty.");
    		activity.dialogBuilder.show();
    		activity.email1Input.requestFocus();
    		
    	} else if (activity.email1.trim().length() > 0) {
    		
    		// emailMatcher is replaced at each check, so it only ever reflects the most recent
    		// field tested.
    		activity.emailMatcher = activity.emailPattern.matcher(activity.email1);
    		
    		if (!activity.emailMatcher.matches()) {
    			
        		activity.dialogBuilder.setMessage("E-Mail 1:  Please enter valid email address.");
        		activity.dialogBuilder.show();
        		activity.email1Input.requestFocus();
        		
    		} else if (activity.confirmEmail1Input.getText().toString() == null || !(activity.confirmEmail1Input.getText().toString().trim().length() > 0)) {
    			
        		activity.dialogBuilder.setMessage("Confirm E-Mail 1:  The required field is empty.");
        		activity.dialogBuilder.show();
        		activity.confirmEmail1Input.requestFocus();
        		
    		} else if (activity.confirmEmail1Input.getText().toString().trim().length() > 0) {
    			
        		activity.emailMatcher = activity.emailPattern.matcher(activity.confirmEmail1Input.getText().toString());
        		
        		if (!activity.emailMatcher.matches()) {
        			
            		activity.dialogBuilder.setMessage("Confirm E-Mail 1:  Please enter valid email address.");
            		activity.dialogBuilder.show();
            		activity.confirmEmail1Input.requestFocus();
            		
        		} else if ((activity.email1 == null && !(activity.email1.trim().length() > 0))
        				|| (activity.confirmEmail1Input.getText().toString() == null && !(activity.confirmEmail1Input.getText().toString().length() > 0))) {            				
            		
        		} else if (!activity.email1.equals(activity.confirmEmail1Input.getText().toString())) {
        			
            		activity.dialogBuilder.setMessage("E-Mail 1:  E-Mail 1 and Confirm E-Mail 1 should be the same.");
            		activity.dialogBuilder.show();
            		activity.confirmEmail1Input.requestFocus();
            		
        		} else {
        			
        			activity.resetRequested = true;
        		}
    		}
    	}
    	
    	// resetRequested is true here only when e-mail 1 and its confirmation passed every check.
    	if (activity.resetRequested) {
    		
        	try {
        		
        		// E-mail 2 is optional: an empty field leaves resetRequested true and goes
        		// straight on to the password checks.
        		if (activity.email2Input.getText().toString().trim().length() > 0) {
        			
        			// Cleared so any e-mail 2 failure below stops the password stage.
        			activity.resetRequested = false;
            		activity.emailMatcher = activity.emailPattern.matcher(activity.email2Input.getText().toString());
            		
            		if (!activity.emailMatcher.matches()) {
            			
                		activity.dialogBuilder.setMessage("E-Mail 2:  Please enter valid email address.");
                		activity.dialogBuilder.show();
                		activity.email2Input.requestFocus();
                		
            		} else if (activity.confirmEmail2Input.getText().toString() == null || !(activity.confirmEmail2Input.getText().toString().trim().length() > 0)) {
            			
                		activity.dialogBuilder.setMessage("Confirm E-Mail 2:  The required field is empty.");
                		activity.dialogBuilder.show();
                		activity.confirmEmail2Input.requestFocus();
                		
            		} else {
            			
                		// Unlike e-mail 1, these two are compared as the raw field texts, without
                		// trimming.
                		if (!activity.email2Input.getText().toString().equals(activity.confirmEmail2Input.getText().toString())) {
                			
                    		activity.dialogBuilder.setMessage("E-Mail 2:  E-Mail 2 and Confirm E-Mail 2 should be the same.");
                    		activity.dialogBuilder.show();
                    		activity.confirmEmail2Input.requestFocus();
                    		
                		} else {
                			
                			activity.resetRequested = true;
                		}
            		}
        		}
        	} catch (NullPointerException ex) {
        		
        	}

        	// A NullPointerException in the e-mail 2 block is swallowed and leaves resetRequested
        	// as it was when the exception occurred.
        	if (activity.resetRequested) {
        		
        		// The password only has to contain a non-whitespace character, but it is compared
        		// with its confirmation untrimmed.
        		if (activity.password == null || !(activity.password.trim().length() > 0)) {
        			
            		activity.dialogBuilder.setMessage("Password:  The required field is empty.");
            		activity.dialogBuilder.show();
            		activity.passwordInput.requestFocus();

        		} else {
        			
        			if (activity.confirmPasswordInput.getText().toString() == null || !(activity.confirmPasswordInput.getText().toString().trim().length() > 0)) {
        				
                		activity.dialogBuilder.setMessage("Confirm Password:  The required field is empty.");
                		activity.dialogBuilder.show();
                		activity.confirmPasswordInput.requestFocus();

        			} else {
        				
                		if (!activity.password.equals(activity.confirmPasswordInput.getText().toString())) {
                			
                    		activity.dialogBuilder.setMessage("Confirm Password:  The new and confirmed passwords do not match.");
                    		activity.dialogBuilder.show();
                    		activity.confirmPasswordInput.requestFocus();

                		} else {
                			
                			if (activity.userId == null || !(activity.userId.trim().length() > 0)) {
                				
                        		activity.dialogBuilder.setMessage("Social Security Number:  The required field is empty.");
                        		activity.dialogBuilder.show();
                        		activity.ssnInput.requestFocus();

                			} else {
                				
                				// Only the trimmed length is checked: "12" fails, while "1234" and
                				// "12345" both pass.
                				if ( activity.userId.trim().length() < 4 ) {
                					activity.dialogBuilder.setMessage("Social Security Number:  The required field should have 4 digits.");
                					activity.dialogBuilder.show();
                					activity.ssnInput.requestFocus();
                				} else {
                					// The password inputs are cleared right after the task is
                					// started, and activity.password still holds the value copied
                					// above.
                					new EmailPasswordTask( activity ).execute(0L);
                					activity.passwordInput.setText(null);
                					activity.confirmPasswordInput.setText(null);
                					
                				}
                			}
                		}
        			}
        		}
        	}
    	}
    }	
}
