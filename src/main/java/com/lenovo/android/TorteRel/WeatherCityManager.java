/*
 * Stores up to ten user cities in the default shared preferences under numbered slots, with a
 * separate ordered list that maps each display position to its slot; id 10 is kept for the
 * automatically located city. Most public methods take a display position, load the order once
 * into a static list, turn the position into a slot, and then read or write that slot's name,
 * refresh time, content-provider rows or default-city setting. Each broadcast is sent only after
 * the writes it reports have been committed. The default city is stored as a slot number in
 * Settings.System and, when CityLocator.enabled, also in the preferences. Static helpers turn a
 * localized condition string into a code from 2 to 38, or 0, and turn codes into background, icon
 * and group values.
 */
package com.lenovo.android.TorteRel;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the list of cities, the default city and the refresh settings in the shared
 * preferences and maps weather condition codes to their resources.
 */
@SuppressWarnings("unchecked")
public final class WeatherCityManager implements BaseColumns {

	/** SharedPrefs name for city names */
	private static final String PREF_CITY_NAME = "PREF_CITY_NAME_";
	
	/**
	 * Prefix for the last refresh time in milliseconds. It is keyed by slot number, not by
	 * position, and slot 10 holds the located city's time.
	 */
	private static final String PREF_REFRESH_TIME="PREF_REFRESH_TIME_";
	/** SharedPrefs name for last known city name */
	private static final String PREF_LAST_KNOWN_CITY_NAME = "PREF_LAST_KNOWN_CITY_NAME";
	
	/** SharedPrefs name for the located city name */
	private static final String PREF_LOCATION_CITY_NAME = "PREF_LOCATION_CITY_NAME";
	
	/** SharedPrefs name for auto update setting */
	private static final String PREF_AUTO_UPDATE = "PREF_AUTO_UPDATE";
	
	/** SharedPrefs name for auto get location setting */
	private static final String PREF_AUTO_GET_LOC = "PREF_AUTO_GET_LOC";
	
	/**
	 * Prefix keyed by display position. Each value is the slot shown at that position, and -1
	 * marks the end of the list.
	 */
	private static final String PREF_CITY_ORDER = "PREF_CITY_ORDER_VALUE_";
	
	/**
	 * Number of regular slots, 0 to 9. Id 10, one past the last slot, is used for the located
	 * city.
	 */
	private static final int CITY_COUNT = 10;
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.lenovo.ContentProvider.sinaWeather/weatherConditions");

	/**
	 * Base uri for one slot's weather rows; the slot number is appended as the id.
	 */
	private static final Uri CITY_INDEX_URI = Uri.parse("content://com.lenovo.ContentProvider.sinaWeather/weatherConditions/cityIndex/");
	
	public static final Uri CITY_LIST_URI = Uri.parse("content://com.lenovo.ContentProvider.sinaWeather/CityList");
	
	/** current city order index */
	private static ArrayList cityIndexes = new ArrayList();
	
	/**
	 * Set after the first load and never cleared, so the static list is read from preferences once
	 * per process. Later edits must go through this class to stay in step with it.
	 */
	private static boolean loaded = false;
	
	/**
	 * Never instantiated; every member is static and the order list is shared by all callers.
	 */
	private WeatherCityManager () {
	}
	
	/**
	 * Maps a condition code to a full background. Every branch overwrites the initial value, so
	 * unlisted codes such as 0 and 1 end up with duoyun_bg. For example, 37 gets the same
	 * wu_mai_bg as 27 to 29.
	 */
	static int getBackgroundRes(int weatherCode) {
		int resid = R.drawable.youyu_bg;
		switch(weatherCode)
		{
			case 2:
			    resid = R.drawable.qing_bg;
			    break;
			case 3:
    			resid = R.drawable.duoyun_bg;
    			break;
			case 4:
			    resid = R.drawable.yin_bg;
    			break;
			case 5: 
			case 6: 
			case 7: 
			case 8: 
			case 9: 
			case 10: 
			case 11: 
			case 12: 
			case 13: 
			case 14: 
			case 15: 
			case 16: 
			case 17: 
			case 18: 
			case 30: 
			case 31: 
			case 32: 
				resid = R.drawable.youyu_bg;
				break;
			case 19: 
			case 20: 
			case 21: 
			case 22: 
			case 23: 
			case 24: 
			case 25: 
			case 26: 
			    resid = R.drawable.youxue_bg;
    			break;
			case 27: 
			case 28: 
			case 29: 
    			resid = R.drawable.wu_mai_bg;
    			break;
			case 33: 
			case 34: 
			case 35: 
			case 36: 
			    resid = R.drawable.sha_bg;
    			break;
			case 37: 
    			resid = R.drawable.wu_mai_bg;
    			break;
            case 38: 
                resid = R.drawable.yan_bg;
                break;
            default:
                resid = R.drawable.duoyun_bg;
                break;
		}
		
		return resid;
	}

