/*
 * Closes SettingsActivity's dialog 1 through dismissDialog, whichever button this is attached to,
 * so the managed dialog stays cached for reuse.
 */
package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class SettingsDialog1DismissListener implements
        DialogInterface.OnClickListener {
    private SettingsActivity activity;

    SettingsDialog1DismissListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(1);
    }
}
