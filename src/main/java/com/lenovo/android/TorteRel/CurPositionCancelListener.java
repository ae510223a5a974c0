package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class CurPositionCancelListener implements DialogInterface.OnCancelListener {
	private CurPositionWeatherInfoView view;
	CurPositionCancelListener(CurPositionWeatherInfoView view) {
		this.view = view;
	}
	/**
	 * Dismisses the dialog first, then stops locating, so cancelling the dialog also ends the
	 * lookup.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		CurPositionWeatherInfoView.dismissDialog(this.view);
		this.view.stopLocating();
	}
}
