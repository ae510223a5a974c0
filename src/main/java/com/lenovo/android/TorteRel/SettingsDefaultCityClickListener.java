/*
 * Confirms the action on the row at selectedPosition, then rebuilds the list through refreshItems.
 */
package com.lenovo.android.TorteRel;

import android.content.DialogInterface;

final class SettingsDefaultCityClickListener implements
        DialogInterface.OnClickListener {
    private SettingsActivity activity;

    SettingsDefaultCityClickListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For the -5 row, confirming turns automatic location off, and any other id is passed to
        // removeCity. selectedPosition must still index the row the dialog was opened for.
        if (-5 == ((CityItem) activity.items
                .get(activity.selectedPosition)).cityId) {
            WeatherCityManager.setAutoGetLocation(activity, false);
        } else {
            WeatherCityManager.removeCity(activity.getApplicationContext(),
                    ((CityItem) activity.items
                            .get(activity.selectedPosition)).cityId);
        }
        activity.refreshItems();
    }
}
