/*
 * One settings-list row: a label and an id, where the adapter gives negative ids special row
 * layouts.
 */
package com.lenovo.android.TorteRel;

public final class CityItem {
    public String name;

    public int cityId;

    private SettingsActivity activity;

    CityItem(SettingsActivity a, String n, int c) {
        this.activity = a;
        name = n;
        cityId = c;
    }
}
