/*
 * Location is faked at three points: the shadow LocationManager's network provider is switched on
 * or off, fixes are handed to listeners the app registered, and FixedGeocoder maps any fix to the
 * city the test chose. Tests follow the chain from a fix to PopNewCityActivity, the server search
 * and WebCityListActivity, using AppHost for services and activities. They also check that every
 * locator unregisters when it ends.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Time;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Locating, with the code's switch CityLocator.enabled on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocatingTest.FixedGeocoder.class)
public class LocatingTest extends WithWeatherServer {
	/** The app makes a new Geocoder for each fix; Robolectric's answers per instance, this one for all. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		/**
		 * Static and returned as is, so every Geocoder sees the same list; one test sets it to
		 * null.
		 */
		static List<Address> found = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return found;
		}
	}

	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		// Turns on the switch that AppHost.reset clears, so locating runs only in these tests.
		CityLocator.enabled = true;
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		provider(true);
		// Any fix now geocodes to 青岛市 unless a test changes it.
		geocodesTo("青岛市");
	}

	private void provider(boolean on) {
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
	}

	private static void geocodesTo(String city) {
		FixedGeocoder.found = new ArrayList<>();
		// Null leaves an empty list, so the geocoder finds no address.
		if (city != null) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			FixedGeocoder.found.add(address);
		}
	}

	private static Location fix() {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		// The coordinates only make the fix complete; FixedGeocoder ignores them.
		location.setLatitude(36.07);
		location.setLongitude(120.38);
		return location;
	}

	private List<LocationListener> listening() {
		return shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER);
	}

	/** Gives a fix to one listener the app registered for the network provider. */
	private void deliver(LocationListener listener) {
		// Checked first, so that a fix only reaches a listener the app really registered.
		assertTrue(listening().contains(listener));
		listener.onLocationChanged(fix());
		idle();
	}

	private static AlertDialog yes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Presses the positive button of the newest alert dialog and idles so its effects run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void theCurrentPositionPageLocatesAndTheConfirmedSearchSetsTheCity() throws Exception {
		WeatherCityManager.setAutoGetLocation(app, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CurPositionWeatherInfoView page = (CurPositionWeatherInfoView) main.scrollLayout.getChildAt(0);
		// With auto location on, page 0 is the current-position page, whose slot index is 10.
		assertEquals(10, ((CityWeatherSlot) main.cityViews.get(0)).cityIndex);
		page.findViewById(R.id.locateCityButton).performClick();
		deliver(page.locationListener);
		assertFalse(page.locating);
		// A fix ends locating and unregisters the page's listener.
		assertFalse(listening().contains(page.locationListener));

		PopNewCityActivity pop = (PopNewCityActivity) AppHost.follow(main);
		// The confirmation carries the geocoded name, with its 市.
		assertEquals("青岛市", pop.getIntent().getStringExtra("KEY_NEW_CITY_NAME"));
		yes();
		assertEquals(1, AppHost.runServices());
		WebCityListActivity list = (WebCityListActivity) AppHost.follow(pop);
		assertTrue(list.getIntent().getBooleanExtra("KEY_IF_CUR_POSITION_CITY", false));
		shadowOf((ListView) list.findViewById(R.id.searchResultsList)).performItemClick(0);
		// Tapping the first result stores the server's name 青岛 as the location city, not the
		// geocoded 青岛市.
		assertEquals("青岛", WeatherCityManager.getLocationCityName(app));
		assertTrue(list.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The list's result is fed to the confirmation by hand; it then keeps the geocoded name as
		// last known and closes.
		pop.onActivityResult(0, shadowOf(list).getResultCode(), null);
		assertEquals("青岛市", WeatherCityManager.getLastKnownCityName(app));
		assertTrue(pop.isFinishing());
	}

	private static CheckBox autoLocateBox(SettingsActivity settings) {
		ListView list = settings.getListView();
		// Pins row 1 as the auto-locate row (id -4) before its checkbox is read from the list's
		// second child.
		assertEquals(-4, ((CityItem) settings.items.get(1)).cityId);
		return (CheckBox) list.getChildAt(1).findViewById(R.id.autoUpdateCheckBox);
	}

	@Test
	public void theAutoLocateBoxAddsTheCurrentPositionRowOrAsksForTheLocationSettings() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		provider(false);
		CheckBox box = autoLocateBox(settings);
		box.performClick();
		idle();
		// With the provider off, the box springs back, the setting stays off, and a dialog appears
		// whose yes opens the location settings.
		assertFalse(box.isChecked());
		assertFalse(WeatherCityManager.isAutoGetLocation(app));
		assertEquals(app.getString(R.string.gpsIsOff), message(yes()));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		provider(true);
		autoLocateBox(settings).performClick();
		idle();
		assertTrue(WeatherCityManager.isAutoGetLocation(app));
		// With the provider on, the setting turns on and row 3 becomes the reposition row, id -5.
		assertEquals(-5, ((CityItem) settings.items.get(3)).cityId);
	}

	@Test
	public void theRepositionRowLocatesOnceConfirmedAndStopsOnFailureOrCancel() {
		WeatherCityManager.setAutoGetLocation(app, true);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(-5, ((CityItem) settings.items.get(3)).cityId);
		shadowOf(settings.getListView()).performItemClick(3);
		assertEquals(app.getString(R.string.checkReposition), message(yes()));
		// Repositioning starts only after the confirmation's yes.
		assertTrue(settings.repositioning);
		deliver(settings.locationListener);
		// A fix leads to the confirmation, started for a result with the geocoded name, and
		// locating stops.
		Intent confirm = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(PopNewCityActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("青岛市", confirm.getStringExtra("KEY_NEW_CITY_NAME"));
		assertFalse(settings.repositioning);
		assertFalse(listening().contains(settings.locationListener));

		// An empty geocoder answer ends locating with the failure toast and an unregistered
		// listener.
		geocodesTo(null);
		shadowOf(settings.getListView()).performItemClick(3);
		yes();
		deliver(settings.locationListener);
		assertEquals(app.getString(R.string.repositionFail), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.repositioning);
		assertFalse(listening().contains(settings.locationListener));

		// A null answer is handled the same way; the toast is reset so the check sees only this
		// round's toast.
		FixedGeocoder.found = null;
		ShadowToast.reset();
		shadowOf(settings.getListView()).performItemClick(3);
		yes();
		deliver(settings.locationListener);
		assertEquals(app.getString(R.string.repositionFail), ShadowToast.getTextOfLatestToast());

		shadowOf(settings.getListView()).performItemClick(3);
		yes();
		// Cancelling the progress dialog while listening also stops locating and unregisters.
		assertTrue(listening().contains(settings.locationListener));
		settings.progressDialog.cancel();
		idle();
		assertFalse(settings.repositioning);
		assertFalse(listening().contains(settings.locationListener));
	}

	@Test
	public void thePagesLocateButtonNeedsTheProviderAndItsRefreshALocatedCity() {
		WeatherCityManager.setAutoGetLocation(app, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CurPositionWeatherInfoView page = (CurPositionWeatherInfoView) main.scrollLayout.getChildAt(0);
		page.findViewById(R.id.mainRefreshButton).performClick();
		// Refreshing before any location is known only toasts and starts no service.
		assertEquals(app.getString(R.string.locateLocationFirst), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		provider(false);
		page.findViewById(R.id.locateCityButton).performClick();
		// With the provider off, the button never starts locating and offers the settings instead.
		assertFalse(page.locating);
		assertEquals(app.getString(R.string.gpsIsOff), message(yes()));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		provider(true);
		geocodesTo(null);
		page.findViewById(R.id.locateCityButton).performClick();
		deliver(page.locationListener);
		// A fix that geocodes to nothing toasts failure and unregisters.
		assertEquals(app.getString(R.string.repositionFail), ShadowToast.getTextOfLatestToast());
		assertFalse(page.locating);
		assertFalse(listening().contains(page.locationListener));
	}

	@Test
	public void aCityTheServerDoesNotKnowIsReportedAndTheConfirmationCloses() throws Exception {
		Intent located = new Intent(app, PopNewCityActivity.class).putExtra("KEY_NEW_CITY_NAME", "火星");
		ActivityController<PopNewCityActivity> controller = Robolectric.buildActivity(PopNewCityActivity.class, located).setup();
		PopNewCityActivity pop = controller.get();
		yes();
		// The confirmation's yes runs one search; an unknown city toasts zero results and closes.
		assertEquals(1, AppHost.runServices());
		assertEquals(app.getString(R.string.searchResultZeroMsg), ShadowToast.getTextOfLatestToast());
		assertTrue(pop.isFinishing());
		assertNull(shadowOf(pop).getNextStartedActivity());
		controller.destroy();
		// After destroy, no receiver is left for the search-result broadcast.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.lenovo.android.TorteRel.searched")).isEmpty());
	}

	/** How many locators are listening once the broadcast is handled, none before it. */
	private int locatorsAfter(String action) {
		idle();
		// Copied first, because removing listeners changes the list being read; clearing them
		// makes the count only what the broadcast started.
		for (LocationListener listener : new ArrayList<>(listening())) {
			locationManager.removeUpdates(listener);
		}
		app.sendBroadcast(new Intent(action));
		idle();
		return listening().size();
	}

	/** Moves the device clock forward to the given minute of the hour. */
	private static void clockAtMinute(int minute) {
		Time now = new Time();
		now.setToNow();
		// Steps ahead (minute - now + 60) % 60 minutes: from minute 47, reaching 5 takes 18
		// minutes and reaching 0 takes 13; the seconds stay as they were.
		SystemClock.setCurrentTimeMillis(now.toMillis(false) + (minute - now.minute + 60) % 60 * 60000L);
	}

	@Test
	public void theBackgroundLocatorStartsOnBootOnTheHourAndWhenTheSettingChanges() {
		WeatherCityManager.setAutoGetLocation(app, true);
		idle();
		// Turning the setting on starts one background locator, and turning it off removes it.
		assertEquals(1, listening().size());
		WeatherCityManager.setAutoGetLocation(app, false);
		idle();
		assertTrue(listening().isEmpty());

		WeatherCityManager.setAutoGetLocation(app, true);
		assertEquals(1, locatorsAfter(Intent.ACTION_BOOT_COMPLETED));
		clockAtMinute(5);
		// The time tick starts a locator only at minute 0.
		assertEquals(0, locatorsAfter("android.lenovo.action.TIME_TICK"));
		clockAtMinute(0);
		assertEquals(1, locatorsAfter("android.lenovo.action.TIME_TICK"));
		provider(false);
		// With the provider off, boot starts no locator.
		assertEquals(0, locatorsAfter(Intent.ACTION_BOOT_COMPLETED));
	}

	@Test
	public void aFixInANewCityAsksToConfirmItAndTheLastKnownCityStaysSilent() {
		WeatherCityManager.setAutoGetLocation(app, true);
		idle();
		// simulateLocation reaches the background locator, which unregisters after the fix.
		shadowOf(locationManager).simulateLocation(fix());
		idle();
		Intent confirm = shadowOf(app).getNextStartedActivity();
		assertEquals(PopNewCityActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("青岛市", confirm.getStringExtra("KEY_NEW_CITY_NAME"));
		// The start is recorded on the application, which needs NEW_TASK to start an activity.
		assertTrue((confirm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(listening().isEmpty());

		WeatherCityManager.setLastKnownCityName(app, "青岛市");
		// Once the city is stored as last known, this broadcast restarts the locator, and a fix in
		// that same city starts nothing.
		app.sendBroadcast(new Intent("com.lenovo.android.TorteRel.prefAutoGetLocChanged"));
		idle();
		assertEquals(1, listening().size());
		shadowOf(locationManager).simulateLocation(fix());
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(listening().isEmpty());
	}
}
