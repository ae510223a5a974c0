/*
 * Relays app broadcasts to the MainActivity given at construction. A refresh result updates that
 * city's entry and may call showNetErrorToast. A default-city change is passed on for both the old
 * and the new default position. City additions, removals and, when CityLocator.enabled,
 * auto-location changes each request a reload.
 */
package com.lenovo.android.TorteRel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class WeatherReceiver2 extends BroadcastReceiver {
    private MainActivity mainActivity;

    WeatherReceiver2(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.lenovo.android.TorteRel.refreshed")) {
            Bundle bundle = intent.getExtras();
            // WeatherCityManager sends 10 here for the located city.
            int index = bundle.getInt("WEATHER_CITY_INDEX");
            // Both handlers run for every refresh broadcast, whatever the result code.
            MainActivity.onCityRefreshed(mainActivity, index);
            MainActivity.onRefreshFailed(mainActivity, index);
            // Results 1 and 2 show the same toast; 0 and any other value show nothing.
            switch (bundle.getInt("KEY_SEARCH_RET")) {
                case 1:
                    MainActivity.showNetErrorToast(mainActivity);
                    break;

                case 2:
                    MainActivity.showNetErrorToast(mainActivity);
                    break;
            }
        } else if (action.equals("com.lenovo.android.TorteRel.defCityChanged")) {
            // Order matters: the field still holds the previous default here. It is replaced only
            // afterwards, so the handler sees the old position first and then the new one.
            MainActivity.onDefaultCityChanged(mainActivity, mainActivity.defaultCityIndex);
            mainActivity.defaultCityIndex = WeatherCityManager.getDefaultCityIndex(mainActivity);
            MainActivity.onDefaultCityChanged(mainActivity,
                    mainActivity.defaultCityIndex);
        } else if (action.equals("com.lenovo.android.TorteRel.cityAdded")
                || action.equals("com.lenovo.android.TorteRel.cityDeled")) {
            MainActivity.requestReload(mainActivity);
        } else if (CityLocator.enabled && action.equals("com.lenovo.android.TorteRel.prefAutoGetLocChanged")) {
            MainActivity.requestReload(mainActivity);
        }
    }
}
