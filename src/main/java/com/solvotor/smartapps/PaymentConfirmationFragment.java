/*
 * Shows the confirmation screen for a pending payment and drives its two server calls.
 * onCreateView binds the views and shared singletons, fills in the pay amount and the masked card
 * or bank account, then starts a GetConvFee request whose callback fills in the summary's fee and
 * totals and calls updateAmounts. The confirm listener checks the limit and submits the XML built
 * by buildPaymentXml, and the cancel listener goes back to editing. The summary's label selects
 * the card (CC) or e-check (EC) path throughout, and the listeners and callbacks read this
 * fragment's package-level fields directly.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.data.DataManager;
import com.solvotor.smartapps.data.DetailSelection;
import com.solvotor.smartapps.data.Filter;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.Listing;
import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.data.SelectionState;
import com.solvotor.smartapps.messages.AccountDetail;
import com.solvotor.smartapps.messages.AccountDetailList;
import com.solvotor.smartapps.messages.AccountEntry;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.SessionState;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

public class PaymentConfirmationFragment extends BaseFragment {

  private View rootView;
  private Button confirmButton;
  private Button cancelButton;
  private TextView payAmountView;
  private TextView convFeeView;
  private TextView totalAmountView;
  private TextView ccLabel;
  private TextView ecLabel;
  private TextView noticeView;
  private ImageView cardImage;
  private LinearLayout creditCardLayout;
  private LinearLayout eCheckLayout;
  private TableRow convFeeRow;
  private TableRow totalAmountRow;

  /**
   * Shared summary from Layout.getInstance(): its label is CC or EC, its items hold per-account
   * amounts, and width, height and depth are set from the fee reply's totalAmount, ConvFee and
   * PayAmount.
   */
  Layout paymentSummary;
  private DataManager paymentLimits;
  private SessionState paymentMode;
  AppUtils xmlHelper;
  private AccountEntry paymentRequest;
  boolean fromExpirationDate;

  /**
   * The field initializers give each listener and callback a reference to this fragment, and the
   * SOAP tasks call back into these objects.
   */
  private ResponseCallback convFeeCallback = new ConvFeeCallback(this);
  ResponseCallback responseCallback = new PaymentCallback(this);

  View.OnClickListener confirmListener = new ConfirmClickListener(this);

  View.OnClickListener cancelListener = new EditClickListener(this);

  private void setClickListeners() {
    confirmButton.setOnClickListener(confirmListener);
    cancelButton.setOnClickListener(cancelListener);
  }

  private void onViewsCreated() {

  }

  // Shows a message and returns true when the amount is above the limit for the chosen payment type.
  boolean exceedsLimit(double amount) {
    // The limit strings may hold thousands separators, so commas are removed before parsing; for
    // example, "2,500.00" gives 2500.0, and an amount of 2500.01 then shows the dialog and returns
    // true.
    double limit;
    if (paymentSummary.getLabel().equals("CC")) {
      limit = Double.parseDouble(paymentLimits.getSettings().getMaxCreditCardPayment()
          .replace(",", ""));
      if (amount > limit) {
        new DialogHelper().showMessageDialog(getActivity(),
            ("The maximum credit card payment amount of $")
                + numberFormat.format(limit) + " has been exceeded."
                + "\nPlease change the individual payment amounts"
                + " to smaller values.");
        return true;
      } else {
        return false;
      }
    } else if (paymentSummary.getLabel().equals("EC")) {
      limit = Double.parseDouble(paymentLimits.getSettings().getMaxECheckPayment()
          .replace(",", ""));
      if (amount > limit) {
        new DialogHelper().showMessageDialog(getActivity(),
            ("The maximum e-check payment amount of $")
                + numberFormat.format(limit) + " has been exceeded."
                + "\nPlease change the individual payment amounts"
                + " to smaller values.");
        return true;
      } else {
        return false;
      }
    } else {
      // Labels other than CC and EC are never limited and show no dialog.
      return false;
    }
  }

  final void updateAmounts() {
    // A fee of zero or less hides both the fee and total rows; otherwise the rows show the fee and
    // the depth value.
    if (paymentSummary.getHeight() <= 0) {
      convFeeRow.setVisibility(View.GONE);
      totalAmountRow.setVisibility(View.GONE);
    } else {
      convFeeRow.setVisibility(View.VISIBLE);
      totalAmountRow.setVisibility(View.VISIBLE);
      convFeeView.setText(numberFormat.format(paymentSummary.getHeight()));
      totalAmountView.setText(numberFormat.format(paymentSummary.getDepth()));
    }
  }

  private String buildEcXml() {
    StringBuilder sbEcXml = new StringBuilder();
    Listing selected = DetailSelection.getInstance().getSelected();
    String sZipCode = "";
    String sZipCodeExt = "";
    // Splits the stored ZIP into the five-digit code and its four-digit extension.
    try {
      // Concatenating with "" turns a null address into the text null, which is too short for
      // either branch, so both parts stay empty; "123456789" gives 12345 and 6789, and "12345"
      // gives 12345 with 0000.
      String sZipCodeTemp = "" + selected.getAddress();
      if (sZipCodeTemp.length() >= 9) {
        sZipCode = sZipCodeTemp.substring(0, 5);
        sZipCodeExt = sZipCodeTemp.substring(5, 9);
      } else if (sZipCodeTemp.length() >= 5) {
        sZipCode = sZipCodeTemp.substring(0, 5);
        sZipCodeExt = "0000";
      }
    } catch (Exception e) {

    }
    // Names and the other required text fields are HTML-encoded, so an ampersand is sent as &amp;.
    sbEcXml.append("<ECDetls><FirstName>"
        + escapeXml(selected.getTitle()) + "</FirstName>"
        + "<LastName>" + escapeXml(selected.getSubtitle())
        + "</LastName>");
    // Optional fields are written as empty elements when null, so the element order stays the same
    // either way.
    if (selected.getAuthor() != null) {
      sbEcXml.append("<MiddleName>"
          + escapeXml(selected.getAuthor()) + "</MiddleName>");
    } else {
      sbEcXml.append("<MiddleName></MiddleName>");
    }
    if (selected.getDate() != null) {
      sbEcXml.append("<Suffix>"
          + escapeXml(selected.getDate()) + "</Suffix>");
    } else {
      sbEcXml.append("<Suffix></Suffix>");
    }
    if (selected.getUrl() != null) {
      sbEcXml.append("<CompanyName>"
          + escapeXml(selected.getUrl()) + "</CompanyName>");
    } else {
      sbEcXml.append("<CompanyName></CompanyName>");
    }
    sbEcXml.append("<PhoneNumber>"
        + escapeXml(selected.getImageUrl()) + "</PhoneNumber>");
    if (selected.getDescription() != null) {
      sbEcXml.append("<Email>"
          + escapeXml(selected.getDescription()) + "</Email>");
    } else {
      sbEcXml.append("<Email></Email>");
    }

    if (selected.getWebsite() != null) {
      sbEcXml.append("<BirthDate>"
          + escapeXml(selected.getWebsite()) + "</BirthDate>");
    } else {
      sbEcXml.append("<BirthDate></BirthDate>");
    }

    sbEcXml.append("<Address1>"
        + escapeXml(selected.getCategory()) + "</Address1>");

    if (selected.getTags() != null) {
      sbEcXml.append("<address2>"
          + escapeXml(selected.getTags()) + "</address2>");
    } else {
      sbEcXml.append("<address2></address2>");
    }

    sbEcXml.append("<City>"
        + escapeXml(selected.getPhone()) + "</City>");
    sbEcXml.append("<State>" + escapeXml(selected.getEmail())
        + "</State>");
    sbEcXml.append("<ZipCode>" + sZipCode
        + "</ZipCode>");
    sbEcXml.append("<ZipCodeExt>"
        + sZipCodeExt + "</ZipCodeExt>"
        + "<CountryCode>"
        + escapeXml(selected.getCity()) + "</CountryCode>");
    if (selected.getCountry() != null) {
      sbEcXml.append("<LicIDNum>"
          + selected.getCountry() + "</LicIDNum>");
    } else {
      sbEcXml.append("<LicIDNum></LicIDNum>");
    }
    if (selected.getFax() != null) {
      sbEcXml.append("<LicState>"
          + selected.getFax() + "</LicState>");
    } else {
      sbEcXml.append("<LicState></LicState>");
    }
    if (selected.getNotes() != null) {
      sbEcXml.append("<SSN>"
          + selected.getNotes() + "</SSN>");
    } else {
      sbEcXml.append("<SSN></SSN>");
    }
    sbEcXml.append("<AcctType>"
        + selected.getStatus() + "</AcctType>"
        + "<RoutingNum>"
        + selected.getState() + "</RoutingNum>"
        + "<BankAcctNum>"
        + selected.getZip() + "</BankAcctNum>");
    sbEcXml.append("<Updateprofile>"
        + DetailSelection.getInstance().getIndex()
        + "</Updateprofile>");

    sbEcXml.append("</ECDetls>");
    return sbEcXml.toString();
  }

  private static String escapeXml(Object value) {
    // String.valueOf turns null into the text null before encoding, so a null field does not throw
    // here.
    return TextUtils.htmlEncode(String.valueOf(value));
  }

  private String buildCcXml() {

    StringBuilder sbCcXml = new StringBuilder();
    Filter selection = SelectionState.getInstance()
        .getSelected();
    String sZipCode = "";
    String sZipCodeExt = "";
    // Splits the stored ZIP into the five-digit code and its four-digit extension.
    try {
      // The same split as in buildEcXml, taken from the card selection's mode value.
      String sZipCodeTemp = "" + selection.getMode();
      if (sZipCodeTemp.length() >= 9) {
        sZipCode = sZipCodeTemp.substring(0, 5);
        sZipCodeExt = sZipCodeTemp.substring(5, 9);
      } else if (sZipCodeTemp.length() >= 5) {
        sZipCode = sZipCodeTemp.substring(0, 5);
        sZipCodeExt = "0000";
      }
    } catch (Exception e) {

    }

    // The name goes inside a CDATA section, so characters such as & or < need no escaping.
    sbCcXml.append(("<CCDetls><Number>" + selection.getName()) 
        + "</Number>" + 
        "<Name><![CDATA[" + selection.getDescription() + "]]></Name>");
    // Zero values for count, size and limit are treated as unset and produce empty Type, ExpMonth
    // and ExpYear elements.
    if (selection.getCount() != 0) {
      sbCcXml.append("<Type>" + selection.getCount() 
          + "</Type>");
    } else {
      sbCcXml.append("<Type></Type>");
    }
    if (selection.getSize() != 0) {
      // Months below ten get a leading zero, so 3 is written as 03 and 11 stays 11; the 0 is an
      // int appended as text.
      if (selection.getSize() < 10) {
        sbCcXml.append("<ExpMonth>"
            + 0 + selection.getSize() 
            + "</ExpMonth>");
      } else {
        sbCcXml.append("<ExpMonth>"
            + selection.getSize() 
            + "</ExpMonth>");
      }
    } else {
      sbCcXml.append("<ExpMonth></ExpMonth>");
    }
    if (selection.getLimit() != 0) {
      sbCcXml.append("<ExpYear>" 
          + selection.getLimit()
          + "</ExpYear>");
    } else {
      sbCcXml.append("<ExpYear></ExpYear>");
    }
    sbCcXml.append(("<Zip>" + sZipCode) 
        + "</Zip><ZipExt>" + sZipCodeExt 
        + "</ZipExt>" + "<Addr1></Addr1><Addr2></Addr2>"
        + "<City></City><State></State>");
    // A path that is empty or the literal text null leaves CVV empty.
    if (!selection.getPath().isEmpty()
        && !selection.getPath().equals("null")) {
      sbCcXml.append("<CVV>" + selection.getPath()
          + "</CVV>");
    } else {
      sbCcXml.append("<CVV></CVV>");
    }
    sbCcXml.append("<Updateprofile>"
        + SelectionState.getInstance().getIndex()
        + "</Updateprofile></CCDetls>");
    return sbCcXml.toString();
  }

  final String buildPaymentXml() {
    String recordId;
    StringBuilder sbXml = new StringBuilder();
    sbXml.append("<data>");
    // When the session state is loaded, the invoice category and the selected record's id with
    // hyphens removed are added ahead of the accounts.
    if (paymentMode.isLoaded()) {

      sbXml.append("<PaymentCategory>Invoice</PaymentCategory>");
      recordId = dataCache.getItems().get(selectedPosition).getId()
          .replace("-", "");
      sbXml.append("<MemberSep>"
          + recordId
          + "</MemberSep>");
    }
    sbXml.append("<Accounts>");
    for (int i = 0; i < paymentSummary.getItems().size(); i++) {

      Product product = (Product) paymentSummary.getItems().get(i);
      // Only accounts with a positive payment amount are sent, and buildPaymentRequest uses the
      // same filter, so both requests cover the same accounts.
      if (product.getWeight() > 0) {
          sbXml.append("<Account><MbrSep>"
              + product.getName() + "</MbrSep><Balance>"
              + product.getMinValue() + "</Balance>"
              + "<BudgetBal>" + product.getMinValue() 
              + "</BudgetBal><Status>" + product.getSku() 
              + "</Status><PaymentAmt>"
              + numberFormat.format(product.getWeight()).replace(",",
                  "") + "</PaymentAmt></Account>");
      }
    }

    // Amounts pass through numberFormat and then lose their commas, so a formatted "1,234.50" is
    // sent as 1234.50.
    sbXml.append(("</Accounts>" + "<PaymentDetls><ConvFee>") 
        + numberFormat.format(paymentSummary
            .getHeight()).replace(",", "") 
            + "</ConvFee><TotalAmount>"
            + numberFormat.format(paymentSummary
                .getWidth()).replace(",", "")
                + "</TotalAmount><TotalPaymentAmount>" 
                + numberFormat.format(
                    paymentSummary
                    .getDepth()).replace(",", "")
                    + "</TotalPaymentAmount></PaymentDetls>");
    // Any label other than CC, including EC, appends the e-check details.
    if (paymentSummary.getLabel().equals("CC")) {
      sbXml.append(buildCcXml());
    } else {
      sbXml.append(buildEcXml());
    }
    sbXml.append("</data>");
    return sbXml.toString();
  }

  private void buildPaymentRequest() {
    // Property 0 holds the payment type label and property 1 holds the list of account name and
    // amount pairs; this is the GetConvFee payload.
    paymentRequest = new AccountEntry();
    paymentRequest.setProperty(0, paymentSummary.getLabel());
    AccountDetailList entries = new AccountDetailList();
    for (int i = 0; i < paymentSummary.getItems().size(); i++) {
      Product product = (Product) paymentSummary.getItems().get(i);
      if (product.getWeight() > 0) {
        AccountDetail entry = new AccountDetail();
        entry.setProperty(0, product.getName());
        entry.setProperty(1, Double.valueOf(product.getWeight()));
        entries.add(entry);
      }
    }
    paymentRequest.setProperty(1, entries);
  }

  private void findViews() {
    paymentLimits = DataManager.getInstance(getActivity());
    paymentSummary = Layout.getInstance();
    paymentMode = SessionState.getInstance();
    xmlHelper = new AppUtils(getActivity());
    // The header with the account name and id is filled in only on non-tablet layouts.
    if (!preferences.isTablet()) {
      TextView screenTitle = (TextView) getView().findViewById(R.id.accountname);
      screenTitle.setText("Confirm Payment");
      TextView recordId = (TextView) getView().findViewById(R.id.accountno);
      recordId.setText(dataCache.getItems()
          .get(selectedPosition).getId());
    }
    payAmountView = (TextView) getView().findViewById(R.id.payAmountVal);
    convFeeView = (TextView) getView().findViewById(R.id.conviFeeVal);
    totalAmountView = (TextView) getView().findViewById(R.id.totAmountVal);
    ccLabel = (TextView) getView().findViewById(R.id.ccButton);
    ecLabel = (TextView) getView().findViewById(R.id.ecButton);
    noticeView = (TextView) getView().findViewById(R.id.paymentNotice);
    confirmButton = (Button) getView().findViewById(R.id.confirm);
    cancelButton = (Button) getView().findViewById(R.id.cancel);
    creditCardLayout = (LinearLayout) getView().findViewById(R.id.ccLayout);
    eCheckLayout = (LinearLayout) getView().findViewById(R.id.ecLayout);
    convFeeRow = (TableRow) getView().findViewById(R.id.convFeeLay);
    totalAmountRow = (TableRow) getView().findViewById(R.id.totalAmtLay);
    cardImage = (ImageView) getView().findViewById(R.id.ccImage);
  }

  private void populateSummary() {
    // The pay amount line shows the summary's width value.
    payAmountView.setText(numberFormat.format(paymentSummary.getWidth()));
    if (paymentSummary.getLabel().equals("CC")) {
      Filter cardDetails = SelectionState
          .getInstance().getSelected();
      String sName = cardDetails.getName();
      String sMaskedCode = "";
      final String[] cardTypes = new String[]{
          "VISA", "Mastercard", "Discover", "AMEX"
      };
      final int[] cardIcons = new int[]{
          R.drawable.visa, R.drawable.master, R.drawable.discover, R.drawable.american
      };
      if (sName.length() > 0) {
        // The label shows at most the last four characters, so "1234567812345678" gives 5678.
        int len = sName.length();
        sMaskedCode = (len > 4) ? sName.substring(len - 4, len)
            : sName;
      }
      // A count from 1 to 4 picks the card name and icon at count minus one, so 2 gives
      // Mastercard; zero or less shows a generic label and sets no icon.
      if (cardDetails.getCount() > 0) {
      ccLabel.setText(cardTypes[
                                cardDetails.getCount() - 1
      ] + " ending in "
      + sMaskedCode);
      cardImage.setImageResource(cardIcons[
                                           cardDetails.getCount() - 1
      ]);
      } else {
        ccLabel.setText("Card ending in " + sMaskedCode);
      }
      creditCardLayout.setVisibility(View.VISIBLE);
      eCheckLayout.setVisibility(View.GONE);
    } else {
      Listing listing = DetailSelection.getInstance()
          .getSelected();
      // The account number is read from the listing's zip value and masked to its last four
      // characters in the same way.
      String sName = "" + listing.getZip();
      String sMaskedCode = "";
      if (sName.length() > 0) {
        int len = sName.length();
        sMaskedCode = (len > 4) ? sName.substring(len - 4, len)
            : sName;
      }
      ecLabel.setText(("Account ending in ")
          + sMaskedCode);
      eCheckLayout.setVisibility(View.VISIBLE);
      creditCardLayout.setVisibility(View.GONE);
    }
    noticeView.setText(appState.getPaymentNotice());
  }

  private void requestConvFee() {
    // The expiration-date flag from the arguments is stored here so that EditClickListener can
    // pass it back on.
    fromExpirationDate = getArguments()
        .getBoolean("frmExpDate");
    buildPaymentRequest();
    ArrayList<PropertyInfo> requestList = new ArrayList<PropertyInfo>();
    PropertyInfo tag = new PropertyInfo();
    tag.setName("accountsInfo");
    tag.setValue(paymentRequest);
    tag.setType(paymentRequest.getClass());
    requestList.add(tag);
    // The tag and type lists are kept index-aligned, pairing the name at each index with the class
    // at the same index.
    ArrayList<String> propertyTags = new ArrayList<String>();
    ArrayList<Class> propertyTypes = new ArrayList<Class>();
    propertyTags.add("Accounts");
    propertyTypes.add(new AccountDetailList().getClass());
    propertyTags.add("Accountdetails");
    propertyTypes.add(new AccountDetail().getClass());
    propertyTags.add("accountsInfo");
    propertyTypes.add(new AccountEntry().getClass());
    // No plain parameters are passed, because the request content comes from the lists set next,
    // and the reply goes to convFeeCallback.
    SoapRequestTask convFeeTask = new SoapRequestTask(getActivity(),
        convFeeCallback, "GetConvFee", null,
        "Payment", "Please wait...");
    convFeeTask.setItemLists(requestList,
        propertyTags, propertyTypes);
    convFeeTask.execute(new Void[0]);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // These base-class fields are set before super.onCreateView runs.
    parentFragment = PaymentConfirmationFragment.this;
    tag = "Payment Confirmation";
    AppConfig2.screenIndex = 29;
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.confirmation, container, false);
    // Order matters: views and singletons must be bound before populateSummary and requestConvFee
    // read them, and the later fee reply updates views found here.
    findViews();
    populateSummary();
    requestConvFee();
    setClickListeners();
    onViewsCreated();
    return rootView;
  }

  @Override
  public View getView() {
    View view = super.getView();
    // Falls back to the inflated root while the framework's view is still null, as it is during
    // onCreateView when findViews runs.
    return (view == null) ? rootView : view;
  }

}
