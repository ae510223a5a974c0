/*
 * Listener for one snowflake's square-root path. Each time the path repeats, it moves the
 * drawable's 20×20 box to a fresh spot just above the top edge, with x from 0 to 479 and y from
 * -29 to -20. It draws from the owning SnowEffect's generators, so positions continue the same
 * seeded sequence. Start and end do nothing.
 */
package torteRel.WeatherAnim.effects;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

final class SnowFlakeListener implements Animation.AnimationListener {
	private SnowEffect owner;
	private Drawable drawable;

	public SnowFlakeListener(SnowEffect owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 什么都不做
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// 重新计算雪花的位置
		int x = this.owner.xRandom.nextInt(480);// X轴
		int y = -1 * this.owner.yRandom.nextInt(10) - 20;// Y轴
		drawable.setBounds(x, y, x + 20, y + 20);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// 什么都不做
	}
}
