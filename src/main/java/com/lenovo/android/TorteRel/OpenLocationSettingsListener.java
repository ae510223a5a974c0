/*
 * Click handler that starts the system location-source settings screen through the context it was
 * given.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Yes" on the location-is-off dialog: opens the system's location-source settings.
 */
final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
	private final Context context;

	OpenLocationSettingsListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is not checked, so every button this is attached to opens settings.
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
