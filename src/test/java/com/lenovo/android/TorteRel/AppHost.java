/*
 * A run calls reset first, startServer before tests that need the network and stopServer after
 * them. Between those, runServices drains the service starts Robolectric recorded, and follow
 * turns the newest recorded activity start into a live activity. The server Process is the only
 * state these helpers keep between calls.
 */
package com.lenovo.android.TorteRel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Collection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part that Robolectric leaves out: it runs RefreshService for each service start the
 * app makes and starts the weather server stand-in in stubs/. It also clears the app's static
 * state, which outlives a test in Robolectric's class loader.
 */
final class AppHost {
	static final String SERVICE_ACTION = "com.lenovo.android.TorteRel.RefreshService";
	private static Process server;

	/**
	 * Robolectric refuses a service intent without component or package whatever the target; the
	 * platform refuses it only from target 21 on, and the app targets 19 (robolectric.properties).
	 */
	@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
	public static class StartByAction extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			// Below target 21 the intent passes unchecked, so the app's action-only start gets
			// recorded.
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
				super.validateServiceIntent(service);
			}
		}
	}

	/**
	 * Reaches private static fields by name, so renaming any of them in the app makes this throw
	 * NoSuchFieldException.
	 */
	static void reset() throws Exception {
		((Collection<?>) field(WeatherCityManager.class, "cityIndexes").get(null)).clear();
		field(WeatherCityManager.class, "loaded").set(null, false);
		((Collection<?>) field(RefreshService.class, "pendingRequests").get(null)).clear();
		field(RefreshService.class, "running").set(null, false);
		CityLocator.enabled = false;
	}

	/** Runs each started RefreshService, waits for its worker, then delivers its broadcasts. */
	static int runServices() throws Exception {
		int runs = 0;
		Intent intent;
		// Loops until the queue is empty, including starts made while a run was handled; starts of
		// other services are dropped.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (SERVICE_ACTION.equals(intent.getAction())) {
				// The run count doubles as the start id, so the ids go 1, 2 and so on.
				Robolectric.buildService(RefreshService.class, intent).create().startCommand(0, ++runs);
				Field running = field(RefreshService.class, "running");
				// Polls the static running flag every 50 ms at most 400 times, so a stuck worker
				// gives up after about 20 seconds.
				for (int i = 0; i < 400 && (Boolean) running.get(null); i++) {
					Thread.sleep(50);
				}
			}
			// Idling the main looper delivers what the worker posted there, which can queue the
			// next service start.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return runs;
	}

	/** Builds and shows the activity the given one asked to start, or returns null. */
	static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			// Only explicit intents are followed: the class comes from the component name and must
			// extend Activity, or asSubclass throws.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void startServer() throws Exception {
		// The same JVM's launcher is given a .java file, which it compiles and runs directly; the
		// path is relative to the working directory.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/WeatherServer.java").inheritIO().start();
		for (int i = 0; i < 300; i++) {
			// Tries a loopback connection on port 80 every 100 ms, up to 300 times (about 30
			// seconds); the first success means the server is listening.
			try (Socket probe = new Socket("127.0.0.1", 80)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("weather server stand-in did not start");
	}

	static void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			// Waiting for the exit frees the port before a later startServer probes it.
			server.waitFor();
			server = null;
		}
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
