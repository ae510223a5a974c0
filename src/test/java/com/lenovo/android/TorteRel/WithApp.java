package com.lenovo.android.TorteRel;

import android.app.Application;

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
}
