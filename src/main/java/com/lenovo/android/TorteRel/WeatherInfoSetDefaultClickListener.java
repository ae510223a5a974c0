/*
 * Names the city at view.cityIndex in a toast, then stores that index as the default city through
 * WeatherCityManager; the name is looked up before the default changes.
 */
package com.lenovo.android.TorteRel;

import android.view.View;

final class WeatherInfoSetDefaultClickListener implements
        View.OnClickListener {
    private mainWeatherInfoView view;

    WeatherInfoSetDefaultClickListener(mainWeatherInfoView mwv) {
        this.view = mwv;
    }

    @Override
    public final void onClick(View v) {
        view.showToastText(view.getResources().getString(R.string.defCityHasSet)
                + WeatherCityManager.getCityName(view.context, view.cityIndex));
        WeatherCityManager.setDefaultCity(view.context, view.cityIndex);
    }
}
