/*
 * Routes clicks on the account menu's views to a screen or background task, chosen by the clicked
 * view's id. Many items set the static RequestTask.screen and run a RequestTask with the shared
 * params map. Ledger, e-bill, payment-check, arrangement and levelized-billing items start their
 * own task classes, some after writing static fields on those classes or on MainActivity. Account
 * profile, make payment and pay by draft go to PaymentActions.onMenuSelected with this listener's
 * position. The e-notification and usage-graph items first check the account at
 * AppConfig2.selectedAccountIndex in the SearchState list, and may show a message instead.
 */
package com.solvotor.smartapps.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.tasks.AccountLedgerTask;
import com.solvotor.smartapps.tasks.ArrangementListTask;
import com.solvotor.smartapps.tasks.ArrangementTask;
import com.solvotor.smartapps.tasks.EBillRequestTask;
import com.solvotor.smartapps.tasks.LevelizedBillingTask;
import com.solvotor.smartapps.tasks.PaymentCheckTask;
import com.solvotor.smartapps.xlarge.PaymentProfile_xlarge;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Each instance is tied to one context and one params map, and onClick writes into that map (for
 * example the ledger keys), so later clicks on the same listener see keys that earlier clicks
 * added.
 */
public class AccountMenuListener implements View.OnClickListener {
	public int position;
	private Context context;
	/**
	 * Request arguments shared by every task this listener starts; it stays null when the
	 * constructor gets null, and it must hold "position" (and "mbrsep" for the payment profile
	 * item).
	 */
	HashMap params;

	public String accountKey = null;

	public String message = null;
	public boolean busy = false;
	public boolean cancelled = false;

	public ProgressDialog progressDialog = null;
	public DialogHelper messageDialog = null;

	public PaymentActions paymentActions;

	/**
	 * SearchState singleton; onClick reads the selected account from it through
	 * AppConfig2.selectedAccountIndex.
	 */
	private SearchState accounts;
	private AppPreferences sessionStore;
	private AppConfig rules;

	PaymentAmountValidator draftHelper;

