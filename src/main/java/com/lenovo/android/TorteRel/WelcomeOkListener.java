/*
 * OK-button handler for the welcome dialog. It stores the checkbox choice, then opens MainActivity
 * and finishes the welcome activity.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class WelcomeOkListener implements  DialogInterface.OnClickListener {
    private WelcomeActivity activity;
    private final Context context;
    
    WelcomeOkListener(WelcomeActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only a checked box writes false, so pressing OK with the box unchecked shows the dialog
        // again on the next launch. commit writes synchronously, before the activity switch.
        if (activity.displayOnceBox.isChecked()) {
            SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = myPreferences.edit();
            editor.putBoolean("PREF_GPRS_TIP_DISPLAY_ONCE", false);
            editor.commit();
        }
        
        dialogInterface.cancel();  
        
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // The welcome activity is finished after MainActivity starts, so pressing back in
        // MainActivity does not return to the welcome screen.
        activity.startActivity(intent);
        ((Activity)context).finish();
    }
}
