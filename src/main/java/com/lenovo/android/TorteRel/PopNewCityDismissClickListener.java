/*
 * Cancels the dialog and finishes the Activity passed in as context when the button is pressed;
 * that context must be an Activity, or the cast throws.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class PopNewCityDismissClickListener implements
        DialogInterface.OnClickListener {
    private PopNewCityActivity activity;
    private final Context context;

    PopNewCityDismissClickListener(PopNewCityActivity a, Context c) {
        this.activity = a;
        this.context = c;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ((Activity) context).finish();
    }
}
