/*
 * Shows arrangement details in a dialog fragment: a label with the index from the ResultList
 * singleton, a list filled by ArrangementDetailsAdapter, and a return button handled by
 * ArrangementDetailsBackListener. On phones, onCreateView first copies the "mbrsep" and "position"
 * arguments into accountParams, which the back listener later reads. It also replaces the current
 * thread's uncaught-exception handler. On tablets neither step runs, and onResume sizes the dialog
 * window from dimension resources instead.
 */
package com.solvotor.smartapps.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.dashboard.ArrangementDetailsAdapter;
import com.solvotor.smartapps.data.ResultList;

import java.util.HashMap;

public class ArrangementDetailsFragment extends BaseDialogFragment {
	
	private Button returnButton;
	
	private ListView detailsList;
	
	/**
	 * Filled from the "position" argument on phones; Bundle.getInt gives 0 when the key is absent.
	 */
	public int position;
	
	public String arrangementType = null;
	public String memberSeparator = null;
	
	/**
	 * Raw map holding a String under "mbrsep" and an Integer under "position"; it stays null on
	 * tablets.
	 */
	HashMap accountParams;
	
	private ResultList summaryProvider;
	
	/**
	 * Built by the field initialiser, so the listener holds this fragment before any view exists.
	 */
	private View.OnClickListener returnListener = 
			new ArrangementDetailsBackListener( this );
	
	//====================================================
	
	public static ArrangementDetailsFragment newInstance() { return new ArrangementDetailsFragment(); }
		
	//====================================================

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle icicle) {
		
		// Set before super.onCreateView, so this fragment and its tag are already in place while
		// that call runs.
		dialogHost = this;
        dialogTag = "ARRANGEMENT DETAILS";
        parentDialog = this;

        super.onCreateView( inflater, container, icicle );

        if( !AppConfig2.isTablet ) {

            // Without arguments, memberSeparator stays null and position keeps its default of 0.
            Bundle args = getArguments();
            if( args != null ) {
                memberSeparator = args.getString( "mbrsep" );
                position = args.getInt("position");
            }

            try {
                accountParams = new HashMap();
                accountParams.put( "mbrsep", memberSeparator );
                accountParams.put( "position", position );
            } catch( Exception e) { }

            // pass uncaught exceptions raised on this thread to the default handler
            try {
                // Replaces the handler of the thread running onCreateView, so later uncaught
                // exceptions on that thread go to the default handler. If replacement is refused,
                // the SecurityException is dropped and the view is still built.
                Thread.currentThread().setUncaughtExceptionHandler(

                        new IgnoringExceptionHandler(this) );

            } catch (SecurityException e) {  }
        }

        summaryProvider = ResultList.getInstance( getActivity() );
        
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View detailsView = inflater.inflate( R.layout.view_arrangement_details, container, false );
        
        TextView indexLabel =
        		( TextView )detailsView.findViewById( R.id.detailsVal );
        
        // Adding "" hands setText a String, so an int index such as 3 shows as "3" and is not
        // taken as a string resource id by setText(int).
        indexLabel.setText( summaryProvider.getIndex() + "" );
        
        returnButton = (Button)detailsView.findViewById( R.id.returnButton );
        returnButton.setOnClickListener( returnListener );
        
        detailsList =
                ( ListView )detailsView.findViewById( R.id.arrangementsDetailsList );
        
        detailsList.setAdapter(  new ArrangementDetailsAdapter( getActivity() ) );
		
        return detailsView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

        // Runs in onResume because the dialog window exists by then. It uses the same dimensions
        // as EmailPasswordFragment.
        if( AppConfig2.isTablet ) {
            int width =
                    getResources().getDimensionPixelSize( R.dimen.fgt_pwd_lay_width);

            int height =
                    getResources().getDimensionPixelSize( R.dimen.fgt_pwd_lay_height);

            getDialog().getWindow().setLayout( width, height );
        }
	}
}
