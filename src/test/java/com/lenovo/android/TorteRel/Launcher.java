/*
 * A single test that walks the app screen by screen. Each round runs pending service starts,
 * prints the current activity's name and visible texts along with those of any showing dialog,
 * then follows the activity it started. The walk ends when a screen starts none.
 */
package com.lenovo.android.TorteRel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test: launches WelcomeActivity as the launcher icon would, with Robolectric as
 * the phone, does the host's part (the activities and RefreshService runs the app asks for) and
 * prints the texts of each screen it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		// Static app state is cleared first, as it would be before any test.
		AppHost.reset();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		while (screen != null) {
			AppHost.runServices();
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
			// Only the latest dialog is printed, and only while it is still showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				print(dialog.getWindow().getDecorView());
			}
			screen = AppHost.follow(screen);
		}
	}

	private static void print(View view) {
		// A hidden view skips its whole subtree; texts print depth-first in child order, and empty
		// ones are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
