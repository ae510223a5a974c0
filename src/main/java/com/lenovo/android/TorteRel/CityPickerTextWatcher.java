/*
 * Switches the city picker between its hot-city grid and its filtered city list as the search text
 * changes; only onTextChanged does any work.
 */
package com.lenovo.android.TorteRel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CityPickerTextWatcher implements TextWatcher {
    private CityPickerActivity activity;

    CityPickerTextWatcher(CityPickerActivity a) {
        this.activity = a;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
            int before, int count) {
        // Only an emptied field returns to the hot-city grid; deleting a character keeps the list.
        if (s.length() <= 0) {
            activity.cityListView.setVisibility(View.GONE);
            // Resetting the flag together with the top-level hot_location array makes the next
            // grid tap read as a group again.
            activity.showingGroupCities = false;

            activity.hotCityGrid.setAdapter(new HotCityAdapter(activity,
                    activity, activity.getResources().getStringArray(
                            R.array.hot_location)));
            activity.searchGridLayout.setVisibility(View.VISIBLE);
        } else {
            activity.cityListView.setVisibility(View.VISIBLE);
            activity.searchGridLayout.setVisibility(View.GONE);
            // Any non-empty text reruns the filter, including after each added or deleted
            // character.
            activity.filterCities();
        }
    }
}
