/*
 * On any focus change of the message field, recomputes the fragment's shared charCount from the
 * field's text. It then rewrites the counter as "left: " plus 500 minus that count, matching the
 * text watcher set up in EmailDialogClickListener.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class MessageFocusListener
implements View.OnFocusChangeListener
{
final EmailDialogClickListener emailListener;
final EditText msgText;
final TextView count;

MessageFocusListener(EmailDialogClickListener emailListener, EditText msgText, TextView count)
{
  this.emailListener = emailListener;
  this.msgText = msgText;
  this.count = count;
}

private void updateCount()
{
  String charsLeft = Integer.toString(500 - emailListener.adapter.fragment.charCount);
  this.count.setText("left: " + charsLeft);
}

@Override
public void onFocusChange(View v, boolean hasFocus)
{
  String messageText = this.msgText.getEditableText().toString();
  emailListener.adapter.fragment.charCount = messageText.length();

  updateCount();
}
}
