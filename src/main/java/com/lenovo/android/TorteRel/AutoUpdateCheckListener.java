/*
 * Saves the auto-update preference through WeatherCityManager each time the checkbox is toggled,
 * using the SettingsActivity held by the adapter that built the row.
 */
package com.lenovo.android.TorteRel;

import android.widget.CompoundButton;

final class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {
    private SettingsListAdapter adapter;

    AutoUpdateCheckListener(SettingsListAdapter a) {
        this.adapter = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        WeatherCityManager.setAutoUpdate(adapter.activity, isChecked);
    }
}
