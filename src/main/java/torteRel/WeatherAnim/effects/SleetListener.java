/*
 * Re-places one sleet drop at a random spot each time its fall animation starts or repeats,
 * writing the position fields it shares with the owning effect.
 */
package torteRel.WeatherAnim.effects;

import android.view.animation.Animation;

final class SleetListener implements Animation.AnimationListener {
	private SleetEffect owner;
	int index;

	SleetListener(final SleetEffect weather) {
		this.owner = weather;
		index = 0;
	}

	private void applyRandomPosition() {
		owner.startX = owner.random.nextInt(450);
		// Java's % keeps the sign, so x=57 gives -7-20 = -27; y always lands in -29..-20, just
		// above the top.
		owner.startY = owner.startX * -1 % 10 - 20;
		owner.drops[index].setBounds(owner.startX, owner.startY, owner.drops[index].getIntrinsicWidth() + owner.startX, owner.drops[index].getIntrinsicHeight() + owner.startY);
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		applyRandomPosition();
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		applyRandomPosition();
	}
}
