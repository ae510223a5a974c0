/*
 * Drives MainActivity under Robolectric with seeded cities. mainWithThreeCities saves three
 * cities, each with one weather row, sets the default city and then builds the activity, whose
 * ScrollLayout pager holds one page per city. swipe feeds a synthetic drag into the pager and lets
 * it settle, and playing reads a page's animation flag. menu builds an options menu in the
 * framework's order, so its items can be checked and selected. The tests assert the current page,
 * the scroll offset (page index times pager width), which page animates, and what the share and
 * settings items start.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torteRel.WeatherAnim.AnimationView;

/** A swipeable page per saved city or the add-city page; share by SMS, settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithApp {
	/**
	 * Each row fills every listed weather column with "1" and adds the city and today's date, so
	 * every page has a full day to show. The row is saved under position i, which matches the
	 * order addCity gives because WithApp clears the app first. The default must be set before
	 * buildActivity, since the first test expects the newly built pager to open on it.
	 */
	private MainActivity mainWithThreeCities(int defaultCity) {
		String[] cities = {"Beijing", "Shanghai", "Guangzhou"};
		for (int i = 0; i < cities.length; i++) {
			WeatherCityManager.addCity(app, cities[i]);
			ContentValues row = new ContentValues();
			for (String column : new String[] {"status", "temperature1", "temperature2", "direction1", "direction2", "power", "zwx_l", "chy_l", "ktk_l", "icon1", "icon2"}) {
				row.put(column, "1");
			}
			row.put("city", cities[i]);
			row.put("date", LocalDate.now().toString());
			WeatherCityManager.saveCityWeather(app, i, row);
		}
		WeatherCityManager.setDefaultCity(app, defaultCity);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Drags a finger from one fraction of the pager's width to another. */
	private static void swipe(ScrollLayout pager, float from, float to, long millis) {
		int w = pager.getWidth();
		float y = pager.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves split the drag evenly in distance and time: from 0.9 to 0.3 over 1000 ms
			// they land at 0.75, 0.6, 0.45 and 0.3 of the width, at 250, 500, 750 and 1000 ms.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 4, MotionEvent.ACTION_MOVE, (from + (to - from) * i / 4) * w, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, to * w, y, 0));
		// Advances the main looper by a second, so work the pager posted after the up event runs
		// before the scroll step below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Robolectric draws no frames, so a frame's scroll step runs here.
		pager.computeScroll();
	}

	private static boolean playing(ScrollLayout pager, int page) {
		// Reads whether the AnimationView in the given page is switched on; the tests expect this
		// only for the current page.
		return ((AnimationView) pager.getChildAt(page).findViewById(R.id.mainAnimationView)).isAnimationEnabled();
	}

	private static Menu menu(MainActivity main) {
		// The PopupMenu only supplies an empty Menu. Calling create and then prepare matches the
		// framework's order, so visibility set while preparing, such as the share item's, shows in
		// the result.
		Menu menu = new PopupMenu(main, main.scrollLayout).getMenu();
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void threeCitiesOpenOnTheDefaultAndADragMakesTheNextPageCurrent() {
		MainActivity main = mainWithThreeCities(1);
		ScrollLayout pager = main.scrollLayout;
		int w = pager.getWidth();
		assertTrue(w > 0);
		assertEquals(3, pager.getChildCount());
		assertEquals(1, pager.getCurrentScreen());
		// Page 1 of three starts one pager width in, so scrollX equals w.
		assertEquals(w, pager.getScrollX());
		assertTrue(playing(pager, 1));
		assertFalse(playing(pager, 0) || playing(pager, 2));

		// This drag covers 0.6 of the width at a slow pace, which is enough to advance to page 2.
		// The 0.3 drag in the next test is not.
		swipe(pager, 0.9f, 0.3f, 1000);
		assertEquals(2, pager.getCurrentScreen());
		assertEquals(2 * w, pager.getScrollX());
		assertTrue(playing(pager, 2));
		assertFalse(playing(pager, 1));

		Menu menu = menu(main);
		assertTrue(menu.findItem(R.id.shareBySms).isVisible());
		main.onOptionsItemSelected(menu.findItem(R.id.shareBySms));
		Intent sms = shadowOf(main).getNextStartedActivity();
		// The SMS body must equal the current page's getCityInfo text, which starts with that
		// city's name and a newline.
		String body = ((mainWeatherInfoView) pager.getChildAt(2)).getCityInfo();
		assertTrue(body.startsWith("Guangzhou\n"));
		assertEquals(body, sms.getStringExtra("sms_body"));
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		main.onOptionsItemSelected(menu.findItem(R.id.settings));
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShortDragSnapsBackAndAFlingMovesOnePageEitherWay() {
		ScrollLayout pager = mainWithThreeCities(0).scrollLayout;
		// A slow drag of 0.3 of the width is too short, so the pager snaps back to page 0 at
		// scroll 0.
		swipe(pager, 0.6f, 0.3f, 1000);
		assertEquals(0, pager.getCurrentScreen());
		assertEquals(0, pager.getScrollX());
		// The same distance in 40 ms counts as a fling and moves one page forward; the reverse
		// fling below moves back.
		swipe(pager, 0.5f, 0.3f, 40);
		assertEquals(1, pager.getCurrentScreen());
		swipe(pager, 0.3f, 0.5f, 40);
		assertEquals(0, pager.getCurrentScreen());
		assertEquals(0, pager.getScrollX());
	}

	@Test
	public void withoutCitiesTheAddCityPageOpensThePickerAndShareIsHidden() {
		// No city was added, so the pager holds only the add-city page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, main.scrollLayout.getChildCount());
		assertTrue(main.scrollLayout.getChildAt(0) instanceof addCityView);
		main.scrollLayout.getChildAt(0).findViewById(R.id.addCityButton).performClick();
		assertEquals(CityPickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(menu(main).findItem(R.id.shareBySms).isVisible());
	}
}
