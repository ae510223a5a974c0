/*
 * Starts the weather server through AppHost once before a subclass's tests and stops it once after
 * them, so a test that stops it itself must start it again.
 */
package com.lenovo.android.TorteRel;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the tests that reach the weather server stand-in, which runs for the whole class. */
public abstract class WithWeatherServer extends WithApp {
	@BeforeClass
	public static void startServer() throws Exception {
		AppHost.startServer();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		AppHost.stopServer();
	}
}
