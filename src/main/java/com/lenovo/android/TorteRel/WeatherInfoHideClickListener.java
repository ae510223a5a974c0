/*
 * Starts a refresh of the weather view, then hides its dialogLayout with GONE.
 */
package com.lenovo.android.TorteRel;

import android.view.View;

final class WeatherInfoHideClickListener implements View.OnClickListener {
    private mainWeatherInfoView view;

    WeatherInfoHideClickListener(mainWeatherInfoView mwv) {
        this.view = mwv;
    }

    @Override
    public final void onClick(View v) {
        view.startRefresh();
        view.dialogLayout.setVisibility(View.GONE);
    }
}
