/*
 * Drives SettingsActivity over cities added through WeatherCityManager. open adds the cities and
 * builds the activity, and rows reads each list item's cityId. tap, choose and delete act on rows
 * as a user would, idling the main looper after each step so posted work and dialogs settle. In
 * the expected lists, city rows carry positions 0, 1, 2 and so on, between -1 and -2 at the top
 * and -3 at the end. Row 0 (-1) holds the auto-update box, and the -3 row opens the city picker.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings rows, the default city, deleting a city and the add row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends WithApp {
	/**
	 * Set by open; every helper reads it, so open must run first in each test.
	 */
	private SettingsActivity settings;

	private void open(String... cities) {
		for (String city : cities) {
			WeatherCityManager.addCity(app, city);
		}
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private List<Integer> rows() {
		List<Integer> ids = new ArrayList<>();
		for (Object item : settings.items) {
			ids.add(((CityItem) item).cityId);
		}
		return ids;
	}

	private String defaultCity() {
		return WeatherCityManager.getCityName(app, WeatherCityManager.getDefaultCityIndex(app));
	}

	private void tap(int position) {
		// Position doubles as the id, and the listener gets a null view.
		settings.getListView().performItemClick(null, position, position);
		idle();
	}

	/** Long-presses a row and picks the item from its context menu; false when the menu lacks it. */
	private boolean choose(int position, int itemId) {
		// Cleared first so that a context menu left by an earlier choose is not taken for this
		// row's.
		ShadowAlertDialog.reset();
		settings.getListView().getChildAt(position).performLongClick();
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// A row with no context menu leaves menu null, which ends the loop and gives false.
		for (int i = 0; menu != null && i < menu.getListView().getCount(); i++) {
			if (((MenuItem) menu.getListView().getItemAtPosition(i)).getItemId() == itemId) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return true;
			}
		}
		return false;
	}

	/** Taps the delete icon of a row, then the confirm dialog's button. */
	private void delete(int position, int button) {
		// Builds the row view fresh from the adapter instead of taking the laid-out child, clicks
		// its delete icon, and lets answer handle the confirm dialog.
		settings.getListView().getAdapter().getView(position, null, settings.getListView())
				.findViewById(R.id.delIcon).performClick();
		answer(button);
	}

	private void answer(int button) {
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// Checks that the dialog is the delete warning before pressing a button, so an unexpected
		// dialog fails here instead of being clicked.
		assertEquals(app.getString(R.string.delWarning), shadowOf(confirm).getMessage().toString());
		confirm.getButton(button).performClick();
		idle();
	}

	@Test
	public void rowsListTheCitiesAndATappedCityBecomesDefault() {
		open("北京", "上海");
		// With two cities the rows are -1, -2, 0, 1, -3, so tapping position 3 picks city 1.
		assertEquals(Arrays.asList(-1, -2, 0, 1, -3), rows());
		assertEquals("北京", defaultCity());
		tap(3);
		assertEquals("上海", defaultCity());
		assertEquals(1, settings.defaultCityId);
	}

	@Test
	public void theAutoUpdateBoxStoresTheSetting() {
		open();
		CheckBox box = (CheckBox) settings.getListView().getChildAt(0).findViewById(R.id.autoUpdateCheckBox);
		assertFalse(box.isChecked());
		box.performClick();
		assertTrue(WeatherCityManager.isAutoUpdate(app));
		box.performClick();
		assertFalse(WeatherCityManager.isAutoUpdate(app));
	}

	@Test
	public void theContextMenuSetsTheDefaultAndDeletesAfterAsking() {
		open("北京", "上海", "广州");
		// Row 0 offers no delete. Row 2, city 0, is already the default and offers no set-default,
		// while row 3, city 1, does.
		assertFalse(choose(0, R.id.delCity));
		assertFalse(choose(2, R.id.setDefCity));
		assertTrue(choose(3, R.id.setDefCity));
		assertEquals("上海", defaultCity());
		// Row 4 is city 2. After the positive answer, two cities remain and the default stays with
		// city 1.
		assertTrue(choose(4, R.id.delCity));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(-1, -2, 0, 1, -3), rows());
		assertEquals("上海", WeatherCityManager.getCityName(app, 1));
		assertEquals("上海", defaultCity());
	}

	@Test
	public void theDeleteIconAsksAndRemovingTheDefaultMovesIt() {
		open("北京", "上海", "广州", "深圳");
		// Trace: tap(4) makes city 2 the default. Deleting row 2 (city 0) shifts the default to
		// position 1. Deleting row 3 then removes the default itself, and the city that slides
		// into position 1 becomes the default, so defaultCityId stays 1.
		tap(4);
		delete(2, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(-1, -2, 0, 1, 2, 3, -3), rows());
		delete(2, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(-1, -2, 0, 1, 2, -3), rows());
		assertEquals("广州", defaultCity());
		delete(3, DialogInterface.BUTTON_POSITIVE);
		assertEquals("上海", WeatherCityManager.getCityName(app, 0));
		assertEquals("深圳", defaultCity());
		assertEquals(1, settings.defaultCityId);
	}

	@Test
	public void theAddRowOpensThePickerAndItsCityJoinsTheListUntilTenAreKept() {
		String[] nine = {"北京", "上海", "广州", "深圳", "天津", "杭州", "东莞", "宁波", "西安"};
		open(nine);
		// Nine cities plus the -1 and -2 rows put the add row at position 11.
		tap(11);
		Intent pick = shadowOf(settings).peekNextStartedActivity();
		// peekNextStartedActivity leaves the intent in place for follow, and the peeked intent is
		// reused below as the request for receiveResult.
		CityPickerActivity picker = (CityPickerActivity) AppHost.follow(settings);
		// Only one of these two clicks is expected to add a city, the tenth, which is the most
		// addCity keeps.
		shadowOf(picker.hotCityGrid).performItemClick(9);
		shadowOf(picker.hotCityGrid).performItemClick(0);
		shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), null);
		// With ten cities the list ends without the -3 add row.
		assertEquals(Arrays.asList(-1, -2, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9), rows());
		assertEquals("成都", WeatherCityManager.getCityName(app, 9));
	}
}
