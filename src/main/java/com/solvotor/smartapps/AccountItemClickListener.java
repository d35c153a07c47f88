/*
 * Handles a tap on an account row: stores the row position and the cached item's id in static
 * fields, derives the notificationsOn and syncing flags from the show-all box and the row, then
 * opens MainActivity with the id and position as extras.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;


class AccountItemClickListener
        implements AdapterView.OnItemClickListener
{
    final AccountListFragment accountListFragment;

    AccountItemClickListener(AccountListFragment accountListFragment)
    {
        this.accountListFragment = accountListFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Any exception here, such as a position past the end of dataCache's list, is printed and
        // no activity starts; statics already assigned keep their new values.
        try
        {
            TextView localTextView = (TextView)view.findViewById(R.id.balancetext);
            // selectedAccountIndex receives the row position.
            AppConfig2.selectedAccountIndex = position;
            accountListFragment.dataCache.setSelectedIndex(position);
            Intent localIntent = new Intent(accountListFragment.getActivity(), MainActivity.class);

            localIntent.putExtra("mbrsep", accountListFragment.dataCache.getItems().get(position).getId());
            MainActivity.accountNumber = accountListFragment.dataCache.getItems().get(position).getId();
            AppConfig2.sessionToken = accountListFragment.dataCache.getItems().get(position).getId();
            // True only for a checked box, a balance reading exactly "$0.00" and a subtitle other
            // than "ACTIVE" and "ACTIVE PPM"; a checked box, "$0.00" and "ACTIVE" give false.
            if ((AccountListFragment.showAllCheckBox.isChecked()) && (localTextView.getText().toString().equals("$0.00")) && (!accountListFragment.dataCache.getItems().get(position).getSubtitle().equals("ACTIVE")) && (!accountListFragment.dataCache.getItems().get(position).getSubtitle().equals("ACTIVE PPM"))) {
                AppConfig2.notificationsOn = AccountListFragment.showAllCheckBox.isChecked();
            }else {
                AppConfig2.notificationsOn = false;
            }
            AppConfig2.syncing = AccountListFragment.showAllCheckBox.isChecked();
            localIntent.putExtra("position", position);
            MainActivity.accountPosition2 = position;

            accountListFragment.startActivity(localIntent);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }
}
