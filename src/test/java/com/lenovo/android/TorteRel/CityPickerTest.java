/*
 * Each test starts with a fresh CityPickerActivity and drives it like a user: grid clicks, text
 * typed into searchInput with an idle so the filter runs, and list taps. An added city is checked
 * in slot 0, together with the picker's result and its finish. Server searches are completed by
 * running the refresh service through AppHost.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The picker adds a city from the hot-city grid, the typed filter or a server search. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest extends WithWeatherServer {
	private CityPickerActivity picker;

	@Before
	public void setUp() throws Exception {
		picker = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
	}

	static List<Object> items(Adapter adapter) {
		List<Object> items = new ArrayList<>();
		// A null adapter yields an empty list, so an unfilled list compares as empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	private List<Object> array(int id) {
		return Arrays.asList((Object[]) app.getResources().getStringArray(id));
	}

	private void type(String text) {
		picker.searchInput.setText(text);
		idle();
	}

	private void tapRow(ListView list, int position) {
		// No row view is passed; the position doubles as the row id.
		list.performItemClick(null, position, position);
		idle();
	}

	/**
	 * Expects the city in slot 0, which holds only if the test began with no saved cities.
	 */
	private void assertAdded(Activity activity, String city) {
		assertEquals(city, WeatherCityManager.getCityName(app, 0));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aHotGroupThenOneOfItsCitiesAddsThatCity() {
		assertEquals(array(R.array.hot_location), items(picker.hotCityGrid.getAdapter()));
		// Group 2 of the top level opens the hotCitysGuangZhou array, and its item 1 is added
		// straight away.
		shadowOf(picker.hotCityGrid).performItemClick(2);
		assertEquals(array(R.array.hotCitysGuangZhou), items(picker.hotCityGrid.getAdapter()));
		shadowOf(picker.hotCityGrid).performItemClick(1);
		assertAdded(picker, "番禺");
	}

	@Test
	public void backOrClearedTextInAGroupReturnsToTheGroups() {
		shadowOf(picker.hotCityGrid).performItemClick(2);
		// Back inside a group is consumed and returns to the top level instead of leaving the
		// picker.
		assertTrue(picker.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(array(R.array.hot_location), items(picker.hotCityGrid.getAdapter()));
		shadowOf(picker.hotCityGrid).performItemClick(3);
		assertEquals(array(R.array.hotCitysShenZhen), items(picker.hotCityGrid.getAdapter()));

		type("深");
		// Clearing the text hides the list and brings back the grid at its top level, since item 2
		// then opens the same group as before.
		type("");
		assertEquals(View.GONE, picker.cityListView.getVisibility());
		assertEquals(View.VISIBLE, picker.searchGridLayout.getVisibility());
		shadowOf(picker.hotCityGrid).performItemClick(2);
		assertEquals(array(R.array.hotCitysGuangZhou), items(picker.hotCityGrid.getAdapter()));
		assertFalse(picker.isFinishing());
	}

	@Test
	public void aProvinceListsAllItsCitiesACityPrefixItsCitiesAndATapAddsOne() {
		type("江苏");
		assertEquals(View.VISIBLE, picker.cityListView.getVisibility());
		assertEquals(View.GONE, picker.searchGridLayout.getVisibility());
		List<Object> jiangSu = new ArrayList<>();
		for (Object city : array(R.array.citysJiangSu)) {
			// A province name lists every city of its array, each followed by a space and the
			// province.
			jiangSu.add(city + " 江苏");
		}
		assertEquals(jiangSu, items(picker.cityListView.getAdapter()));
		// Deleting the second character leaves one character, and the list stays up.
		picker.searchInput.getText().delete(1, 2);
		idle();
		assertEquals(View.VISIBLE, picker.cityListView.getVisibility());
		assertEquals(View.GONE, picker.searchGridLayout.getVisibility());

		type("苏");
		// This prefix yields one row, and tapping it adds only the city part of the row.
		assertEquals(Arrays.asList("苏州 江苏"), items(picker.cityListView.getAdapter()));
		tapRow(picker.cityListView, 0);
		assertAdded(picker, "苏州");
	}

	private void search(String word) throws Exception {
		type(word);
		// A word that matches nothing locally offers one row that searches the server; tapping it
		// shows a progress dialog until the run ends.
		assertEquals(Arrays.asList("搜索 " + word), items(picker.cityListView.getAdapter()));
		tapRow(picker.cityListView, 0);
		assertTrue(picker.progressDialog.isShowing());
	}

	@Test
	public void anUnknownWordSearchesTheServerAndAFoundCityIsAdded() throws Exception {
		search("岛");
		assertEquals(1, AppHost.runServices());
		assertFalse(picker.progressDialog.isShowing());
		List<Object> found = new ArrayList<>();
		Cursor rows = app.getContentResolver().query(WeatherCityManager.CITY_LIST_URI, new String[] {"city"}, null, null, null);
		while (rows.moveToNext()) {
			found.add(rows.getString(0));
		}
		rows.close();
		// The run stored its results in the city list table in server order; the order matters
		// because row 1 is tapped later.
		assertEquals(Arrays.asList("青岛", "葫芦岛"), found);

		// Peeked rather than taken, because follow consumes the same start and the intent is still
		// needed to hand the result back.
		Intent open = shadowOf(picker).peekNextStartedActivity();
		WebCityListActivity web = (WebCityListActivity) AppHost.follow(picker);
		// The platform requeries each managed cursor when the list comes back on screen.
		for (Cursor managed : shadowOf(web).getManagedCursors()) {
			assertFalse(managed.isClosed());
		}
		ListView list = (ListView) web.findViewById(R.id.searchResultsList);
		assertEquals(found, items(list.getAdapter()));
		tapRow(list, 1);
		assertAdded(web, "葫芦岛");
		// The result is handed to the picker by hand with the original intent, and the picker then
		// adds the same city itself.
		shadowOf(picker).receiveResult(open, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		assertAdded(picker, "葫芦岛");
	}

	@Test
	public void noMatchOrNoServerShowsAToastAndACancelledSearchIsDropped() throws Exception {
		search("火星");
		AppHost.runServices();
		assertFalse(picker.progressDialog.isShowing());
		assertEquals(app.getString(R.string.searchResultZeroMsg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(picker).getNextStartedActivity());

		// With the server stopped, the search fails with the network message; finally restarts it
		// so the rest of this test and later tests have a server.
		AppHost.stopServer();
		try {
			search("岛");
			AppHost.runServices();
			assertEquals(app.getString(R.string.netErrorMsg), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(picker).getNextStartedActivity());
		} finally {
			AppHost.startServer();
		}

		search("岛");
		// Cancelling the dialog before the run still lets the run happen, but its result opens
		// nothing and shows no toast.
		picker.progressDialog.cancel();
		idle();
		ShadowToast.reset();
		assertEquals(1, AppHost.runServices());
		assertNull(shadowOf(picker).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(picker.isFinishing());
	}
}
