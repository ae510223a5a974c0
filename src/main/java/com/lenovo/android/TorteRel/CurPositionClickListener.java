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
	 * Toggles: a tap starts a refresh when no location is in progress, otherwise it cancels the
	 * one running.
	 */
	@Override
	public final void onClick(View v) {
		if (!CurPositionWeatherInfoView.isLocating(view)) {
			CurPositionWeatherInfoView.startRefresh(view);
		} else {
			// 停止定位
			CurPositionWeatherInfoView.cancelLocating(view);
		}
	}
}
