/*
 * Pairs a city index with the weather view showing that city, and also keeps the owning
 * MainActivity; it has no behaviour of its own.
 */
package com.lenovo.android.TorteRel;

public final class CityWeatherSlot
{
    public int cityIndex; // 索引
    public mainWeatherInfoView weatherView; // 天气控件
    private MainActivity mainActivity;

    public CityWeatherSlot(MainActivity weatherActivity,
            mainWeatherInfoView weatherView, int index)
    {
        this.mainActivity = weatherActivity;
        this.weatherView = weatherView;
        this.cityIndex = index;
    }
}
