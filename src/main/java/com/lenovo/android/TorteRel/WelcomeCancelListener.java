/*
 * Cancel-button handler for the welcome dialog. It closes the dialog and finishes the activity,
 * without starting MainActivity or touching the display-once preference.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class WelcomeCancelListener implements DialogInterface.OnClickListener {
    private WelcomeActivity activity;
    private final Context context;
    
    WelcomeCancelListener(WelcomeActivity activity, final Context context) {
        this.activity = activity;
        // WelcomeActivity passes itself as the context, which the cast to Activity in onClick
        // relies on.
        this.context = context;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();       
        ((Activity)context).finish();
    }
}
