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
        // count is the number of characters just inserted, not the text length, so deleting a
        // character also returns to the hot-city grid.
        if (count <= 0) {
            activity.cityListView.setVisibility(View.GONE);
            // This resets the grid to the top level, so the next tap picks a group again.
            activity.inSearchMode = false;

            activity.hotCityGrid.setAdapter(new HotCityAdapter(activity,
                    activity, activity.getResources().getStringArray(
                            R.array.hot_location)));
            activity.searchGridLayout.setVisibility(View.VISIBLE);
        } else {
            activity.cityListView.setVisibility(View.VISIBLE);
            activity.searchGridLayout.setVisibility(View.GONE);
            activity.filterCities();
        }
    }
}
