/*
 * Shows weather for the current position, reusing mainWeatherInfoView with the location city URI
 * and city index 10. startLocating shows a progress dialog, sets locating and requests updates for
 * locationListener from the network provider. stopLocating removes those updates and dismisses the
 * dialog, and onLocateFailed also shows a failure toast. The LocationManager calls in the locating
 * methods are made only when CityLocator.enabled is true. Until a location city name is stored,
 * the page shows an animated locate button and refuses to refresh.
 */
package com.lenovo.android.TorteRel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 当前位置的天气界面
 *
 */
public class CurPositionWeatherInfoView extends mainWeatherInfoView implements View.OnClickListener, Animation.AnimationListener {
	ProgressDialog progressDialog; //定位弹出框
	/**
	 * Set by startLocating and cleared by stopLocating or resetLocating.
	 */
	boolean locating = false;
	/** 定位监听 */
	LocationListener locationListener = new GeocodeLocationListener(this);
	
	final void stopLocating()
	{
		/* 停止定位 */
		if (CityLocator.enabled) {
		        // All of this sits inside the guard, so when CityLocator.enabled is false,
		        // locating stays as it is and the dialog stays open.
		        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				locationManager.removeUpdates(locationListener);
				locating = false;
				progressDialog.dismiss();
		}
	}
	
	CurPositionWeatherInfoView(Context context)
	{
		this(context, null);
	}
	
	public CurPositionWeatherInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentUri = WeatherCityManager.getLocationCityUri();
		this.context = context;
		// Index 10 matches the slot index MainActivity gives this page, outside the 0 to 9 range
		// used for saved cities.
		cityIndex = 10;
		initViews();
	}

	/** 定位失败 */
	static void onLocateFailed(CurPositionWeatherInfoView view)
	{
		view.stopLocating();
		view.showToast(R.string.repositionFail);
	}

	static boolean isNetworkLocationEnabled(CurPositionWeatherInfoView view)
	{
		if (!CityLocator.enabled)
			return false;
		// Returns false without asking the system when CityLocator.enabled is false.
		return ((LocationManager) view.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** 提示定位服务未开启 */
	static void showGpsOffDialog(CurPositionWeatherInfoView view)
	{
		new AlertDialog.Builder(view.context).setTitle(R.string.warning).setMessage(R.string.gpsIsOff)
				.setPositiveButton(android.R.string.yes, new OpenLocationSettingsListener(view.context))
				.setNegativeButton(android.R.string.cancel, new DialogCancelListener(view)).create().show();
	}

	/** 通过网络开始定位 */
	static void startLocating(CurPositionWeatherInfoView view)
	{
		if (CityLocator.enabled) {
			view.progressDialog.setMessage(view.getResources().getString(R.string.repositioning));
			view.progressDialog.show();
			view.locating = true;
			LocationManager locationManager = (LocationManager) view.context.getSystemService(Context.LOCATION_SERVICE);
			// Removing the listener first keeps it registered only once, even if locating is
			// started again.
			locationManager.removeUpdates(view.locationListener);
			// Uses the network provider with a minimum interval of 14,400,000 ms (four hours) and
			// a minimum distance of 0 metres.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 14400000L, 0.0F, view.locationListener);
		}
	}

	static void resetLocating(CurPositionWeatherInfoView view)
	{
		view.locating = false;
	}
	
	@Override
	protected final String resolveCityName(String cityName)
	{
		if (cityName == null)
		{
			// A null argument falls back to the stored location city name.
			cityName = WeatherCityManager.getLocationCityName(context);
		}
	
		String title = context.getString(R.string.curPosition);				
		if (cityName != null) 
		{				
			// For example, a stored name "X" gives the curPosition label followed by "(X)". With
			// no name, the label stands alone.
			title = title + "(" + cityName + ")";
		}
		return title;
	}
	
	/** 初始化界面元素 */
	@Override
	protected final void initViews() 
	{
		super.initViews();	

		// The left dots are cleared and one dot per saved city is added on the right, so 3 saved
		// cities give 3 right dots. MainActivity places this page first.
		leftDotLayout.removeAllViews();
		for (int i = WeatherCityManager.getCityCount(context); i>0; i--)
		{
			ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.dot);
			rightDotLayout.addView(img);
		}			
		
		/* 添加监听，单击启动定位 */
		locateCityButton.setOnClickListener(new CurPositionClickListener(this));
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setOnCancelListener(new CurPositionCancelListener(this));
	}
	
	@Override
	protected final void updateDialog()
	{
		// With no location city yet, the locate button is shown and animated instead of running
		// the base dialog update.
		if (WeatherCityManager.getLocationCityName(context) == null) 
		{
			locateCityButtonLayout.setVisibility(View.VISIBLE);		
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.add_city_tip);
			locateCityButton.startAnimation(anim);
		}
		else 
		{
			// Any running tip animation is cancelled before the button is hidden.
			Animation animation = locateCityButton.getAnimation();
			if (animation != null) 
			{
				animation.cancel();
			}
			locateCityButtonLayout.setVisibility(View.INVISIBLE);
			super.updateDialog();
		}	
	}
	
	@Override
	protected final void startRefresh()
	{
		// Refreshing is refused with a toast until a location city name exists.
		if (WeatherCityManager.getLocationCityName(context) == null)
			showToast(R.string.locateLocationFirst);		
		else
			super.startRefresh();
	}

	@Override
	public final void updateDefaultCityImage()
	{
		// The default-city image on this page is fixed to star_sel and cannot be clicked.
		defaultCityImage.setClickable(false);
		defaultCityImage.setImageResource(R.drawable.star_sel);
	}

	@Override
	protected final String getRefreshTimeText() 
	{
		return 	WeatherCityManager.getLocationRefreshTimeText(context);
	}

}
