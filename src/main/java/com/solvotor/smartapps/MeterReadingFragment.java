/*
 * Builds the meter reading screen for one account. onAttach stores the host activity and onCreate
 * fetches the account store and preferences. onCreateView then reads the arguments, parses the
 * reading XML into the static readingCache with loadReadingData, and fills the views and dial
 * boxes in bindViews. The static fields (dateField, readingCache, maxBackDays,
 * selectedYear/Month/Day and hostActivity) are shared with DatePickerFragment4 and
 * MeterReadingUploadTask. Those classes read and write these fields directly, so their state lasts
 * across instances of this fragment.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MeterReadingFragment extends android.support.v4.app.Fragment {

    int position;
    String mbrSep;
    String accountInfo;
    public String dtsData;

    SearchState accountStore;
    AppPreferences sessionInfo;
   /**
    * Static and set in onAttach, so DatePickerFragment4 can show its messages without a reference
    * to this fragment.
    */
   static Activity hostActivity;
    TextView accountNoView,
            accountStatusView, serviceAddrView, meterView, lastReadingValue, statusView,
            editMsgView, lastReadingLabel;
    EditText emailField;

    HashMap params;
    String pendingValue = null;

    boolean flag = false;
    /**
     * Replaced on every loadReadingData call. It holds one string per tag name, and an empty
     * string when a tag could not be read.
     */
    static HashMap readingCache;

    /**
     * Static so the date picker and the upload task can read its MM/dd/yy text.
     */
    static EditText dateField;
    /**
     * Starts at 30 and is replaced by the noofdays tag whenever that tag parses as an integer.
     */
    static int maxBackDays = 30;

    /**
     * The month is zero-based, as with Calendar. bindViews sets these fields to today, and
     * onDateSet sets them to each pick.
     */
    static int selectedYear;
    static int selectedMonth;
    static int selectedDay;
    /**
     * Holds only the latest picker; DatePickerClickListener3 dismisses the previous one before
     * replacing it.
     */
    DatePickerFragment4 datePicker = null;
    StringBuffer readingBuffer;
    int dialCount;
    EditText[] dialFields;
    RelativeLayout dtsLayout, meterBoxesLayout, buttonsLayout,
            meterBoxesContainer;
    DialogHelper messageDialog;

    /**
     * Called by DatePickerFragment4 once a pick passes its checks. The field is enabled only
     * around setText and is left disabled, matching how bindViews leaves it.
     */
    static void updateDateField() {

		String yearString = String.valueOf( selectedYear );
        if( yearString.length() == 4 ) {
            yearString = yearString.substring( 2, 4 );

        }
        dateField.setEnabled( true );
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US );
        dateField.setText( format.format( new Date( selectedYear, selectedMonth, selectedDay ) ) );
        dateField.setEnabled( false );

	}

    private View rootView;
    Button submitButton, datePickerButton;
    CheckBox overrideCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.meterread, container, false);
        // Kept so getView can return it when the framework has no view to give.
        rootView = view;

        // An exception anywhere below is printed, and the inflated view is still returned,
        // possibly only partly filled.
        try {

                Bundle args = getArguments();

                // Without arguments, mbrSep, accountInfo and dtsData stay null, and the null
                // values are still placed in params below.
                if( args != null ) {

                    mbrSep = args.getString("mbrsep");
                    position = args.getInt("position");
                    accountInfo = args.getString("AccountInfo");

                    dtsData = args.getString( "metrDtsData" );
                }

                // Clears two static flags on the autopay fragments each time this screen is built.
                AutoPayCreditCardFragment.autoPayEnabled = false;
                AutoPayEcheckFragment.fetchOnStart = false;

                params = new HashMap();

                params.put("mbrsep", mbrSep);

                params.put("position", position);

                params.put("AccountInfo", accountInfo);

                flag = false;

                // SettingsListAdapter reads profileDirty; with it false, the settings list
                // includes the device name entry.
                AppConfig2.profileDirty = false;
                AppConfig2.screenIndex = 10;

                messageDialog = new DialogHelper();

                TextView title = (TextView) view.findViewById(R.id.accountname);
                title.setText( "Meter Reading" );

                TextView accountNo = (TextView) view.findViewById(R.id.accountno);
                accountNo.setText( mbrSep );

                try {
                    // The handler goes on the current thread and passes uncaught exceptions on to
                    // the thread group. A SecurityException while installing it is ignored.
                    Thread.currentThread().setUncaughtExceptionHandler(
                            new MeterReadingCrashHandler(
                                    this));
                } catch (SecurityException e) {
                }

                accountNoView = ( TextView ) view.findViewById( R.id.ActNoVal );
                serviceAddrView = ( TextView ) view.findViewById( R.id.SrvAddrVal );
                accountStatusView = ( TextView ) view.findViewById( R.id.acctStatusVal );
                meterView = ( TextView ) view.findViewById( R.id.meterVal );
                lastReadingValue = ( TextView ) view.findViewById( R.id.lastReadingVal );
                statusView = ( TextView ) view.findViewById(R.id.mtrReadStats);
                editMsgView = ( TextView ) view.findViewById(R.id.editMsg);
                dateField = ( EditText ) view.findViewById( R.id.dateVal );
                datePickerButton = ( Button ) view.findViewById( R.id.datePicker );
                overrideCheck = ( CheckBox ) view.findViewById( R.id.override );

                emailField = ( EditText ) view.findViewById( R.id.emailVal );
                submitButton = ( Button ) view.findViewById( R.id.submit );
                lastReadingLabel = ( TextView ) view.findViewById( R.id.lastReading );

                dtsLayout = (RelativeLayout) view.findViewById(R.id.mtrDtsLayout);

                meterBoxesLayout = (RelativeLayout) view.findViewById(R.id.meterboxesLyout);

                params.put("MemberSep", AppConfig2.sessionToken);

                String androidId = Settings.System.getString(getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // The device's ANDROID_ID is sent as "hardwareId".
                params.put("hardwareId", androidId);
                // loadReadingData must run first, because bindViews reads readingCache as soon as
                // it starts.
                loadReadingData( dtsData );
                bindViews(view);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        accountStore = SearchState.getInstance();
        sessionInfo = AppPreferences.getInstance( getActivity() );

        try {
            // Any failure here is ignored, including a null action bar when the activity has none.
            if (AppConfig2.osVersion > 3.0) {
                getActivity().getActionBar().hide();
            }
        } catch (Exception exception) {
        }

    }

    /**
     * Fills the screen from readingCache and the account item at position, wires the submit and
     * date buttons, and builds one input box per meter dial. It needs loadReadingData to have run.
     */
    void bindViews(final View view) {

        // This parse is outside the try below. An empty or non-numeric status counts as a status
        // other than 7.
        boolean statusSeven;
        try {
            statusSeven = Integer.parseInt( ( String ) readingCache.get("meterreadingstatus") ) == 7;
        } catch (NumberFormatException e) {
            statusSeven = false;
        }

        // A status other than 7 hides the dial boxes and the last reading, and shows the status
        // text in red.
        if ( !statusSeven ) {

            meterBoxesLayout.setVisibility(View.GONE);
            statusView.setTextColor(Color.parseColor("#C00000"));
            lastReadingLabel.setVisibility( View.INVISIBLE );
            lastReadingValue.setVisibility( View.INVISIBLE );

        }

        // An invalid position throws here, outside the inner try, so the exception reaches
        // onCreateView's catch and the rest of binding is skipped.
        if( accountStore.getItems().get( position ).getBody() != null
                && !  accountStore.getItems().get( position ).getBody().trim().equals( "" ) ) {

            emailField.setText( accountStore.getItems().get( position ).getBody() );
        }

        buttonsLayout = (RelativeLayout) view.findViewById(R.id.mtrBxsNBtn);
        meterBoxesContainer = (RelativeLayout) view.findViewById(R.id.meterboxesLyout);

        MeterReadSaveListener saveHandler = new MeterReadSaveListener(
                this);
        submitButton.setOnClickListener(saveHandler);

        // A missing tag is stored as an empty string. An unreadable noofdays keeps the current
        // limit and an unreadable dial count builds no boxes; any other failure in this block
        // skips everything after it, including the dial boxes.
        try {

            try {
                maxBackDays = Integer.parseInt(( String ) readingCache.get( "noofdays" ) );
            } catch (NumberFormatException e) {
            }

            accountNoView.setText( accountStore.getItems().get( position ).getTitle() );

            String readStatus = "";
            String lastReadingDate = "";

            serviceAddrView.setText( ( ( String ) readingCache.get( "meterreadingsvcaddr")).trim() );
            accountStatusView.setText(accountStore.getItems().get(position).getSubtitle().trim());
            meterView.setText(((String) readingCache.get("meterreadingmeter")).trim());
            lastReadingDate = ((String) readingCache.get("readdate")).toString();

            StringBuffer lastReading = new StringBuffer();

            // Parsing as a long drops leading zeros, so "000123" shows as "123". An unparseable
            // value appends nothing, which leaves only the spaces and the date.
            try {
                if (Long.parseLong(
                        ((String) readingCache.get("meterread")).trim()) == 0) {
                    lastReading.append("0");
                } else {

                    lastReading.append(
                            Long.parseLong(
                                    ((String) readingCache.get("meterread")).trim()));
                }
            } catch (Exception ex) {
            }

            // readdate is yyMMdd; shown as MM/dd/yy
            lastReading.append("   ");
            // e.g. "240315" becomes "03/15/24"; a readdate shorter than 6 characters is left out.
            if (lastReadingDate.length() >= 6) {
                lastReading.append( lastReadingDate.substring(2, 4));
                lastReading.append("/");
                lastReading.append( lastReadingDate.substring(4, 6));
                lastReading.append("/");
                lastReading.append( lastReadingDate.substring(0, 2));
            }

            lastReadingValue.setText(lastReading.toString());

            readStatus = (String) readingCache.get("displaystatus");
            statusView.setText(readStatus);

            editMsgView.setVisibility(View.GONE);
            overrideCheck.setVisibility(View.GONE);

            // The field is disabled, so its text changes only through updateDateField; it starts
            // at today's date.
            dateField.setEnabled(false);

            LinearLayout layout = (LinearLayout) view
                    .findViewById(R.id.mtrRdBxs);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);

            dateField.setText( dateFormat.format(new Date()));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            Resources r = getActivity().getResources();

            // Dimensions below are in dp times the density. For example, at density 2.0 each box
            // is 70 by 60 pixels with a 4-pixel left margin.
            float px = r.getDisplayMetrics().density;

            try {
                // A negative count makes the array allocation below throw. The outer catch then
                // skips the date button listener and the boxes.
                dialCount = Integer.parseInt((String) readingCache.get("meterreadingdials"));
            } catch (NumberFormatException e) {
                dialCount = 0;
            }
            dialFields = new EditText[dialCount];

            // One length filter of 1 is shared by all boxes, so each box takes a single digit.
            InputFilter filters[] = new InputFilter[1];

            filters[0] = new InputFilter.LengthFilter(1);

            // The selected date is reset to today on every bind, whatever was picked before.
            Calendar c = Calendar.getInstance();
            selectedYear = c.get( Calendar.YEAR);
            selectedMonth = c.get(Calendar.MONTH);
            selectedDay = c.get( Calendar.DAY_OF_MONTH);

			// Each click opens a new picker; see DatePickerClickListener3.
			datePickerButton.setOnClickListener( new DatePickerClickListener3( this ) );

            // one single-digit box per meter dial
            for (int i = 0; i < dialCount; i++) {

                dialFields[i] = new EditText(getActivity());
                // Box ids run from 0 to dialCount - 1.
                dialFields[i].setId(i);
                dialFields[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                dialFields[i].setGravity(Gravity.CENTER);
                dialFields[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start));

                // The same LayoutParams object is reused for every box and set to the same values
                // each time.
                layoutParams.height = (int) ( 30 * px );
                layoutParams.width = (int) ( 35 * px );
                layoutParams.leftMargin = (int) ( 2 * px );
                dialFields[i].setPadding((int) ( 1 * px ),
                        (int) ( 1 * px ), (int) ( 1 * px ),
                        (int) ( 1 * px ));
                dialFields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                dialFields[i].setFilters(filters);
                dialFields[i].setTextColor(Color.parseColor("#1A5884"));
                dialFields[i].setLayoutParams(layoutParams);
                layout.addView(dialFields[i]);

            }

            // The watchers are attached after every slot of dialFields is filled, since each
            // watcher moves focus to the next element.
            for (int i = 0; i < dialCount; i++) {

                dialFields[i].addTextChangedListener( new DialAdvanceWatcher(
                        this, dialFields, i ) );
            }

        } catch (Exception exception) {
        }

    }

    /**
     * For each of the 14 tag names, stores the text returned by getXmlText, or an empty string if
     * that call throws. A new map replaces the old one, so values from an earlier reading do not
     * carry over.
     */
    void loadReadingData(String xml) {

        String elements[] = {"meterreadingmbrsep", "meterreadingstatus",
                "meterreadingdials", "meterreadinghireading",
                "meterreadingloreading", "meterreadingmeter",
                "meterreadingsvcaddr", "readdate", "readtype",
                "demandacct", "buffer", "displaystatus", "noofdays", "meterread" };

        String value = "";
        String element = "";
        readingCache = new HashMap();

        AppUtils util = new AppUtils( getActivity() );

        for (int i = 0; i < elements.length; i++) {
            element = elements[i];

            try {

                value = util.getXmlText(
                        xml, element);

            } catch (Exception exception) {
                value = "";
            }

            readingCache.put(element, value);

        }
    }

    @Override
    public View getView() {
        // super.getView returns null when the fragment has no view, for example during
        // onCreateView; the stored root is returned instead.
        View view = super.getView();
        return view != null ? view : this.rootView;
    }

}
