/*
 * Key handler for the welcome dialog that treats the back key like Cancel: it closes the dialog
 * and finishes the activity.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class WelcomeKeyListener implements DialogInterface.OnKeyListener {
    private WelcomeActivity activity;
    private final Context context;
    
    WelcomeKeyListener(WelcomeActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.cancel();
            ((Activity)context).finish();
        }
        // Returning false leaves every key, back included, marked as unhandled, so the dialog's
        // own key processing still runs afterwards.
        return false;
    }
}
