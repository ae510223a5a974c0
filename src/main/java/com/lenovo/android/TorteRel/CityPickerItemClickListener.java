/*
 * Handles taps on the hot-city grid in two stages. While showingGroupCities is false, a tap picks
 * a group: its index goes to lastIndex and the grid is refilled from that group's string array.
 * Later taps index the same array through lastIndex, add the chosen city and finish the picker.
 */
package com.lenovo.android.TorteRel;

import android.view.View;
import android.widget.AdapterView;

final class CityPickerItemClickListener implements
        AdapterView.OnItemClickListener {
    private CityPickerActivity activity;

    CityPickerItemClickListener(CityPickerActivity a) {
        this.activity = a;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v,
            int position, long id) {
        if (!activity.showingGroupCities) {
            activity.lastIndex = position;
            activity.showingGroupCities = true;
            String[] itemArray = activity.getResources().getStringArray(
                    activity.hotCityArrayIds[position]);
            activity.hotCityGrid.setAdapter(new HotCityAdapter(activity,
                    activity, itemArray));
        } else {
            String[] itemArray = activity.getResources().getStringArray(
                    activity.hotCityArrayIds[activity.lastIndex]);
            // Example: with lastIndex 2, position 0 takes the first name in the array at
            // hotCityArrayIds[2].
            String item = itemArray[position];
            CityPickerActivity.addCityAndFinish(activity, item);
        }
    }
}
