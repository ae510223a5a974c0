/*
 * Handles a tap in the city list of WebCityListActivity. The tapped name either becomes the
 * location city or is added to the saved cities. In both cases a toast is shown, RESULT_OK is set
 * and the activity finishes, so its caller can reload.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

final class CityClickListener implements AdapterView.OnItemClickListener
{
    private WebCityListActivity activity;

    CityClickListener(WebCityListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // 获取选中的城市
        String city = (String) activity.cityNames.get(position);
        
        // 如果定位开启， 并且当前点击的是定位城市
        if (CityLocator.enabled && activity.currentPositionCity)
        {
            WebCityListActivity.showToast(activity, new StringBuilder(activity
                    .getResources().getString(R.string.curPositionHadSeted)).append(city).toString());
            WeatherCityManager.setLocationCityName(activity, city);
            activity.setResult(Activity.RESULT_OK);
            // 定位城市设置完成后， 关闭自己的activity
            activity.finish();
        }
        else
        // 如果是普通城市，
        {
            WebCityListActivity.showToast(activity, new StringBuilder(activity
                    .getResources().getString(R.string.cityHasAdd)).append(city)
                    .toString());

            // 将城市加入城市列表
            WeatherCityManager.addCity(activity, city);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
