/*
 * Displays the receipt after a credit card or e-check payment. It draws on the shared Layout,
 * SessionState, SelectionState and DetailSelection singletons, plus the approval number passed in
 * the arguments. onCreateView runs a fixed sequence: initViews finds the singletons and views and
 * creates the payments list, readArguments fills that list, populateFields writes the text,
 * bindClickListeners wires the buttons, and updateVisibility hides rows by payment type and item
 * count. The popup and submit listeners read payments, popupDialog, payTypeHelper and params
 * directly from this fragment.
 */
package com.solvotor.smartapps;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.solvotor.smartapps.ui.SessionState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaymentReceiptFragment extends BaseFragment 
{
	/**
	 * Layout items shown in the multiple-payments popup. A new list is created in initViews and
	 * filled in readArguments.
	 */
	ArrayList payments;
    
    private View rootView;
    private DataManager paymentStore;
    private Layout paymentSummary;
    private String messageText;
    private String statusText;
    private String approvalNumber;
    
    private TextView payTypeView;
    private TextView accountNumberView;
    private TextView payAmountView;
    private TextView convFeeView;
    private TextView confirmNumberView;
    private TextView trackView;
    private TextView payDateView;
    private TextView chargeAmountView;
    private TextView cardNumberView;
    private TextView cardNameView;
    private TextView bankAccountView;
    private TextView bankNameView;
    private TableRow trackRow;
    private TableRow convFeeRow;
    private TableRow ccNumberRow;
    private TableRow ccNameRow;
    private TableRow ecNumberRow;
    private TableRow ecNameRow;
    private Button multipleButton;
    private Button submitButton;
    
    SessionState payTypeHelper;
    /**
     * MultiplePayPopupListener sets this each time it opens the popup, and PayPopupDismissListener
     * closes it.
     */
    Dialog popupDialog;
    
    /**
     * Both listeners are created with the fragment, before any view exists. They only take effect
     * once bindClickListeners attaches them.
     */
    View.OnClickListener onSubmitClick = new ReceiptSubmitClickListener(this);
    View.OnClickListener onMultipleClick = new MultiplePayPopupListener(this);
    
    private void bindClickListeners()
    {
        multipleButton.setOnClickListener(onMultipleClick);
        submitButton.setOnClickListener(onSubmitClick);
    }
    
    /**
     * A "CC" label hides the e-check rows and the tracking row; any other label hides the card
     * rows. A single item shows the account number instead of the multiple button, and any other
     * count shows the button. A fee (height) of 0 or less hides the fee row. For example, 0.0
     * hides it and 1.95 shows it.
     */
    private void updateVisibility()
    {
        if (paymentSummary.getLabel().equals("CC"))
        {
            ecNumberRow.setVisibility(View.GONE);
            ecNameRow.setVisibility(View.GONE);
            trackRow.setVisibility(View.GONE);
        } else {
            ccNumberRow.setVisibility(View.GONE);
            ccNameRow.setVisibility(View.GONE);
        }
        
        if (paymentSummary.getItems().size() == 1) {
            accountNumberView.setVisibility(View.VISIBLE);
            multipleButton.setVisibility(View.GONE);
        } else {
            multipleButton.setVisibility(View.VISIBLE);
            accountNumberView.setVisibility(View.GONE);
        }
        
        if (paymentSummary.getHeight() <= 0.0D) {
            convFeeRow.setVisibility(View.GONE);
        } else {
            convFeeRow.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Needs the inflated rootView, which getView returns during onCreateView. dataCache and
     * selectedPosition come from the base class.
     */
    private void initViews()
    {
        this.paymentSummary = Layout.getInstance();
        this.paymentStore = DataManager.getInstance(getActivity());
        this.payTypeHelper = SessionState.getInstance();
       
        TextView titleView = (TextView)getView().findViewById(R.id.accountname);
        
        if (paymentSummary.getLabel().equals("CC")) {
            titleView.setText("Credit Card Payment");
        } else {
            titleView.setText("E-Check Payment");
        }
        
        TextView accountNumber = (TextView)getView().findViewById(R.id.accountno);
        accountNumber.setText(dataCache.getItems().get(selectedPosition).getId());
       
        this.payTypeView = ((TextView)getView().findViewById(R.id.payType));
        this.accountNumberView = ((TextView)getView().findViewById(R.id.accno));
        this.payAmountView = ((TextView)getView().findViewById(R.id.accpayamt));
        this.convFeeView = ((TextView)getView().findViewById(R.id.confee1));
        this.confirmNumberView = ((TextView)getView().findViewById(R.id.confno1));
        this.trackView = ((TextView)getView().findViewById(R.id.track1));
        this.payDateView = ((TextView)getView().findViewById(R.id.paydate1));
        this.chargeAmountView = ((TextView)getView().findViewById(R.id.chargeamt1));
        this.cardNumberView = ((TextView)getView().findViewById(R.id.cardno1));
        this.cardNameView = ((TextView)getView().findViewById(R.id.cardname1));
        this.bankAccountView = ((TextView)getView().findViewById(R.id.baccno1));
        this.bankNameView = ((TextView)getView().findViewById(R.id.baccname1));
        this.trackRow = ((TableRow)getView().findViewById(R.id.trackCodeLay));
        this.convFeeRow = ((TableRow)getView().findViewById(R.id.convFeeLay));
        this.ccNumberRow = ((TableRow)getView().findViewById(R.id.ccAccNum));
        this.ccNameRow = ((TableRow)getView().findViewById(R.id.ccAccName));
        this.ecNumberRow = ((TableRow)getView().findViewById(R.id.ecAccNum));
        this.ecNameRow = ((TableRow)getView().findViewById(R.id.ecAccName));
        this.multipleButton = ((Button)getView().findViewById(R.id.multiple));
        this.submitButton = ((Button)getView().findViewById(R.id.submit));
       
        // A new list is made each time the view is created, so readArguments never appends to
        // items from an earlier view.
        this.payments = new ArrayList();
    }
    
    private void populateFields()
    {
        if (this.payTypeHelper.isLoaded()) {
            this.payTypeView.setText(getString(R.string.invoice));
        } else {
            this.payTypeView.setText(getString(R.string.acct));
        }
        
        if (this.paymentSummary.getItems().size() == 1) {
            this.accountNumberView.setText(((Product)this.paymentSummary.getItems().get(0)).getName());
        }
        
        // Width is shown as the payment amount, height as the fee and depth as the charged total,
        // each as "$" plus numberFormat output.
        payAmountView.setText("$" + this.numberFormat.format(this.paymentSummary.getWidth()));
        convFeeView.setText("$" + this.numberFormat.format(this.paymentSummary.getHeight()));
        
        String confNum = approvalNumber;
        
        // approvalNumber must not be null. With "~", the first part is the confirmation number and
        // a third part, if present, is the tracking code. For example, "A1~x~T9" gives A1 and T9,
        // while "A1~x" leaves tracking empty. Without "~", the whole string is shown.
        if (confNum.contains("~"))
        {
            String[] conf = confNum.split("~");
            confirmNumberView.setText(conf[0]);
            trackView.setText(conf.length > 2 ? conf[2] : "");
        } else {
            confirmNumberView.setText(confNum);
        }
        
        // The receipt time is the device clock at the moment the view is built.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        
        Date date = new Date();
        String payDate = dateFormat.format(date);
        payDateView.setText(payDate);
        
        chargeAmountView.setText("$" + numberFormat.format(paymentSummary.getDepth()));
        
        if (paymentSummary.getLabel().equals("CC"))
        {
            Filter cc = SelectionState.getInstance().getSelected();
            String cardNumber = cc.getName();
            
            // Card numbers without "*" are cut to their last four characters behind ten asterisks.
            // For example, "12345678" becomes "**********5678". This branch expects at least four
            // characters. A number that already contains "*" is shown unchanged.
            if (!cardNumber.contains("*"))
            {
                int length = cardNumber.length();
                String newCardNumber = cardNumber.substring(length - 4, length);
                
                cardNumberView.setText("**********" + newCardNumber);
            } else {
                cardNumberView.setText(cardNumber);
            }
            
            cardNameView.setText(cc.getDescription());
        } else {
            Listing checking = DetailSelection.getInstance().getSelected();
            String checkingNum = checking.getZip();
           
            // Account numbers are masked the same way, except that one of four characters or fewer
            // is kept whole behind the asterisks. For example, "123" gives "**********123".
            if (!checkingNum.contains("*"))
            {
                int length = checkingNum.length();
                int indexLength = length - 4;
                String newCheckingNum;
                
                if (length <= 4)
                {
                    bankAccountView.setText("**********" + checkingNum);
                } else {
                    newCheckingNum = checkingNum.substring(indexLength, length);
                    bankAccountView.setText("**********" + newCheckingNum);
                }
            } else {
                bankAccountView.setText(checkingNum);
            }
            
            // A non-blank URL is shown as the bank name. Otherwise the title and subtitle are
            // joined with a space.
            if ((checking.getUrl() != null) && (!checking.getUrl().trim().isEmpty())) {
                bankNameView.setText(checking.getUrl());
            } else {
                bankNameView.setText(checking.getTitle() + " " + checking.getSubtitle());
            }
        }
    }
    
    /**
     * Must run after initViews, because it needs paymentSummary and the empty payments list. With
     * more than one item, only items with a positive weight are kept; weights 50.0, 0.0 and 20.0
     * keep the first and third. A single item is added whatever its weight. With no items, get(0)
     * throws.
     */
    private void readArguments()
    {
        approvalNumber = getArguments().getString("ApprovalNumber");
        messageText = getArguments().getString("Message");
        statusText = getArguments().getString("Status");
        
        if (paymentSummary.getItems().size() > 1)
        {
            for (int i = 0; i < paymentSummary.getItems().size(); i++)
            {
                if (((Product)paymentSummary.getItems().get(i)).getWeight() > 0.0D) {
                    payments.add(paymentSummary.getItems().get(i));
                }
            }
        } else {
            payments.add(paymentSummary.getItems().get(0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	parentFragment = this;
        tag = "Payment Receipt";
        AppConfig2.screenIndex = 5;
       
        super.onCreateView(inflater, container, savedInstanceState);
       
        rootView = inflater.inflate(R.layout.receipt, container, false);
       
        // Phones are locked to portrait; tablets keep their current orientation.
        if (!AppConfig2.isTablet) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // The order matters because each step reads fields that the steps before it set.
        initViews();
        readArguments();
        populateFields();
        bindClickListeners();
        updateVisibility();
        
        return rootView;
    }

    @Override
    public View getView()
    {
      // Falls back to rootView while the fragment has no view yet, so initViews and populateFields
      // can find views during onCreateView.
      View view = super.getView();
      if (view == null) {
        view = this.rootView;
      }
      return view;
    }
}
