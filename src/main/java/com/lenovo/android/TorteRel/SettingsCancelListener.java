/*
 * When the dialog is cancelled, passes the held activity to SettingsActivity.clearRepositioning
 * and then calls its stopLocating, in that order.
 */
package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnCancelListener {
	
	private SettingsActivity settingsActivity;
	
    SettingsCancelListener(SettingsActivity activity) {
    	settingsActivity = activity;
    }

	@Override
	public final void onCancel(DialogInterface dialog) {
        SettingsActivity.clearRepositioning(settingsActivity);
        settingsActivity.stopLocating();
	}
}
