package com.solvotor.smartapps;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.Listing;
import com.solvotor.smartapps.data.SessionState;
import com.solvotor.smartapps.tasks.ResponseCallback;

class PaymentProfileCallback2 implements ResponseCallback
{

	final PaymentProfileEcFragment profile;
	String errorMessage;
	
	PaymentProfileCallback2(PaymentProfileEcFragment fragment){
		profile = fragment;
	}
	@Override
	public void onSuccess(String response) {
		// If decryption throws, the reply is parsed as it arrived.
		try {
			response = ResponseParser.decrypt(response);
		}catch(Exception ex) {}
		// Cleared before parsing so a message from an earlier onSuccess on this object cannot
		// decide onComplete.
		errorMessage = null;
		try {
			if (!response.contains("<edit>")) { // build the payment profile object using all fields
							// returned from the web service
					profile.memberRecord = SessionState.getInstance();
					// reset() runs on the SessionState singleton before any new value is stored on
					// it.
					profile.memberRecord.reset();

					profile.memberRecord = SessionState.getInstance();
					// Listing setters hold profile fields under other names: lastName goes to
					// subtitle, middleName to author, suffix to date, companyName to url,
					// telephone to imageUrl, emailAddress to description, address1 to category,
					// address2 to tags, city to phone, state to email, zip to address, countryCode
					// to city, bankRouting to state, bankAcctNumber to zip, DriverLicenceNumber to
					// country, DriverLicenceState to fax, BirthDate to website, ProfileSSN to
					// notes and AccountType to status.
					profile.paymentProfile = new Listing();

					try {
						// A missing element sets the flag to false, and Boolean.parseBoolean also
						// gives false for any text other than "true" in any case.
						boolean haveAutoPay = Boolean.parseBoolean(profile.formUtils
								.getXmlText(response, "HaveAutoPay").trim());
						profile.memberRecord.setConnected(haveAutoPay);
					} catch (Exception e) {
						profile.memberRecord.setConnected(false);
					}
					try {
						boolean haveOnetimePay = Boolean.parseBoolean(profile.formUtils
								.getXmlText(response, "HaveOnetimePay").trim());
						profile.memberRecord.setSynced(haveOnetimePay);
					} catch (Exception e) {
						profile.memberRecord.setSynced(false);
					}
					try {
						profile.paymentProfile.setTitle(profile.formUtils.getXmlText(response, "firstName")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setTitle("");
					}
					try {
						profile.paymentProfile.setSubtitle(profile.formUtils.getXmlText(response, "lastName")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setSubtitle("");
					}
					try {
						profile.paymentProfile.setAuthor(profile.formUtils.getXmlText(response, "middleName")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setAuthor("");
					}
					try {
						profile.paymentProfile.setDate(profile.formUtils.getXmlText(response, "suffix").trim());
					} catch (Exception e) {
						profile.paymentProfile.setDate("");
					}
					try {
						profile.paymentProfile.setUrl(profile.formUtils.getXmlText(response, "companyName")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setUrl("");
					}
					try {
						profile.paymentProfile.setImageUrl(profile.formUtils.getXmlText(response, "telephone")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setImageUrl("");
					}
					try {
						profile.paymentProfile.setDescription(profile.formUtils.getXmlText(response, "emailAddress")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setDescription("");
					}
					try {
						profile.paymentProfile.setCategory(profile.formUtils.getXmlText(response, "address1")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setCategory("");
					}
					try {
						profile.paymentProfile.setTags(profile.formUtils.getXmlText(response, "address2")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setTags("");
					}
					try {
						profile.paymentProfile.setPhone(profile.formUtils.getXmlText(response, "city").trim());
					} catch (Exception e) {
						profile.paymentProfile.setPhone("");
					}
					try {
						profile.paymentProfile.setEmail(profile.formUtils.getXmlText(response, "state").trim());
					} catch (Exception e) {
						profile.paymentProfile.setEmail("");
					}
					try {
						profile.paymentProfile.setAddress(profile.formUtils.getXmlText(response, "zip").trim());
					} catch (Exception e) {
						profile.paymentProfile.setAddress("");
					}
					try {
						profile.paymentProfile.setCity(profile.formUtils.getXmlText(response, "countryCode")
								.trim());
					} catch (Exception e) {
						profile.paymentProfile.setCity("");
					}
					try {
						String rawRouting = profile.formUtils.getXmlText(response, "bankRouting").trim();
						// a 10-character routing value drops its first character
						String routing;
						// For example "0123456789" is stored as "123456789", while a 9-character
						// value is stored unchanged.
						if (rawRouting.length() == 10)
							routing = rawRouting.substring(1);
						else
							routing = rawRouting;
						profile.paymentProfile.setState(routing);
					} catch (Exception e) {
						profile.paymentProfile.setState("");
					}
					try {
						profile.paymentProfile.setZip(profile.formUtils.getXmlText(response, "bankAcctNumber").trim());
					} catch (Exception e) {
						profile.paymentProfile.setZip("");
					}
					try {
						profile.paymentProfile.setCountry(profile.formUtils.getXmlText(response,
								"DriverLicenceNumber").trim());
					} catch (Exception e) {
						profile.paymentProfile.setCountry("");
					}
					try {
						profile.paymentProfile.setFax(profile.formUtils.getXmlText(response,
								"DriverLicenceState").trim());
					} catch (Exception e) {
						profile.paymentProfile.setFax("");
					}
					try {
						profile.paymentProfile.setWebsite(profile.formUtils.getXmlText(response,
								"BirthDate").trim());
						// The value "00/00/0000" is stored as an empty string, the same as a
						// missing BirthDate.
						if (profile.paymentProfile.getWebsite().equals("00/00/0000"))
							profile.paymentProfile.setWebsite("");
					} catch (Exception e) {
						profile.paymentProfile.setWebsite("");
					}
					try {
						profile.paymentProfile.setNotes(profile.formUtils.getXmlText(response,"ProfileSSN").trim());
					} catch (Exception e) {
						profile.paymentProfile.setNotes("");
					}
					try {
						profile.paymentProfile.setStatus(profile.formUtils.getXmlText(response,"AccountType").trim());
					} catch (Exception e) {
						profile.paymentProfile.setStatus("");
					}

					profile.memberRecord.setAccount(profile.paymentProfile);
					return;
				}
			}catch(Exception ex) {
				ex.printStackTrace();
				errorMessage = "Communication failure with Server. Please try later.";
				return;
			}
			try {
				errorMessage = profile.formUtils.getXmlText(response, "edit");	
			}catch(Exception ex) {}
	}

	@Override
	public void onComplete() {
		if(errorMessage != null) {
			profile.showMessageDialog(errorMessage);
		}else {
			profile.populateFields();
		}
	}

	@Override
	public void onError() {
		// A failed call shows the same message as a parse failure and leaves the profile
		// untouched.
		profile.showMessageDialog("Communication failure with Server. Please try later.");
	}




}