	/**
	 * Returns the small icon of whichever of the two conditions takes precedence;
	 * a second condition of 0 means there is none.
	 */
	static int mergeCondition(int cond1, int cond2) {
		// Equal codes need no ranking.
		if (cond1 == cond2) {
			return getSmallIconRes(cond1);
		} else {
			// A second code of 0, which getConditionCode returns for unmatched text, leaves the
			// first code alone.
			if (cond2 == 0)
				return getSmallIconRes(cond1);
			// Keeps cond1 unless cond2 outranks it. Code 2 yields to any other code, 3 to anything
			// but 2, and 4 to anything but 2 or 3. Codes 5 to 8, 10 to 18, 30 and 31 yield to 9,
			// 19 to 26 and 32 to 36; 9 and 19 to 26 yield only to 32 to 36. Codes 27 to 29, 37 and
			// 38 yield to 5 to 26 and 30 to 36, and 32 to 36 never yield. Unlisted codes such as 1
			// are kept. Example: 10 with 20 gives 20, and 20 with 10 also gives 20.
			switch (cond1) {
			case 2:
				cond1 = cond2;
				break;
			case 3:
				if (cond2 != 2)
					cond1 = cond2;
				break;
			case 4:
				if (cond2 != 2 && cond2 != 3)
					cond1 = cond2;
				break;
			case 5:
			case 6:
			case 7: 
			case 8: 
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 30:
			case 31:
				if ((cond2 == 9) || (cond2>=19 &&
						cond2<=26) || (cond2>=32
						&& cond2<=36))
					cond1 = cond2;
				break;
			case 9:
				if (cond2>=32
						&& cond2<=36)
					cond1 = cond2;
				break;
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				if (cond2>=32
						&& cond2<=36)
					cond1 = cond2;
				break;
			case 27:
			case 28:
			case 29:
				if ((cond2 == 9) 
						|| (cond2>=5 
							&& cond2<=26) 
						|| (cond2>=30
							&& cond2<=36))
					cond1 = cond2;
				break;
			case 32:
				break;
			case 33:           
			case 34:
			case 35:    
			case 36:  
				break;
			case 37:
				if ((cond2 == 9) 
						|| (cond2>=5 && cond2<=26) 
						|| (cond2>=30 && cond2<=36))
					cond1 = cond2;
				break;
            case 38:
                if ((cond2 == 9) 
                        || (cond2>=5 && cond2<=26) 
                        || (cond2>=30 && cond2<=36))
                    cond1 = cond2;
                break;
			}
			
			// Only the winning code is turned into an icon, so codes that share an icon, such as 6
			// and 7, give the same result either way.
			return getSmallIconRes(cond1);
		}
	}

