/*
 * Shows the account ledger as a list and opens detail popups for its entries. Each row is drawn
 * from the LedgerDatabase singleton's entries, with the user id cut at its first dot, the entry
 * type, an amount and a balance. The type text gets a LedgerItemDetailsClickListener that carries
 * the entry and its position. showPaymentDialog, showBillDialog and showPpmBill each build a fresh
 * Dialog, fill its fields from an XML string through AppUtils.getXmlText, and show it. The account
 * number in every popup is the "mbrsep" value of memberInfo.
 */
package com.solvotor.smartapps.dashboard;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.DeviceInfo;
import com.solvotor.smartapps.data.LedgerDatabase;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.data.UserInfo;
import com.solvotor.smartapps.ui.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountLedgerAdapter extends BaseAdapter {

	ArrayList entries;
	Context context;
	/**
	 * Supplies the "mbrsep" account number to all three popups. A missing key makes toString throw
	 * inside the popup's try block, so that field and every field filled after it keep their
	 * layout text.
	 */
	HashMap memberInfo;
	SearchState accountStore;
	/**
	 * Each show call overwrites these fields with a new Dialog and does not dismiss the one it
	 * replaces.
	 */
	Dialog paymentDialog = null,billDialog,ppmDialog;
	private AppUtils recordFormatter;
	private DeviceInfo sessionStore;
	private LedgerDatabase ledgerStore;
	public AccountLedgerAdapter(ArrayList entries,Context context,HashMap memberInfo) {
		super();
		this.entries=entries;
		this.context=context;
		this.memberInfo=memberInfo;
		this.recordFormatter = new AppUtils(context);
		this.accountStore=SearchState.getInstance();
		this.sessionStore = DeviceInfo.getInstance();
		this.ledgerStore = LedgerDatabase.getInstance(context);
	}

	/**
	 * Must run before fillPpmBill, because fillPpmBill looks up every view on ppmDialog;
	 * showPpmBill keeps that order. With cancelable true and outside-touch cancel false, the back
	 * key closes the popup but a tap outside it does not.
	 */
	private void createPpmDialog() {
		ppmDialog = new Dialog(context);
		ppmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ppmDialog.setContentView(R.layout.acctledger_ppmbillpopup);
		ppmDialog.setCancelable(true);
		ppmDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Fields are set in order inside one try block, so the first exception, from getXmlText or
	 * from memberInfo, stops all later fields and leaves them at their layout defaults.
	 */
	private void fillPpmBill(String billXML) {
		TextView billinginfo = (TextView)ppmDialog.findViewById(R.id.billinginfo);
		TextView accountno = (TextView)ppmDialog.findViewById(R.id.acctnoval);
		TextView date = (TextView)ppmDialog.findViewById(R.id.dateval);
		TextView meterday = (TextView)ppmDialog.findViewById(R.id.meterval);
		TextView usage = (TextView)ppmDialog.findViewById(R.id.usageval);
		TextView charges = (TextView)ppmDialog.findViewById(R.id.chrgval);
		TextView baseCharges = (TextView)ppmDialog.findViewById(R.id.bseChrgval);
		TextView miscCharges = (TextView)ppmDialog.findViewById(R.id.misechrgval);
		TextView localTax = (TextView)ppmDialog.findViewById(R.id.lcltxval);
		TextView franchiseTax = (TextView)ppmDialog.findViewById(R.id.frnchstxval);
		TextView ppmbalance = (TextView)ppmDialog.findViewById(R.id.ppmbalval);
		((Button)ppmDialog.findViewById(R.id.cancel)).setOnClickListener(new CloseDialogClickListener(this));
		AppUtils util = new AppUtils(context);

		try {
			billinginfo.setText(util.getXmlText(billXML, "Title"));
			accountno.setText(memberInfo.get("mbrsep").toString());
			date.setText(util.getXmlText(billXML, "Date"));
			meterday.setText(util.getXmlText(billXML, "MeterReadDate"));
			usage.setText(util.getXmlText(billXML, "TotalUsage"));
			// Money values get a literal "$" in front of the raw XML text, with no number
			// formatting.
			charges.setText("$"+util.getXmlText(billXML, "Charges"));
			baseCharges.setText("$"+util.getXmlText(billXML, "BaseCharge"));
			miscCharges.setText("$"+util.getXmlText(billXML, "MiscellaneousCharge"));
			localTax.setText("$"+util.getXmlText(billXML, "LocalTax"));
			franchiseTax.setText("$"+util.getXmlText(billXML, "FranchiseTax"));
			ppmbalance.setText("$"+util.getXmlText(billXML, "PPMBalance"));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a new payment popup each call, fills it from paymentXML in the same
	 * stop-at-first-failure way as the bill popups, and shows it even if filling failed.
	 */
	void showPaymentDialog(String paymentXML)
	{
		paymentDialog = new Dialog(context);
		paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		paymentDialog.setContentView(R.layout.acctledger_paymentpopup);
		paymentDialog.setCancelable(true);
		paymentDialog.setCanceledOnTouchOutside(false);

		TextView paymentinfo = (TextView)paymentDialog.findViewById(R.id.paymentinfo);
		TextView accountno = (TextView)paymentDialog.findViewById(R.id.acctnoval);
		TextView paymentdate = (TextView)paymentDialog.findViewById(R.id.paymentval);
		TextView amount = (TextView)paymentDialog.findViewById(R.id.amountval);
		TextView memberfee = (TextView)paymentDialog.findViewById(R.id.memberval);
		TextView deposit = (TextView)paymentDialog.findViewById(R.id.depositval);
		TextView otherDeposit = (TextView)paymentDialog.findViewById(R.id.otherdepval);
		TextView checknbr = (TextView)paymentDialog.findViewById(R.id.checkval);
		TextView approvednbr = (TextView)paymentDialog.findViewById(R.id.appval);
		Button cancel = (Button)paymentDialog.findViewById(R.id.cancel);

		cancel.setOnClickListener(new DismissDialogClickListener(this));

		try {
			paymentinfo.setText(recordFormatter.getXmlText(paymentXML,"Title"));
			accountno.setText(memberInfo.get("mbrsep").toString());
			paymentdate.setText(recordFormatter.getXmlText(paymentXML,"PaymentDate"));
			amount.setText("$"+recordFormatter.getXmlText(paymentXML,"Amount"));
			memberfee.setText("$"+recordFormatter.getXmlText(paymentXML,"MemberFee"));
			deposit.setText("$"+recordFormatter.getXmlText(paymentXML,"Deposit"));
			otherDeposit.setText("$"+recordFormatter.getXmlText(paymentXML,"OtherDeposit"));
			checknbr.setText(recordFormatter.getXmlText(paymentXML,"CheckNbr"));
			approvednbr.setText(recordFormatter.getXmlText(paymentXML,"ApprovedCode"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		paymentDialog.show();
	}

	/**
	 * The ledger entry at position is read before the try block, so an out-of-range position
	 * throws before any dialog is built. The balance field comes from that entry, not from
	 * billXML.
	 */
	void showBillDialog(String billXML,int position)
	{ UserInfo info = ledgerStore.getEntries().get(position);
	billDialog = new Dialog(context);
	billDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	billDialog.setContentView(R.layout.acctledger_billpopup);
	billDialog.setCancelable(true);
	billDialog.setCanceledOnTouchOutside(false);

	TextView billinginfo = (TextView)billDialog.findViewById(R.id.billinginfo);
	TextView accountno = (TextView)billDialog.findViewById(R.id.acctnoval);
	TextView billdate = (TextView)billDialog.findViewById(R.id.billval);
	TextView due = (TextView)billDialog.findViewById(R.id.dueval);
	TextView meterday = (TextView)billDialog.findViewById(R.id.meterval);
	TextView usage = (TextView)billDialog.findViewById(R.id.usageval);
	TextView billtype = (TextView)billDialog.findViewById(R.id.billtypeval);
	TextView balance = (TextView)billDialog.findViewById(R.id.balval);
	TextView accountbalance = (TextView)billDialog.findViewById(R.id.accbalval);
	TextView viewpdf = (TextView)billDialog.findViewById(R.id.pdfLink);
	Button cancel = (Button)billDialog.findViewById(R.id.cancel);

	// The whole "View PDF Bill" label is underlined so it reads as a link. Its click is handled by
	// BillingDateClickListener, which gets the same billXML.
	SpannableString content = new SpannableString("View PDF Bill");
	content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	viewpdf.setText(content);
	AppUtils util = new AppUtils(context);

	cancel.setOnClickListener(new CancelDialogClickListener(this));

	viewpdf.setOnClickListener(new BillingDateClickListener(this,util,billXML));

	try {
		billinginfo.setText(util.getXmlText(billXML,"Title"));
		accountno.setText(memberInfo.get("mbrsep").toString());
		billdate.setText(util.getXmlText(billXML,"BillingDate"));
		due.setText(util.getXmlText(billXML,"DueDate"));
		meterday.setText(util.getXmlText(billXML,"MeterReadDate"));
		usage.setText(util.getXmlText(billXML,"TotalUsage"));
		billtype.setText(util.getXmlText(billXML,"BillType"));
		// If getZip returns null, toString throws and the catch skips the account balance line as
		// well.
		balance.setText("$"+info.getZip().toString());
		// Reads the accountStore item at index AppConfig2.selectedAccountIndex. A missing or wrongly
		// typed item throws and is caught, leaving this field blank.
		accountbalance.setText("$"+accountStore.getItems().get(AppConfig2.selectedAccountIndex).getLink());


	} catch (Exception ex) {
		ex.printStackTrace();
	}
	billDialog.show();
	}

	void showPpmBill(String billXML) {
		createPpmDialog();
		fillPpmBill(billXML);
		ppmDialog.show();
	}

	/**
	 * Returns zero when the database has no entry list yet, so the list draws empty instead of
	 * failing.
	 */
	@Override
	public int getCount() {
		int size=0;
		if(ledgerStore.getEntries()!=null)
		{
			size = ledgerStore.getEntries().size();
		}
		return size;
	}

	/**
	 * Returns the boxed position rather than the ledger entry.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		// A new row is inflated on every call and convertView is ignored, so no recycled view
		// state carries over.
		UserInfo item = ledgerStore.getEntries().get(position);
		
		LayoutInflater vi = (LayoutInflater)context.getApplicationContext().getSystemService(Application.LAYOUT_INFLATER_SERVICE);
		View viewHeader = vi.inflate(R.layout.account_ledger_list_item, parent,false);

		TextView systemval=(TextView) viewHeader.findViewById(R.id.systemval);
		TextView typeval=(TextView) viewHeader.findViewById(R.id.typeval);
		TextView amountval=(TextView) viewHeader.findViewById(R.id.amountval);
		TextView balanceval=(TextView) viewHeader.findViewById(R.id.balanceval);
		
		// Keeps only the text before the first dot: "12.5" shows "12", and a value with no dot
		// shows whole.
		String sys = new String(item.getUserId()).split("\\.")[0];
		
		systemval.setText(sys.toString());
		typeval.setText(item.getPhone());

		String ledgerval = item.getPhone();
		// Only "Payment" and "Bill" entries are underlined. Every other type is tinted instead,
		// though all types get the click listener below.
		if(ledgerval.equals("Payment") || ledgerval.equals("Bill")) {
			SpannableString content = new SpannableString(typeval.getText().toString());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			typeval.setText(content);
		} else
		{
			typeval.setTextColor(Color.parseColor("#1A5884"));
		}

		// Null, blank or ".00" amounts show "$0.00". Anything else is shown untrimmed after "$",
		// so "12.50" shows "$12.50".
		if(item.getCity()!=null && !item.getCity().trim().equals("") && !item.getCity().trim().equals(".00"))
			amountval.setText("$"+item.getCity());
		else
			amountval.setText("$0.00");
		if(item.getZip()!=null && !item.getZip().trim().equals("") && !item.getZip().trim().equals(".00"))
			balanceval.setText("$"+item.getZip());
		else
			balanceval.setText("$0.00");

		typeval.setOnClickListener(new LedgerItemDetailsClickListener(this,item,position));
		
		return viewHeader;
	}


}
