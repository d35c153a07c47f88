/*
 * Turns the server's reply to a login request into results on the owning LoginFragment, acting as
 * its ResponseCallback. onSuccess reads the reply text and XML and stores the saved credentials
 * and the cached account data. It then either starts the account list directly or records the
 * outcome in errorMessage or in the parent's splashPending, offlineMode and inactiveUser flags.
 * onComplete reads those values and shows one alert or dialog, or runs a MaintenanceCheckTask for
 * a pending password change, so it has to run after onSuccess. onError shows its alert
 * immediately.
 */
package com.solvotor.smartapps;

import android.content.Intent;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.MaintenanceCheckTask;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.AccList_xlarge;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class LoginResponseHandler implements ResponseCallback {
    final LoginFragment parent;
    /**
     * Non-null only when onSuccess met an error; onComplete then shows it as an alert and skips
     * every other outcome.
     */
    private String errorMessage;

    LoginResponseHandler(LoginFragment parent) {
        this.parent = parent;
        this.errorMessage = null;
    }

    @Override
    public void onError() {
        // Shows the alert immediately and leaves errorMessage untouched.
        this.parent.showAlert("Communication failure with Server. Please try later.");
    }

    @Override
    public void onSuccess(String serverResponse) {
        // Reset so that a message from an earlier reply handled by this object does not carry
        // over.
        this.errorMessage = null;
        boolean isAuthenticated = false;
        int itemCount = 0;

        NodeList nodes;
        try {
            AppUtils utils = new AppUtils(this.parent.getActivity());
            // The listitems count is published to the static AppConfig2.listItemCount, and
            // isAuthenticated is read only when that count is above zero. Any exception here is
            // swallowed, which leaves itemCount at 0 and isAuthenticated false, so the checks
            // below work on the raw reply text.
            AppConfig2.listItemCount = utils.countXmlChildren(serverResponse, "listitems");
            if(utils.countXmlChildren(serverResponse, "listitems") > 0) {
                itemCount = utils.countXmlChildren(serverResponse, "listitems");
                isAuthenticated = utils.getXmlText(serverResponse, "isAuthenticated").trim().equalsIgnoreCase("true");
            }
        } catch (Exception e) {
        }

        try {
            // These three fixed replies are matched as exact substrings and each returns early.
            // Version incompatibility sets inactiveUser instead of a message, so onComplete shows
            // the version update dialog unless an outcome with higher priority is already pending.
            if(serverResponse.contains("<data><error>Version Incompatibility</error></data>")) {
                this.parent.inactiveUser = true;
                return;
            }

            if(serverResponse.contains("<data><edit><message>Communication Failure with server!</message></edit></data>")) {
                this.errorMessage = "Communication Failure with server!";
                return;
            }

            if(serverResponse.contains("<error>SOAP Header is blank</error>")) {
                this.errorMessage = "SOAP Header is blank";
                return;
            }

            if(itemCount > 0 || !isAuthenticated) {
                // The login counts as successful when the literal
                // <isAuthenticated>false</isAuthenticated> is absent. For example, a reply with
                // listitems and no such element passes here, while one containing it goes to the
                // error mapping below.
                if(!serverResponse.contains("<isAuthenticated>false</isAuthenticated>")) {
                    // A checked box (see FlagACheckListener and FlagBCheckListener) stores the
                    // typed value as a preference; an unchecked box stores null instead.
                    if(this.parent.userIdSaved) {
                        this.parent.hostInfo.setPref1(this.parent.userId);
                    } else {
                        this.parent.hostInfo.setPref1((String)null);
                    }

                    if(this.parent.passwordSaved) {
                        this.parent.hostInfo.setPref2(this.parent.password);
                    } else {
                        this.parent.hostInfo.setPref2((String)null);
                    }

                    // Category first takes the typed user id; the mbrnbr step below then replaces
                    // it, with null when mbrnbr is missing or empty. The password is cached only
                    // in its ResponseParser.encrypt form.
                    this.parent.dataCache.setCategory(this.parent.userId);
                    this.parent.dataCache.setPassword(ResponseParser.encrypt(this.parent.password));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try {
                        // Reject DTDs so the response cannot pull in external entities
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        // the platform parser does not support this feature
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource source = new InputSource();
                    source.setCharacterStream(new StringReader(serverResponse));
                    Document doc = builder.parse(source);
                    doc.getDocumentElement().normalize();
                    // The first chgPwd element must exist and hold integer text. If it is missing
                    // or not a number, the exception reaches the outer catch and the
                    // communication-failure message is shown.
                    nodes = doc.getElementsByTagName("chgPwd");
                    Element line = (Element)nodes.item(0);
                    String chgPwdStr = line.getChildNodes().item(0).getNodeValue().toString();
                    int changePasswordFlag = Integer.parseInt(chgPwdStr.trim());
                    Intent intent;
                    AppUtils utils = new AppUtils(this.parent.getActivity());

                    // UserName and mbrnbr are optional: empty text or a failed lookup stores null
                    // rather than failing the login.
                    try {
                        String value = utils.getXmlText(serverResponse, "UserName").trim();
                        if(value.isEmpty()) {
                            this.parent.dataCache.setUserName((String)null);
                        } else {
                            this.parent.dataCache.setUserName(value);
                        }
                    } catch (Exception e) {
                        this.parent.dataCache.setUserName((String)null);
                    }

                    try {
                        String value = utils.getXmlText(serverResponse, "mbrnbr").trim();
                        if(value.isEmpty()) {
                            this.parent.dataCache.setCategory((String)null);
                        } else {
                            this.parent.dataCache.setCategory(value);
                        }
                    } catch (Exception e) {
                        this.parent.dataCache.setCategory((String)null);
                    }

                    // A chgPwd of 1 means the user has to change the password before going on
                    if(changePasswordFlag == 1) {
                        AppConfig2.hasAutoPay = true;
                        AppConfig2.hasOneTimePay = true;
                        // splashPending makes onComplete run the MaintenanceCheckTask, and
                        // lastAction "ChangePassword" selects the change-password branch of
                        // PasswordDialogCallback and PasswordNavigationCallback.
                        this.parent.splashPending = true;
                        this.parent.lastAction = "ChangePassword";
                    } else {
                        // Any other flag value, such as 0, clears loggedIn and opens the account
                        // list at once: AccList_xlarge on tablets, AcctListActvity otherwise.
                        AppConfig2.loggedIn = false;
                        if(AppConfig2.isTablet) {
                            intent = new Intent(this.parent.getActivity(), AccList_xlarge.class);
                        } else {
                            intent = new Intent(this.parent.getActivity(), AcctListActvity.class);
                        }

                        this.parent.startActivity(intent);
                    }
                } else if(serverResponse.contains("Server encountered an internal error")) {
                    // The reply contained the false isAuthenticated element, so known server
                    // phrases are mapped to shorter messages, and the first match wins. For
                    // example, "Invalid AcctNo/User ID and/or Password." becomes "Invalid Account
                    // Number and/or Password.", and an unmatched reply falls through to
                    // "Authentication Failed".
                    this.errorMessage = "Server encountered an internal error!";
                } else if(serverResponse.contains("Communication Failure with server")) {
                    this.errorMessage = "Communication Failure with server. Please try later.";
                } else if(serverResponse.contains("Invalid AcctNo/User ID and/or Password.")) {
                    this.errorMessage = "Invalid Account Number and/or Password.";
                } else if(serverResponse.contains("No connection could be made because")) {
                    this.errorMessage = "There is an exception in running transaction on remote server! We are sorry for the inconvenience";
                } else if(!serverResponse.contains("<isAuthenticated>false</isAuthenticated>")) {
                    if(serverResponse.contains("<edit>")) {
                        AppUtils editUtils = new AppUtils(this.parent.getActivity());

                        try {
                            this.errorMessage = editUtils.getXmlText(serverResponse, "edit");
                        } catch (Exception e) {
                        }
                    } else {
                        this.errorMessage = serverResponse;
                    }
                } else if(serverResponse.contains("Inactive user")) {
                    // An inactive user records no message; onComplete sees offlineMode and shows
                    // the parent's inactiveDialog.
                    this.parent.offlineMode = true;
                } else {
                    this.errorMessage = "Authentication Failed";
                }
            } else {
                this.errorMessage = "Invalid Account Number and/or Password.";
                return;
            }
        } catch (Exception e) {
            // Any failure while parsing or navigating above is reported as a communication
            // failure.
            this.errorMessage = "Communication failure with Server. Please try later.";
        }

    }

    @Override
    public void onComplete() {
        // At most one outcome is shown, in this priority order: error alert, pending password
        // change, inactiveDialog, then the version update dialog.
        if(this.errorMessage != null) {
            this.parent.showAlert(this.errorMessage);
        } else if(this.parent.splashPending) {
            // Tablets hand the parent's remoteResetTask to the check, and phones hand over its
            // localResetTask.
            if(AppConfig2.isTablet) {
                new MaintenanceCheckTask(this.parent.getActivity(), "Please wait...", this.parent.remoteResetTask).execute(new String[0]);
            } else {
                new MaintenanceCheckTask(this.parent.getActivity(), "Please wait...", this.parent.localResetTask).execute(new String[0]);
            }
        } else if(this.parent.offlineMode) {
            this.parent.inactiveDialog.show();
            // Cleared after showing, so a later completion on the same parent does not raise the
            // dialog again.
            this.parent.offlineMode = false;
        } else if(this.parent.inactiveUser) {
            (new DialogHelper()).showVersionUpdateDialog(this.parent.getActivity());
        }

    }
}
