package com.solvotor.smartapps;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class MessageFocusListener
implements View.OnFocusChangeListener
{
final EmailDialogClickListener emailListener;
final EditText msgText2;
final TextView count;

MessageFocusListener(EmailDialogClickListener emailListener, EditText msgText2, TextView count)
{
  this.emailListener = emailListener;
  this.msgText2 = msgText2;
  this.count = count;
}

private void updateCount()
{
  String count1 = Integer.toString(500 - emailListener.adapter.fragment.charCount);
  this.count.setText("left: " + count1);
}

@Override
public void onFocusChange(View v, boolean hasFocus)
{
  String messageText = this.msgText2.getEditableText().toString();
  emailListener.adapter.fragment.charCount = messageText.length();

  updateCount();
}
}
