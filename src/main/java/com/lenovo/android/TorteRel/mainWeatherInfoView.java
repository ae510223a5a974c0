/*
 * Shows one city's weather page: it inflates main_weather_view, fills it from the rows at
 * contentUri and wires its buttons. The constructor's initViews builds the page dots, then the
 * default-city star, then the data through updateView and finally the prompt through updateDialog.
 * That order matters, because updateDialog relies on the noData and dateNotToday flags that
 * updateView sets. updateView treats the first row as today and up to four more rows as forecast
 * items, whose icons call onClick to toast that day's status. startRefresh queues a request with
 * RefreshService, and setAnimationPlaying starts or stops the animation chosen by the last
 * updateView.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import torteRel.WeatherAnim.AnimationView;

public class mainWeatherInfoView extends AbsoluteLayout implements
		View.OnClickListener, Animation.AnimationListener {
	private AbsoluteLayout mainLayout;
	private LinearLayout futureWeatherLayout;

	// 详细信息
	LinearLayout detailLayout;
	LinearLayout animLayout;
	protected LinearLayout leftDotLayout;
	protected LinearLayout rightDotLayout;
	protected ImageView defaultCityImage;
	/* 定位城市 */
	protected LinearLayout locateCityButtonLayout;
	protected Button locateCityButton;

	// 更新进度
	private LinearLayout refreshProgressLayout;

	// 错误对话框
	AbsoluteLayout dialogLayout;

	private TextView refreshTimeText;

	private TextView dialogMessage;

	Button showHideDetailButton;
	private Button dialogYesButton;
	private Button dialogCancelButton;

	private String cityInfoText;
	private LayoutInflater inflater;
	private AnimationView animationView;
	/**
	 * Set by updateView when the first row's date is not the current day; together with noData it
	 * decides what updateDialog shows.
	 */
	private boolean dateNotToday = false;
	/**
	 * Reset to true at the start of each updateView and cleared only once the query returns a
	 * first row.
	 */
	private boolean noData = true;
	/**
	 * _id of the first row read by updateView, or 0 when there was none; onClick queries the rows
	 * after this id.
	 */
	private int recordId = 0;
	/**
	 * Animation group taken from the first row's icon, or -1 when there is no data; -1 keeps the
	 * animation stopped.
	 */
	private int animIndex = -1;

	protected Uri contentUri;
	/** 城市索引 */
	protected int cityIndex;

	protected Context context;

	mainWeatherInfoView(Context context, Uri contentUri, int cityIndex) {
		super(context, null);
		this.contentUri = contentUri;
		this.context = context;
		this.cityIndex = cityIndex;
		initViews();
	}

	/**
	 * The layout-inflation constructor sets no context, Uri or index and does not call initViews,
	 * so a view built this way stays empty.
	 */
	public mainWeatherInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 显示或隐藏详细信息
	static void toggleDetail(mainWeatherInfoView view) {
		// Showing is immediate and then animates in. Hiding animates first and leaves the layout
		// visible until onAnimationEnd, registered here as listener, sets it GONE and restores the
		// button text.
		if (view.detailLayout.getVisibility() == View.GONE) {
			view.detailLayout.setVisibility(View.VISIBLE);
			view.showHideDetailButton.setText(R.string.hideDetail);
			Animation animation = AnimationUtils.loadAnimation(view.context,
					R.anim.footer_appear);
			view.animLayout.startAnimation(animation);
		} else if (view.detailLayout.getVisibility() == View.VISIBLE) {
			// 动画结束后隐藏
			Animation animation = AnimationUtils.loadAnimation(view.context,
					R.anim.footer_disappear);
			animation.setAnimationListener(view);
			view.animLayout.startAnimation(animation);
		}
	}

	/**
	 * A null name, as when no row exists, falls back to the name WeatherCityManager stores for
	 * this cityIndex.
	 */
	protected String resolveCityName(String cityName) {
		if (null == cityName) {
			cityName = WeatherCityManager.getCityName(context, cityIndex);
		}
		return cityName;
	}

	protected void initViews() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_weather_view, this, true);
		mainLayout = (AbsoluteLayout) findViewById(R.id.mainLayout);
		futureWeatherLayout = (LinearLayout) findViewById(R.id.mainFutureWeatherLayout);
		detailLayout = (LinearLayout) findViewById(R.id.mainDetailLayout);
		animLayout = (LinearLayout) findViewById(R.id.mainAnimLayout);
		leftDotLayout = (LinearLayout) findViewById(R.id.mainDetailLeftDotLayout);
		rightDotLayout = (LinearLayout) findViewById(R.id.mainDetailRightDotLayout);
		refreshProgressLayout = (LinearLayout) findViewById(R.id.mainRefreshProgressLayout);
		dialogLayout = (AbsoluteLayout) findViewById(R.id.mainDialogLayout);
		refreshTimeText = (TextView) findViewById(R.id.mainRefreshTime);
		dialogMessage = (TextView) findViewById(R.id.mainDialogMessage);
		animationView = (AnimationView) findViewById(R.id.mainAnimationView);
		// The locate-city views are looked up only when location support is on, so otherwise they
		// stay null.
		if (CityLocator.enabled) {
			locateCityButtonLayout = (LinearLayout) findViewById(R.id.locateCityButtonLayout);
			locateCityButton = (Button) findViewById(R.id.locateCityButton);
		}
		dialogYesButton = (Button) findViewById(R.id.mainDialogButtonYes);
		dialogYesButton.setOnClickListener(new WeatherInfoHideClickListener(
				this));
		dialogCancelButton = (Button) findViewById(R.id.mainDialogButtonCancel);
		dialogCancelButton.setOnClickListener(new WeatherInfoCloseClickListener(
				this));

		showHideDetailButton = (Button) findViewById(R.id.mainShowHideDetailButton);
		showHideDetailButton
				.setOnClickListener(new WeatherInfoRefreshClickListener(this));
		Button refreshButton = (Button) findViewById(R.id.mainRefreshButton);
		refreshButton
				.setOnClickListener(new WeatherInfoActionClickListener(this));
		// 开启定位设置后，定位城市占第一页，左侧多显示一个点
		if (CityLocator.enabled && WeatherCityManager.isAutoGetLocation(context)) {
			// With auto-location on, the location city takes the first page, so the left side gets
			// cityIndex + 1 dots. For cityIndex 1 and four saved cities, that gives 2 dots on the
			// left and 4 - 2 = 2 on the right; with auto-location off it gives 1 on the left and 2
			// on the right.
			for (int i = cityIndex + 1; i > 0; --i) {
				ImageView dotView = new ImageView(context);
				dotView.setImageResource(R.drawable.dot);
				leftDotLayout.addView(dotView);
			}
			for (int i = WeatherCityManager.getCityCount(context)
					- (cityIndex + 1); i > 0; --i) {
				ImageView dotView = new ImageView(context);
				dotView.setImageResource(R.drawable.dot);
				rightDotLayout.addView(dotView);
			}
		} else {
			for (int i = cityIndex; i > 0; --i) {
				ImageView dotView = new ImageView(context);
				dotView.setImageResource(R.drawable.dot);
				leftDotLayout.addView(dotView);
			}
			for (int i = WeatherCityManager.getCityCount(context)
					- (cityIndex + 1); i > 0; --i) {
				ImageView dotView = new ImageView(context);
				dotView.setImageResource(R.drawable.dot);
				rightDotLayout.addView(dotView);
			}
		}
		defaultCityImage = (ImageView) findViewById(R.id.mainDefaultCityImage);
		updateDefaultCityImage();

		updateView();
		updateDialog();
	}

	protected final void showToast(int text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Swaps the progress indicator and the refresh-time label, so exactly one of them is visible.
	 */
	public final void setRefreshing(boolean refreshing) {
		if (refreshing) {
			refreshProgressLayout.setVisibility(View.VISIBLE);
			refreshTimeText.setVisibility(View.GONE);
		} else {
			refreshProgressLayout.setVisibility(View.GONE);
			refreshTimeText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Missing or stale data either triggers an immediate refresh when auto-update is on, or shows
	 * the prompt. In the prompt, the no-data message takes precedence over the old-data one.
	 */
	protected void updateDialog() {
		// 没有数据或日期不是今天
		if (noData || dateNotToday) {
			// 设置为自动更新
			if (WeatherCityManager.isAutoUpdate(context)) {
				// 隐藏提示框
				dialogLayout.setVisibility(View.GONE);
				// 立刻刷新数据
				startRefresh();
			} else {
				// 显示更新提示框
				dialogLayout.setVisibility(View.VISIBLE);
				dialogLayout.setClickable(true);
				// 没有数据
				if (noData) {
					dialogMessage.setText(R.string.noDataMsg);
				}
				// 旧的数据
				else {
					dialogMessage.setText(R.string.oldDataMsg);
				}
			}
		} else {
			// 隐藏提示框
			dialogLayout.setVisibility(View.GONE);
		}
	}

	protected final void showToastText(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starting does nothing when the animation is already running, so repeated calls do not
	 * restart it; with animIndex -1 the animation is stopped instead.
	 */
	public final void setAnimationPlaying(boolean playing) {
		if (playing) {
			// 如果有动画
			if (-1 != animIndex) {
				// 动画已经停止
				if (!animationView.isAnimationEnabled()) {
					// 设置动画状态并启动动画
					animationView.setWeatherType(animIndex);
					animationView.setFastFrameDelay();
					animationView.setAnimationEnabled(true);
				}
			}
			// 无动画状态
			else {
				// 设置动画停止
				animationView.setAnimationEnabled(false);
			}
		} else {
			animationView.setAnimationEnabled(false);
		}
	}

	/**
	 * Queues an update for this cityIndex, then starts RefreshService by its action string, and
	 * shows the progress bar until a caller passes false to setRefreshing.
	 */
	protected void startRefresh() {
		// 添加请求
		RefreshService.addRequest(new RefreshRequest(
				RefreshType.REFRESH_TYPE_UPDATE, cityIndex));
		// 通知服务刷新数据
		context.startService(new Intent(
				"com.lenovo.android.TorteRel.RefreshService"));
		setRefreshing(true);
	}

	/**
	 * Three cases apply. With auto-location on, the star is plain and inert. For a non-default
	 * city it is plain and clickable, to make that city the default. For the default city it shows
	 * the selected star and is inert.
	 */
	public void updateDefaultCityImage() {
		// 开启了自动定位
		if (CityLocator.enabled && WeatherCityManager.isAutoGetLocation(context)) {
			defaultCityImage.setImageResource(R.drawable.ic_default_city);
			defaultCityImage.setClickable(false);
		}
		// 不是默认城市
		else if (cityIndex != WeatherCityManager.getDefaultCityIndex(context)) {
			defaultCityImage.setImageResource(R.drawable.ic_default_city);
			defaultCityImage.setClickable(true);
			defaultCityImage
					.setOnClickListener(new WeatherInfoSetDefaultClickListener(
							this));
		}
		// 是默认城市
		else {
			defaultCityImage.setClickable(false);
			defaultCityImage.setImageResource(R.drawable.star_sel);
		}
	}

	protected String getRefreshTimeText() {
		return WeatherCityManager.getRefreshTimeText(context, cityIndex);
	}

	/**
	 * Reads every row at contentUri. The first row supplies today's figures, and the loop below
	 * turns up to four later rows into forecast items, while cityInfoText collects a text summary
	 * of the first three rows.
	 */
	public final void updateView() {
		noData = true;
		dateNotToday = false;
		Cursor cursor = null;
		try {
			String[] projection = new String[] { "_id", "city", "date",
					"status", "temperature1", "temperature2", "direction1",
					"direction2", "zwx_l", "chy_l", "ktk_l", "power", "icon1",
					"icon2" };
			cursor = context.getContentResolver().query(
					contentUri, projection, null, null, null);
			recordId = 0;
			if (cursor.moveToFirst()) {
				recordId = cursor.getInt(cursor.getColumnIndex("_id"));
				noData = false;
				// 设置背景
				int iconType = 0;
				// 获取当前时间
				Calendar curTime = Calendar.getInstance();
				// 晚上18：00以后取第二个图标
				if (curTime.get(Calendar.HOUR_OF_DAY) >= 18) {
					iconType = cursor.getInt(cursor.getColumnIndex("icon2"));
				} else {
					iconType = cursor.getInt(cursor.getColumnIndex("icon1"));
				}
				// The icon chosen above (icon2 from 18:00 onwards, icon1 before) sets both the
				// page background and the animation group.
				mainLayout
						.setBackgroundResource(WeatherCityManager
								.getBackgroundRes(iconType));
				animIndex = WeatherCityManager.getConditionGroup(iconType);

				// 日期
				String dateText = cursor.getString(cursor
						.getColumnIndex("date"));
				// 获取日期内容
				TextView dateView = (TextView) findViewById(R.id.mainDateText);
				// An empty or missing date leaves dateNotToday false, so the page is labelled as
				// today.
				if (dateText != null && !dateText.isEmpty()) {
					// 获取日期
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					// 格式化
					Date d = df.parse(dateText);
					// Date.getYear counts from 1900 and getMonth is zero-based like
					// Calendar.MONTH. So a parsed year Y gives getYear Y - 1900, and month 03
					// gives getMonth 2, matching Calendar.MONTH for March.
					if (curTime.get(Calendar.YEAR) != d.getYear() + 1900
							|| curTime.get(Calendar.MONTH) != d.getMonth()
							|| curTime.get(Calendar.DAY_OF_MONTH) != d.getDate()) {
						dateNotToday = true;
					}
				}
				// 日期不是今天
				if (dateNotToday) {
					dateView.setText(dateText);
				} else {
					dateView.setText(new StringBuilder(context
							.getString(R.string.today)).append("(")
							.append(dateText).append(")").toString());
				}

				// 获取最高温度
				String temperature = cursor.getString(cursor
						.getColumnIndex("temperature2"));
				// 添加摄氏度和分隔符
				temperature += context.getString(R.string.celsiur) + "/";
				// 获取最低温度
				temperature += cursor.getString(cursor
						.getColumnIndex("temperature1"));
				// 添加摄氏度
				temperature += context.getString(R.string.celsiur);
				// 获取温度显示内容
				((TextView) findViewById(R.id.mainTempTodayText))
						.setText(temperature);

				// 城市名
				String cityName = cursor.getString(cursor
						.getColumnIndex("city"));
				// The summary starts with the raw name from the row, before resolveCityName can
				// replace a null name.
				cityInfoText = cityName + "\n";
				// 获取城市名
				cityName = resolveCityName(cityName);
				((TextView) findViewById(R.id.mainCityNameText))
						.setText(cityName);

				// 获取天气状态
				String weatherStatus = cursor.getString(cursor
						.getColumnIndex("status"));
				((TextView) findViewById(R.id.mainStatusText))
						.setText(weatherStatus);

				// 风向
				String direction1 = cursor.getString(cursor
						.getColumnIndex("direction1"));
				String direction2 = cursor.getString(cursor
						.getColumnIndex("direction2"));
				// Equal directions give one phrase, d + wind; different ones give d1 wind turn d2
				// wind, built from the string resources. The power is then appended after a space.
				String direction = (direction1.equals(direction2) ? direction1
						+ context.getString(R.string.wind)
						: direction1 + context.getString(R.string.wind) + " "
								+ context.getString(R.string.turn) + " "
								+ direction2 + context.getString(R.string.wind));

				// 风力
				String power = cursor.getString(cursor
						.getColumnIndex("power"));
				direction += " " + power;
				((TextView) findViewById(R.id.mainDirectionText))
						.setText(direction);

				// 紫外线
				String zwx = cursor.getString(cursor.getColumnIndex("zwx_l"));
				((TextView) findViewById(R.id.mainZWXText)).setText(zwx);

				// 穿衣
				String chy = cursor.getString(cursor.getColumnIndex("chy_l"));
				((TextView) findViewById(R.id.mainCHYText)).setText(chy);

				// 空气状况
				String ktk = cursor.getString(cursor.getColumnIndex("ktk_l"));
				((TextView) findViewById(R.id.mainKTKText)).setText(ktk);

				// 刷新时间
				refreshTimeText.setText(new StringBuilder(context
						.getString(R.string.lastRefreshTime)).append(
						getRefreshTimeText()).toString());

				// Cleared first because updateView runs again on each refresh, and the old items
				// would otherwise stay.
				futureWeatherLayout.removeAllViews();
				int i = 0;
				// A do-while is used because the first row is already current. The loop stops
				// after five rows (i from 0 to 4) or at the end of the data, so at most four
				// forecast items are built.
				do {
					// 前三天的预报写入城市信息文本
					if (i < 3) {
						String str = cursor.getString(cursor
								.getColumnIndex("date"));
						// Dates longer than five characters lose their first five, which turns
						// yyyy-MM-dd into MM-dd.
						if (str.length() > 5) {
							cityInfoText += str.substring(5) + " ";
						} else {
							cityInfoText += str + " ";
						}
						cityInfoText += cursor.getString(cursor
								.getColumnIndex("status")) + " ";
						String temp_low = cursor.getString(cursor
								.getColumnIndex("temperature1"));
						String temp_high = cursor.getString(cursor
								.getColumnIndex("temperature2"));
						// An empty high shows only the low with the unit; otherwise the text is
						// high/low, matching the forecast items below.
						if (temp_high.length() == 0) {
							cityInfoText += temp_low
									+ context.getString(R.string.celsiur);
						} else {
							cityInfoText += temp_high
									+ context.getString(R.string.celsiur) + "/"
									+ temp_low
									+ context.getString(R.string.celsiur);
						}
						cityInfoText += "\n";
					}

					// 显示明天以后的预报，第一项为今天的详细
					if (i > 0) {
						View itemView = inflater.inflate(
								R.layout.future_weather_item, null);
						TextView dayText = (TextView) itemView
								.findViewById(R.id.futureDayText);
						
						// Stale data shows each row's own date, since weekday names counted from
						// today would not fit those rows.
						if(dateNotToday) { // 如果日期不是今天，则显示日期信息
							String future_date = cursor.getString(cursor.getColumnIndex("date"));
							if (future_date.length() > 5) {
								dayText.setText(future_date.substring(5)); // 为方便显示，将年份信息去掉
							} else {
								dayText.setText(future_date);
							}
						} else if(i == 1) // 第一天为明天
							dayText.setText(R.string.tomorrow);
						else {
							// 获取当前时间
							Time curTime1 = new Time();
							curTime1.setToNow();
							// 星期几
							String[] weekday = context.getResources()
									.getStringArray(R.array.week_array);
							// Time.weekDay is 0 for Sunday. With today Friday (5) and i = 2, the
							// index is (5 + 2) % 7 = 0, the first entry of week_array.
							dayText.setText(weekday[(curTime1.weekDay + i) % 7]);
						}

						// 设置温度文字
						TextView tempText = (TextView) itemView
								.findViewById(R.id.futureTempText);
						if (cursor.getString(
								cursor.getColumnIndex("temperature2"))
								.length() == 0) {
							tempText.setText(cursor.getString(cursor
									.getColumnIndex("temperature1"))
									+ context.getString(R.string.celsiur));
						} else {
							tempText.setText(cursor.getString(cursor
									.getColumnIndex("temperature2"))
									+ context.getString(R.string.celsiur)
									+ "/"
									+ cursor.getString(cursor
											.getColumnIndex("temperature1"))
									+ context.getString(R.string.celsiur));
						}

						// 显示未来天气
						((TextView) itemView.findViewById(R.id.futureStatusText))
								.setText(cursor.getString(cursor
										.getColumnIndex("status")));

						ImageView iconView = (ImageView) itemView
								.findViewById(R.id.futureIcon);
						iconView.setImageResource(WeatherCityManager
								.mergeCondition(
										cursor.getInt(cursor
												.getColumnIndex("icon1")),
										cursor.getInt(cursor
												.getColumnIndex("icon2"))));
						iconView.setClickable(true);
						// The row number i is stored as the tag so onClick can find that day's row
						// again; here i starts at 1.
						iconView.setTag(i);
						iconView.setOnClickListener(this);
						futureWeatherLayout.addView(itemView);
					}
					++i;
				} while (cursor.moveToNext() && i < 5);
				// The strip is hidden when only one row existed, since then no forecast items were
				// added.
				if (futureWeatherLayout.getChildCount() > 0) {
					futureWeatherLayout.setVisibility(View.VISIBLE);
				} else {
					futureWeatherLayout.setVisibility(View.GONE);
				}
			} else {
				// 城市名
				String cityName = resolveCityName(null);
				((TextView) findViewById(R.id.mainCityNameText))
						.setText(cityName);

				// 无动画状态
				animIndex = -1;

				// With no rows, noData stays true, the stored city name is shown and the forecast
				// strip is hidden; cityInfoText keeps whatever an earlier run left.
				futureWeatherLayout.setVisibility(View.GONE);
			}
			cursor.close();
		} catch (Exception ex) {
			// Any exception, such as a date ParseException or a null cursor, is only logged;
			// widgets already set keep their values, and the flags keep what they had reached.
			Log.e("updateView", ex.toString());
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns the summary built by the last updateView that found data, or null if none has done
	 * so yet.
	 */
	public final String getCityInfo() {
		return cityInfoText;
	}

	/**
	 * Also re-evaluates the stale-data prompt, which can start a refresh when auto-update is on.
	 */
	public final void enableAnimation() {
		setAnimationPlaying(true);
		updateDialog();
	}

	public final void disableAnimation() {
		setAnimationPlaying(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		detailLayout.setVisibility(View.GONE);
		showHideDetailButton.setText(R.string.showDetail);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();

		String[] projection = new String[] { "status" };
		// Rows with _id above recordId are those after today's row. The fresh cursor sits before
		// its first row, so move(index) lands on its index-th row, and tag 1 gives the first of
		// them.
		final Cursor cursor = context.getContentResolver().query(contentUri,
				projection, "_id>" + recordId, null, null);
		if (cursor.move(index)) {
			String status = cursor.getString(cursor.getColumnIndex("status"));
			if (status != null && !status.isEmpty()) {
				showToastText(status);
			}
		}
		cursor.close();
	}
}
