/*
 * Opens a title-less e-mail form dialog for the office at one list position. The To field is
 * filled from column 6 of the fragment's listItems. The account field is locked when the session
 * has a category. A "left: N" counter tracks the message length. Cancel dismisses the form, and
 * Send hands every field to SendEmailClickListener along with a shared AlertDialog.Builder for
 * validation messages. Any exception while building the dialog is swallowed, so nothing appears.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

class EmailDialogClickListener
implements View.OnClickListener
{
final OfficeListAdapter adapter;
final int position;

EmailDialogClickListener(OfficeListAdapter adapter, int position)
{
  this.adapter = adapter;
  this.position = position;
}

@Override
public void onClick(View v)
{
  try {
    final OfficeLocationsFragment fragment = adapter.fragment;
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    // The builder is not cancelable and is only used by SendEmailClickListener, so each validation
    // alert must be closed with OK.
    builder.setCancelable(false);

    Dialog dialog = new Dialog(fragment.getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.email);
    dialog.setCancelable(true);

    TextView to1 = (TextView)dialog.findViewById(R.id.to1);
    final TextView count = (TextView)dialog.findViewById(R.id.count);
    EditText emailInput = (EditText)dialog.findViewById(R.id.email1);
    EditText nameInput = (EditText)dialog.findViewById(R.id.firstname1);
    EditText memberID2 = (EditText)dialog.findViewById(R.id.accountno1);
    EditText subjectInput = (EditText)dialog.findViewById(R.id.subject1);
    final EditText messageInput = (EditText)dialog.findViewById(R.id.message1);

    // The focus listener recomputes the same counter whenever the message field gains or loses
    // focus, not only on edits.
    messageInput.setOnFocusChangeListener(new MessageFocusListener(this, messageInput, count));
    messageInput.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable s)
      {
      }

      public void beforeTextChanged(CharSequence s, int start, int count1, int after)
      {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count1)
      {
        String messageText = messageInput.getText().toString();

        // charCount lives on the fragment and is shared with MessageFocusListener. With 12
        // characters typed, the counter reads "left: 488" (500 - 12).
        fragment.charCount = messageText.length();
        String count1s = Integer.toString(500 - fragment.charCount);
        count.setText("left: " + count1s);
      }
    });
    to1.setText(fragment.listItems[this.position][6]);

    // With a category set, the account field shows memberId from the intent extra "mbrsep" if
    // present, else the category, and cannot be edited. Without one it stays empty and editable.
    if (fragment.session.getCategory() != null)
    {
      if (fragment.memberId != null) {
        memberID2.setText(fragment.memberId);
      } else {
        memberID2.setText(fragment.session.getCategory());
      }

      memberID2.setEnabled(false);
    }

    Button SndEmail = (Button)dialog.findViewById(R.id.Btn1);
    Button cancel = (Button)dialog.findViewById(R.id.Btn);

    cancel.setOnClickListener(new DismissDialogClickListener2(this, dialog));

    // The Send listener receives every field plus the builder and the dialog, so it can show
    // errors or close the form itself.
    SndEmail.setOnClickListener(new SendEmailClickListener(this, to1, emailInput, nameInput, memberID2, subjectInput, messageInput, builder, dialog));

    // Any failure above, such as a missing view id, ends silently with no dialog shown.
    dialog.show(); } catch (Exception localException) {
  }
}
}
