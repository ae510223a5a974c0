package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class SettingsConfirmClickListener implements
        DialogInterface.OnClickListener {
    private SettingsActivity activity;

    SettingsConfirmClickListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirming starts locating; which button was clicked is not checked.
        SettingsActivity.startLocating(activity);
    }
}
