/*
 * Handles a location fix for a repositioning started in SettingsActivity. A non-null fix that
 * arrives while repositioning is false is dropped without any callback. Otherwise the fix is
 * reverse-geocoded to one address. A non-empty locality, or the admin area as a fallback, opens
 * PopNewCityActivity for a result and stops locating. A null fix, no address, no usable name or an
 * IOException reports onLocateFailed.
 */
package com.lenovo.android.TorteRel;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class SettingsLocationListener implements LocationListener {
    private SettingsActivity activity;

    SettingsLocationListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Log.e("TorteRel", "SettingsActivity onLocationChanged location=" + location);
        if (location != null) {
            // Only a non-null fix is checked against repositioning; a null fix still falls through
            // to onLocateFailed.
            if (!activity.repositioning) {
                return;
            }
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                Log.e("TorteRel", "SettingsActivity onLocationChanged addresses=" + addresses);
                if (addresses != null && addresses.size() > 0) {
                    String addCityName = addresses.get(0).getLocality();
                    if (addCityName == null) {
                        addCityName = addresses.get(0).getAdminArea();
                    }
                    // Unlike LocationUpdateListener, the name is not compared with the last known
                    // city, so the prompt opens even for the current one.
                    if (addCityName != null && addCityName.length() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("KEY_NEW_CITY_NAME", addCityName);
                        intent.setClass(activity, PopNewCityActivity.class);
                        activity.startActivityForResult(intent, 0);
                        // stopLocating runs only on this success path; each failure path calls
                        // onLocateFailed instead.
                        activity.stopLocating();
                        return;
                    }
                    SettingsActivity.onLocateFailed(activity);
                    return;
                } else {
                    SettingsActivity.onLocateFailed(activity);
                    return;
                }
            } catch (IOException ex) {
            }
        }
        // Reached for a null fix, or after an IOException from the geocoder.
        SettingsActivity.onLocateFailed(activity);
    }

    @Override
    public final void onProviderDisabled(String arg0) {
    }

    @Override
    public final void onProviderEnabled(String arg0) {
    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {
    }
}
