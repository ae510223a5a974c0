package com.lenovo.android.TorteRel;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests that reach the weather server stand-in, which runs for the whole class. */
public abstract class WithWeatherServer {
	protected Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		AppHost.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		AppHost.stopServer();
	}

	@Before
	public void resetApp() throws Exception {
		AppHost.reset();
		app = RuntimeEnvironment.getApplication();
	}
}
