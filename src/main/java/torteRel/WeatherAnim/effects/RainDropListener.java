/*
 * Moves a drop to a new random spot each time its animation repeats, using the random generators
 * held by the Snowfall owner.
 */
package torteRel.WeatherAnim.effects;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

final class RainDropListener implements Animation.AnimationListener {
	
	private Snowfall owner;
	private Drawable drawable;
	
	public RainDropListener(Snowfall owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {

	}

	// Moves the drop to a random horizontal position just above the top edge
	@Override
	public final void onAnimationRepeat(Animation animation) {
		final int left = owner.xRandom.nextInt(480);
		// nextInt(10) gives 0 to 9, so top is -20 to -29 and the 20-pixel-high drop ends 0 to 9
		// pixels above y = 0.
		final int top = owner.yRandom.nextInt(10) * -1 - 20;
		drawable.setBounds(left, top, left + 20, top + 20);
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
