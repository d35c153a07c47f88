package com.solvotor.smartapps;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

class OfficeListAdapter
extends BaseAdapter
{
final OfficeLocationsFragment fragment;

OfficeListAdapter(OfficeLocationsFragment fragment)
{
  this.fragment = fragment;
}

public String getItemLabel(int position)
{
  return null;
}

@Override
public int getCount()
{
  return fragment.listItems.length;
}

@Override
public Object getItem(int position)
{
  return getItemLabel(position);
}

@Override
public long getItemId(int position)
{
  return position;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent)
{
  View row = fragment.getActivity().getLayoutInflater().inflate(R.layout.office, parent, false);
  TextView location = (TextView)row.findViewById(R.id.textView);
  TextView address = (TextView)row.findViewById(R.id.textView1);
  TextView city = (TextView)row.findViewById(R.id.textView2);
  TextView phone = (TextView)row.findViewById(R.id.textView4);
  TextView service = (TextView)row.findViewById(R.id.textView6);
  TextView hours = (TextView)row.findViewById(R.id.textView8);
  TextView email = (TextView)row.findViewById(R.id.textView41);
  Button call = (Button)row.findViewById(R.id.textView13);
  Button email1 = (Button)row.findViewById(R.id.textView14);
  TextView hours1 = (TextView)row.findViewById(R.id.textView7);
  TextView phone1 = (TextView)row.findViewById(R.id.textView3);
  TextView service1 = (TextView)row.findViewById(R.id.textView5);
  TextView email2 = (TextView)row.findViewById(R.id.textView31);
  fragment.routeText = ((TextView)row.findViewById(R.id.routeTxt));
  SpannableString content2 = new SpannableString("Route");
  content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
  fragment.routeText.setText(content2);

  fragment.routeText.setOnClickListener(new RouteClickListener(this, position));
  try
  {
    location.setText(fragment.listItems[position][0]);
    String adrs1 = fragment.listItems[position][1];
    String adrs2 = fragment.listItems[position][2];
    try {
      if (( adrs1.trim().length() > 0 ) && ( adrs2.trim().length() > 0 ) && ( adrs1 != null ) && ( adrs2 != null )) {
        address.setText(adrs1 + ", " + adrs2);
      } else {
        address.setText(adrs1);
      }
    } catch (NullPointerException e) {
      if (adrs1 != null) address.setText(adrs1); else {
        address.setText(adrs2);
      }
    }
    String cyName = fragment.listItems[position][3];
    String stAte = fragment.listItems[position][4];
    String zIP = fragment.listItems[position][5];

    if (cyName == null) cyName = "";
    if (stAte == null) stAte = "";
    if (zIP == null) zIP = "";
    if ( ( cyName.trim().length() > 0 ) && ( stAte.trim().length() > 0 ) && ( zIP.trim().length() > 0) ) {
        city.setText(cyName + ", " + stAte + ", " + zIP);
    }
    else if ( (( cyName.trim().length() > 0 ) && (cyName != null)) || ( stAte.trim().length() <= 0 ) || ( zIP.trim().length() <= 0 ) || (stAte == null) || (zIP == null) )
    {
      if (( cyName.trim().length() > 0 ) && (( stAte.trim().length() <= 0 ) || (stAte == null)) && ( zIP.trim().length() > 0 ) && (cyName != null) && (zIP != null))
      {
        city.setText(cyName + ", " + zIP);
      } else if (( cyName.trim().length() > 0 ) && ( stAte.trim().length() > 0 ) && (( zIP.trim().length() <= 0 ) || (zIP == null)) && (cyName != null) && (stAte != null))
      {
        city.setText(new StringBuilder().append(cyName).append(", ").append(stAte).toString());
      } else if ((( cyName.trim().length() > 0 ) && (cyName != null)) || (( stAte.trim().length() > 0 ) && (stAte != null)) || ( zIP.trim().length() <= 0 ) || (zIP == null))
      {
        if ((( cyName.trim().length() > 0 ) && (cyName != null)) && (( stAte.trim().length() <= 0 ) || (stAte == null))
                && (( zIP.trim().length() <= 0 ) || (zIP == null)))
        {
          city.setText(cyName);
        }
        else if ((( cyName.trim().length() <= 0 ) || (cyName == null)) && (( stAte.trim().length() > 0 ) && (stAte != null))
                && (( zIP.trim().length() <= 0 ) || (zIP != null)))
        {
          city.setText(stAte);
        }
      } else {
        city.setText(zIP);
      }
    } else {
      city.setText(stAte + ", " + zIP);
    }

    hours1.setVisibility(0);
    hours.setText(fragment.listItems[position][9]);
    try {
      String val = fragment.listItems[position][9];
      if ((val == null) || (val.trim().length() <= 0)) {
        hours.setVisibility(8);
        hours1.setVisibility(8);
      }
    } catch (NullPointerException e) {
      hours.setVisibility(8);
      hours1.setVisibility(8);
    }

    String test = fragment.listItems[position][7];
    if ( ( test != null ) && ( fragment.listItems[position][7].length() == 10 ) )
    {
      test = "(" + test.substring(0, 3) + ") " + test.substring(3, 6) + "-" + test.substring(6, 10);
    } else if (( test != null ) && (fragment.listItems[position][7].length() == 11))
    {
      test = test.substring(0, 1) + "-" + test.substring(1, 4) + "-" + test.substring(4, 7) + "-" + test.substring(7, 11);
    }

    phone.setText(test);

    String val1 = fragment.listItems[position][7];
    try {
      if ((val1 == null) || (val1.trim().length() <= 0)) {
        phone.setVisibility(8);
        call.setVisibility(8);
        phone1.setVisibility(8);
      }
    } catch (NullPointerException e) {
      phone.setVisibility(8);
      call.setVisibility(8);
      phone1.setVisibility(8);
    }

    String val2 = fragment.listItems[position][6];

    email.setText(fragment.listItems[position][6]);
    try {
      if ((val2 == null) || (val2.trim().length() <= 0)) {
        email.setVisibility(8);
        email1.setVisibility(8);
        email2.setVisibility(8);
      }
    } catch (NullPointerException e) {
      email.setVisibility(8);
      email1.setVisibility(8);
      email2.setVisibility(8);
    }

    service.setText(fragment.listItems[position][8]);
    try {
      String val3 = fragment.listItems[position][8];
      if ((val3 == null) || (val3.trim().length() <= 0)) {
        service.setVisibility(8);
        service1.setVisibility(8);
      }
    } catch (NullPointerException e) {
      service.setVisibility(8);
      service1.setVisibility(8);
    }

    call.setOnClickListener(new CallClickListener(this, position));

    email1.setOnClickListener(new EmailDialogClickListener(this, position));
  }
  catch (Exception localException)
  {
  }

  return row;
}
}
