/*
 * Handles the auto-location switch. Switching it on while network location is off is undone and
 * dialog 3 is shown; otherwise the new value is saved and the list is refreshed.
 */
package com.lenovo.android.TorteRel;

import android.widget.CompoundButton;

final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private SettingsListAdapter owner;

    SettingsCheckListener(SettingsListAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked && !SettingsActivity.isNetworkLocationEnabled(owner.activity))
        {
            // Unchecking fires this listener again with false, which stores the off setting
            // through the else branch.
            buttonView.setChecked(false);
            owner.activity.showDialog(3);
        }
        else
        {
            WeatherCityManager.setAutoGetLocation(owner.activity, isChecked);
            owner.activity.refreshItems();
        }
    }
}
