/*
 * Pans three cloud images sideways, back and forth, without end. Each layer is a drawable with
 * fixed bounds, one repeating, reversing TranslateAnimation, and an AnimatedDrawableLayer. The
 * durations of 30000, 31000 and 31500 ms differ, so the layers drift out of step with each other.
 * start resets the layers before the base start. draw paints them in the order 1, 2, 3 over the
 * base, and only while running, so layer 3 ends on top.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.lenovo.android.TorteRel.R;

public final class DustyCloudEffect extends WeatherAnimation {
	private AnimatedDrawableLayer dustyLayer1;
	private AnimatedDrawableLayer dustyLayer2;
	private AnimatedDrawableLayer dustyLayer3;

	public DustyCloudEffect(final Context context) {
		super(context);
		baseDuration = 30000;
		
		final Drawable dusty1 = this.context.getResources().getDrawable(R.drawable.weather_cloud_dusty1);
		dusty1.setBounds(0, 0, dusty1.getIntrinsicWidth() + 0, dusty1.getIntrinsicHeight() + 0);
		// The shift brings the strip's right edge to x=480. For example, an 800 px wide image
		// moves -320.
		final Animation xanimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(dusty1.getIntrinsicWidth() - 480), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		// The base duration doubles as the pan duration of 30000 ms.
		xanimation.setDuration(baseDuration);
		// With ABSOLUTE deltas, the 10x10 sizes passed to initialize do not change the distance
		// moved.
		xanimation.initialize(10, 10, 10, 10);
		xanimation.setRepeatCount(Animation.INFINITE);
		// REVERSE makes the strip ping-pong instead of jumping back.
		xanimation.setRepeatMode(Animation.REVERSE);
		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(xanimation);
		dustyLayer1 = new AnimatedDrawableLayer(dusty1, animationSet, false);
		
		final Drawable dusty2 = this.context.getResources().getDrawable(R.drawable.weather_cloud_dusty2);
		// Starts 420 px left of the origin; the +420 shift below brings its left edge to x=0 at
		// the end of each forward pass.
		dusty2.setBounds(-420, 197, dusty2.getIntrinsicWidth() - 420, dusty2.getIntrinsicHeight() + 197);
		final Animation xanimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 420, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		xanimation2.setDuration(baseDuration + 1000);
		xanimation2.setRepeatMode(Animation.REVERSE);
		xanimation2.setRepeatCount(Animation.INFINITE);
		xanimation2.initialize(10, 10, 10, 10);
		final AnimationSet animationSet2 = new AnimationSet(true);
		animationSet2.addAnimation(xanimation2);
		dustyLayer2 = new AnimatedDrawableLayer(dusty2, animationSet2, true);
		
		final Drawable dusty3 = this.context.getResources().getDrawable(R.drawable.weather_cloud_dusty3);
		dusty3.setBounds(0, 197, dusty3.getIntrinsicWidth() + 0, dusty3.getIntrinsicHeight() + 197);
		// Uses the same right-edge alignment as layer 1, but sits at y=197 and runs 1500 ms
		// slower.
		final Animation xanimation3 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(dusty3.getIntrinsicWidth() - 480), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		xanimation3.setDuration(baseDuration + 1500);
		xanimation3.setRepeatMode(Animation.REVERSE);
		xanimation3.setRepeatCount(Animation.INFINITE);
		xanimation3.initialize(10, 10, 10, 10);
		final AnimationSet animationSet3 = new AnimationSet(true);
		animationSet3.addAnimation(xanimation3);
		dustyLayer3 = new AnimatedDrawableLayer(dusty3, animationSet3, true);
	}

	@Override
	public final void start() {
		dustyLayer1.reset();
		dustyLayer2.reset();
		dustyLayer3.reset();
		super.start();
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		if (running) {
			dustyLayer1.draw(canvas);
			dustyLayer2.draw(canvas);
			dustyLayer3.draw(canvas);
		}
	}
}
