/*
 * Dialog button listener that cancels its dialog on any button, which in turn fires that dialog's
 * cancel listener if one is set.
 */
package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	private CurPositionWeatherInfoView view;
	DialogCancelListener(CurPositionWeatherInfoView view) {
		this.view = view;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
