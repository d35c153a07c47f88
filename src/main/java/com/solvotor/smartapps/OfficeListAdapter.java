/*
 * Binds each row of the fragment's listItems table to a freshly inflated office layout. Columns
 * are 0 description, 1 and 2 address lines, 3 to 5 city, state and zip, 6 e-mail, 7 phone, 8
 * services and 9 hours. getView formats these columns into text views and hides any blank field
 * together with its label and action button. It also attaches Call, E-mail and Route listeners
 * that carry the row position back into listItems. Item ids are the positions themselves.
 */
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

/**
 * Always null, so getItem returns null for every row. The listeners read listItems by position
 * instead.
 */
public String getItemLabel(int position)
{
  return null;
}

@Override
public int getCount()
{
  // The fragment sets this adapter only after a parse that left ErrorFlag false, when listItems
  // has been allocated.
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
  // A new row is inflated on every call and convertView is never read, so each row starts from its
  // layout defaults. Because of that, the hiding below never has to restore VISIBLE.
  View row = fragment.getActivity().getLayoutInflater().inflate(R.layout.office, parent, false);
  TextView location = (TextView)row.findViewById(R.id.textView);
  TextView address = (TextView)row.findViewById(R.id.textView1);
  TextView city = (TextView)row.findViewById(R.id.textView2);
  TextView phone = (TextView)row.findViewById(R.id.textView4);
  TextView service = (TextView)row.findViewById(R.id.textView6);
  TextView hours = (TextView)row.findViewById(R.id.textView8);
  TextView email = (TextView)row.findViewById(R.id.textView41);
  Button call = (Button)row.findViewById(R.id.textView13);
  Button emailButton = (Button)row.findViewById(R.id.textView14);
  TextView hoursLabel = (TextView)row.findViewById(R.id.textView7);
  TextView phoneLabel = (TextView)row.findViewById(R.id.textView3);
  TextView serviceLabel = (TextView)row.findViewById(R.id.textView5);
  TextView emailLabel = (TextView)row.findViewById(R.id.textView31);
  // The fragment's routeText is overwritten on each call and ends up holding the last built row's
  // link. Each link's listener carries its own position.
  fragment.routeText = ((TextView)row.findViewById(R.id.routeTxt));
  SpannableString underlinedRoute = new SpannableString("Route");
  underlinedRoute.setSpan(new UnderlineSpan(), 0, underlinedRoute.length(), 0);
  fragment.routeText.setText(underlinedRoute);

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
    String cityName = fragment.listItems[position][3];
    String state = fragment.listItems[position][4];
    String zip = fragment.listItems[position][5];

    // Nulls become empty strings, so the branches below in effect only test for blank text.
    if (cityName == null) cityName = "";
    if (state == null) state = "";
    if (zip == null) zip = "";
    // All three parts present gives "Austin, TX, 78701".
    if ( ( cityName.trim().length() > 0 ) && ( state.trim().length() > 0 ) && ( zip.trim().length() > 0) ) {
        city.setText(cityName + ", " + state + ", " + zip);
    }
    else if ( (( cityName.trim().length() > 0 ) && (cityName != null)) || ( state.trim().length() <= 0 ) || ( zip.trim().length() <= 0 ) || (state == null) || (zip == null) )
    {
      // The enclosing branch is reached when at least one part is blank, except when only the city
      // is blank; that case takes the final else. City and zip without a state give "Austin,
      // 78701".
      if (( cityName.trim().length() > 0 ) && (( state.trim().length() <= 0 ) || (state == null)) && ( zip.trim().length() > 0 ) && (cityName != null) && (zip != null))
      {
        city.setText(cityName + ", " + zip);
      } else if (( cityName.trim().length() > 0 ) && ( state.trim().length() > 0 ) && (( zip.trim().length() <= 0 ) || (zip == null)) && (cityName != null) && (state != null))
      {
        // City and state without a zip give "Austin, TX".
        city.setText(new StringBuilder().append(cityName).append(", ").append(state).toString());
      } else if ((( cityName.trim().length() > 0 ) && (cityName != null)) || (( state.trim().length() > 0 ) && (state != null)) || ( zip.trim().length() <= 0 ) || (zip == null))
      {
        // City alone shows the city. Zip alone fails the enclosing test and shows just the zip.
        if ((( cityName.trim().length() > 0 ) && (cityName != null)) && (( state.trim().length() <= 0 ) || (state == null))
                && (( zip.trim().length() <= 0 ) || (zip == null)))
        {
          city.setText(cityName);
        }
        else if ((( cityName.trim().length() <= 0 ) || (cityName == null)) && (( state.trim().length() > 0 ) && (state != null))
                && (( zip.trim().length() <= 0 ) || (zip != null)))
        {
          // State alone shows the state. With all three blank, no branch sets text, so the view
          // keeps its layout text.
          city.setText(state);
        }
      } else {
        city.setText(zip);
      }
    } else {
      // Reached only when the city is blank but state and zip are present: "TX, 78701".
      city.setText(state + ", " + zip);
    }

    // The label is made visible first. Both views are then hidden when column 9 is null or blank.
    hoursLabel.setVisibility(View.VISIBLE);
    hours.setText(fragment.listItems[position][9]);
    try {
      String hoursValue = fragment.listItems[position][9];
      if ((hoursValue == null) || (hoursValue.trim().length() <= 0)) {
        hours.setVisibility(View.GONE);
        hoursLabel.setVisibility(View.GONE);
      }
    } catch (NullPointerException e) {
      hours.setVisibility(View.GONE);
      hoursLabel.setVisibility(View.GONE);
    }

    String phoneNumber = fragment.listItems[position][7];
    // Ten digits "5125550100" become "(512) 555-0100" and eleven digits "15125550100" become
    // "1-512-555-0100". Other lengths are shown unchanged.
    if ( ( phoneNumber != null ) && ( fragment.listItems[position][7].length() == 10 ) )
    {
      phoneNumber = "(" + phoneNumber.substring(0, 3) + ") " + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6, 10);
    } else if (( phoneNumber != null ) && (fragment.listItems[position][7].length() == 11))
    {
      phoneNumber = phoneNumber.substring(0, 1) + "-" + phoneNumber.substring(1, 4) + "-" + phoneNumber.substring(4, 7) + "-" + phoneNumber.substring(7, 11);
    }

    phone.setText(phoneNumber);

    // A null or blank phone hides the number, its label and the call button.
    String phoneValue = fragment.listItems[position][7];
    try {
      if ((phoneValue == null) || (phoneValue.trim().length() <= 0)) {
        phone.setVisibility(View.GONE);
        call.setVisibility(View.GONE);
        phoneLabel.setVisibility(View.GONE);
      }
    } catch (NullPointerException e) {
      phone.setVisibility(View.GONE);
      call.setVisibility(View.GONE);
      phoneLabel.setVisibility(View.GONE);
    }

    // A null or blank address hides the e-mail text, its label and the button that opens the
    // e-mail form.
    String emailValue = fragment.listItems[position][6];

    email.setText(fragment.listItems[position][6]);
    try {
      if ((emailValue == null) || (emailValue.trim().length() <= 0)) {
        email.setVisibility(View.GONE);
        emailButton.setVisibility(View.GONE);
        emailLabel.setVisibility(View.GONE);
      }
    } catch (NullPointerException e) {
      email.setVisibility(View.GONE);
      emailButton.setVisibility(View.GONE);
      emailLabel.setVisibility(View.GONE);
    }

    service.setText(fragment.listItems[position][8]);
    try {
      String serviceValue = fragment.listItems[position][8];
      if ((serviceValue == null) || (serviceValue.trim().length() <= 0)) {
        service.setVisibility(View.GONE);
        serviceLabel.setVisibility(View.GONE);
      }
    } catch (NullPointerException e) {
      service.setVisibility(View.GONE);
      serviceLabel.setVisibility(View.GONE);
    }

    // Each listener keeps this adapter, through which it reaches the fragment, and this row's
    // position.
    call.setOnClickListener(new CallClickListener(this, position));

    emailButton.setOnClickListener(new EmailDialogClickListener(this, position));
  }
  catch (Exception localException)
  {
  }

  // Any exception above stops filling the row, but the row is still returned, possibly without its
  // listeners attached.
  return row;
}
}
