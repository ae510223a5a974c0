/*
 * Holds the static list of provinces with their city array resources, and drives network-provider
 * location updates. requestLocation stores the passed context in a static field and checks the
 * enabled flag, the network provider and the auto-location setting. It then either registers the
 * shared listener for updates or removes it. stopLocation reads that static context, so it must
 * only run after requestLocation has stored one.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;

public final class CityLocator
{
    /**
     * Set only by requestLocation; stopLocation dereferences it, so it is null until the first
     * call made while enabled is true.
     */
    static Context context;
    /**
     * One Province per region, holding a name string resource and a city array resource, in the order
     * added below.
     */
    private static ArrayList cities = new ArrayList();
    
    static
    {
        // 直辖市
        cities.add(new Province(R.string.beiJin, R.array.citysBeiJin));
        cities.add(new Province(R.string.tianJin, R.array.citysTianJin));

        // 河北
        cities.add(new Province(R.string.heBei, R.array.citysHeBei));
        // 山西
        cities.add(new Province(R.string.shanXi, R.array.citysShanXi));
        // 内蒙古
        cities.add(new Province(R.string.neiMengGu, R.array.citysNeiMengGu));
        // 辽宁
        cities.add(new Province(R.string.liaoNing, R.array.citysLiaoNing));
        // 吉林省
        cities.add(new Province(R.string.jiLin, R.array.citysJiLin));
        // 黑龙江省
        cities.add(new Province(R.string.heiLongJiang, R.array.citysHeiLongJiang));

        // 上海
        cities.add(new Province(R.string.shangHai, R.array.citysShangHai));
        
        // 江苏
        cities.add(new Province(R.string.jiangSu, R.array.citysJiangSu));
        // 浙江省
        cities.add(new Province(R.string.zheJiang, R.array.citysZheJiang));
        // 安徽省
        cities.add(new Province(R.string.anHui, R.array.citysAnHui));
        // 福建
        cities.add(new Province(R.string.fuJian, R.array.citysFuJian));
        // 江西
        cities.add(new Province(R.string.jiangXi, R.array.citysJiangXi));
        // 山东
        cities.add(new Province(R.string.shanDong, R.array.citysShanDong));
        // 河南省
        cities.add(new Province(R.string.heNan, R.array.citysHeNan));
        // 湖北
        cities.add(new Province(R.string.huBei, R.array.citysHuBei));
        // 湖南
        cities.add(new Province(R.string.huNan, R.array.citysHuNan));

        // 广东
        cities.add(new Province(R.string.guangDong, R.array.citysGuangDong));
        // 广西壮族自治区
        cities.add(new Province(R.string.guangXi, R.array.citysGuangXi));
        // 海南
        cities.add(new Province(R.string.haiNan, R.array.citysHaiNan));

        // 重庆市
        cities.add(new Province(R.string.chongQing, R.array.citysChongQing));
        // 四川
        cities.add(new Province(R.string.siChuan, R.array.citysSiChuan));
        // 贵州省
        cities.add(new Province(R.string.guiZhou, R.array.citysGuiZhou));
        // 云南省
        cities.add(new Province(R.string.yunNan, R.array.citysYunNan));
        // 西藏自治区
        cities.add(new Province(R.string.xiZang, R.array.citysXiZang));

        // 陕西
        cities.add(new Province(R.string.shanXiAn, R.array.citysShanXiAn));
        // 甘肃
        cities.add(new Province(R.string.ganSu, R.array.citysGanSu));
        // 青海
        cities.add(new Province(R.string.qingHai, R.array.citysQingHai));
        // 宁夏
        cities.add(new Province(R.string.ningXia, R.array.citysNingXia));
        // 新疆
        cities.add(new Province(R.string.xinJiang, R.array.citysXinJiang));

        // 香港特别行政区
        cities.add(new Province(R.string.xiangGang, R.array.citysXiangGang));
        // 澳门特别行政区
        cities.add(new Province(R.string.aoMen, R.array.citysAoMen));

        // 台湾省
        cities.add(new Province(R.string.taiWan, R.array.citysTaiWan));
    }
    
    /**
     * Returns the shared static list itself, so any change a caller makes is seen by every later
     * caller.
     */
    public static ArrayList getCityList()
    {
        return cities;
    }

    /**
     * Master switch; while false, requestLocation returns without touching the location service.
     */
    public static boolean enabled = false;
    
    /**
     * One shared listener instance, so removeUpdates in both methods unregisters exactly what
     * requestLocationUpdates registered.
     */
    private static final LocationListener locationListener = new LocationUpdateListener();

    /**
     * 请求定位
     */
    public static void requestLocation(Context context)
    {
        if (enabled)
        {
            CityLocator.context = context;
            
            // 关闭定位功能， 或者网络定位关闭的情况下， 不进行定位
            if (!enabled || !((LocationManager) CityLocator.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            {
                stopLocation();
                return;
            }
            
            if (WeatherCityManager.isAutoGetLocation(CityLocator.context))
            {
                LocationManager locationManager = (LocationManager) CityLocator.context
                        .getSystemService(Context.LOCATION_SERVICE);
                
                // 清除原有定位监听
                locationManager.removeUpdates(locationListener);
                // 设置定位监听为4小时
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 4 * 60 * 60 * 1000, 0, locationListener);
            }
            else
            {
                // The auto-location setting is off, so any running updates are stopped.
                stopLocation();
            }
        }
    }

    static void stopLocation()
    {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }
}
