package torteRel.WeatherAnim.effects;

import android.view.animation.Interpolator;

final class DelayedInterpolator implements Interpolator {
	private HailEffect owner;

	DelayedInterpolator(HailEffect owner) {
		this.owner = owner;
	}

	@Override
	public final float getInterpolation(float cur) {
		// Stays at 0 until 70% of the time has passed, then climbs to 1; an input of 0.85 gives
		// 0.5.
		float result = (cur - 0.7F) / 0.3F;
		if (result <= 0.0F) {
			result = 0.0F;
		} else if (cur >= 1.0F) {
			result = 1.0F;
		}
		return result;
	}
}
