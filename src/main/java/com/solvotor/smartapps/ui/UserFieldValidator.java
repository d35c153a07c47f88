/*
 * Validates user registration fields and returns an error message, or null when the field passes.
 * The name checks read the SearchState singleton, and when it already holds a user name, empty
 * first and last names are accepted.
 */
package com.solvotor.smartapps.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.solvotor.smartapps.data.SearchState;

public class UserFieldValidator {
	private SearchState settings;
	
	public UserFieldValidator() {
		settings = SearchState.getInstance();
	}
	
	
	/**
	 * A null, empty or blank ID reports the field as empty. An ID made only of digits is rejected,
	 * so "12345" gives an error and "user1" gives null. The null test runs before the matcher is
	 * used, so a null ID never reaches matches().
	 */
	public String validateUserId(String id) {
		String result = null;
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matm = null;
		if (id != null) matm = pattern.matcher(id);
		
		if (id == null || id.trim().length() <= 0) {
			result = "User ID: The required field is empty.";
		} else if (matm.matches()) {
			result = "User ID: Cannot contain all numeric characters.  At least one non-numeric character is required.";
		}
		
		return result;
	}
	
	
	public String validateFirstName(String firstName) {
		String result = null;
		
		// Both conditions must hold. Once SearchState has a user name, the name field is never
		// reported as empty.
		if (settings.getUserName() == null && (firstName == null || firstName.trim().length() <= 0)) {
			result = "First Name: " +  " The required field is empty.";
		}
		
		return result;
	}

	
	public String validateLastName(String lastName) {
		String result = null;
		
		if (settings.getUserName() == null && (lastName == null || lastName.trim().length() <= 0)) {
			result = "Last Name: " +  " The required field is empty.";
		}
		
		return result;
	}

}
