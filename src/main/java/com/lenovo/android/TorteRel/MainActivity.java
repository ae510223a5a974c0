/*
 * Hosts the weather pages in a ScrollLayout, with one CityWeatherSlot per page in cityViews. When
 * needsReload is set, onResume rebuilds everything. It adds a current-position page (index 10) if
 * CityLocator.enabled and auto location are on, then one page per saved city from index 0 up to
 * the first null name. If neither kind of page exists, it adds an add-city page. updateReceiver is
 * registered in onCreate and unregistered in onDestroy, and the static helpers let it update a
 * slot by city index or request a rebuild. The menu offers SMS sharing of the current page and a
 * settings screen.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends Activity {	
	/**
	 * Read in onResume and used as the screen to snap to when there is no location page.
	 */
	int defaultCityIndex;
	ScrollLayout scrollLayout;
	/**
	 * Slots follow the order of scrollLayout's children, so a screen index is also a slot index.
	 * The add-city page is the one child without a slot.
	 */
	ArrayList cityViews = new ArrayList();
	/**
	 * Set by onCreate and by requestReload, and consumed and cleared by onResume.
	 */
	boolean needsReload;

	static void showNetErrorToast(MainActivity activity)
	{
		Toast.makeText(activity, R.string.netErrorMsg, Toast.LENGTH_SHORT).show();
	}

	/** 刷新指定城市的界面，当前显示的城市重新激活 */
	static void onCityRefreshed(MainActivity activity, int cityIndex)
	{
		int size = activity.cityViews.size();
		for (int i = 0; i < size; i++)
		{
			// Linear search by city index that stops at the first match. An unknown index changes
			// nothing.
			if (((CityWeatherSlot)activity.cityViews.get(i)).cityIndex == cityIndex)
			{
				((CityWeatherSlot)activity.cityViews.get(i)).weatherView.updateView();
				// Disabling and enabling again re-activates the screen the user is looking at.
				if (activity.scrollLayout.getCurrentScreen() == i)
				{
					((CityWeatherSlot)activity.cityViews.get(i)).weatherView.disableAnimation();
					((CityWeatherSlot)activity.cityViews.get(i)).weatherView.enableAnimation();
				}
				break;
			}
		}
	}

	static void onRefreshFailed(MainActivity activity, int cityIndex)
	{
		int size = activity.cityViews.size();
		for (int i = 0; i < size; i++)
		{
			if (((CityWeatherSlot)activity.cityViews.get(i)).cityIndex == cityIndex)
			{
				((CityWeatherSlot)activity.cityViews.get(i)).weatherView.setRefreshing(false);
				break;
			}
		}
	}

	static void requestReload(MainActivity activity)
	{
		activity.needsReload = true;
	}

	static void onDefaultCityChanged(MainActivity activity, int cityIndex)
	{
		int size = activity.cityViews.size();
		for (int i = 0; i < size; i++)
		{
			if (((CityWeatherSlot)activity.cityViews.get(i)).cityIndex == cityIndex)
			{
				((CityWeatherSlot)activity.cityViews.get(i)).weatherView.updateDefaultCityImage();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		/* 把滑动内容添加进来，可以左右滑动 */
		scrollLayout = (ScrollLayout)findViewById(R.id.scrollLayout);					
		// Makes the first onResume build the pages.
		needsReload = true;
		IntentFilter intentFilter = new IntentFilter("com.lenovo.android.TorteRel.refreshed");		
		intentFilter.addAction("com.lenovo.android.TorteRel.cityAdded");
		intentFilter.addAction("com.lenovo.android.TorteRel.cityDeled");
		intentFilter.addAction("com.lenovo.android.TorteRel.defCityChanged");
		// The location-preference action is only listened for when CityLocator.enabled is true.
		if (CityLocator.enabled)
			intentFilter.addAction("com.lenovo.android.TorteRel.prefAutoGetLocChanged");
		registerReceiver(updateReceiver, intentFilter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	/** 根据Menu 的item id进行相应的操作 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)	{
		switch (item.getItemId()) 
		{
		    /* 短信分享 */ 
			case R.id.shareBySms:
				{
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
					// The current screen index picks the slot whose city info becomes the SMS
					// body. onPrepareOptionsMenu hides this item when no city slot exists.
					smsIntent.putExtra("sms_body", ((CityWeatherSlot)cityViews.get(scrollLayout.getCurrentScreen())).weatherView.getCityInfo());
					startActivity(smsIntent);
				}
				break;		
			case R.id.settings:
				Intent intent = new Intent();
				intent.setClass(this, SettingsActivity.class);
				startActivity(intent);
				break;		
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{	
		// The item is made visible again on every menu preparation before the hide check below.
		menu.findItem(R.id.shareBySms).setVisible(true);
		/* 如果没有定位城市且城市数为0，设置分享短信隐藏 */
		if (!(CityLocator.enabled && WeatherCityManager.isAutoGetLocation(this)) && WeatherCityManager.getCityCount(this) == 0)
			menu.findItem(R.id.shareBySms).setVisible(false);	    	
		return true;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (needsReload) 
		{
			// The default index is read before any page is built, and used in the snap below.
			defaultCityIndex = WeatherCityManager.getDefaultCityIndex(this);
			needsReload = false;
			/* 移除视图 */
		    scrollLayout.removeAllViews();
		    cityViews.clear();
		    
			CurPositionWeatherInfoView cityView;
			if (CityLocator.enabled && WeatherCityManager.isAutoGetLocation(this))
			{
				cityView = new CurPositionWeatherInfoView(this);
				scrollLayout.addView(cityView);
				cityViews.add(new CityWeatherSlot(this, cityView, 10));
			}
						
			int i;
			// Saved cities are read from index 0 upward, and the first null name ends the loop, so
			// there are at most 10 city pages.
			for (i=0; i<10; i++)
			{
				if (WeatherCityManager.getCityName(this, i) == null)
				{
					break;
				}
				mainWeatherInfoView weatherInfoView = new mainWeatherInfoView(this, WeatherCityManager.getCityUri(this, i), i);
				scrollLayout.addView(weatherInfoView);
				cityViews.add(new CityWeatherSlot(this, weatherInfoView, i));
			}
			
			// i == 0 means no saved city. Without a location page as well, the add-city page
			// becomes the only screen.
			if (!(CityLocator.enabled && WeatherCityManager.isAutoGetLocation(this)) && i == 0)
			{
				addCityView addView = new addCityView(this);
				scrollLayout.addView(addView);
			}
			
			if (CityLocator.enabled && WeatherCityManager.isAutoGetLocation(this))
			{
				// When present, the location page is always screen 0.
				scrollLayout.snapToScreen(0);
			} else
			{
				// Without a location page, screen i holds saved city i, so the default city index
				// doubles as the screen index.
				scrollLayout.snapToScreen(defaultCityIndex);
			}
		} else
		{
			// With nothing to rebuild, the layout snaps back to the screen it already shows.
			scrollLayout.snapToScreen(scrollLayout.getCurrentScreen());
		}		
	}


	private BroadcastReceiver updateReceiver = new WeatherReceiver2(this);

}
