/*
 * Checks the tip dialog that WelcomeActivity shows on start. OK with the display_once box ticked
 * starts MainActivity, finishes the activity, and keeps the tip away on the next launch. Cancel
 * finishes without starting anything and lets the tip show again. ShadowAlertDialog.reset between
 * launches makes getLatestAlertDialog reflect only the second launch.
 */
package com.lenovo.android.TorteRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends WithApp {
	@Test
	public void okWithDisplayOnceOpensMainAndTheTipDoesNotComeBack() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(tip.isShowing());
		((CheckBox) tip.findViewById(R.id.display_once)).setChecked(true);
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		ShadowAlertDialog.reset();
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The second launch must skip the dialog and go straight to MainActivity, so the ticked
		// choice has to outlive the first activity.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelClosesAndTheTipComesBack() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());

		ShadowAlertDialog.reset();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
