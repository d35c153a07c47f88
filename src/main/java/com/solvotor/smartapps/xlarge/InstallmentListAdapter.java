package com.solvotor.smartapps.xlarge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.Reading;

/**
 * Lists the screen's installments. The row count is read from paymentInfo on every call, so it
 * follows changes to that list.
 */
public class InstallmentListAdapter extends BaseAdapter {

	// Member variables
	final CreateArrangements_xlarge screen;

	// Constructor
	public InstallmentListAdapter(CreateArrangements_xlarge screen) {

		this.screen = screen;

	}

	public int getCount() {

		return screen.locationData.getHistory().size();

	}

	public Object getItem(int position) {

		return null;

	}

	public long getItemId(int position) {

		return 0;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		//No recycled row view is available
		if (convertView == null) {
			//Create the row view
			LayoutInflater inflater = (LayoutInflater)screen.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with attachToRoot false keeps the row layout's parameters without
			// adding the row to the list itself.
			convertView = inflater.inflate(R.layout.create_arrngmnts_list, parent, false);

			InstallmentViewHolder holder = new InstallmentViewHolder();

			//getting the UI components
			holder.installmentLabel = (TextView) convertView.findViewById(R.id.installmentTxt);
			holder.dueDateField = (EditText) convertView.findViewById(R.id.instllmntDueDt);
			holder.amountField = (EditText) convertView.findViewById(R.id.amountDueText);

			// The holder is stored only on newly inflated rows. Recycled rows already carry one,
			// so getTag below always finds a holder.
			convertView.setTag(holder);
		}


		//populating the UI with the current reading data
		InstallmentViewHolder holder = (InstallmentViewHolder)convertView.getTag();

		// Obtain the current reading
		Reading reading = screen.locationData.getHistory().get(position);

		// Setting the installment label
		if(screen.locationData.getHistory().size() == (position + 1)) {

			holder.installmentLabel.setText("Final");

		} else {

			holder.installmentLabel.setText(position + 1 + "");

		}

		// Displays the installment date
		holder.dueDateField.setText(screen.formatDate(reading.getLabel()));

		// Displays the installment amount formatted as currency
		holder.amountField.setText(screen.currencyFormat.format(reading.getValue()));


		return convertView;
	}

}
