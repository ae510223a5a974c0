package com.lenovo.android.TorteRel;

import android.view.View;

final class WeatherInfoRefreshClickListener implements View.OnClickListener {
    private mainWeatherInfoView view;

    WeatherInfoRefreshClickListener(mainWeatherInfoView mwv) {
        this.view = mwv;
    }

    @Override
    public final void onClick(View v) {
        // This shows or hides the details; no refresh is started here.
        mainWeatherInfoView.toggleDetail(view);
    }
}
