/*
 * Each test fills slot 0 through the content provider and builds a fresh MainActivity. It then
 * reads the texts and visibilities of the first page, the mainWeatherInfoView for that slot. Taps
 * are made on the views, and their effects are checked right away or after idling.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A city page shows its rows, prompts for stale or missing data and reacts to taps. */
@RunWith(RobolectricTestRunner.class)
public class CityPageTest extends WithApp {
	@Before
	public void setUp() throws Exception {
		// Robolectric's framework clock (android.text.format.Time) starts in 1970; a phone's reads today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Every test has this city in slot 0, the slot that saveDays writes and page() shows.
		WeatherCityManager.addCity(app, "北京");
	}

	/** Saves a row a day for slot 0 from the first date; day 0's wind turns from N to wind2. */
	private void saveDays(LocalDate first, String wind2, int days) {
		// Day d stores temperature1 d and temperature2 10 + d, so day 0 reads 10℃/0℃ with the
		// second value first; status d makes each forecast day traceable.
		for (int d = 0; d < days; d++) {
			ContentValues row = new ContentValues();
			row.put("city_index", 0);
			row.put("date", first.plusDays(d).toString());
			row.put("status", "status" + d);
			row.put("temperature1", "" + d);
			row.put("temperature2", "" + (10 + d));
			row.put("direction1", "N");
			row.put("direction2", d == 0 ? wind2 : "N");
			for (String column : new String[] {"city", "power", "zwx_l", "chy_l", "ktk_l"}) {
				row.put(column, column);
			}
			row.put("icon1", 2);
			row.put("icon2", 3);
			app.getContentResolver().insert(WeatherCityManager.CONTENT_URI, row);
		}
	}

	private static mainWeatherInfoView page() {
		// A new activity is built on each call, so the rows saved before the call are what the
		// page loads.
		return (mainWeatherInfoView) Robolectric.buildActivity(MainActivity.class).setup().get().scrollLayout.getChildAt(0);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String days(View page) {
		LinearLayout future = page.findViewById(R.id.mainFutureWeatherLayout);
		String days = "";
		for (int i = 0; i < future.getChildCount(); i++) {
			days += text(future.getChildAt(i), R.id.futureDayText) + " ";
		}
		return days;
	}

	private static int star(MainActivity main, int page) {
		ImageView star = main.scrollLayout.getChildAt(page).findViewById(R.id.mainDefaultCityImage);
		// Reads which drawable resource the star image was made from; star_sel marks the default
		// city.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void todaysRowsFillThePageAndFourForecastDaysWhoseIconsToast() {
		long refreshed = System.currentTimeMillis();
		WeatherCityManager.setRefreshTime(app, 0, refreshed);
		saveDays(LocalDate.now(), "N", 6);
		mainWeatherInfoView page = page();
		// Today's row is labelled 今天 with its date; the six rows cover today and five more days,
		// of which only the next four are shown.
		assertEquals("今天(" + LocalDate.now() + ")", text(page, R.id.mainDateText));
		assertEquals("10℃/0℃", text(page, R.id.mainTempTodayText));
		assertEquals("status0", text(page, R.id.mainStatusText));
		// Both wind directions are N, so only one appears before the power.
		assertEquals("N风 power", text(page, R.id.mainDirectionText));
		assertEquals("zwx_l", text(page, R.id.mainZWXText));
		assertEquals("chy_l", text(page, R.id.mainCHYText));
		assertEquals("ktk_l", text(page, R.id.mainKTKText));
		assertEquals("更新时间：" + new Date(refreshed).toLocaleString(), text(page, R.id.mainRefreshTime));
		String[] week = app.getResources().getStringArray(R.array.week_array);
		// getValue gives 1 for Monday up to 7 for Sunday, so modulo 7 makes Sunday 0. After 明天 the
		// labels start two days ahead, e.g. on a Friday (5) at indexes 0, 1 and 2.
		int today = LocalDate.now().getDayOfWeek().getValue() % 7;
		assertEquals("明天 " + week[(today + 2) % 7] + " " + week[(today + 3) % 7] + " " + week[(today + 4) % 7] + " ", days(page));
		assertEquals(View.GONE, page.dialogLayout.getVisibility());
		((LinearLayout) page.findViewById(R.id.mainFutureWeatherLayout)).getChildAt(1).findViewById(R.id.futureIcon).performClick();
		assertEquals("status2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void earlierRowsShowTheirDatesAndTheOldDataPromptThatCloseHides() {
		LocalDate first = LocalDate.now().minusDays(3);
		saveDays(first, "S", 3);
		mainWeatherInfoView page = page();
		// A first row dated before today shows its plain date instead of the today label.
		assertEquals(first.toString(), text(page, R.id.mainDateText));
		// Day 0 stores N and then S, so both directions show with 转 between them.
		assertEquals("N风 转 S风 power", text(page, R.id.mainDirectionText));
		// Only two later rows exist, and each is shown as the month-day part after the year and
		// dash.
		assertEquals(first.plusDays(1).toString().substring(5) + " " + first.plusDays(2).toString().substring(5) + " ", days(page));
		assertEquals(View.VISIBLE, page.dialogLayout.getVisibility());
		assertEquals(app.getString(R.string.oldDataMsg), text(page, R.id.mainDialogMessage));
		page.findViewById(R.id.mainDialogButtonCancel).performClick();
		assertEquals(View.GONE, page.dialogLayout.getVisibility());
		// Closing the prompt hides it without starting a refresh.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void withoutRowsThePromptAsksForDataAndYesStartsARefresh() {
		mainWeatherInfoView page = page();
		assertEquals("北京", text(page, R.id.mainCityNameText));
		assertEquals(View.VISIBLE, page.dialogLayout.getVisibility());
		assertEquals(app.getString(R.string.noDataMsg), text(page, R.id.mainDialogMessage));
		page.findViewById(R.id.mainDialogButtonYes).performClick();
		assertEquals(View.GONE, page.dialogLayout.getVisibility());
		// Yes hides the prompt, starts the refresh service by its action, and shows the progress
		// layout at once.
		assertEquals(AppHost.SERVICE_ACTION, shadowOf(app).getNextStartedService().getAction());
		assertEquals(View.VISIBLE, page.findViewById(R.id.mainRefreshProgressLayout).getVisibility());
	}

	@Test
	public void theDetailButtonHidesTheDetailsAfterTheFooterAnimationAndShowsThem() {
		mainWeatherInfoView page = page();
		page.showHideDetailButton.performClick();
		// The details hide only after the footer animation, so the looper runs a second ahead
		// first; showing them again needs no wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, page.detailLayout.getVisibility());
		assertEquals(app.getString(R.string.showDetail), page.showHideDetailButton.getText().toString());
		page.showHideDetailButton.performClick();
		assertEquals(View.VISIBLE, page.detailLayout.getVisibility());
	}

	@Test
	public void theStarOfAnotherCityMakesItDefaultAndBothStarsFollow() {
		WeatherCityManager.addCity(app, "上海");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.star_sel, star(main, 0));
		assertEquals(R.drawable.ic_default_city, star(main, 1));
		// Page 1's star makes slot 1 the default; after idling, each page's star is checked
		// against the new default.
		main.scrollLayout.getChildAt(1).findViewById(R.id.mainDefaultCityImage).performClick();
		idle();
		assertEquals(1, WeatherCityManager.getDefaultCityIndex(app));
		assertEquals(R.drawable.ic_default_city, star(main, 0));
		assertEquals(R.drawable.star_sel, star(main, 1));
	}
}
