/*
 * Places a phone call to the office in one list row. A click starts a CALL intent with "tel:" plus
 * that row's column 7 value, unformatted. If starting the activity throws for any reason, a short
 * toast appears instead.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class CallClickListener
implements View.OnClickListener
{
final OfficeListAdapter adapter;
final int position;

CallClickListener(OfficeListAdapter adapter, int position)
{
  this.adapter = adapter;
  this.position = position;
}

@Override
public void onClick(View v)
{
  try {
    adapter.fragment.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + adapter.fragment.listItems[this.position][7])));
  }
  catch (Exception localException)
  {
    Toast.makeText(v.getContext(), "Unable to place call", Toast.LENGTH_SHORT).show();
  }
}
}
