/*
 * Closes SettingsActivity's dialog 2, which SettingsItemClickListener shows for the -5 row while
 * network location is enabled.
 */
package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class SettingsDialog2DismissListener implements
        DialogInterface.OnClickListener {
    private SettingsActivity activity;

    SettingsDialog2DismissListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(2);
    }
}
