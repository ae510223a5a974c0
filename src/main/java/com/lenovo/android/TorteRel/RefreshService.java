/*
 * Runs queued weather refreshes on a background thread: callers enqueue a RefreshRequest with
 * addRequest and start the service, and onStart launches one worker that drains the queue through
 * run. An update request looks up a stored city name, downloads its forecast XML over HTTP, parses
 * it with weatherParser and writes rows through the content resolver. A search request instead
 * downloads and parses a city list and replaces the stored list. Each handled request ends with a
 * broadcast carrying a result code, and the worker stops the service once the queue is empty. The
 * queue and the running flag are static, so they are shared across service instances, and
 * queueLock guards them.
 */
package com.lenovo.android.TorteRel;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RefreshService extends Service implements Runnable {
	private static String logTag = "RefreshService";
	/**
	 * Static, so requests added before the service starts are kept until a worker drains them;
	 * addRequest skips one already queued, as judged by RefreshRequest's equals.
	 */
	private static Queue pendingRequests = new LinkedList();
	private static Object queueLock = new Object();
	/**
	 * Tested and set under queueLock in onStart, and cleared under it by the worker's empty poll,
	 * so at most one worker thread is started at a time.
	 */
	private static boolean running = false;

	// External entities in the downloaded XML resolve to nothing
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Both handlers are reused for every request on the single worker thread; weatherParser gets a
	 * new city name before each parse.
	 */
	private CityListXmlHandler weatherParser = new CityListXmlHandler();
	private CityListXmlHandler2 cityListHandler = new CityListXmlHandler2();

	/**
	 * Returns the next request, or null once the queue is empty; that null ends the loop in run.
	 */
	private static RefreshRequest pollRequest() {
		RefreshRequest request = null;
		synchronized (queueLock) {
			if (pendingRequests.peek() != null) {
				request = (RefreshRequest) pendingRequests.poll();
			} else {
				// Cleared under the lock, so an onStart after this empty poll starts a new worker.
				running = false;
			}
		}
		return request;
	}

	/**
	 * Only queues the request, so the caller must still start the service for a worker to pick it
	 * up. Checking and adding under the same lock keeps two threads from queuing one request
	 * twice.
	 */
	public static void addRequest(RefreshRequest request) {
		synchronized (queueLock) {
			if (!pendingRequests.contains(request)) {
				pendingRequests.add(request);
			}
		}
	}

	/**
	 * Returns true whenever a response stream was opened, even if parsing then failed, since parse
	 * errors are only logged. False means openStream gave null or closing the stream threw. Parsed
	 * names stay in cityListHandler for saveCityList.
	 */
	private boolean loadCityList(String url) {
		boolean bLoaded = false;
		InputStream in = null;
		try {
			in = openStream(url);
			if (in != null) {
				try {
					SAXParserFactory spf = SAXParserFactory.newInstance();
					spf.setNamespaceAware(true);
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					// Every external entity reference resolves to empty input instead of being
					// fetched.
					xr.setEntityResolver(NO_EXTERNAL_ENTITIES);
					xr.setContentHandler(cityListHandler);
					xr.parse(new InputSource(in));
				} catch (Exception e) {
					Log.e("parseCityList", e.toString());
				}
				in.close();
				in = null;
				bLoaded = true;
			}
		} catch (Exception e) {
			Log.e("getCityList", e.toString());
		}

		return bLoaded;
	}

	/**
	 * Same success rule as loadCityList. The city name is looked up and set on weatherParser
	 * before the parse starts, with slot 10 read as the located city only when the locator and
	 * auto location are both on.
	 */
	private boolean loadCityWeather(String url, RefreshRequest request) {
		boolean bLoaded = false;
		InputStream in = null;
		try {
			in = openStream(url);
			if (in != null) {
				try {
					String cityName = null;
					// city slot 10 holds the auto-located city
					if (CityLocator.enabled == true
							&& WeatherCityManager.isAutoGetLocation(this) == true
							&& request.cityId == 10) {
						cityName = WeatherCityManager
								.getLocationCityName(this);
					} else {
						cityName = WeatherCityManager.getCityName(this,
								request.cityId);
					}
					weatherParser.setCityName(cityName);
					SAXParserFactory spf = SAXParserFactory.newInstance();
					spf.setNamespaceAware(true);
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					xr.setEntityResolver(NO_EXTERNAL_ENTITIES);
					xr.setContentHandler(weatherParser);
					xr.parse(new InputSource(in));
				} catch (Exception e) {
					Log.e("parseCityWeather", e.toString());
				}
				in.close();
				in = null;
				bLoaded = true;
			}
		} catch (Exception e) {
			Log.e("getCityWeather", e.toString());
		}

		return bLoaded;
	}

	/**
	 * Replaces the stored city list with the parsed one. The old rows are deleted before the count
	 * is checked, so a search with no results leaves the list empty. With three parsed names it
	 * deletes all rows, inserts three and returns 3.
	 */
	private int saveCityList() {
		ArrayList<String> list = cityListHandler.getCities();
		int count = list.size();

		Uri uri = WeatherCityManager.CITY_LIST_URI;
		getContentResolver().delete(uri, null, null);

		if (count <= 0)
			return count;

		for (int i = 0; i < count; i++) {
			ContentValues values = new ContentValues();
			values.put("city", list.get(i));
			getContentResolver().insert(WeatherCityManager.CITY_LIST_URI,
					values);
		}
		return count;
	}

	/**
	 * Returns the number of parsed forecast items. On zero it returns before deleting anything, so
	 * the city's previous weather stays stored; otherwise it clears the target uri, saves one set
	 * of values per item through saveCityWeather and then records the refresh time.
	 */
	private int saveWeather(RefreshRequest request) {
		ItemHolder list = weatherParser.getResult();
		int count = list.getItems().size();
		Uri uri = null;
		if (count <= 0)
			return count;

		// This choice depends only on the locator flag and slot 10, not on the auto-location
		// setting checked when the name was looked up.
		if (CityLocator.enabled == true
				&& request.cityId == 10) {
			uri = WeatherCityManager.getLocationCityUri();
		} else {
			uri = WeatherCityManager.getCityUri(this, request.cityId);
		}
		getContentResolver().delete(uri, null, null);

		for (int i = 0; i < count; i++) {
			ContentValues values = new ContentValues();
			values.put("city", list.getItems().get(i)
					.getCityName());
			values.put("date", list.getItems().get(i)
					.getDate());
			values.put("status", list.getItems()
					.get(i).getStatus());
			values.put("status1", list.getItems().get(i)
					.getStatus1());
			values.put("status2", list.getItems().get(i)
					.getStatus2());
			values.put("direction1", list.getItems().get(i)
					.getDirection1());
			values.put("direction2", list.getItems().get(i)
					.getDirection2());
			values.put("power", list.getItems().get(i)
					.getPower());
			values.put("temperature", list.getItems().get(i)
					.getTemperature());
			values.put("temperature1", list.getItems().get(i)
					.getTemperature1());
			values.put("temperature2", list.getItems().get(i)
					.getTemperature2());
			values.put("zwx_l", list.getItems().get(i)
					.getZwx());
			values.put("ktk_l", list.getItems().get(i)
					.getKtk());
			values.put("xcz_l", list.getItems().get(i)
					.getXcz());
			values.put("chy_l", list.getItems().get(i)
					.getChy());
			values.put("pollution_l", list.getItems().get(i)
					.getPollution());
			values.put("image", list.getItems().get(i)
					.getImage());

			// Icon codes come from the status1 and status2 values.
			int iWeather1 = WeatherCityManager.getConditionCode(this, list
					.getItems().get(i).getStatus1());
			int iWeather2 = WeatherCityManager.getConditionCode(this, list
					.getItems().get(i).getStatus2());
			values.put("icon1", iWeather1);
			values.put("icon2", iWeather2);

			WeatherCityManager.saveCityWeather(this, request.cityId, values);
		}

		// The refresh time is stored in milliseconds since the epoch, and only after every item
		// has been saved.
		Date date = new Date();
		if (CityLocator.enabled == true
				&& request.cityId == 10) {
			WeatherCityManager.setLocationRefreshTime(this, date.getTime());
		} else {
			WeatherCityManager.setRefreshTime(this, request.cityId,
					date.getTime());
		}
		return count;
	}

	/**
	 * Returns the body of a 200 response, or null on any other status or on any exception; the
	 * load methods treat null as a network failure. The caller closes the returned stream.
	 */
	private InputStream openStream(String url) {
		InputStream in = null;
		HttpClient client;
		String mProxyHost = null;
		int mProxyPort = 0;
		
		try {
			client = new DefaultHttpClient();
			ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			// The system proxy is consulted only on an active non-Wi-Fi network; with no active
			// network, or on Wi-Fi, the request goes direct.
			if ((info != null) && (info.getType() != ConnectivityManager.TYPE_WIFI)) {
				mProxyHost = Proxy.getHost(this);
				mProxyPort = Proxy.getPort(this);
			}

			// Proxy.getHost gives null when no proxy is configured, which leaves the client
			// unproxied.
			if (mProxyHost != null) {
					HttpHost proxy = new HttpHost(mProxyHost, mProxyPort, "http");
					Log.e("httpGet", "mProxyHost="+proxy.toString());
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);							
			}
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				in = response.getEntity().getContent();
			} else {
				Log.e("httpGet", "getStatusCode="
						+ String.valueOf(response.getStatusLine()
								.getStatusCode()));
			}
		} catch (Exception e) {
			Log.e("httpGet", e.toString());
		}
		return in;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(logTag, "service started");
		// Testing and setting running under the lock means repeated starts while a worker is alive
		// only feed its queue instead of starting a second thread.
		synchronized (queueLock) {
			if (!running) {
				running = true;
				new Thread(this).start();
			}
		}
	}

	@Override
	public void run() {
		/*
		 * On sequential service requests, only the first onStart() call is effective.
		 */
		Log.d(logTag, "the RefreshService Thread Run!");
		RefreshRequest request;
		// Requests are handled one at a time in queue order. Each ends in one broadcast unless its
		// city name is missing or an exception is thrown before the broadcast is sent.
		while ((request = pollRequest()) != null) {
			if (RefreshType.REFRESH_TYPE_UPDATE == request.type) {
				String cityName = null;
				if (CityLocator.enabled == true
						&& WeatherCityManager.isAutoGetLocation(this) == true
						&& request.cityId == 10) {
					cityName = WeatherCityManager.getLocationCityName(this);
				} else {
					cityName = WeatherCityManager.getCityName(this,
							request.cityId);
				}
				// A slot without a stored name is skipped with no broadcast.
				if (null == cityName) {
					// run the next request now
					continue;
				}
				// The one-argument encode uses the platform default charset.
				String word = URLEncoder.encode(cityName);
				weatherParser.setCityName(cityName);

				try {
					String url = "http://data.3g.sina.com.cn/api/index.php?wm=YOUR_WM_ID&cid=26&ver=2&day=5&word=" + word;
					Bundle bundle = new Bundle();
					// 0: succeeded, 1: network failed, 2: no data
					if (loadCityWeather(url, request)) {
						if (saveWeather(request) > 0) {
							bundle.putInt("KEY_SEARCH_RET", 0);
						} else {
							bundle.putInt("KEY_SEARCH_RET", 2);
						}
					} else {
						bundle.putInt("KEY_SEARCH_RET", 1);
					}
					// Receivers get the slot id so they know which city changed; the search
					// broadcast carries no id.
					bundle.putInt("WEATHER_CITY_INDEX",
							request.cityId);
					Intent intent = new Intent();
					intent.setAction("com.lenovo.android.TorteRel.refreshed");
					intent.putExtras(bundle);
					sendBroadcast(intent);
				} catch (Exception e) {
					Log.e("run", e.toString());
				}
			} else if (RefreshType.REFRESH_TYPE_SEARCH == request.type) {
				String cityName = request.cityName;
				String word = URLEncoder.encode(cityName);
				weatherParser.setCityName(cityName);

				try {
					String url = "http://data.3g.sina.com.cn/api/index.php?wm=YOUR_WM_ID&cid=26&ver=2&day=5&word=" + word;					
					Bundle bundle = new Bundle();
					// Results land in cityListHandler, which saveCityList reads next; the same 0,
					// 1 and 2 codes are used.
					if (loadCityList(url)) {
						if (saveCityList() > 0) {
							bundle.putInt("KEY_SEARCH_RET", 0);
						} else {
							bundle.putInt("KEY_SEARCH_RET", 2);
						}
					} else {
						bundle.putInt("KEY_SEARCH_RET", 1);
					}
					Intent intent = new Intent();
					intent.setAction("com.lenovo.android.TorteRel.searched");
					intent.putExtras(bundle);
					sendBroadcast(intent);
				} catch (Exception e) {
					Log.e("run", e.toString());
				}
			} else {
				// An unknown type ends the worker even if requests remain queued; they wait for
				// the next onStart.
				running = false;
				break;
			}
		}
		// Reached when the queue is empty or an unknown type was met; either has cleared running.
		stopSelf();
	}
}
