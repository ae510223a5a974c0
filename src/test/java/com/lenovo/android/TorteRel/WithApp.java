/*
 * Base class for the app tests. Before every test it clears the app through AppHost.reset and
 * caches the Robolectric application, and idle gives subclasses one way to run the main looper's
 * due work.
 */
package com.lenovo.android.TorteRel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests: each starts from a cleared app, whose static state outlives a test. */
public abstract class WithApp {
	protected Application app;

	@Before
	public void resetApp() throws Exception {
		AppHost.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs what the main looper has due: posted clicks, broadcasts, dialog messages. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
