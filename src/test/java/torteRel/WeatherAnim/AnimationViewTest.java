/*
 * Cycles AnimationView through all twelve condition groups on a plain Activity. For each group it
 * sets the type, enables animation and runs the looper. It then checks which effect class was
 * built, that the effect keeps running through a draw and a type change, and that disabling clears
 * the effect and stops the view. CODES ties each group index to WeatherCityManager, since each
 * code must map to its own group.
 */
package torteRel.WeatherAnim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lenovo.android.TorteRel.WeatherCityManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The effect of each condition group plays while the view is shown and enabled. */
@RunWith(RobolectricTestRunner.class)
public class AnimationViewTest {
	private static final String[] EFFECTS = {"SunnyEffect", "CloudyEffect", "OvercastEffect", "RainAnimation",
			"Snowfall", "SnowEffect", "ThunderEffect", "SleetEffect", "HailEffect", "FoggyCloudEffect",
			"DustyCloudEffect", "SmokeCloudEffect"};
	// One condition code of each group, in group order.
	private static final int[] CODES = {2, 3, 4, 10, 20, 9, 6, 7, 32, 28, 35, 38};

	@Test
	public void eachGroupBuildsItsEffectAndDrawsUntilStopped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnimationView view = new AnimationView(activity, null);
		activity.setContentView(view);
		// Robolectric's window never reports itself shown; this is what showing it tells the view.
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		// A bitmap-backed canvas of 480 by 800 lets draw run on real pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int group = 0; group < 12; group++) {
			assertEquals(group, WeatherCityManager.getConditionGroup(CODES[group]));
			view.setWeatherType(group);
			view.setFastFrameDelay();
			view.setAnimationEnabled(true);
			// Enabling does not start the effect at once; it starts only after the looper runs,
			// which the 20 ms idle allows.
			assertFalse(view.effect.isRunning());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			assertEquals(EFFECTS[group], view.effect.getClass().getSimpleName());
			assertTrue(view.effect.isRunning());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			view.draw(canvas);
			assertTrue(view.effect.isRunning());
			// 11 - group is always a different group, since the two would meet only at 5.5. The
			// running effect must survive the switch.
			view.setWeatherType(11 - group);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			assertTrue(view.effect.isRunning());

			view.setAnimationEnabled(false);
			assertNull(view.effect);
			assertFalse(view.running);
		}
	}
}
