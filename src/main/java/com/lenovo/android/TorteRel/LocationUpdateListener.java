/*
 * Turns one location fix into a prompt to switch cities. The fix is reverse-geocoded into one
 * address, and its locality, or its admin area as a fallback, is compared with the last known city
 * name. A different name starts PopNewCityActivity with it. Location updates are then stopped
 * through CityLocator.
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

final class LocationUpdateListener implements LocationListener {
    LocationUpdateListener() {
        super();
    }

    @Override
    public final void onLocationChanged(Location location) {
        Log.e("TorteRel", "onLocationChanged location=" + location);
        if (location != null) {
            Geocoder geocoder = new Geocoder(CityLocator.context,
                    Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                Log.e("TorteRel", "onLocationChanged addresses="
                        + addresses);
                if (addresses != null && addresses.size() > 0) {
                    String addCityName = addresses.get(0).getLocality();
                    // Some addresses carry no locality, so the admin area stands in; if both are
                    // null, no prompt opens.
                    if (addCityName == null) {
                        addCityName = addresses.get(0).getAdminArea();
                    }
                    if (addCityName != null && addCityName.length() > 0) {
                        String lastCityName = WeatherCityManager
                                .getLastKnownCityName(CityLocator.context);
                        // Example: with a last known "A", finding "A" shows nothing, while finding
                        // "B", or having no stored name at all, opens the prompt.
                        if (lastCityName == null
                                || !addCityName.equals(lastCityName)) {
                            Intent intent = new Intent();
                            intent.putExtra("KEY_NEW_CITY_NAME", addCityName);
                            // NEW_TASK lets startActivity run from a non-Activity context, and
                            // CLEAR_TOP closes activities above an existing PopNewCityActivity in
                            // that task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(CityLocator.context,
                                    PopNewCityActivity.class);
                            CityLocator.context.startActivity(intent);
                        }
                    }
                }
            } catch (IOException ex) {
            }
        }
        // Reached after a null fix, a swallowed IOException or a completed lookup, so updates stop
        // even when no prompt appears.
        CityLocator.stopLocation();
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
