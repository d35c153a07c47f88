/*
 * Dialog fragment that lists member bill entries through a MemberBillAdapter and offers a close
 * button. onCreateView sets the base-class dialog fields and inflates the layout into rootView. It
 * then looks up the views, attaches the adapter and wires the close listener, in that order.
 * getView falls back to rootView, so those lookups work before the framework has attached the
 * view. On tablets onStart gives the dialog window a fixed size from dimension resources.
 */
package com.solvotor.smartapps.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.dashboard.MemberBillAdapter;

public class InvoiceDetailsFragment extends BaseDialogFragment {

    private View rootView;

    /*
     * List showing the invoice details
     */
    private ListView invoiceList;

    /*
     * Button to close the dialog
     */
    private Button closeButton;

    /**
     * Factory with no arguments; the list content comes from MemberBillAdapter, not from fragment
     * arguments.
     */
    public static InvoiceDetailsFragment newInstance() {

        return new InvoiceDetailsFragment();
    }

    private void bindViews() {
        invoiceList = (ListView) getView().findViewById(R.id.mbrsepList);
        closeButton = (Button) getView().findViewById(R.id.close);

    }

    private void restoreState() {
    }

    private void setupAdapter() {
        invoiceList.setAdapter(new MemberBillAdapter(getActivity()));
    }

    private void loadState() {

    }

    private void bindListeners() {
        closeButton.setOnClickListener(closeListener);
    }

    private void setupHeader() {

    }

    /*
     * Listener to close the dialog
     */
    private View.OnClickListener closeListener = new CloseDialogListener(this);

    /**
     * The base-class dialog fields, with dismissOnTouch set to true, are assigned before
     * super.onCreateView runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dismissOnTouch = true;
        dialogHost = this;
        dialogTag = "INVOICE DETAILS";
        parentDialog = this;
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be set before bindViews, because bindViews finds its views through
        // getView.
        rootView = inflater.inflate(R.layout.invoice_dtls,
                container, false);
        bindViews();
        restoreState();
        setupAdapter();
        loadState();
        bindListeners();
        setupHeader();
        return rootView;
    }

    @Override
    public View getView() {
        View view = super.getView();
        return (view == null) ? rootView : view;
    }

    /**
     * Only tablets resize the window; on other devices the dialog keeps its default layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (AppConfig2.isTablet) {
            // Set the dialog width / height
            int dialogWidth = getResources()
					.getDimensionPixelSize(
							R.dimen.invoice_dialog_xlarge_width);
            int dialogHeight = getResources().getDimensionPixelSize(
					R.dimen.invoice_dialog_xlarge_height);
            getDialog().getWindow().setLayout(dialogWidth,
                    dialogHeight);
        }
    }


}
