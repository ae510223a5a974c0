/*
 * Lets the user pick a city, either from a list filtered by the text in the search box or from a
 * grid of hot-city groups. onCreate attaches listener classes to the list, the grid and the text
 * box. It fills the list once through filterCities and registers searchReceiver for the "searched"
 * action, which onDestroy unregisters. filterCities rebuilds two parallel lists: displayItems
 * holds "city province" labels for the adapter, and cityNames holds the bare names at the same
 * positions. addCityAndFinish passes a name to WeatherCityManager.addCity, returns RESULT_OK and
 * closes the activity.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 城市选择类
 */
public class CityPickerActivity extends Activity {
	/**
	 * Labels shown in the list, each a city name, a space and its province name. This list is kept
	 * index-aligned with cityNames.
	 */
	private ArrayList displayItems = new ArrayList();
	/**
	 * Bare city names, stored at the same index as their label in displayItems, so one position
	 * refers to the same entry in both lists.
	 */
	ArrayList cityNames = new ArrayList();
	EditText searchInput;
	ListView cityListView;
	GridView hotCityGrid;
	/**
	 * Set by filterCities when the list holds only the single "search" fallback entry, and cleared
	 * when real matches are shown.
	 */
	boolean showingSearchHint = false;
	boolean searchPending = false;
	ProgressDialog progressDialog;
	int selectedPosition;
	private BroadcastReceiver searchReceiver = new CityPickerSearchReceiver(this);
	int[] hotCityArrayIds = new int[]{R.array.citysBeiJin, R.array.citysShangHai,
			R.array.hotCitysGuangZhou, R.array.hotCitysShenZhen, R.array.citysTianJin,
			R.array.hotCitysHangZhou, R.array.hotCitysDongGuan, R.array.hotCitysNingBo,
			R.array.hotCitysXiAn, R.array.hotCitysChengDu, R.array.citysChongQing,
			R.array.hotCitysNanJing, R.array.hotCitysSuZhou, R.array.hotCitysWuHan,
			R.array.hotCitysXiaMen, R.array.hotCitysFuZhou, R.array.hotCitysKunMing,
			R.array.hotCitysShenYang, R.array.hotCitysChangChun, R.array.hotCitysDaLian,
			R.array.hotCitysJiNan, R.array.hotCitysZhengZhou, R.array.hotCitysChangSha,
			R.array.hotCitysHeFei, R.array.hotCitysHaErBin, R.array.hotCitysShiJiaZhuang,
			R.array.hotCitysNanChang, R.array.hotCitysFoShan, R.array.hotCitysZhuHai,
			R.array.hotCitysXiangGang, R.array.hotCitysAoMen, R.array.hotCitysTaiBei};
	
