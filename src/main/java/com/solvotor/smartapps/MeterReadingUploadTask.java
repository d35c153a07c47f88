/*
 * Sends the entered meter reading to the UpdateMeterReading SOAP method and shows the outcome.
 * onPreExecute shows a progress dialog, doInBackground runs sendReading on a worker thread, and
 * onPostExecute passes the result to showResult on the UI thread. The reading is built from the
 * fragment's fields and the static dateField and readingCache. The fields failed, cancelled,
 * hasServerMessage, response and serverMessage carry the outcome from sendReading to showResult,
 * which dismisses the dialog created in onPreExecute.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.messages.ServiceMeterReading;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;

class MeterReadingUploadTask extends AsyncTask< Long, Integer, Integer > {

    /**
     * Replaced by the exception message when building or sending fails; that message can be null.
     */
    String errorMessage = "Communication failure with Server.";
    ProgressDialog progressDialog;
    boolean failed = false;
    boolean cancelled = false;
    boolean hasServerMessage = false;
    String response, serverMessage;

    final MeterReadingFragment fragment;

    MeterReadingUploadTask( MeterReadingFragment fragment ) {
        this.fragment = fragment;
    }

    /**
     * Always returns null, so the outcome reaches showResult only through the fields.
     */
    protected Integer sendReading(Long... param) {


        String methodName = "UpdateMeterReading";
        // The SOAP action is the namespace prefix followed by the method name.
        String actionUrl = "http://tempuri.org/" + methodName;

        SoapClient client = new SoapClient( fragment.getActivity(),
                fragment.sessionInfo.getHostText1(), methodName, actionUrl );

        AppUtils util = new AppUtils( fragment.getActivity() );

        try {
            Calendar calendar = Calendar.getInstance();

            String dateStr = MeterReadingFragment.dateField.getText().toString();
            // The text must hold three parts split by "/", in month/day/year order; otherwise
            // parsing throws and the send is marked failed.
            String[] dateParts = dateStr.split( "/" );

            int year = -1;

            // two-digit years take the century of the current year
            if( dateParts[2].length() > 2 ) {
                year = Integer.parseInt( dateParts[2] );
            } else {
                // The first two digits of the current year are put in front of a two-digit part,
                // so part 07 becomes 2007 in any year from 2000 to 2099.
                year = Integer.parseInt( "" + calendar.get( Calendar.YEAR ) );
                year =  Integer.parseInt( ( "" + year ).substring( 0, 2 ) + dateParts[2] );
            }

            // This Date constructor takes years since 1900 and a zero-based month, hence the two
            // subtractions.
            Date date = new Date( year - 1900,
                    Integer.parseInt( dateParts[0] ) - 1,
                    Integer.parseInt( dateParts[1] ) );


            // The time part is always local midnight, for example T00:00:00.
            SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss", Locale.US );
            ServiceMeterReading reading = new ServiceMeterReading();

            try {
                // An out-of-range position is not caught here; it reaches the outer catch and
                // fails the send.
                reading.setProperty( 0, fragment.accountStore.getItems().get( fragment.position ).getDate() );
            } catch( NullPointerException e ) {
                reading.setProperty( 0, "" );
            }

            reading.setProperty( 1, format.format( date ) );
            reading.setProperty( 2, fragment.readingBuffer.toString() );
            reading.setProperty( 3, (( String ) MeterReadingFragment.readingCache.get( "meterreadingmeter" ) ).trim() );
            // Dashes are removed before parsing, and a non-numeric mbrSep throws and fails the
            // send.
            reading.setProperty( 4, Long.valueOf( Long.parseLong( fragment.mbrSep.replace( "-", "" ) ) ) );

            ArrayList entries = new ArrayList();
            PropertyInfo serviceMeterReadingPI = new PropertyInfo();
            serviceMeterReadingPI.setName( "meterReadingInfo" );
            serviceMeterReadingPI.setValue( reading );
            serviceMeterReadingPI.setType( reading.getClass() );
            entries.add( serviceMeterReadingPI );

            PropertyInfo toEmailPI = new PropertyInfo();
            toEmailPI.setName( "toEmail" );
            toEmailPI.setValue( ( Object ) fragment.emailField.getText().toString() );
            toEmailPI.setType( PropertyInfo.STRING_CLASS );
            entries.add( toEmailPI );

            client.call( entries, "MeterReadingInfo", new ServiceMeterReading().getClass() );


        } catch( Exception ex ) {
            failed = true;
            errorMessage = ex.getMessage();
        }

        // Either an exception or a client error sets cancelled, and response stays null.
        if( failed || client.hasError() ) {

            cancelled = true;

        } else {

            response = client.getResult();
            // An edit tag marks a server message. If it cannot be extracted, the message tag is
            // tried instead, and a failure there uses a fixed failure text.
            if( response.contains( "<edit>" ) ) {
                hasServerMessage = true;

                try {

                    serverMessage = util.getXmlText( response, "edit" );

                }  catch( Exception ex ) {
                    if( response.contains( "<message>" ) ) {
                        hasServerMessage = true;
                        try {
                            serverMessage = util.getXmlText( response, "message" );
                        } catch( Exception ex2 ) {
                            serverMessage = "Communication failure with Server";
                        }
                    }
                }
            }
        }

        return null;
    }

    protected void showResult( Integer result ) {

        progressDialog.dismiss();

        // A server message takes precedence over a failure, and a failure over success.
        if( hasServerMessage ) {

            new DialogHelper().showMessageDialog( fragment.getActivity(), serverMessage );

        } else {
            if( failed || cancelled ) {

                new DialogHelper().showMessageDialog( fragment.getActivity(), errorMessage );

            } else {
                // On success, the main content is replaced by MeterReadingFragment2, with the raw
                // response, meter number, read date text and entered digits passed as arguments.
                MainActivity.fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                MainActivity.currentFragment = new MeterReadingFragment2();

                Bundle args = new Bundle();

                args.putString( "mbrsep", fragment.mbrSep );
                args.putInt( "position", fragment.position );
                args.putString( "mtrConfDtls", response );
                args.putString( "mtrNo", ( ( String ) MeterReadingFragment.readingCache.get( "meterreadingmeter" ) ).trim() );
                args.putString( "readDt", MeterReadingFragment.dateField.getText().toString() );
                args.putString( "mtrReading", fragment.readingBuffer.toString() );

                MainActivity.currentFragment.setArguments( args );
                MainActivity.fragmentTransaction.replace( R.id.activity_main_content_fragment, MainActivity.currentFragment );
                MainActivity.fragmentTransaction.commit();
            }
        }
    }
    protected Integer doInBackground( Long... params) {
        return sendReading(params );
    }

    protected void onPostExecute( Integer result ) {
        showResult( result );
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog( fragment.getActivity() );
        progressDialog.setTitle( "Meter Reading" );
        progressDialog.setMessage( "Processing..." );
        progressDialog.show();
    }

}
