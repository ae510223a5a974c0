/*
 * Closes SettingsActivity's dialog 3, which SettingsItemClickListener shows for the -5 row while
 * network location is disabled.
 */
package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class SettingsDialog3DismissListener implements
        DialogInterface.OnClickListener {
    private SettingsActivity activity;

    SettingsDialog3DismissListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(3);
    }
}