	/**
	 * Copies the position out of the map under "position". A missing key or a value that is not an
	 * Integer throws inside the try, is printed, and leaves position at 0. The helper and the
	 * singletons after the try are set up in every case, and PaymentActions gets the same context.
	 */
	public AccountMenuListener(Context callingContext, HashMap callingParams) {
		try {
			this.context = callingContext;

			if (callingParams != null) {
				this.params = callingParams;
				this.position = ((Integer) this.params.get("position")).intValue();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.draftHelper = new PaymentAmountValidator();
		this.rules = AppConfig.getInstance();
		this.accounts = SearchState.getInstance();
		this.paymentActions = new PaymentActions(this.context);
		this.sessionStore = AppPreferences.getInstance(this.context);
	}

	/**
	 * Every branch passes the same context and params map; an id with no case falls through the
	 * switch and nothing happens.
	 */
	public void onClick(View v) {
		// Only an alias of this.context, used by the two branches that show a message dialog.
		Context context;
		switch (v.getId()) {
		case R.id.home:
			// RequestTask.screen is a static field shared by all RequestTask instances, so each
			// branch that uses RequestTask writes it just before creating its task; the Long
			// argument is 0 in every branch.
			RequestTask.screen = "home";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.signout:
			RequestTask.screen = "signout";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.accInfo:
			RequestTask.screen = "AccountInfo";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.acctPrfl:
			this.paymentActions.onMenuSelected(this.context, this.context.getString(R.string.acctProf), this.position);
			break;
		case R.id.AccountLedger:
			// Builds a twelve-month window that ends at the current month; Calendar months are
			// 0-based, hence the +1. If now is month 3 of year Y, toMonthYear is "3/Y", and going
			// back 11 months gives month 4 of Y-1, so billMonthYear is "4/(Y-1)", covering both
			// ends.
			Calendar calendar = Calendar.getInstance();
			int toYear = calendar.get(Calendar.YEAR);
			int toMonth = calendar.get(Calendar.MONTH) + 1;

			// Field 2 is Calendar.MONTH; add moves the year back when the month crosses January.
			calendar.add(2, -11);

			int fromYear = calendar.get(Calendar.YEAR);
			int fromMonth = calendar.get(Calendar.MONTH) + 1;

			// These keys stay in the shared params map after the ledger task has been started.
			this.params.put("method", "GetLedgerDetails");
			this.params.put("withDate", Boolean.valueOf(false));
			this.params.put("billMonthYear", fromMonth + "/" + fromYear);
			this.params.put("toMonthYear", toMonth + "/" + toYear);

			AccountLedgerTask accountLedgerTask = new AccountLedgerTask(this.context, this.params);
			accountLedgerTask.execute(new String[0]);
			break;
		case R.id.eNotifications:
			// Uses `AppConfig2.selectedAccountIndex` (the selected account), not `this.position`. A language
			// value of 1 blocks e-notifications for this account.
			if (Integer.parseInt(this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getLanguage()) == 1) {
				context = this.context;
				DialogHelper messagePopup = new DialogHelper();
				messagePopup.showMessageDialog(context, "E-Bill/E-Delinquent is not available on this account.");
				break;
			}
			// The method name reaches the task through a static field on EBillRequestTask, which
			// is set before the task object is built.
			EBillRequestTask.methodName = "GetEbilldetails";

			EBillRequestTask eBillRequestTask = new EBillRequestTask(this.context, this.params);
			eBillRequestTask.execute(new String[0]);
			break;
		case R.id.billHist:
			RequestTask.screen = "bills";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.new_payment:
			this.paymentActions.onMenuSelected(this.context, this.context.getString(R.string.make_payment), this.position);
			break;
		case R.id.autoPay:
			// Auto-pay and one-time pay run the same PaymentCheckTask; only the static
			// MainActivity.oneTimePaymentMode flag written here tells them apart.
			MainActivity.oneTimePaymentMode = false;

			PaymentCheckTask paymentCheckTask = new PaymentCheckTask(this.context, this.params);
			paymentCheckTask.execute(new Integer[0]);
			break;
		case R.id.oneTimePay:
			MainActivity.oneTimePaymentMode = true;
			PaymentCheckTask paymentCheckTask1 = new PaymentCheckTask(this.context, this.params);
			paymentCheckTask1.execute(new Integer[0]);
			break;
		case R.id.paymentArrangements:
			ArrangementTask arrangementTask = new ArrangementTask(this.context, this.params, "GetPaymentArrangementDetails");
			arrangementTask.execute(new String[0]);
			break;
		case R.id.pay_by_draft:
			this.paymentActions.onMenuSelected(this.context, this.context.getString(R.string.pay_by_draft), this.position);
			break;
		case R.id.payHist:
			RequestTask.screen = "payHistory";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.paymentProfile:
			Intent tabletPaymentProfileIntent = new Intent(this.context, PaymentProfile_xlarge.class);

			// Both extras come from the params map: "mbrsep" must be present, and "position" is
			// parsed from its string form, so a value that is not numeric throws
			// NumberFormatException.
			tabletPaymentProfileIntent.putExtra("mbrsep", this.params.get("mbrsep").toString());
			tabletPaymentProfileIntent.putExtra("position", Integer.parseInt(this.params.get("position").toString()));

			this.context.startActivity(tabletPaymentProfileIntent);
			break;
		case R.id.arrangements:
			ArrangementListTask arrangementListTask = new ArrangementListTask(this.context, this.params);
			arrangementListTask.execute(new String[0]);
			break;
		case R.id.usageGraphs:
			context = this.context;
			DialogHelper messagePopup = new DialogHelper();
			// There are three outcomes for the selected account. A subtitle containing "new
			// applicant" (in any case) together with tags containing the fixed marker string gets
			// a refusal. Otherwise the inner check runs if the author is something other than
			// null, blank or "empty", or if the tags lack the marker. Failing both, "Meter number
			// doesn't exists." is shown.
			if ((this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getSubtitle().toLowerCase(
					Locale.US).contains("new applicant"))
					&& (this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getTags().contains("0000000000000000000000"))) {
				messagePopup.showMessageDialog(context, "Meter Usage graph is not allowed on New Applicant accounts.");
			} else if (((this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getAuthor() != null)
					&& (!this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getAuthor().equals(""))
					&& (!this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getAuthor().toLowerCase(
							Locale.US).equals("empty")))
					|| (!this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getTags().contains("0000000000000000000000"))) {
				// The marker can be present here only when the author is set: that case shows the
				// configured AMI message, or a default when the config has none. Without the
				// marker, the usage RequestTask runs.
				if (this.accounts.getItems().get(AppConfig2.selectedAccountIndex).getTags().contains("0000000000000000000000")) {
					if (this.rules.getUsageAmiVerifyEditMessage() != null) {
						messagePopup.showMessageDialog(context, this.rules.getUsageAmiVerifyEditMessage());
					} else {
						messagePopup.showMessageDialog(context, "There is no AMI meter associated with this account.");
					}
				} else {
					RequestTask.screen = "usage";
					new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
				}
			}
			else messagePopup.showMessageDialog(context, "Meter number doesn't exists.");

			break;
		case R.id.reportOutage:
			RequestTask.screen = "outage";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.myAlerts:
			RequestTask.screen = "alerts";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.MeterReading:
			RequestTask.screen = "mtrread";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.estimatBill:
			RequestTask.screen = "estimatebill";
			new RequestTask(this.context, this.params).execute(new Long[] { Long.valueOf(0L) });
			break;
		case R.id.levelizedBilling:
			// As with the e-bill item, the action name goes through a static field before
			// construction; this is the last case, so it needs no break.
			LevelizedBillingTask.action = "GetLevelizedBillingDetails";
			LevelizedBillingTask levelizedBillingTask = new LevelizedBillingTask(this.context, this.params);
			levelizedBillingTask.execute(new Integer[0]);
		}
	}
}
