/*
 * Shows the weather settings list and lets the user set the default city, delete a city or run
 * network location again. refreshItems rebuilds the list from WeatherCityManager whenever stored
 * settings change. List positions map to CityItem entries, where negative ids mark fixed entries
 * and ids 0 to 9 are city slots. Clicks and context menus record selectedPosition, which the
 * dialogs and menu actions then read. The progress dialog and all location calls exist only when
 * CityLocator.enabled is true, and onDestroy stops any running location request.
 */
package com.lenovo.android.TorteRel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen listing the weather cities
 * 
 */
public class SettingsActivity extends ListActivity implements View.OnClickListener {
	/**
	 * CityItem entries in display order; indexes match list positions, so selectedPosition indexes
	 * into it.
	 */
	List items;
	ProgressDialog progressDialog;
	int defaultCityId;
	/**
	 * Set by onClick from the view tag or by onCreateContextMenu, and read by the menu and dialog
	 * handlers that follow.
	 */
	int selectedPosition;

	private ListView listView;

	/**
	 * True while a location request is running; set in startLocating and cleared by stopLocating
	 * or clearRepositioning.
	 */
	boolean repositioning = false;
	LocationListener locationListener = new SettingsLocationListener(this);

	/**
	 * Entry order: auto update (-1), auto location toggle (-4, locator only), city list (-2),
	 * current position (-5, locator and auto location on), then stored slots, then add city (-3)
	 * if a slot is free. With slots 0 to 2 filled and the locator off, positions 0 to 5 hold -1,
	 * -2, 0, 1, 2, -3.
	 */
	final void refreshItems() {
		defaultCityId = WeatherCityManager.getDefaultCityIndex(this);

		if (items == null) {
			items = new ArrayList();
		} else {
			items.clear();
		}

		// negative ids mark the non-city entries
		items.add(new CityItem(this, getString(R.string.AutoUpdate),
				-1));

		if (CityLocator.enabled == true) {
			items.add(new CityItem(this, getString(R.string.autoGetLocation), -4));
		}

		items.add(new CityItem(this, getString(R.string.cityList),
				-2));

		if (CityLocator.enabled == true && WeatherCityManager.isAutoGetLocation(this) == true) {
			final String zhCurPosition = getString(R.string.curPosition);
			String strLocationCity = WeatherCityManager.getLocationCityName(this);
			if (null != strLocationCity) {
				StringBuilder cityBuilder = new StringBuilder(zhCurPosition);
	            cityBuilder.append("(" + strLocationCity + ")");
	            strLocationCity = cityBuilder.toString();
			} else {
				strLocationCity = zhCurPosition;
			}
			items.add(new CityItem(this, strLocationCity,
					-5));
		}

		// Slots are read in order and the first empty one stops the scan, so any later slots are
		// not shown.
		boolean bAllSet = true;
		for (int i = 0; i < 10; i++) {
			String cityName = WeatherCityManager.getCityName(this, i);
			if (null == cityName) {
				bAllSet = false;
				break;
			} else {
				items.add(new CityItem(this, cityName, i));
			}
		}

		if (bAllSet == false) {
			items.add(new CityItem(this, getString(R.string.addCity),
					-3));
		}

		listView.setAdapter(new SettingsListAdapter(this, this, items));
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Guarded by the same flag as the progressDialog creation in onCreate, so dismiss is only
	 * reached when the dialog was created.
	 */
	final void stopLocating() {
		if (CityLocator.enabled == true) {
			LocationManager locationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
			locationManager.removeUpdates(locationListener);
			repositioning = false;
			progressDialog.dismiss();
		}
	}

	static void onLocateFailed(SettingsActivity activity) {
		activity.stopLocating();
		Toast.makeText(activity, R.string.repositionFail, Toast.LENGTH_SHORT).show();
	}

	static boolean isNetworkLocationEnabled(SettingsActivity activity) {
		if (CityLocator.enabled != true) {
			return false;
		}
		LocationManager locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	static void clearRepositioning(SettingsActivity activity) {
		activity.repositioning = false;
	}

	/**
	 * Removing the listener first keeps it from being registered twice when locating is restarted.
	 */
	static void startLocating(SettingsActivity activity) {
		if (CityLocator.enabled == true) {
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.repositioning));
			activity.progressDialog.show();
			activity.repositioning = true;
			LocationManager locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
			locationManager.removeUpdates(activity.locationListener);
			// network provider, at most every 4 hours
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 14400000L, 0.0F,
					activity.locationListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a RESULT_OK return rebuilds the list, whatever the request code.
		if (resultCode == RESULT_OK) {
			refreshItems();
		}
	}

	@Override
	public void onClick(View view) {
		// The row view's tag must be an Integer position; the delete confirmation then acts on
		// that row.
		selectedPosition = (Integer) view.getTag();
		showDialog(1);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.setDefCity:
			// selectedPosition was set by onCreateContextMenu when this menu opened.
			CityItem cityItem = (CityItem) items.get(selectedPosition);
			showToast(getResources().getString(R.string.defCityHasSet)
					+ cityItem.name);
			WeatherCityManager.setDefaultCity(this, cityItem.cityId);

			// refresh the default city ID here!
			defaultCityId = cityItem.cityId;
			refreshItems();
			break;
		case R.id.delCity:
			showDialog(1);
			break;
		default:
			break;
		}
		// Returns the superclass result rather than true.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		listView = getListView();
		refreshItems();

		listView.setOnItemClickListener(new SettingsItemClickListener(this));
		registerForContextMenu(listView);

		if (CityLocator.enabled == true) {
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setOnCancelListener(new SettingsCancelListener(this));
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		CityItem cityItem = (CityItem) items.get(selectedPosition);
		// Fixed entries get no menu, except the current-position entry, which can be deleted but
		// not made default.
		if (cityItem.cityId < 0) {
			if (-5 == cityItem.cityId) {
				menu.setHeaderTitle(cityItem.name);
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.setting_list_context, menu);

				// but it could not be the default city ID!
				menu.removeItem(R.id.setDefCity);
			}
			return;
		}

		menu.setHeaderTitle(cityItem.name);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.setting_list_context, menu);

		// While auto location is on, no stored city can be made default; otherwise only the
		// current default loses that option.
		if (CityLocator.enabled == true && WeatherCityManager.isAutoGetLocation(this) == true) {
			menu.removeItem(R.id.setDefCity);
		} else if (cityItem.cityId == defaultCityId) {
			// but it could not be the default city ID!
			menu.removeItem(R.id.setDefCity);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Dialog 1 confirms deleting, 2 confirms locating again, and 3 offers to open location
		// settings when location is off.
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setMessage(R.string.delWarning)
					.setPositiveButton(android.R.string.yes,
							new SettingsDefaultCityClickListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SettingsDialog1DismissListener(this)).create();
			break;
		case 2:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setMessage(R.string.checkReposition)
					.setPositiveButton(android.R.string.yes,
							new SettingsConfirmClickListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SettingsDialog2DismissListener(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setMessage(R.string.gpsIsOff)
					.setPositiveButton(android.R.string.yes,
							new OpenLocationSettingsListener(this))
					.setNegativeButton(android.R.string.cancel,
							new SettingsDialog3DismissListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the location listener and dismisses the progress dialog when the locator is
		// enabled.
		stopLocating();
	}
}
