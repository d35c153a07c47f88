/*
 * Decides whether each account menu item is enabled, maps menu labels to numeric action codes, and
 * carries out the account profile, pay by draft and make payment actions. getMenuCode turns a
 * label into a code that drives both isMenuEnabled and onMenuSelected. onMenuSelected stores the
 * context, position and action code in fields that the builders, makePayment and PaymentCallback
 * read later, so it must run before them. Making a payment takes two stages: a
 * MaintenanceCheckTask receives the callback, and its onProceed runs makePayment, which validates
 * the account, fills the SessionState and Layout singletons, and starts PaymentProfilesTask.
 */
package com.solvotor.smartapps.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.PaymentTabsFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.tasks.AccountProfileTask;
import com.solvotor.smartapps.tasks.MaintenanceCheckTask;
import com.solvotor.smartapps.tasks.PaymentProfilesTask;
import com.solvotor.smartapps.tasks.ProceedCallback;
import com.solvotor.smartapps.xlarge.PayByDraft_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentActions {

	private Context context;
	private AppPreferences sessionStore;
	private SearchState accounts;
	private AppConfig paymentRules;
	/**
	 * Created once per instance with a reference back to this object and handed to
	 * MaintenanceCheckTask; its onProceed reads actionCode from here.
	 */
	private ProceedCallback callback;
	/**
	 * Index into the SearchState item list; only onMenuSelected sets it, so it is 0 until the
	 * first call.
	 */
	private int position;
	/**
	 * Code from the last onMenuSelected call, -1 for an unknown label; package-visible so that
	 * PaymentCallback can read it.
	 */
	int actionCode;

	private PaymentAmountValidator draftHelper;

	public PaymentActions(Context context) {
		callback = new PaymentCallback(this);

		this.context = context;
		this.sessionStore = AppPreferences.getInstance(context);
		this.accounts = SearchState.getInstance();
		this.paymentRules = AppConfig.getInstance();
		this.draftHelper = new PaymentAmountValidator();
	}

	/**
	 * Has the same two keys as buildParams, for activity extras or fragment arguments; mbrsep is
	 * the id of the account at this.position.
	 */
	private Bundle buildBundle() {
		Bundle b = new Bundle();

		b.putInt("position", this.position);
		b.putString("mbrsep",
				this.accounts.getItems().get(this.position).getId());

		return b;
	}

	/**
	 * Builds a new map on each call, so keys that one task adds don't reach another; position is
	 * autoboxed to an Integer.
	 */
	private HashMap buildParams() {
		HashMap params = new HashMap();

		params.put("position", this.position);
		params.put("mbrsep", this.accounts.getItems().get(this.position).getId());

		return params;
	}

	/**
	 * Reached through PaymentCallback. A non-null message from checkPaymentBlock stops here with a
	 * dialog; otherwise the session and layout singletons are rebuilt around a single account.
	 */
	final void makePayment() {
		DialogHelper messageDialog = new DialogHelper();
		String invalidMessage = checkPaymentBlock();

		if (invalidMessage != null) {
			messageDialog.showMessageDialog(this.context, invalidMessage);
		} else {
			// The reset comes before `getInstance`, so the single-account flag set below is the one in
			// place after the reset.
			SessionState.getInstance().reset();
			SessionState paymentState = SessionState.getInstance();
			paymentState.setPaymentEnabled(true);

			Layout.getInstance().reset();
			Layout layout = Layout.getInstance();
			// Amount due: PPM accounts (subtitle contains "PPM") read getSource, the others
			// getLink, with commas stripped before parsing, so "1,234.50" gives 1234.5. An
			// exception anywhere in the try leaves value at 0 and is swallowed.
			double value = 0;

			try {
				if (this.accounts.getItems().get(this.position).getSubtitle().contains(
						"PPM")) {
					if ((this.accounts.getItems().get(this.position).getSource() == null)
							|| (this.accounts.getItems().get(this.position).getSource().equals(""))) {
						value = 0;
					} else {
						value = Double.parseDouble(this.accounts.getItems().get(
								this.position).getSource().replace(",", ""));
					}
				} else {
					if (this.accounts.getItems().get(this.position).getLink().isEmpty()) {
						value = 0;
					} else {
						value = Double.parseDouble(this.accounts.getItems().get(this.position).getLink().replace(
								",", ""));
					}
				}
				// negative amounts are treated as nothing due
				value = value <= 0.0D ? 0.0D : value;
			} catch (Exception localException) {
			}
			Product paymentItem = new Product();

			paymentItem.setName(this.accounts.getItems().get(this.position).getId());
			paymentItem.setSku(this.accounts.getItems().get(this.position).getSubtitle());
			paymentItem.setBrand(this.accounts.getItems().get(this.position).getSummary());
			paymentItem.setMinValue(Double.parseDouble(this.accounts.getItems().get(this.position).getLink().replace(
					",", "")));
			paymentItem.setModel(this.accounts.getItems().get(this.position).getSource());
			paymentItem.setRank(this.accounts.getItems().get(this.position).getPosition());

			// Auto-pay applies only to non-PPM accounts with both a positive rating and a positive
			// amount due; the rating then becomes the max value and is added to the weight. For
			// example, an amount of 1234.5 with a rating of 20 gives weight 1254.5 and max 20,
			// while a rating of 0 leaves the weight at 1234.5.
			double rating = this.accounts.getItems().get(this.position).getRating();
			boolean autoPayEnabled = false;

			if ((rating > 0.0D) && (value > 0.0D)
					&& (!this.accounts.getItems().get(this.position).getSubtitle().contains(
							"PPM"))) {
				autoPayEnabled = true;

				paymentItem.setMaxValue(rating);
				value += rating;
			}
			paymentState.setAutoPayEnabled(autoPayEnabled);

			paymentItem.setWeight(value);

			ArrayList paymentItems = new ArrayList();

			paymentItems.add(paymentItem);

			layout.setItems(paymentItems);

			// Records the chosen account in SearchState before the profiles task starts with
			// params built from the same position.
			this.accounts.setSelectedIndex(this.position);

			PaymentProfilesTask durable = new PaymentProfilesTask(this.context, buildParams());

			durable.execute(new String[0]);
		}
	}

	/**
	 * Returns null when payment may proceed, otherwise the message to show. A secondary account
	 * (isPublished true) is refused first, with its id as prefix. getPosition here is a value
	 * stored on the account, not this.position.
	 */
	private String checkPaymentBlock() {
		String invalidMessage = null;

		if (this.accounts.getItems().get(this.position).isPublished()) {
			invalidMessage = this.accounts.getItems().get(this.position).getId()
					+ ": " + "Transaction not allowed on secondary account.";
		} else if (((this.paymentRules.getECheck() != 0)
				&& (this.accounts.getItems().get(this.position).getPosition() != 1))
				|| (!this.paymentRules.isCardPaymentsDisabled())) {
			if (((this.paymentRules.getPaymentCcEnabled() == 0) && (this.paymentRules.getPaymentEcEnabled() == 0))
					|| ((this.paymentRules.isCardPaymentsDisabled()) && (this.paymentRules.getPaymentEcEnabled() == 0))
					|| (((this.paymentRules.getECheck() == 0) || (this.accounts.getItems().get(this.position).getPosition() == 1)) && (this.paymentRules.getPaymentCcEnabled() == 0))) {
				invalidMessage = "Payments are currently not accepted. Please try again later.";
			}
		} else {
			// Here cards are disabled and e-check is either off or barred for this account:
			// e-check off gives the general refusal, otherwise getPosition 1 gives the per-account
			// one.
			if ((this.paymentRules.getECheck() == 0)) {
				invalidMessage = "Payments are currently not accepted. Please try again later.";
			} else if (this.accounts.getItems().get(this.position).getPosition() == 1) {
				invalidMessage = "Payment cannot be accepted from this account.";
			}
		}
		return invalidMessage;
	}

	/**
	 * Compares the label with strings from the current context's resources, so it matches only
	 * labels built from those same resources. An unknown label gives -1, and both meter-reading
	 * labels share code 10. These codes are the ones switched on in onMenuSelected, isMenuEnabled
	 * and PaymentCallback.
	 */
	public int getMenuCode(String label) {
		int code = -1;

		if (label.equals(this.context.getString(R.string.acctInfo))) {
			code = 3;
		} else if (label.equals(this.context.getString(R.string.acctProf))) {
			code = 12;
		} else if (label.equals(this.context.getString(R.string.acctLedger))) {
			code = 17;
		} else if (label.equals(this.context.getString(R.string.e_noti))) {
			code = 13;
		} else if (label.equals(this.context.getString(R.string.bill_hist))) {
			code = 4;
		} else if (label.equals(this.context.getString(R.string.make_payment))) {
			code = 5;
		} else if (label.equals(this.context.getString(R.string.auto_pay))) {
			code = 14;
		} else if (label.equals(this.context.getString(R.string.oneTimePayment))) {
			code = 16;
		} else if (label.equals(this.context.getString(R.string.pay_by_draft))) {
			code = 31;
		} else if (label.equals(this.context.getString(R.string.paymentArrangements))) {
			code = 24;
		} else if (label.equals(this.context.getString(R.string.paymentProfile))) {
			code = 26;
		} else if (label.equals(this.context.getString(R.string.payment_hist))) {
			code = 6;
		} else if (label.equals(this.context.getString(R.string.arrangemntsList))) {
			code = 25;
		} else if (label.equals(this.context.getString(R.string.ug_graphs))) {
			code = 7;
		} else if (label.equals(this.context.getString(R.string.reprtOutage))) {
			code = 8;
		} else if (label.equals(this.context.getString(R.string.alerts))) {
			code = 9;
		} else if ((label.equals(this.context.getString(R.string.reading)))
				|| (label.equals(this.context.getString(R.string.reading_mobile)))) {
			code = 10;
		} else if (label.equals(this.context.getString(R.string.estmt_bill))) {
			code = 11;
		} else if (label.equals(this.context.getString(R.string.lvlzedbillng))) {
			code = 15;
		}
		else if (label.equals(this.context.getString(R.string.createChangeUserID))) {
			code = 28;
		}
		return code;
	}

	/**
	 * Overwrites the stored context and position and records the action code before dispatching;
	 * codes other than 31, 5 and 12 do nothing here. Make payment does not pay directly: it checks
	 * the balance, then starts MaintenanceCheckTask with the callback, whose onProceed runs
	 * makePayment.
	 */
	public void onMenuSelected(Context context, String command, int position) {
		this.context = context;
		this.position = position;

		this.actionCode = getMenuCode(command);
		switch (this.actionCode) {
		case 31:
			// Tablets open a separate activity; phones replace MainActivity's static
			// currentFragment with the payment tabs and show it. Both paths use the same bundle.
			if (AppConfig2.isTablet) {
				Intent tabletIntent = new Intent(context, PayByDraft_xlarge.class);

				tabletIntent.putExtras(buildBundle());

				context.startActivity(tabletIntent);
			} else {
				MainActivity.currentFragment = new PaymentTabsFragment();
				MainActivity.currentFragment.setArguments(buildBundle());
				MainActivity.showFragment();
			}
			break;
		case 5:
			DialogHelper dialog = new DialogHelper();
			// Uses the position argument, which equals this.position after the assignment above.
			String invalidMessage = draftHelper.checkNoBalanceDue(
					this.accounts.getItems().get(position).getSummary(),
					this.accounts.getItems().get(position).getLink());
			if (invalidMessage != null) {
				dialog.showMessageDialog(context, invalidMessage);
			} else {
				MaintenanceCheckTask durable = new MaintenanceCheckTask(context, "Please wait...",
						this.callback);

				durable.execute(new String[0]);
			}
			break;
		case 12:
			// buildParams returns a new map, so adding the method key here doesn't touch any other
			// request's arguments.
			HashMap params = buildParams();
			params.put("method", "GetAccountProfile");

			AccountProfileTask durable2 = new AccountProfileTask(context, params, null);

			durable2.execute(new Integer[0]);
		}
	}

	/**
	 * Starts enabled and only turns items off, so an unrecognised label, code -1 and account info
	 * (3) stay enabled. It uses the position argument directly and does not store it, unlike
	 * onMenuSelected.
	 */
	public boolean isMenuEnabled(String command, int position) {
		boolean isEnabled = true;

		switch (getMenuCode(command)) {
		case 31:
			// Pay by draft stays available while bank draft is on; otherwise it needs card
			// payments allowed and card draft on.
			if (((this.paymentRules.isCardPaymentsDisabled()) || (this.paymentRules.getCcDraftEnabled() == 0)) && (this.paymentRules.getBankDraftEnabled() == 0)) {
				isEnabled = false;
			}
			break;
		case 3:
			break;
		case 4:
			if (this.paymentRules.getBillingHistory() == 0) {
				isEnabled = false;
			}
			break;
		case 5:
			if ((this.paymentRules.getPaymentCcEnabled() == 0) && (this.paymentRules.getPaymentEcEnabled() == 0)) {
				isEnabled = false;
			}
			break;
		case 6:
			if (this.paymentRules.getPaymentHistoryEnabled() == 0) {
				isEnabled = false;
			}
			break;
		case 7:
			// The global graph switch is checked first, then the account's getLimit: limit 0 needs
			// usage graphs enabled, limits 1 and 2 need the gw usage flag equal to 1, and other
			// limits pass.
			if (this.paymentRules.getUserGraphs() == 0) {
				isEnabled = false;
			} else if ((this.paymentRules.getUsageGraphsEnabled() == 0)
					&& (this.accounts.getItems().get(position).getLimit() == 0)) {
				isEnabled = false;
			} else if ((this.accounts.getItems().get(position).getLimit() == 2)
					|| (this.accounts.getItems().get(position).getLimit() == 1)) {
				if (this.paymentRules.getGwUsageEnabled() != 1) {
					isEnabled = false;
				}
			}
			break;
		case 8:
			// Outage needs the outage flag, then the electric flag for limit 0 or the gw flag for
			// limits 1 and 2, and a subtitle that contains none of INACTIVE, NEW APPLICANT or
			// PREVIOUS ACCOUNT (case-sensitive).
			if (this.paymentRules.getOutageRequired() == 0) {
				isEnabled = false;
			} else {
				if ((this.paymentRules.getEleOutageEnabled() != 1)
						&& (this.accounts.getItems().get(position).getLimit() == 0)) {
					isEnabled = false;
				} else {
					if ((this.paymentRules.getGwOutageEnabled() != 1)
							&& ((this.accounts.getItems().get(position).getLimit() == 2) || (this.accounts.getItems().get(position).getLimit() == 1))) {
						isEnabled = false;
					} else if ((this.accounts.getItems().get(position).getSubtitle().contains("INACTIVE"))
							|| (this.accounts.getItems().get(position).getSubtitle().contains("NEW APPLICANT"))
							|| (this.accounts.getItems().get(position).getSubtitle().contains("PREVIOUS ACCOUNT"))) {
						isEnabled = false;
					}
				}
			}
			break;
		case 9:
			// Unlike outage, alerts match the whole subtitle after upper-casing, so a subtitle
			// that only contains INACTIVE still passes.
			if ((this.paymentRules.getAlerts() == 0)
					|| (this.paymentRules.getAlertsEnabled() == 0)
					|| (this.accounts.getItems().get(position).getSubtitle().toUpperCase().equals("INACTIVE"))
					|| (this.accounts.getItems().get(position).getSubtitle().toUpperCase().equals("PREVIOUS ACCOUNT"))) {
				isEnabled = false;
			}
			break;
		case 10:
			// Meter reading and estimate bill (below) share the param 403 switch and need the
			// summary to start with 'a' in any case; an empty summary makes charAt throw.
			if ((this.paymentRules.getParam403() == 0)
					|| (this.accounts.getItems().get(position).getSummary().toLowerCase().charAt(0) != 'a')
					|| (this.paymentRules.getMeterReadingEnabled() == 0)) {
				isEnabled = false;
			}
			break;
		case 11:
			if ((this.paymentRules.getParam403() == 0)
					|| (this.accounts.getItems().get(position).getSummary().toLowerCase().charAt(0) != 'a')
					|| (this.paymentRules.getEstimateBillEnabled() == 0)) {
				isEnabled = false;
			}
			break;
		case 12:
			if (this.paymentRules.getAccountProfileEnabled() == 0) {
				isEnabled = false;
			}
			break;
		case 13:
			// E-notifications need the flag at 1, at least one of params 105 and 108 equal to "E",
			// at least one of e-bill or e-delinquent on, and each param either "E" or paired with
			// its own feature turned on (105 with e-bill, 108 with e-delinquent). The empty
			// statement keeps the item enabled; the else disables it.
			if ((this.paymentRules.getENotificationFlag() == 1)
					&& ((this.paymentRules.getSecondParam105().trim().equals("E")) || (this.paymentRules.getSecondParam108().equals("E")))
					&& ((this.paymentRules.getEDelinquentEnabled() == 1) || (this.paymentRules.getEBillEnabled() == 1))
					&& ((this.paymentRules.getSecondParam105().trim().equals("E")) || (this.paymentRules.getEBillEnabled() == 1))
					&& ((this.paymentRules.getSecondParam108().trim().equals("E")) || (this.paymentRules.getEDelinquentEnabled() == 1)))
				;
			else
				isEnabled = false;
			break;
		case 14:
			// The empty statement keeps auto-pay enabled only when its flag is on and card or
			// e-check auto-pay is on.
			if ((this.paymentRules.getAutoPayFlag() != 0) && (
					(this.paymentRules.getAutoPayCcEnabled() != 0) || (this.paymentRules.getAutoPayEcEnabled() != 0)));
			else isEnabled = false;
			break;
		case 15:
			if ((this.paymentRules.getLevelizedBillingEnabled() == 0) && (this.paymentRules.getBudgetBillingEnabled() == 0))
				isEnabled = false;
			break;
		case 16:
			// One-time pay needs a card or e-check enable flag, and then the one-time flag as
			// well.
			if ((this.paymentRules.getOneTimePayCcEnabled() == 0) && (this.paymentRules.getOneTimePayEcEnabled() == 0))
				isEnabled = false;
			else if (this.paymentRules.getOneTimePayFlag() == 0)
				isEnabled = false;
			break;
		case 17:
			if (this.paymentRules.getAccountLedgerEnabled() == 0) {
				isEnabled = false;
			}
			break;
		case 26:
			// The payment profile stays enabled when cards are on with card profiles, or e-check
			// is on with e-check profiles.
			if (((this.paymentRules.getPaymentCcEnabled() != 0) && (this.paymentRules.getCcProfileEnabled() != 0))
					|| ((this.paymentRules.getECheck() != 0) && (this.paymentRules.getEcProfileEnabled() != 0)));
			else
				isEnabled = false;
			break;
		case 24:
			if ((this.paymentRules.getParam614() == 1) && (this.paymentRules.getPaymentArrangements() == 1)
					&& (this.paymentRules.getParam619() == 1)) {
				// All three arrangement flags are 1: arrangements are allowed.
			} else
				isEnabled = false;
			break;
		case 25:
			// Viewing arrangements needs param 614 and the view flag, while creating them (code
			// 24) also needs param 619 and the arrangements flag.
			if ((this.paymentRules.getParam614() == 1) && (this.paymentRules.getViewArrangements() == 1));
			else isEnabled = false;
			break;
		case 28:
			if (this.paymentRules.getUserIdEnabled() == 0) {
				isEnabled = false;
			}
			break;
		default:
			break;
		}

		return isEnabled;
	}
}
