/*
 * Runs a city page's refresh button end to end. pageAfterRefresh adds one city, builds
 * MainActivity and clicks refresh. It checks that the progress layout shows, has AppHost run the
 * queued service once, and checks that the layout hides again. The weather server comes from
 * WithWeatherServer and runs for the whole class, so the saved rows and page text come from its
 * answer. lastRefreshResult reads the KEY_SEARCH_RET extra of the newest refreshed broadcast, or
 * -1 when none was sent.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A city page's refresh runs RefreshService against the weather server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends WithWeatherServer {
	private mainWeatherInfoView pageAfterRefresh(String city) throws Exception {
		WeatherCityManager.addCity(app, city);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		mainWeatherInfoView page = (mainWeatherInfoView) main.scrollLayout.getChildAt(0);
		page.findViewById(R.id.mainRefreshButton).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.mainRefreshProgressLayout).getVisibility());
		// Exactly one service run is expected: the refresh the click queued. The progress layout
		// hides only after that run.
		assertEquals(1, AppHost.runServices());
		assertEquals(View.GONE, page.findViewById(R.id.mainRefreshProgressLayout).getVisibility());
		return page;
	}

	@Test
	public void refreshSavesTheServersDaysAndThePageShowsThem() throws Exception {
		mainWeatherInfoView page = pageAfterRefresh("北京");

		Cursor rows = app.getContentResolver().query(WeatherCityManager.getCityUri(app, 0),
				new String[] {"city", "date", "status", "icon1", "icon2"}, null, null, null);
		// Five rows are expected for this city, all stored under position 0's URI.
		assertEquals(5, rows.getCount());
		rows.moveToFirst();
		assertEquals("北京", rows.getString(0));
		assertEquals(LocalDate.now().toString(), rows.getString(1));
		assertEquals("晴转多云", rows.getString(2));
		// The first row is today's; icon1 and icon2 are stored as integers and read back with
		// getInt.
		assertEquals(2, rows.getInt(3));
		assertEquals(3, rows.getInt(4));
		rows.close();

		assertEquals("北京", ((TextView) page.findViewById(R.id.mainCityNameText)).getText().toString());
		assertEquals("2℃/-8℃", ((TextView) page.findViewById(R.id.mainTempTodayText)).getText().toString());
		LinearLayout future = (LinearLayout) page.findViewById(R.id.mainFutureWeatherLayout);
		// Five saved days minus today leave four future rows, and the first is labelled as
		// tomorrow.
		assertEquals(4, future.getChildCount());
		assertEquals("明天", ((TextView) future.getChildAt(0).findViewById(R.id.futureDayText)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.mainDialogLayout).getVisibility());
		// getRefreshTimeText gives "--" until a refresh stores data, as the unknown-city test
		// shows, so any other text means the refresh time was saved.
		assertTrue(!"--".equals(WeatherCityManager.getRefreshTimeText(app, 0)));
	}

	private int lastRefreshResult() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Scans from the end because the shadow keeps every broadcast sent during the test, and
		// only the latest refresh counts.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("com.lenovo.android.TorteRel.refreshed".equals(sent.get(i).getAction())) {
				return sent.get(i).getIntExtra("KEY_SEARCH_RET", -1);
			}
		}
		return -1;
	}

	@Test
	public void anUnknownCityGivesNoDataAndAStoppedServerANetworkFailure() throws Exception {
		mainWeatherInfoView page = pageAfterRefresh("火星");
		// An unknown city is expected to give result 2, the netErrorMsg toast, and no stored
		// refresh time.
		assertEquals(2, lastRefreshResult());
		assertEquals(app.getString(R.string.netErrorMsg), ShadowToast.getTextOfLatestToast());
		assertEquals("--", WeatherCityManager.getRefreshTimeText(app, 0));

		// The server is shared by the whole class, so the finally block restarts it even when an
		// assertion fails. Without that, later tests would have no server.
		AppHost.stopServer();
		try {
			// Clears earlier toasts so the check below sees only this refresh's toast.
			ShadowToast.reset();
			page.findViewById(R.id.mainRefreshButton).performClick();
			AppHost.runServices();
			assertEquals(1, lastRefreshResult());
			assertEquals(View.GONE, page.findViewById(R.id.mainRefreshProgressLayout).getVisibility());
			assertEquals(app.getString(R.string.netErrorMsg), ShadowToast.getTextOfLatestToast());
		} finally {
			AppHost.startServer();
		}
	}
}
