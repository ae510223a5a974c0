/*
 * Slides two fog images back and forth sideways on repeating, reversing translations. Layer 1
 * starts 520 px left of the origin at y=249 and moves 520 px right over each 15000 ms pass. Layer
 * 2, at y=62, pans left until its right edge reaches x=480, taking 31000 ms per pass. draw paints
 * layer 2 first, so layer 1 appears on top, and draws them only while running.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.lenovo.android.TorteRel.R;

public final class FoggyCloudEffect extends WeatherAnimation {
	private AnimatedDrawableLayer foggyLayer1;
	private AnimatedDrawableLayer foggyLayer2;

	public FoggyCloudEffect(final Context context) {
		super(context);

		baseDuration = 30000;

		final Drawable foggy1 = this.context.getResources().getDrawable(R.drawable.weather_cloud_foggy1);
		foggy1.setBounds(-520, 249, foggy1.getIntrinsicWidth() - 520, foggy1.getIntrinsicHeight() + 249);
		final Animation xanimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 520, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		// Shifting right by one halves the base 30000 ms to 15000 ms per pass.
		xanimation.setDuration(baseDuration >> 1);
		xanimation.initialize(10, 10, 10, 10);
		xanimation.setRepeatCount(Animation.INFINITE);
		xanimation.setRepeatMode(Animation.REVERSE);

		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(xanimation);

		foggyLayer1 = new AnimatedDrawableLayer(foggy1, animationSet, false);

		final Drawable foggy2 = this.context.getResources().getDrawable(R.drawable.weather_cloud_foggy2);
		foggy2.setBounds(0, 62, foggy2.getIntrinsicWidth() + 0, foggy2.getIntrinsicHeight() + 62);
		final int duration = baseDuration + 1000;
		// Example: a 900 px wide image moves -420 px, so its right edge ends at x=480 at the turn.
		final Animation xanimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(foggy2.getIntrinsicWidth() - 480), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		xanimation2.setDuration(duration);
		xanimation2.setRepeatMode(Animation.REVERSE);
		xanimation2.setRepeatCount(Animation.INFINITE);
		xanimation2.initialize(10, 10, 10, 10);
		final AnimationSet animationSet2 =  new AnimationSet(true);
		animationSet2.addAnimation(xanimation2);
		foggyLayer2 = new AnimatedDrawableLayer(foggy2, animationSet2, true);
	}

	@Override
	public final void start() {
		foggyLayer1.reset();
		foggyLayer2.reset();
		super.start();
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		if (running) {
			foggyLayer2.draw(canvas);
			foggyLayer1.draw(canvas);
		}
	}
}
