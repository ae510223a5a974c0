/*
 * Treats the back key on the new-city dialog as cancel: the dialog is cancelled and the Activity
 * passed as context is finished.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class PopNewCityKeyListener implements DialogInterface.OnKeyListener {
    private PopNewCityActivity activity;
    private final Context context;

    PopNewCityKeyListener(PopNewCityActivity a, Context c) {
        this.activity = a;
        this.context = c;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            ((Activity) context).finish();
        }
        // Returning false leaves every key unconsumed, back included, so the dialog's default key
        // handling still runs.
        return false;
    }
}
