/*
 * Routes taps on the settings list by the tapped row's cityId. The -3 row opens CityPickerActivity
 * for a result, and a city row with an id of 0 or more may become the default city. The -5 row
 * opens dialog 2 or 3, depending on whether network location is enabled. Other ids do nothing
 * here.
 */
package com.lenovo.android.TorteRel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SettingsItemClickListener implements
        AdapterView.OnItemClickListener {
    private SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onItemClick(AdapterView parent, View arg1,
            int position, long id) {
        CityItem item = (CityItem) (activity.items.get(position));
        if (-3 == item.cityId) {
            Intent pickCityIntent = new Intent();
            pickCityIntent.setClass(activity, CityPickerActivity.class);
            activity.startActivityForResult(pickCityIntent, 0);
        } else if (item.cityId >= 0) {
            // Nothing changes while automatic location is on, or when the tapped row is already
            // the default.
            if ((CityLocator.enabled && WeatherCityManager
                    .isAutoGetLocation(activity))
                    || item.cityId == activity.defaultCityId) {
            } else {
                // Example: with default 4, a tap on city 7 shows the toast, saves 7, mirrors it in
                // defaultCityId and redraws the list.
                activity.showToast(
                        activity.getResources().getString(
                                R.string.defCityHasSet) + item.name);
                WeatherCityManager.setDefaultCity(activity, item.cityId);
                activity.defaultCityId = item.cityId;
                activity.refreshItems();
            }
        } else if (-5 == item.cityId) {
            if (!SettingsActivity.isNetworkLocationEnabled(activity)) {
                activity.showDialog(3);
            } else {
                activity.showDialog(2);
            }
        }
    }
}
