/*
 * Holds the views of one account row so that binding a row needs no repeated lookups. The
 * constructor finds each text field, the swipe layout, six quick-link image buttons and the
 * more-options link once, from the inflated item view.
 */
package com.solvotor.smartapps.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    TextView accountText;
    TextView balanceText;
    TextView dueDateText;
    TextView meterText;
    TextView nameText;
    TextView outageText;
    TextView statusText;
    TextView moreOptionsLink;
    ImageButton[] quickLinkButtons;
    SwipeLayout swipeLayout;

    public AccountViewHolder(View itemView) {
        super(itemView);
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        accountText = (TextView) itemView.findViewById(R.id.acctext);
        nameText = (TextView) itemView.findViewById(R.id.nametext);
        statusText = (TextView) itemView.findViewById(R.id.statustext);
        meterText = (TextView) itemView.findViewById(R.id.metertext);
        dueDateText = (TextView) itemView.findViewById(R.id.duedatetext);
        balanceText = (TextView) itemView.findViewById(R.id.balancetext);
        outageText = (TextView) itemView.findViewById(R.id.outagetext);
        // The array length comes from AppConfig2.maxItems, but six slots are filled at fixed
        // indexes 0 to 5. maxItems must be at least 6 or these assignments throw
        // ArrayIndexOutOfBoundsException. Any slots past index 5 stay null.
        quickLinkButtons = new ImageButton[AppConfig2.maxItems];
        quickLinkButtons[0] = (ImageButton) itemView.findViewById(R.id.quickLink1);
        quickLinkButtons[1] = (ImageButton) itemView.findViewById(R.id.quickLink2);
        quickLinkButtons[2] = (ImageButton) itemView.findViewById(R.id.quickLink3);
        quickLinkButtons[3] = (ImageButton) itemView.findViewById(R.id.quickLink4);
        quickLinkButtons[4] = (ImageButton) itemView.findViewById(R.id.quickLink5);
        quickLinkButtons[5] = (ImageButton) itemView.findViewById(R.id.quickLink6);
        moreOptionsLink = (TextView) itemView.findViewById(R.id.moreOptLink);
    }
}
