package com.solvotor.smartapps.actvtmangngservs;

import com.solvotor.smartapps.Splash;
import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.AccountListFragment;
import com.solvotor.smartapps.AccountLedgerFragment2;
import com.solvotor.smartapps.ArrangementsFragment;
import com.solvotor.smartapps.CreditCardTabsFragment;
import com.solvotor.smartapps.ENotificationsFragment;
import com.solvotor.smartapps.EstimateBillFragment;
import com.solvotor.smartapps.BillingTabsFragment;
import com.solvotor.smartapps.LoginFragment;
import com.solvotor.smartapps.MeterReadingFragment;
import com.solvotor.smartapps.AlertSettingsFragment;
import com.solvotor.smartapps.PaymentTabsFragment;
import com.solvotor.smartapps.PaymentHistoryFragment;
import com.solvotor.smartapps.PaymentTabsFragment2;
import com.solvotor.smartapps.PaymentFragment;
import com.solvotor.smartapps.OutageReportFragment;
import com.solvotor.smartapps.AppState;
import com.solvotor.smartapps.BillHistoryFragment;
import com.solvotor.smartapps.xlarge.AccList_xlarge;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;
import com.solvotor.smartapps.xlarge.AccountProfile_xlarge;
import com.solvotor.smartapps.xlarge.Account_Ledger_xlarge;
import com.solvotor.smartapps.xlarge.Arrangements_xlarge;
import com.solvotor.smartapps.xlarge.AutoPay_xlarge;
import com.solvotor.smartapps.xlarge.ENotificationTab_xlarge;
import com.solvotor.smartapps.xlarge.EstimateBill_xlarge;
import com.solvotor.smartapps.xlarge.LevelizedBillingTab_xlarge;
import com.solvotor.smartapps.xlarge.Login_xlarge;
import com.solvotor.smartapps.xlarge.MeterRead_xlarge;
import com.solvotor.smartapps.xlarge.MyAlert_xlarge;
import com.solvotor.smartapps.xlarge.OneTimePay_xlarge;
import com.solvotor.smartapps.xlarge.PayByDraft_xlarge;
import com.solvotor.smartapps.xlarge.PaymentHistory_xlarge;
import com.solvotor.smartapps.xlarge.PaymentProfile_xlarge;
import com.solvotor.smartapps.xlarge.ReportOutage_xlarge;
import com.solvotor.smartapps.xlarge.UsageGraphs_xlarge;
import com.solvotor.smartapps.xlarge.ViewMyBill_xlarge;

/**
 * Maps an integer index to a screen class, with separate phone and tablet tables. Both tables are
 * keyed by the same index values, so a new screen needs an entry in each. Callers must handle null
 * for any index without a case, including negatives.
 */
public class ActivityClassResolver {

    /**
     * Resolves the phone activity class for the given index
     *
     * @param config activity index
     * @return activity class type, or null for an unknown index
     */
    public static Class getPhoneActivityClass(int config) {
        // Mapped indices are 0 to 15, 25, 26 and 31. Indices 16 to 24, 27 to 30, and anything
        // outside those ranges return null. Example: 16 gives null here but OneTimePay_xlarge from
        // the tablet table, and 17 gives null here but Account_Ledger_xlarge on tablets.
        Class activity = null;

        switch (config) {
            // Index 0 resolves to Splash in both tables.
            case 0:
                activity = Splash.class;
                break;
            case 1:
                activity = LoginFragment.class;
                break;
            case 2:
                activity = AccountListFragment.class;
                break;
            case 3:
                activity = AccountInfoFragment.class;
                break;
            case 4:
                activity = BillHistoryFragment.class;
                break;
            // Index 5 resolves to PaymentFragment in both tables. The tablet table has no separate
            // class for it.
            case 5:
                activity = PaymentFragment.class;
                break;
            case 6:
                activity = PaymentHistoryFragment.class;
                break;
            case 7:
                activity = AppState.class;
                break;
            case 8:
                activity = OutageReportFragment.class;
                break;
            case 9:
                activity = AlertSettingsFragment.class;
                break;
            case 10:
                activity = MeterReadingFragment.class;
                break;
            case 11:
                activity = EstimateBillFragment.class;
                break;
            case 12:
                activity = AccountLedgerFragment2.class;
                break;
            case 13:
                activity = ENotificationsFragment.class;
                break;
            case 14:
                activity = CreditCardTabsFragment.class;
                break;
            case 15:
                activity = BillingTabsFragment.class;
                break;
            case 25:
                activity = ArrangementsFragment.class;
                break;
            case 26:
                activity = PaymentTabsFragment2.class;
                break;
            case 31:
                activity = PaymentTabsFragment.class;
                break;

        }
        return activity;
    }

    /**
     * Resolves the tablet activity class for the given index
     *
     * @param config activity index
     * @return activity class type, or null for an unknown index
     */
    public static Class getTabletActivityClass(int config) {
        // Mapped indices are 0 to 17, 25, 26 and 31. Indices 18 to 24, 27 to 30, and anything else
        // return null. Example: 31 gives PayByDraft_xlarge, while 30 gives null.
        Class activity = null;

        switch (config) {
            case 0:
                activity = Splash.class;
                break;
            case 1:
                activity = Login_xlarge.class;
                break;
            case 2:
                activity = AccList_xlarge.class;
                break;
            case 3:
                activity = AccountInfo_xlarge.class;
                break;
            case 4:
                activity = ViewMyBill_xlarge.class;
                break;
            // Index 5 reuses the phone class here, unlike every other index above 0.
            case 5:
                activity = PaymentFragment.class;
                break;
            case 6:
                activity = PaymentHistory_xlarge.class;
                break;
            case 7:
                activity = UsageGraphs_xlarge.class;
                break;
            case 8:
                activity = ReportOutage_xlarge.class;
                break;
            case 9:
                activity = MyAlert_xlarge.class;
                break;
            case 10:
                activity = MeterRead_xlarge.class;
                break;
            case 11:
                activity = EstimateBill_xlarge.class;
                break;
            case 12:
                activity = AccountProfile_xlarge.class;
                break;
            case 13:
                activity = ENotificationTab_xlarge.class;
                break;
            case 14:
                activity = AutoPay_xlarge.class;
                break;
            case 15:
                activity = LevelizedBillingTab_xlarge.class;
                break;
            // Indices 16 and 17 exist only in this table; the phone table returns null for both.
            case 16:
                activity = OneTimePay_xlarge.class;
                break;
            case 17:
                activity = Account_Ledger_xlarge.class;
                break;
            case 25:
                activity = Arrangements_xlarge.class;
                break;
            case 26:
                activity = PaymentProfile_xlarge.class;
                break;
            case 31:
                activity = PayByDraft_xlarge.class;
                break;
        }
        return activity;
    }

}
