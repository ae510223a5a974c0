/*
 * Each test changes WeatherCityManager's settings, runs the refresh service through AppHost, then
 * counts the weather rows each city slot holds. The row counts are what the local weather server
 * returns.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** WeatherReceiver's alarm and the refreshes it and an added city start. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest extends WithWeatherServer {
	/**
	 * Counts the rows the provider returns for one city slot's URI; zero means the slot was never
	 * refreshed.
	 */
	private int rows(int position) {
		Cursor cursor = app.getContentResolver().query(WeatherCityManager.getCityUri(app, position), null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void withTheSettingOnTheTimeoutRefreshesTheDefaultCityAndAnAddedCityIsRefreshed() throws Exception {
		WeatherCityManager.addCity(app, "北京");
		WeatherCityManager.addCity(app, "上海");
		WeatherCityManager.setDefaultCity(app, 1);
		idle();
		// Adding cities and choosing a default start no service while auto update is off.
		assertNull(shadowOf(app).getNextStartedService());

		WeatherCityManager.setAutoUpdate(app, true);
		idle();
		assertEquals(1, AppHost.runServices());
		assertEquals(0, rows(0));
		// The one run started by switching the setting on filled only the default slot 1.
		assertEquals(5, rows(1));

		WeatherCityManager.addCity(app, "青岛");
		idle();
		assertEquals(1, AppHost.runServices());
		// The added city in slot 2 gets its own run, and slot 0 is still untouched.
		assertEquals(2, rows(2));
		assertEquals(0, rows(0));
	}

	@Test
	public void withTheSettingOffNothingIsQueued() throws Exception {
		WeatherCityManager.addCity(app, "北京");
		app.sendBroadcast(new Intent("com.lenovo.android.TorteRel.autoUpdateTimeOut"));
		idle();
		assertEquals(0, AppHost.runServices());
	}

	@Test
	public void bootSchedulesTheFourHourlyAlarmAtTheNextHalfHourOfAFourthHour() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(4 * AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		long now = System.currentTimeMillis();
		long first = alarm.getTriggerAtMs();
		// The first trigger lies in the coming four hours, at second 0 of minute 30 of an hour
		// divisible by four; at 13:10 that is 16:30, and at 16:45 it is 20:30.
		assertTrue(first > now && first <= now + 4 * AlarmManager.INTERVAL_HOUR);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(first);
		assertEquals(30, at.get(Calendar.MINUTE));
		assertEquals(0, at.get(Calendar.SECOND));
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY) % 4);
	}
}
