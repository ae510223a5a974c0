/*
 * Feeds a grid with one hot_city_item per string in the given array, which may hold group names or
 * the cities of one group. Each item is the string itself, and its id is its position.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class HotCityAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private String[] cityNames;

    private CityPickerActivity activity;

    public HotCityAdapter(CityPickerActivity a, Context context,
            String[] cityNames) {
        activity = a;

        inflater = LayoutInflater.from(context);

        this.cityNames = cityNames;
    }

    @Override
    public final int getCount() {
        return cityNames.length;
    }

    @Override
    public final Object getItem(int position) {
        return cityNames[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is never reused.
        View view = inflater.inflate(R.layout.hot_city_item, null);
        TextView cityTxt = (TextView) view.findViewById(R.id.hotCityName);
        cityTxt.setText(cityNames[position]);
        return view;
    }
}
