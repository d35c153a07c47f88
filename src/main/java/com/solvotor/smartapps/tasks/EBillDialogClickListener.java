/*
 * Handles the OK button of the dialog that EBillRequestTask shows after an e-notification update,
 * returning the user to the account information screen. On tablets it starts AccountInfo_xlarge
 * with the account key, list position and both type lists as extras. On phones it replaces the
 * main content fragment with a new AccountInfoFragment that carries the same values plus
 * EBillRequestTask.responseXml. Every value comes from the owning task, so its requestParams must
 * still hold "mbrsep" and a numeric "position".
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

class EBillDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Owning task; its context, requestParams and parsed type lists supply everything placed in
     * the intent or bundle.
     */
    final EBillRequestTask task;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent;
        if(AppConfig2.isTablet)
            intent = new Intent(task.context, AccountInfo_xlarge.class);
        else
            intent = new Intent(task.context, AccountInfoFragment.class);
        if(AppConfig2.isTablet)
        {
            intent.putExtra("mbrsep", task.requestParams.get("mbrsep").toString());
            // "position" is stored as a plain object and parsed through its string form, so a
            // non-numeric value throws NumberFormatException here.
            intent.putExtra("position", Integer.parseInt(task.requestParams.get("position").toString()));
            intent.putExtra("ebillTypes", task.ebillTypes);
            intent.putExtra("edeliquentTypes", task.edelinquentTypes);
            if(AppConfig2.isTablet)
                task.context.startActivity(intent);
        } else
        {
            // On phones the task's context must be a FragmentActivity or the cast throws; the
            // transaction and fragment go into MainActivity's static fields, shared with the other
            // screens.
            MainActivity.fragmentTransaction = ((FragmentActivity)task.context).getSupportFragmentManager().beginTransaction();
            MainActivity.currentFragment = new AccountInfoFragment();
            Bundle bundle = new Bundle();
            // When this dialog is showing, the static reply holds the update result, because
            // requestBill overwrote it after the update call.
            bundle.putString("eBillData", EBillRequestTask.responseXml);
            bundle.putSerializable("ebillTypes", task.ebillTypes);
            bundle.putSerializable("edeliquentTypes", task.edelinquentTypes);
            bundle.putString("mbrsep", task.requestParams.get("mbrsep").toString());
            bundle.putInt("position", Integer.parseInt(task.requestParams.get("position").toString()));
            MainActivity.currentFragment.setArguments(bundle);
            MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
            MainActivity.fragmentTransaction.commit();
        }
    }

    EBillDialogClickListener(EBillRequestTask task)
    {
        this.task = task;
    }

}