	/**
	 * Compares the text against each localized condition string in turn and returns the code of
	 * the first match, 2 to 38. Unmatched text gives 0. The condition must not be null, since
	 * equals is called on it.
	 */
	public static int getConditionCode(Context context, String condition) {
		int icon = 0;
		if (condition.equals(context.getString(R.string.c_qing)))
			icon = 2;
		else if (condition.equals(context.getString(R.string.c_duoyun)))
			icon = 3;
		else if (condition.equals(context.getString(R.string.c_yin)))
			icon = 4;
		else if (condition.equals(context.getString(R.string.c_zhenyu)))
			icon = 5;
		else if (condition.equals(context.getString(R.string.c_leizhenyu)))
			icon = 6;
		else if (condition.equals(context.getString(R.string.c_lzybybb)))
			icon = 7;
		else if (condition.equals(context.getString(R.string.c_lzybbybb)))
			icon = 8;
		else if (condition.equals(context.getString(R.string.c_yujiaxue)))
			icon = 9;
		else if (condition.equals(context.getString(R.string.c_xiaoyu)))
			icon = 10;
		else if (condition.equals(context.getString(R.string.c_zhongyu)))
			icon = 11;
		else if (condition.equals(context.getString(R.string.c_dayu)))
			icon = 12;
		else if (condition.equals(context.getString(R.string.c_baoyu)))
			icon = 13;
		else if (condition.equals(context.getString(R.string.c_dabaoyu)))
			icon = 14;
		else if (condition.equals(context.getString(R.string.c_tedabaoyu)))
			icon = 15;
		else if (condition.equals(context.getString(R.string.c_xiaodaozhongyu)))
			icon = 16;
		else if (condition.equals(context.getString(R.string.c_zhongdaodayu)))
			icon = 17;
		else if (condition.equals(context.getString(R.string.c_dadaobaoyu)))
			icon = 18;
		else if (condition.equals(context.getString(R.string.c_zhenxue)))
			icon = 19;
		else if (condition.equals(context.getString(R.string.c_xiaoxue)))
			icon = 20;
		else if (condition.equals(context.getString(R.string.c_zhongxue)))
			icon = 21;
		else if (condition.equals(context.getString(R.string.c_daxue)))
			icon = 22;
		else if (condition.equals(context.getString(R.string.c_xiaodaozhongxue)))
			icon = 23;
		else if (condition.equals(context.getString(R.string.c_zhongdaodaxue)))
			icon = 24;
		else if (condition.equals(context.getString(R.string.c_dadaobaoxue)))
			icon = 25;
		else if (condition.equals(context.getString(R.string.c_baoxue)))
			icon = 26;
		else if (condition.equals(context.getString(R.string.c_wu)))
			icon = 27;
		else if (condition.equals(context.getString(R.string.c_baowu)))
			icon = 28;
		else if (condition.equals(context.getString(R.string.c_nongwu)))
			icon = 29;
		else if (condition.equals(context.getString(R.string.c_dongyu)))
			icon = 30;
		else if (condition.equals(context.getString(R.string.c_bingyu)))
			icon = 31;
		else if (condition.equals(context.getString(R.string.c_bingbao)))
			icon = 32;
		else if (condition.equals(context.getString(R.string.c_shachenbao)))
			icon = 33;
		else if (condition.equals(context.getString(R.string.c_fuchen)))
			icon = 34;
		else if (condition.equals(context.getString(R.string.c_yangsha)))
			icon = 35;
		else if (condition.equals(context.getString(R.string.c_qiangshachenbao)))
			icon = 36;
		else if (condition.equals(context.getString(R.string.c_mai)))
			icon = 37;
        else if (condition.equals(context.getString(R.string.c_yan)))
            icon = 38;
		return icon;
	}
	
	/**
	 * The located city's weather lives under id 10, outside the regular slots 0 to 9.
	 */
	public static Uri getLocationCityUri() {
		return ContentUris.withAppendedId(CITY_INDEX_URI, 10);
	}
	
