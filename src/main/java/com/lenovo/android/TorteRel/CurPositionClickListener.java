package com.lenovo.android.TorteRel;

import android.view.View;

/**
 * 定位click监听器
 *
 */
final class CurPositionClickListener implements View.OnClickListener {

	private CurPositionWeatherInfoView view;

	CurPositionClickListener(CurPositionWeatherInfoView view) {
		this.view = view;
	}

	/**
	 * Toggles: a tap starts locating when no location is in progress, or asks
	 * for the location settings while the network provider is off, otherwise it cancels the
	 * one running.
	 */
	@Override
	public final void onClick(View v) {
		if (!view.locating) {
			if (CurPositionWeatherInfoView.isNetworkLocationEnabled(view))
				CurPositionWeatherInfoView.startLocating(view);
			else
				CurPositionWeatherInfoView.showGpsOffDialog(view);
		} else {
			// 停止定位
			view.stopLocating();
		}
	}
}