	// 过滤城市
	final void filterCities()
	{
		int sizeFirst;
		// Number of Province entries in CityLocator.getCityList(). The loops below fetch the list
		// again for each index.
		sizeFirst=CityLocator.getCityList().size();
		
		int k,j;
		String sourceStr = searchInput.getText().toString();
		
		// Both lists are cleared together so their indexes stay aligned.
		displayItems.clear();
        cityNames.clear();

        /* 如果搜索栏为空，直接获取全部城市 */
		if (sourceStr.length() <= 0)
		{
			for(k=0; k<sizeFirst; k++)
			{
				// Each province's citiesId names a string-array resource, and its length bounds
				// the inner loop.
				int size = getResources().getStringArray(((Province) CityLocator.getCityList().get(k)).citiesId).length;
				for (j=0; j<size; j++)
				{				
					// For example, city "A" in province "P" becomes the label "A P", while
					// cityNames gets just "A".
					displayItems.add(getResources().getStringArray(((Province) CityLocator.getCityList().get(k)).citiesId)[j] + " " + getResources().getString(((Province) CityLocator.getCityList().get(k)).nameId));
					cityNames.add(getResources().getStringArray(((Province) CityLocator.getCityList().get(k)).citiesId)[j]);
				}
			}				
		} else
		{
			for (k=0; k<sizeFirst; k++)
			{
				int size = getResources().getStringArray(((Province) CityLocator.getCityList().get(k)).citiesId).length;
				String pro = getResources().getString(((Province) CityLocator.getCityList().get(k)).nameId);

				/* 如果搜索条件匹配某省份，将该省份全部城市添加 */
				if (pro.startsWith(sourceStr))
				{	
					for(j=0; j<size; j++)
					{
						String s = getResources().getStringArray(((Province) CityLocator.getCityList().get(k)).citiesId)[j];
						displayItems.add(s + " " + pro);
						cityNames.add(s);
					}
				} 
				/* 否则找到搜索字符串代表的城市，将其添加 */
				else
				{
					for (j=0; j<size; j++)
					{		
						String s = getResources().getStringArray(((Province) CityLocator.getCityList().get(k)).citiesId)[j];
						// Otherwise a city is listed only when its own name starts with the input.
						if(s.startsWith(sourceStr) )
						{
							displayItems.add(s + " " + pro);
							cityNames.add(s);
						} 
					}
				}
			}
		}
		
		// When no province or city prefix matches, both lists get one entry: the "search" label, a
		// space and the typed text. The list is therefore never empty.
		if (displayItems.isEmpty())
		{
			/* 无搜索结果时，显示搜索项 */
			displayItems.add(getResources().getString(R.string.search) + " "+sourceStr);
			cityNames.add(getResources().getString(R.string.search) + " "+sourceStr);
			
			// A new adapter is built on every call instead of updating the previous one.
			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_1, displayItems); 
			showingSearchHint = true;
			cityListView.setAdapter(adapter);
					
		} else
		{
			/* 否则，显示结果 */
			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_1, displayItems); 
			showingSearchHint = false;
			cityListView.setAdapter(adapter);				
		}
	}

	static void showToast(CityPickerActivity activity, int resId)
	{
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/** 添加城市并关闭界面 */
	static void addCityAndFinish(CityPickerActivity activity, String cityName)
	{
		// The toast shows the added-city message directly followed by the city name.
		Toast.makeText(activity, activity.getResources().getString(R.string.cityHasAdd) + cityName, Toast.LENGTH_SHORT).show();
		WeatherCityManager.addCity(activity, cityName);
		// RESULT_OK followed by finish hands control back to the activity that started the picker.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	LinearLayout searchGridLayout;
	/** The hot-city group picked at the first level of the grid. */
	int lastIndex;
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result from an activity started here is passed unchanged to this picker's caller, and
		// then the picker closes.
		setResult(resultCode, data);
		finish();
	}
	
	@Override
	public void onCreate(Bundle ic) {
		super.onCreate(ic);
		setContentView(R.layout.search);
		progressDialog = new ProgressDialog(this);
		progressDialog.setOnCancelListener(new CityPickerCancelListener(this));
		
		cityListView = (ListView) findViewById(R.id.searchList);
		cityListView.setOnItemClickListener(new CityPickerItemListener(this));
        
		searchGridLayout = (LinearLayout) findViewById(R.id.searchGridLayout); 
		
		hotCityGrid = (GridView) findViewById(R.id.searchGrid);
		hotCityGrid.setAdapter(new HotCityAdapter(this, this, getResources().getStringArray(R.array.hot_location)));
		hotCityGrid.setOnItemClickListener(new CityPickerItemClickListener(this));

		searchInput = (EditText)findViewById(R.id.searchInput); 						
		searchInput.setHint(R.string.inputCItyNameHint);	  //添加提示信息
        // 给搜索框输入绑定监听，用于实现输入过滤
		searchInput.addTextChangedListener(new CityPickerTextWatcher(this));								
		
		// The first call runs with empty input, so the list starts with every city of every
		// province.
		filterCities();
		
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(searchReceiver, new IntentFilter("com.lenovo.android.TorteRel.searched"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(searchReceiver);
	}
	
	/**
	 * True while the grid shows one group's cities instead of the group list. Only the Back
	 * handler below clears it.
	 */
	boolean showingGroupCities = false;

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back is consumed only while the visible hot-city grid shows a group's cities. It restores
		// the hot-city adapter. Any other case gets the default handling.
		if (keyCode== KeyEvent.KEYCODE_BACK && showingGroupCities && hotCityGrid.getVisibility() == View.VISIBLE) {
			showingGroupCities = false;
			// A fresh adapter over hot_location brings the grid back to its first level.
			hotCityGrid.setAdapter(new HotCityAdapter(this, this, getResources().getStringArray(R.array.hot_location)));
			return true;
		} 
	           
		return super.onKeyUp(keyCode, event);
	}

	
}
