/*
 * Starts a refresh of the weather view it was built with on every click.
 */
package com.lenovo.android.TorteRel;

import android.view.View;

final class WeatherInfoActionClickListener implements View.OnClickListener {
    private mainWeatherInfoView view;

    WeatherInfoActionClickListener(mainWeatherInfoView mwv) {
        this.view = mwv;
    }

    @Override
    public final void onClick(View v) {
        view.startRefresh();
    }
}
