/*
 * Builds the settings list from CityItem rows, choosing a layout and wiring by cityId. An id of -2
 * gives a disabled separator, -3 an add row, and -1 and -4 checkbox rows for auto update and auto
 * location. An id of -5 gives a row with the selected default icon, and ids of 0 or more give city
 * rows with delete and default icons. Delete icons carry their position as a tag and report to the
 * activity, which must implement View.OnClickListener.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class SettingsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Expected to hold only CityItem objects, since each access casts and anything else throws
     * ClassCastException.
     */
    private List items;

    /**
     * AutoUpdateCheckListener reads this field to reach the activity when saving its preference.
     */
    final SettingsActivity activity;

    public SettingsListAdapter(SettingsActivity a, Context context, List items) {
        activity = a;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Only the -2 separator is disabled, so it cannot be selected and gets no item click.
     */
    @Override
    public final boolean isEnabled(int position) {
        CityItem item = (CityItem) (items.get(position));
        return -2 != item.cityId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view, and convertView is ignored, so nothing is recycled.
        View view = null;
        CityItem item = (CityItem) (items.get(position));
        if (-2 == item.cityId) {
            view = inflater.inflate(R.layout.list_separator, null);
            // The separator layout's root must itself be a TextView for this cast to succeed.
            TextView content = (TextView) view;
            content.setText(R.string.cityList);
        } else if (-3 == item.cityId) {
            view = inflater.inflate(R.layout.settings_add_item, null);
        } else {
            view = inflater.inflate(R.layout.settings_list_item, null);
            TextView content = (TextView) view.findViewById(R.id.name);
            // The -1 and -4 rows share one layout and differ only in hint text, the stored flag
            // shown and the listener attached.
            if (-1 == item.cityId) {
                TextView hint = (TextView) view.findViewById(R.id.hint);
                hint.setText(R.string.autoUpdateHint);
                ImageView defsel = (ImageView) view.findViewById(R.id.defIcon);
                defsel.setVisibility(View.GONE);
                ImageView delcity = (ImageView) view.findViewById(R.id.delIcon);
                delcity.setVisibility(View.GONE);
                CheckBox checkBox = (CheckBox) view
                        .findViewById(R.id.autoUpdateCheckBox);
                // The checked state is set before the listener is attached, so filling the row
                // does not write the preference back.
                checkBox.setChecked(WeatherCityManager
                        .isAutoUpdate(activity));
                checkBox
                        .setOnCheckedChangeListener(new AutoUpdateCheckListener(
                                this));
            } else if (-4 == item.cityId) {
                TextView hint = (TextView) view.findViewById(R.id.hint);
                hint.setText(R.string.autoGetLocationHint);
                ImageView defsel = (ImageView) view.findViewById(R.id.defIcon);
                defsel.setVisibility(View.GONE);
                ImageView delcity = (ImageView) view.findViewById(R.id.delIcon);
                delcity.setVisibility(View.GONE);
                CheckBox checkBox = (CheckBox) view
                        .findViewById(R.id.autoUpdateCheckBox);
                checkBox.setChecked(WeatherCityManager
                        .isAutoGetLocation(activity));
                checkBox
                        .setOnCheckedChangeListener(new SettingsCheckListener(
                                this));
            } else if (-5 == item.cityId) {
                CheckBox checkBox = (CheckBox) view
                        .findViewById(R.id.autoUpdateCheckBox);
                checkBox.setVisibility(View.GONE);
                TextView hint = (TextView) view.findViewById(R.id.hint);
                hint.setVisibility(View.GONE);
                ImageView defsel = (ImageView) view.findViewById(R.id.defIcon);
                defsel.setImageResource(R.drawable.ind_default_sel);
                ImageView delcity = (ImageView) view.findViewById(R.id.delIcon);
                delcity.setClickable(true);
                // The Integer tag holds this row's position for the activity's shared click
                // handler.
                delcity.setTag(Integer.valueOf(position));
                delcity.setOnClickListener(activity);
            } else {
                ImageView delcity = (ImageView) view.findViewById(R.id.delIcon);
                delcity.setClickable(true);
                delcity.setTag(Integer.valueOf(position));
                delcity.setOnClickListener(activity);
                CheckBox checkBox = (CheckBox) view
                        .findViewById(R.id.autoUpdateCheckBox);
                checkBox.setVisibility(View.GONE);
                TextView hint = (TextView) view.findViewById(R.id.hint);
                hint.setVisibility(View.GONE);

                // While automatic location is active, no city row shows a default marker.
                // Otherwise the matching city gets the selected icon and the rest get the normal
                // one.
                if ((CityLocator.enabled && WeatherCityManager
                        .isAutoGetLocation(activity))) {
                    ImageView defsel = (ImageView) view
                            .findViewById(R.id.defIcon);
                    defsel.setVisibility(View.GONE);
                } else {
                    // Example: with defaultCityId 7, city 7 gets ind_default_sel and city 3 gets
                    // ind_default_normal.
                    if (activity.defaultCityId != item.cityId) {
                        ImageView defsel = (ImageView) view
                                .findViewById(R.id.defIcon);
                        defsel.setImageResource(R.drawable.ind_default_normal);
                    } else if (activity.defaultCityId == item.cityId) {
                        ImageView defsel = (ImageView) view
                                .findViewById(R.id.defIcon);
                        defsel.setImageResource(R.drawable.ind_default_sel);
                    }
                }
            }
            // Every settings_list_item row, special or not, shows item.name in its name field.
            content.setText(item.name);
        }
        return view;
    }

    @Override
    public final int getItemViewType(int position) {
        CityItem item = (CityItem) (items.get(position));
        // Returning IGNORE_ITEM_VIEW_TYPE keeps the separator view out of recycling; all other
        // rows share type 0.
        return -2 == item.cityId ? IGNORE_ITEM_VIEW_TYPE : super.getItemViewType(position);
    }
}
