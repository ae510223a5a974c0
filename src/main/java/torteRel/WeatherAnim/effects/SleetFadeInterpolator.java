/*
 * Maps progress to a fade that stays at 0 until 70%, then rises linearly to 1.
 */
package torteRel.WeatherAnim.effects;

import android.view.animation.Interpolator;

final class SleetFadeInterpolator implements Interpolator {
	private SleetEffect owner;

	SleetFadeInterpolator(SleetEffect owner) {
		this.owner = owner;
	}

	@Override
	public final float getInterpolation(final float input) {
		// Input 0.85 gives 0.15/0.3 = 0.5.
		float result = ((input - 0.7f) / 0.3f);
		if (result <= 0) {
			result = 0;
		} else if (input >= 1) {
			result = 1;
		}
		return result;
	}
}
