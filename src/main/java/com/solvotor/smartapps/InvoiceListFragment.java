package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.dashboard.InvoiceAdapter;
import com.solvotor.smartapps.dashboard.InvoiceSelectionListener;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.LineItem;
import com.solvotor.smartapps.data.NotificationCache;
import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.payment.InvoiceEntryResponseParser;
import com.solvotor.smartapps.payment.RetryCallback;
import com.solvotor.smartapps.tasks.PaymentProfilesTask;
import com.solvotor.smartapps.tasks.ProceedCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.SessionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a member's invoices with a checkbox each, keeps the total of the checked amounts, and
 * turns the checked invoices into payment items. onCreateView binds views and sends a GetInvoices
 * request; InvoiceLoadListener, given to the response parser, then fills invoiceData, checks every
 * invoice and calls refreshInvoices. Checkbox changes return through InvoiceCheckedListener, and
 * the pay button runs a maintenance check with submitCallback.
 */
public class InvoiceListFragment extends BaseFragment {
    private View rootView;

    private ListView invoiceList;

    /**
     * Multiple invoice payment
     */
    private Button multiPaymentButton;

    /**
     * Package-private so InvoiceCheckedListener can write the new total into it.
     */
    TextView totalInvoiceAmt;

    /**
     * One Boolean per invoice, index-aligned with invoiceData's items; null until
     * InvoiceLoadListener builds it.
     */
    ArrayList checkedStates;

    NotificationCache invoiceData;

    private View.OnClickListener multiPaymentListener = new InvoicePaymentClickListener(this);

    private InvoiceSelectionListener invoiceCheckedListener = new InvoiceCheckedListener(this);

    private RetryCallback invoiceLoadCallback = new InvoiceLoadListener(this);

    /**
     * Package-private so InvoicePaymentClickListener can pass it to the maintenance check.
     */
    ProceedCallback submitCallback = new PaymentCheckAction(this);

    /**
     * Requests the selected member's invoices over SOAP under a wait message; the result arrives
     * through invoiceLoadCallback, not a return value.
     */
    private void loadInvoices() {
        String memberSep = dataCache.getItems().get(selectedPosition).getId();
        String mbrSep;
        // Dashes are removed before sending, so "12-345" goes out as "12345".
        mbrSep = memberSep.replace("-", "");
        // Gives the string "false", so invoice details are not requested.
        String isList = "" + false;
        Map params = new HashMap();
        params.put("memberSep", mbrSep);
        params.put("includeInvDetails", isList);

        String message = "Please wait...";
        InvoiceEntryResponseParser parser = new InvoiceEntryResponseParser(getActivity(), invoiceLoadCallback);
        new SoapRequestTask(getActivity(), parser, "GetInvoices", params, null, message, true).execute(new Void[0]);
    }

    private void bindListeners() {
        multiPaymentButton.setOnClickListener(multiPaymentListener);
    }

    final void refreshInvoices() {
        // getSelectedTotal below needs both invoiceData and checkedStates, which
        // InvoiceLoadListener sets before calling this.
        final NotificationCache cache = NotificationCache.getInstance(getActivity());
        this.invoiceData = cache;
        totalInvoiceAmt.setText(numberFormat.format(getSelectedTotal()));
        invoiceList.setAdapter(new InvoiceAdapter(getActivity(), invoiceCheckedListener));
    }

    /**
     * Sums getAmount over checked invoices: checked amounts 40.00 and 15.50 with a third unchecked
     * give 55.50. Also shows the multi-payment button when any invoice is checked and hides it
     * otherwise.
     */
    final double getSelectedTotal() {
        double total = 0.0;

        // Loops by invoiceData's size, so checkedStates must have at least that many entries.
        for (int i = 0; i < invoiceData.getItems().size(); i++) {
            if ((Boolean) checkedStates.get(i)) {
                total += ((LineItem) invoiceData.getItems().get(i)).getAmount();
            }
        }

        if (checkedStates.contains(true)) {
            multiPaymentButton.setVisibility(View.VISIBLE);
        } else {
            multiPaymentButton.setVisibility(View.GONE);
        }

        return total;
    }

    /**
     * Resets the shared session and layout, fills the layout with one Product per checked invoice,
     * then loads payment profiles for the selected account.
     */
    final void submitInvoicePayment() {
        SessionState.getInstance().reset();
        SessionState appState = SessionState.getInstance();
        appState.setLoaded(true);
        Layout.getInstance().reset();
        Layout layout = Layout.getInstance();
        double billAmount = 0.0d;
        ArrayList items = new ArrayList();
        Product product;
        boolean enableAutoPay = false;
        for (int i = 0; i < checkedStates.size(); i++) {
            if ((Boolean) checkedStates.get(i)) {
                billAmount = ((LineItem) invoiceData.getItems().get(i)).getAmount();
                // A non-positive amount pays 0.00, while minValue below still receives the raw
                // amount.
                if (billAmount <= 0) {
                    billAmount = 0.0;
                }

                product = new Product();
                product.setName("" + ((LineItem) invoiceData.getItems().get(i)).getId());
                product.setMinValue(((LineItem) invoiceData.getItems().get(i)).getAmount());
                product.setRank(((LineItem) invoiceData.getItems().get(i)).getQuantity());
                product.setBrand("");
                product.setSku("");
                product.setModel("0.00");
                product.setWeight(billAmount);
                double defaultPayment = ((LineItem) invoiceData.getItems().get(i)).getRate();
                // A positive rate on a payable invoice becomes maxValue and enables auto-pay for
                // the whole batch; unlike the account flow, it is not added to the weight.
                if (defaultPayment > 0 && billAmount > 0) {
                    enableAutoPay = true;
                    product.setMaxValue(defaultPayment);
                }
                items.add(product);
            }
        }
        appState.setAutoPayEnabled(enableAutoPay);
        layout.setItems(items);
        HashMap params = new HashMap();
        params.put("position", selectedPosition);
        params.put("mbrsep", dataCache.getItems().get(selectedPosition).getId());
        new PaymentProfilesTask(getActivity(), params).execute(new String[0]);
    }

    private void bindViews() {
        invoiceList = (ListView) getView().findViewById(R.id.invoiceList);
        totalInvoiceAmt = (TextView) getView().findViewById(R.id.totalInvoiceAmt);
        multiPaymentButton = (Button) getView().findViewById(R.id.mulInvoicePayment);
    }

    private void setupStatus() {
    }

    private void setupFooter() {
    }

    // Creates the view of the invoice list and starts loading the invoices
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentFragment = this;
        tag = "Account Info";
        AppConfig2.screenIndex = 3;
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.invoice_list, container, false);

        bindViews();
        setupStatus();
        setupFooter();

        // The load is asynchronous, so the list and total fill in later and checkedStates is still
        // null here.
        loadInvoices();
        bindListeners();

        return rootView;
    }

    // Falls back to the inflated view while the fragment has none yet
    @Override
    public View getView() {
        View view = super.getView();
        return view == null ? rootView : view;
    }
}
