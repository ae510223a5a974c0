/*
 * Turns a location fix into a city name and hands it to PopNewCityActivity for confirmation while
 * the attached view is locating. A fix is reverse-geocoded to one address. Its locality, or else
 * its admin area, is sent as the KEY_NEW_CITY_NAME extra, and locating is stopped. A null fix, an
 * empty or failed lookup, or a blank name all end in CurPositionWeatherInfoView.onLocateFailed. A
 * fix arriving when the view is not locating is ignored without reporting failure.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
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

final class GeocodeLocationListener implements LocationListener
{
    private CurPositionWeatherInfoView view;

    GeocodeLocationListener(CurPositionWeatherInfoView weatherInfoView)
    {
        view = weatherInfoView;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        Log.e("TorteRel", "SettingsActivity onLocationChanged location=" + location);
        // Starts as failed and is cleared only after the city screen has been started, so every
        // other path falls through to the failure call below.
        boolean locateFailed = true;
        if (null != location)
        {
            if (view.locating)
            {
                Geocoder coder = new Geocoder(view.context, Locale.getDefault());
                try
                {
                    // Asks for at most one address; an IOException from the lookup is caught below
                    // and treated as a failure.
                    List<Address> addresses = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    
                    Log.e("TorteRel", "SettingsActivity onLocationChanged addresses=" + addresses);

                    if (addresses != null && addresses.size() > 0)
                    {
                        String locality = addresses.get(0).getLocality();
                        // locality为空的情况下，取adminArea
                        if (null == locality)
                        {
                            locality = addresses.get(0).getAdminArea();
                        }
                        // 城市名不为空
                        if (null != locality && locality.length() > 0)
                        {
                            Intent intent = new Intent();
                            // 包装定位城市名
                            intent.putExtra("KEY_NEW_CITY_NAME", locality);
                            // 进入定位城市确认页面
                            intent.setClass(view.context, PopNewCityActivity.class);
                            ((Activity) view.context).startActivityForResult(intent, 0);
                            // 定位到城市后停止定位
                            view.stopLocating();
                            locateFailed = false;
                        }
                    }
                }
                catch (IOException ioe)
                {
                    // 解析失败时按定位失败处理
                }
            }
            else
            {
                // 未在定位中，忽略此次位置更新
                return;
            }
        }
        if (locateFailed)
        {
            CurPositionWeatherInfoView.onLocateFailed(view);
        }
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
}
