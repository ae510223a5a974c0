/*
 * Reaches the weather provider only through a ContentResolver, so these tests cover its URI
 * routing. Rows inserted at CONTENT_URI carry a city_index slot, SLOT with a number appended
 * addresses every row of that slot, and the URI an insert returns addresses one row. The tests
 * also cover the city-list table, the MIME types, and the exceptions for URIs that reject an
 * operation. The expected counts assume an empty store at the start of each test.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider as a caller reaches it through its authority. */
@RunWith(RobolectricTestRunner.class)
public class WeatherContentProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private static final Uri SLOT = Uri.parse("content://com.lenovo.ContentProvider.sinaWeather/weatherConditions/cityIndex/");

	private Uri insertDay(int slot, String city, String date) {
		ContentValues values = new ContentValues();
		values.put("city_index", slot);
		values.put("city", city);
		values.put("date", date);
		// The returned URI names the new row, so that row can be queried, updated or deleted on
		// its own.
		return resolver.insert(WeatherCityManager.CONTENT_URI, values);
	}

	private String dates(Uri uri) {
		Cursor cursor = resolver.query(uri, new String[] {"date"}, null, null, null);
		StringBuilder dates = new StringBuilder();
		while (cursor.moveToNext()) {
			dates.append(cursor.getString(0)).append(' ');
		}
		cursor.close();
		// Dates are joined by spaces in cursor order, and no rows gives an empty string.
		return dates.toString().trim();
	}

	@Test
	public void weatherRowsAreInsertedQueriedUpdatedAndDeletedBySlotAndById() {
		Uri first = insertDay(3, "北京", "d1");
		insertDay(3, "北京", "d2");
		insertDay(4, "上海", "d1");
		// Slot 3 holds d1 and d2 in insert order; slot 4's row is left out.
		assertEquals("d1 d2", dates(ContentUris.withAppendedId(SLOT, 3)));
		assertEquals("d1", dates(first));

		ContentValues change = new ContentValues();
		change.put("date", "d0");
		assertEquals(1, resolver.update(first, change, null, null));
		change.put("date", "d3");
		// A slot URI also takes a selection, so only slot 3's d2 row changes and the count is 1.
		assertEquals(1, resolver.update(ContentUris.withAppendedId(SLOT, 3), change, "date=?", new String[] {"d2"}));
		assertEquals("d0 d3", dates(ContentUris.withAppendedId(SLOT, 3)));

		// Deleting by slot removes both slot 3 rows and keeps slot 4's, which is all that
		// CONTENT_URI returns afterwards.
		assertEquals(2, resolver.delete(ContentUris.withAppendedId(SLOT, 3), null, null));
		assertEquals("", dates(ContentUris.withAppendedId(SLOT, 3)));
		assertEquals("d1", dates(WeatherCityManager.CONTENT_URI));
	}

	@Test
	public void cityListRowsAndTypesAndUnknownUris() {
		ContentValues city = new ContentValues();
		city.put("city", "青岛");
		Uri row = resolver.insert(WeatherCityManager.CITY_LIST_URI, city);
		Cursor cursor = resolver.query(row, new String[] {"city"}, null, null, null);
		cursor.moveToFirst();
		assertEquals("青岛", cursor.getString(0));
		cursor.close();
		assertEquals(1, resolver.delete(WeatherCityManager.CITY_LIST_URI, null, null));

		// List and slot URIs report the dir type; a single-row URI reports the item type.
		assertEquals("vnd.android.cursor.dir/vnd.lenovo.sinaWeather", resolver.getType(WeatherCityManager.CITY_LIST_URI));
		assertEquals("vnd.android.cursor.dir/vnd.lenovo.sinaWeather", resolver.getType(ContentUris.withAppendedId(SLOT, 3)));
		assertEquals("vnd.android.cursor.item/vnd.lenovo.sinaWeather", resolver.getType(row));

		Uri unknown = Uri.parse("content://com.lenovo.ContentProvider.sinaWeather/nothing");
		// An unmatched path and an insert into a slot URI must both throw
		// IllegalArgumentException. fail raises an AssertionError, which the catch does not
		// swallow, if either call returns.
		try {
			resolver.query(unknown, null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			resolver.insert(ContentUris.withAppendedId(SLOT, 3), city);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
