/*
 * Moves two smoke images back and forth sideways, without end, on reversing translations. Layer 1
 * sits at (-73, 113) and slides 273 px right over 15000 ms per pass. Layer 2 starts at the origin
 * and pans left by its width minus 480 over 31000 ms. draw paints layer 2 first, so layer 1 ends
 * on top, and draws only while running; start resets both layers before the base start.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.lenovo.android.TorteRel.R;

public final class SmokeCloudEffect extends WeatherAnimation {
	private AnimatedDrawableLayer smokeLayer1;
	private AnimatedDrawableLayer smokeLayer2;

	public SmokeCloudEffect(final Context context) {
		super(context);
		
		this.baseDuration = 30000;
		
		final Drawable smoke1 = this.context.getResources().getDrawable(R.drawable.weather_cloud_smoke1);
		smoke1.setBounds(-73, 113, smoke1.getIntrinsicWidth() - 73, smoke1.getIntrinsicHeight() + 113);
		
		// The left edge travels from -73 to 200 and back.
		final Animation xanimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 273, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		xanimation.setDuration(baseDuration >> 1);
		xanimation.initialize(10, 10, 10, 10);
		xanimation.setRepeatCount(Animation.INFINITE);
		xanimation.setRepeatMode(Animation.REVERSE);
		
		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(xanimation);
		
		this.smokeLayer1 = new AnimatedDrawableLayer(smoke1, animationSet, false);
		
		final Drawable smoke2 = this.context.getResources().getDrawable(R.drawable.weather_cloud_smoke2);
		smoke2.setBounds(0, 0, smoke2.getIntrinsicWidth() + 0, smoke2.getIntrinsicHeight() + 0);
		
		final int duration = this.baseDuration + 1000;
		
		// For a 700 px wide image the shift is -220, leaving its right edge at x=480 at the turn.
		final Animation xanimation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(smoke2.getIntrinsicWidth() - 480), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		xanimation2.setDuration(duration);
		xanimation2.setRepeatMode(Animation.REVERSE);
		xanimation2.setRepeatCount(Animation.INFINITE);
		xanimation2.initialize(10, 10, 10, 10);
		
		final AnimationSet animationSet2 = new AnimationSet(true);
		animationSet2.addAnimation(xanimation2);
		
		this.smokeLayer2 = new AnimatedDrawableLayer(smoke2, animationSet2, true);
	}

	@Override
	public final void start() {
		this.smokeLayer1.reset();
		this.smokeLayer2.reset();
		super.start();
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		if (this.running) {
			this.smokeLayer2.draw(canvas);
			this.smokeLayer1.draw(canvas);
		}
	}
}