	/**
	 * Turns the display position into its slot and reads that slot's name. Returns null for a
	 * position past the end of the list, for a slot outside 0 to 9, and for the -- placeholder
	 * that removeCity writes. Example: with order [3, 0], position 1 reads PREF_CITY_NAME_0.
	 */
	public static String getCityName(Context context, int index) {
		loadCityOrder(context);
		if (index >= cityIndexes.size())
			return null;
		int i = ((Integer)cityIndexes.get(index)).intValue();
		String cityName;
		if (i >= 0 && i < CITY_COUNT) {
			cityName = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CITY_NAME + i, "--");
			if (cityName != null && cityName.equals("--")) {
				cityName = null;
			}
		} else
			cityName = null;
		return cityName;
	}
	
	/**
	 * Stores the time under the slot, not the position, so it stays with the city when others are
	 * removed and positions shift. Positions past the end are ignored.
	 */
	public static void setRefreshTime(Context context, int index, long time) {
		loadCityOrder(context);
		if (index >= cityIndexes.size())
			return;
		int i = ((Integer)cityIndexes.get(index)).intValue();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(PREF_REFRESH_TIME+i, time);
		edit.commit();
	}
	
	public static void saveCityWeather(Context context, int index, ContentValues values) {
		loadCityOrder(context);
		// Position 10 is treated as the located city only when CityLocator.enabled. Any other
		// value must be a valid position, since it is looked up in the order list.
		if (CityLocator.enabled &&  index == 10)
			values.put("city_index", 10);
		else
			values.put("city_index", ((Integer)cityIndexes.get(index)).intValue());
		// The row carries its slot in city_index, the same number getCityUri appends to
		// CITY_INDEX_URI.
		context.getContentResolver().insert(CONTENT_URI, values);
	}
	
	public static void setLocationRefreshTime(Context context, long time) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// Uses the same key prefix as setRefreshTime with slot 10, which
		// getLocationRefreshTimeText reads back.
		edit.putLong(PREF_REFRESH_TIME+"10", time);
		edit.commit();
	}
	
	public static void setAutoUpdate(Context context, boolean bAuto) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_AUTO_UPDATE, bAuto);
        editor.commit();
        // The broadcast follows the commit, so receivers that read isAutoUpdate see the new value.
        context.sendBroadcast(new Intent("com.lenovo.android.TorteRel.autoUpdateTimeOut"));
	}
	public static boolean isAutoUpdate(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AUTO_UPDATE, false);
	}
	
	/**
	 * Sorts condition codes into groups. Unknown codes, including 0, end in group 1 alongside code
	 * 3, because the default branch replaces the initial 3. Code 37 shares group 9 with 27 to 29,
	 * and 9 has its own group 5.
	 */
	public static int getConditionGroup(int condition_code) {
		int grp = 3;
		switch (condition_code) {
		case 2:
			grp = 0;
			break;
		case 3:
			grp = 1;
			break;
		case 4:
			grp = 2;
			break;
		case 19: 
		case 20: 
		case 21: 
		case 22: 
		case 23: 
		case 24: 
		case 25: 
		case 26: 
			grp = 4;
			break;
		case 5: 
		case 10: 
		case 11: 
		case 12: 
		case 13: 
		case 14: 
		case 15: 
		case 16: 
		case 17: 
		case 18: 
		case 30: 
		case 31: 
			grp = 3;
			break;
		case 6:
			grp = 6;
			break;
		case 7:
		case 8:
			grp = 7;
			break;
		case 9:
			grp = 5;
			break;
		case 27: 
		case 28: 
		case 29: 
			grp = 9;
			break;
		case 32:
			grp = 8;
			break;
		case 33: 
		case 34:    
		case 35:
		case 36:  
			grp = 10;
            break;
        case 37:
            grp = 9;
            break;
        case 38:
            grp = 11;
            break;
        default:
            grp = 1;
            break;
		}
		return grp;
	}
	
	/**
	 * Returns the display position of the default city. The stored value is a slot number, read
	 * from the preferences when CityLocator.enabled and from Settings.System otherwise, and is
	 * mapped back to a position with indexOf. A slot not in the list, such as 10, gives position 0
	 * and an error log.
	 */
	public static int getDefaultCityIndex(Context ctx) {
	    loadCityOrder(ctx);
		int index = 0;
		if (CityLocator.enabled) {
    	    int defCity = getDefaultCityIndexPref(ctx);
            index = cityIndexes.indexOf(defCity);
            if (-1 == index) {
                Log.e("TorteRel", "Weather.getDefCity index=-1");
                index = 0;
            }
        } else {
            int defCity = Settings.System.getInt(ctx.getContentResolver(),
                    "WEATHER_SETTING_DEF_CITY_PEF_INDEX", 0);
            
            index = cityIndexes.indexOf(defCity);
            if (-1 == index) {
                Log.e("TorteRel", "Weather.getDefCity index=-1");
                index = 0;
            }
        }
		return index;
	}
	
	/**
	 * When CityLocator.enabled, setDefaultCity(-1) runs after the commit and broadcast and
	 * re-syncs Settings.System: it writes 10 if auto location is now on, otherwise the slot kept
	 * in the preferences.
	 */
	public static void setAutoGetLocation(Context context, boolean bAutoGet) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_AUTO_GET_LOC, bAutoGet);
        editor.commit();
        context.sendBroadcast(new Intent("com.lenovo.android.TorteRel.prefAutoGetLocChanged"));
        setDefaultCity(context, -1);
	}
	
	/**
	 * Removes the city at a display position. It deletes the slot's weather rows, marks the slot
	 * name with the -- placeholder and drops its refresh time, so addCity can reuse the slot.
	 * Returns false, changing nothing, for a position past the end.
	 */
	public static boolean removeCity(Context context, int index) {
        loadCityOrder(context);
        if (index >= cityIndexes.size())
            return false;
        int i = ((Integer)cityIndexes.get(index)).intValue();
        Uri uri = ContentUris.withAppendedId(CITY_INDEX_URI, i);
        context.getContentResolver().delete(uri, null, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_CITY_NAME + i, "--");
        edit.remove(PREF_REFRESH_TIME + i);
        edit.commit();
        // The default position must be read before the list changes, because it is found by
        // looking up the default slot in that list.
        int defIdx = getDefaultCityIndex(context);
        // Works out where the default ends up; -1 means no change. Example with order [3, 0, 5]
        // and the default at position 2: removing position 0 moves the default to 1, still slot 5.
        // Removing position 2 itself, the last one, resets it to 0. Removing a default in the
        // middle keeps its position, which then holds the next city.
        int newDef = -1;
        if (index < defIdx)
            newDef = defIdx - 1;
        else if (index == defIdx) {
            if (index == cityIndexes.size() - 1)
                newDef = 0;
            else
                newDef = index;
        }
        
        // The list is shortened before setDefaultCity so the new position is resolved against the
        // cities that remain. Removing the only city leaves an empty list, which setDefaultCity
        // stores as slot 0.
        cityIndexes.remove(index);
        if (-1 != newDef)
            setDefaultCity(context, newDef);
        
        // Rewrites every order entry and pads the freed tail position with -1 so loading stops
        // there.
        saveCityOrder(context);
        context.sendBroadcast(new Intent("com.lenovo.android.TorteRel.cityDeled"));
        
        return true;
    }
	
	/**
	 * Puts the name in the lowest free slot and appends that slot to the end of the display order.
	 * Returns false for a null name or when all ten slots are in use. Example: with order [0, 2],
	 * slot 1 is chosen and appears at position 2.
	 */
	public static boolean addCity(Context context, String cityName) {
	    if (cityName == null)
	        return false;
	    
	    loadCityOrder(context);
	    int newIndex = -1;
	    for (int i=0; i < CITY_COUNT; i++) {
	        if (!cityIndexes.contains(i)) {
	            newIndex = i;
	            break;
	        }
	    }
	    
	    if (-1 == newIndex)
	        return false;
	    
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor edit = prefs.edit();
	    edit.putString(PREF_CITY_NAME+newIndex, cityName);
	    edit.commit();
	    cityIndexes.add(Integer.valueOf(newIndex));
	    saveCityOrder(context);
	    Intent i = new Intent("com.lenovo.android.TorteRel.cityAdded");
	    // Receivers get the new display position, which is always the last one.
	    i.putExtra("WEATHER_CITY_INDEX", cityIndexes.size()-1);
	    context.sendBroadcast(i);
	    
	    return true;
	}
	
	/**
	 * Small icon for one code; unlisted codes fall to duoyun_s. Code 38 shares yin_yan_s with 4,
	 * and 37 shares wu_s with 27 to 29. Only mergeCondition calls this.
	 */
	private static int getSmallIconRes(int conditionCode) {
		int icon = R.drawable.youyu_s;
		switch(conditionCode) {
		case 2:
		    icon = R.drawable.qing_s;
		    break;
		case 3:
			icon = R.drawable.duoyun_s;
			break;
		case 4:
		    icon = R.drawable.yin_yan_s;
			break;
		case 5: 
		case 10: 
		case 11: 
		case 12: 
		case 13: 
		case 14: 
		case 15: 
		case 16: 
		case 17: 
		case 18: 
		case 30: 
		case 31: 
			icon = R.drawable.youyu_s;
			break;
		case 6:
		case 7:
		case 8:
			icon = R.drawable.leizhenyu_s;
			break;
		case 9:
			icon = R.drawable.yujiaxue_s;
			break;
		case 19: 
		case 20: 
		case 21: 
		case 22: 
		case 23: 
		case 24: 
		case 25: 
		case 26: 
			icon = R.drawable.youxue_s;
			break;
		case 27: 
		case 28: 
		case 29: 
			icon = R.drawable.wu_s;
			break;
		case 32:
			icon = R.drawable.bingbao_s;
			break;
		case 33: 
		case 34:    
		case 35:
		case 36:  
			icon = R.drawable.sha_s;
            break;
        case 37:
            icon = R.drawable.wu_s;    
            break;
        case 38:
            icon = R.drawable.yin_yan_s;
            break;
        default:
            icon = R.drawable.duoyun_s;
            break;
		}
		return icon;
	}
	
	/**
	 * Counts the cities in the display order; the located city is not included.
	 */
	public static int getCityCount(Context context) {
	    loadCityOrder(context);
        return cityIndexes.size();
    }
	/**
	 * @param index current index in mAdapter
	 * @return uri of the city's weather in db, or null if there is no such city
	 */
	public static Uri getCityUri(Context context, int index) {
		loadCityOrder(context);
		Uri uri = null;
		if (index >= cityIndexes.size())
			return uri;
		int i = ((Integer)cityIndexes.get(index)).intValue();
		// The id is the slot, so the uri still points to the same city after other cities are
		// removed and positions shift.
		uri = ContentUris.withAppendedId(CITY_INDEX_URI, i);
		return uri;
	}
	
	/**
	 * Acts only when the name differs from the stored one, so repeated reports of the same city do
	 * nothing; null is ignored.
	 */
	public static void setLocationCityName(Context context, String cityName) {
		if (cityName == null)
			return;
		String originalName = getLocationCityName(context);
		if (originalName == null || (originalName != null && !originalName.equals(cityName))) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	        SharedPreferences.Editor editor = preferences.edit();
			editor.putString(
					WeatherCityManager.PREF_LOCATION_CITY_NAME, cityName);
			editor.commit();
			Uri uri = getLocationCityUri();
			// Deletes slot 10's stored weather, which belongs to the previous located city.
			context.getContentResolver().delete(uri, null, null);
			// Result 0 with index 10 reaches receivers such as WeatherReceiver2 as a refresh of
			// the located city that shows no network error toast.
			Bundle bundle = new Bundle();
            bundle.putInt("KEY_SEARCH_RET", 0);
            bundle.putInt("WEATHER_CITY_INDEX", 10);
			Intent intent = new Intent("com.lenovo.android.TorteRel.refreshed");
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
			// A refresh of id 10 is queued and the service started only when automatic updates are
			// on.
			if (WeatherCityManager.isAutoUpdate(context)) {
	          //start the refresh service to update the location city's weather
	            RefreshService.addRequest(new RefreshRequest(
	                    RefreshType.REFRESH_TYPE_UPDATE,
	                    10));
	            context.startService(new Intent("com.lenovo.android.TorteRel.RefreshService"));
			}
		}
	}

	/**
	 * Formats the slot's refresh time in the device locale. A stored 0, meaning nothing was saved,
	 * and a position past the end both give --.
	 */
	public static String getRefreshTimeText(Context context, int index) {
	    loadCityOrder(context);
	    String timeText = "--";
	    if (index >= cityIndexes.size())
            return timeText;
	    int i = ((Integer)cityIndexes.get(index)).intValue();
	    long refreshTime = PreferenceManager.getDefaultSharedPreferences(context)
        .getLong(PREF_REFRESH_TIME+i, 0);
	    
	    if (0 == refreshTime)
	        timeText = "--";
	    else {
	        Date d = new Date();
	        d.setTime(refreshTime);
	        timeText = d.toLocaleString();
	    }
	    return timeText;
	}
	/**
	 * Null is ignored, so this setter never clears a known name.
	 */
	public static void setLastKnownCityName(Context context, String cityName) {
		if (cityName == null)
			return;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
		editor.putString(
				WeatherCityManager.PREF_LAST_KNOWN_CITY_NAME, cityName);
		editor.commit();
	}
	
	/**
	 * Always false when CityLocator is disabled, whatever the stored flag says.
	 */
	public static boolean isAutoGetLocation(Context context) {
	    if (!CityLocator.enabled)
	        return false;
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				PREF_AUTO_GET_LOC, false);
	}
	
	public static String getLocationCityName(Context context) {
	    String city = PreferenceManager.getDefaultSharedPreferences(context).getString(
                WeatherCityManager.PREF_LOCATION_CITY_NAME, "--");
	    // The -- default marks a name that was never stored and is returned as null.
	    if (city!=null && city.equals("--"))
	        city = null;
		return city;
	}
	/**
	 * Takes a display position, or -1 to re-apply the saved choice, and stores the matching slot.
	 * With CityLocator.enabled, the user's slot goes to the preferences and Settings.System gets
	 * the effective default, which is 10 while auto location is on. Otherwise only Settings.System
	 * is written. An empty list stores slot 0. Passing -1 is only handled when
	 * CityLocator.enabled. Every path ends with the defCityChanged broadcast.
	 */
	public static void setDefaultCity(Context context, int defCityIndex) { 
		loadCityOrder(context);
		if (CityLocator.enabled) {
			if (-1 == defCityIndex) {
				if (isAutoGetLocation(context)) {
					Settings.System.putInt(context.getContentResolver(),
			                "WEATHER_SETTING_DEF_CITY_PEF_INDEX", 10);
				} else {
					int index = getDefaultCityIndexPref(context);
					Settings.System.putInt(context.getContentResolver(),
			                "WEATHER_SETTING_DEF_CITY_PEF_INDEX", index);
				}
			} else {
	    	    int index = 0;
				if (cityIndexes.size() == 0) {
					index = 0;
				} else {
					// Example: with order [3, 0, 5], position 2 stores slot 5.
					index = ((Integer)cityIndexes.get(defCityIndex)).intValue();
				}
				if (CityLocator.enabled) {
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			        SharedPreferences.Editor editor = preferences.edit();
			        editor.putInt(
				            "WEATHER_SETTING_DEF_CITY_PEF_INDEX", index);
			        editor.commit();
				}
				// While auto location is on, Settings.System keeps 10 and only the preference
				// changes.
				if (!isAutoGetLocation(context)) {
    				Settings.System.putInt(context.getContentResolver(),
    		                "WEATHER_SETTING_DEF_CITY_PEF_INDEX", index);
    			}
			}
		} else {
			int index = 0;
	    	if (cityIndexes.size() == 0) {
				index = 0;
			} else {
				index = ((Integer)cityIndexes.get(defCityIndex)).intValue();
			}
	    	Settings.System.putInt(context.getContentResolver(),
	                "WEATHER_SETTING_DEF_CITY_PEF_INDEX", index);
		}
    	
		context.sendBroadcast(new Intent("com.lenovo.android.TorteRel.defCityChanged"));
	}
	
	/**
	 * Same format as getRefreshTimeText, applied to the slot 10 time written by
	 * setLocationRefreshTime.
	 */
	public static String getLocationRefreshTimeText(Context context) {
	    String timeText = "--";
	    long refreshTime = PreferenceManager.getDefaultSharedPreferences(context)
        .getLong(PREF_REFRESH_TIME+"10", 0);
	    
	    if (0 == refreshTime)
	        timeText = "--";
	    else {
	        Date d = new Date();
	        d.setTime(refreshTime);
	        timeText = d.toLocaleString();
	    }
	    return timeText;
	}
	
	/**
	 * if city name never found, null will return.
	 */
	public static String getLastKnownCityName(Context context) {
	    String city = PreferenceManager.getDefaultSharedPreferences(context).getString(
                WeatherCityManager.PREF_LAST_KNOWN_CITY_NAME, "--");
	    if (city!=null && city.equals("--"))
        city = null;   
		return city;
	}
	
	/**
	 * Reads position entries in order and stops at the first -1 or out-of-range slot, so the list
	 * is the unbroken prefix saved by saveCityOrder. Example: stored values 3, 0, -1, 5 load [3,
	 * 0].
	 */
	private static void loadCityOrder(Context context) {
	    if (!loaded) {
    	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	    for (int i=0; i < CITY_COUNT; i++) {
    	        int city = prefs.getInt(PREF_CITY_ORDER+i, -1);
    	        if (city < 0 || city >= CITY_COUNT)
    	            break;
    	           
    	        cityIndexes.add(Integer.valueOf(city));
    	    }
    	    loaded = true;
	    }
	}
	
	/**
	 * Writes all ten position keys each time, so stale entries past the current count are
	 * overwritten with -1.
	 */
	private static void saveCityOrder(Context context) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor edit = prefs.edit();
	    int size = cityIndexes.size();
	    for (int i=0; i<size; i++) {
	        edit.putInt(PREF_CITY_ORDER+i, ((Integer)cityIndexes.get(i)).intValue());
	    }
	    for (int i=size; i<CITY_COUNT; i++) {
	        edit.putInt(PREF_CITY_ORDER+i, -1);
	    }
	    edit.commit();
	}
	
	/**
	 * Returns the user's slot from the preferences, defaulting to 0. When CityLocator is disabled
	 * the preference is ignored and 0 is returned.
	 */
	private static int getDefaultCityIndexPref(Context context) {
		return CityLocator.enabled ?
				PreferenceManager.getDefaultSharedPreferences(context).getInt(
						"WEATHER_SETTING_DEF_CITY_PEF_INDEX", 0) : 0;
	}
}
