/*
 * Broadcast receiver that keeps weather data refreshed. On boot, or when the clock or time zone
 * changes, it arms a repeating alarm through scheduleUpdates. When the alarm's autoUpdateTimeOut
 * action arrives and auto update is on, it queues an update RefreshRequest and starts
 * RefreshService. It also asks CityLocator for a location at boot, when the location preference
 * changes and hourly from the tick action, and refreshes a newly added city.
 */
package com.lenovo.android.TorteRel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.util.Calendar;

public class WeatherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
	    if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
	        scheduleUpdates(context);
            // Besides arming the alarm, boot sends autoUpdateTimeOut at once, so an update can run
            // without waiting for the first alarm slot.
            intent = new Intent("com.lenovo.android.TorteRel.autoUpdateTimeOut");
            context.sendBroadcast(intent);
	        CityLocator.requestLocation(context);
	    } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)
	            || action.equals(Intent.ACTION_TIME_CHANGED)) {
	        // Alarm times are computed from wall-clock slots, so they are recomputed after a time
	        // or time zone change.
	        scheduleUpdates(context);
	    } else if (action.equals("com.lenovo.android.TorteRel.prefAutoGetLocChanged")) {
	        CityLocator.requestLocation(context);
	    } else if (action.equals("com.lenovo.android.TorteRel.autoUpdateTimeOut")) {
	        if (WeatherCityManager.isAutoUpdate(context)) {
	            RefreshRequest request = null;
                // With location tracking on, the update targets the fixed index 10; otherwise it
                // targets the default city's index.
                if (CityLocator.enabled && WeatherCityManager.isAutoGetLocation(context)) {
                    request = new RefreshRequest(RefreshType.REFRESH_TYPE_UPDATE, 10);
                } else {
                    int cityIndex = WeatherCityManager.getDefaultCityIndex(context);
                    request = new RefreshRequest(RefreshType.REFRESH_TYPE_UPDATE, cityIndex);
                }
                RefreshService.addRequest(request);
	            context.startService(new Intent("com.lenovo.android.TorteRel.RefreshService"));
	        }
	    } else if (action.equals("com.lenovo.android.TorteRel.cityAdded")) {
	        // A missing extra gives index 0. The request is queued only when a city name exists at
	        // that index, but the service is started either way while auto update is on.
	        int cityIndex = intent.getIntExtra("WEATHER_CITY_INDEX", 0);
	        if (WeatherCityManager.isAutoUpdate(context)) {
                if (WeatherCityManager.getCityName(context, cityIndex) != null) {
                    RefreshRequest request = new RefreshRequest(RefreshType.REFRESH_TYPE_UPDATE, cityIndex);
                    RefreshService.addRequest(request);
                }
                context.startService(new Intent("com.lenovo.android.TorteRel.RefreshService"));
	        }
	    } else {
	        if (CityLocator.enabled && action.equals("android.lenovo.action.TIME_TICK")) {
                Time t = new Time();
                t.setToNow();
                // Only a tick whose minute is 0 requests a location, which limits the requests to
                // the top of each hour.
                if (0 == t.minute) {
                    CityLocator.requestLocation(context);
                }
	        }
	    } 

	}

	// schedule the repeating auto update at the next of 00:30, 04:30, ... 20:30
	private static void scheduleUpdates(Context context) {
		long currentTime = System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 30);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		int event;
		long firstEventTime = 0;
		// Tries today's slots 00:30, 04:30 and so on up to 20:30 in order, and keeps the first one
		// later than now. At 05:10 the slots 00:30 and 04:30 are past, so 08:30 is chosen with
		// event 2.
		for (event = 0; event < 6; event++) {
			calendar.set(Calendar.HOUR_OF_DAY, 4 * event);
			firstEventTime = calendar.getTimeInMillis();
			if (firstEventTime > currentTime) {
				break;
			}
		}

		// All six slots have passed (the time is after 20:30), so the first alarm is 00:30 on the
		// next day.
		if (6 == event) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.add(Calendar.DATE, 1);
			firstEventTime = calendar.getTimeInMillis();
		}

		Intent intent = new Intent(context, WeatherReceiver.class);
		intent.setAction("com.lenovo.android.TorteRel.autoUpdateTimeOut");
		// Request code 0 and an identical explicit intent give the same PendingIntent every time,
		// so a new setRepeating replaces the earlier alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC alarms do not wake a sleeping device; the alarm repeats every four hours from the
		// chosen first slot.
		am.setRepeating(AlarmManager.RTC, firstEventTime, 4 * AlarmManager.INTERVAL_HOUR, pendingIntent);
	}

}
