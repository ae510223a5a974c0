package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class CurPositionCancelListener implements DialogInterface.OnCancelListener {
	private CurPositionWeatherInfoView view;
	CurPositionCancelListener(CurPositionWeatherInfoView view) {
		this.view = view;
	}
	/**
	 * Clears the locating flag first, then stops locating, so cancelling the dialog also ends the
	 * lookup.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		CurPositionWeatherInfoView.resetLocating(this.view);
		this.view.stopLocating();
	}
}
