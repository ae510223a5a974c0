/*
 * Animates sixty snowflakes, each starting just above the top edge on its own staggered repeating
 * cycle. The constructor places each flake at a seeded random x and y. Even flakes get a
 * SqrtTranslateAnimation with a RainDropListener; odd flakes get a sideways sway plus a slanted
 * fall. Both kinds fade out over the last second of their first cycle. start resets every layer
 * before the base start, and draw paints the flakes over the base.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lenovo.android.TorteRel.R;

import java.util.Random;

public final class Snowfall extends WeatherAnimation {
	private AnimatedDrawableLayer[] snowflakes;
	Random xRandom;
	Random yRandom;
	private int startX;
	private int startY;

	public Snowfall(final Context parent) {
		super(parent);
		
		snowflakes = new AnimatedDrawableLayer[60];
		// Separate fixed seeds for x and y make the layout the same on every run.
		xRandom = new Random(450L);
		yRandom = new Random(100L);
		
		baseDuration = 15000;
		
		for (int i = 0; i < snowflakes.length; i++) {
			final Drawable snowflake = this.context.getResources().getDrawable(R.drawable.weather_snowflake);
			startX = xRandom.nextInt(480);
			// nextInt(10) gives 0..9, so y lands in -29..-20 (a draw of 4 gives -24). The bounds
			// are a fixed 20x20 square, not the intrinsic size.
			startY = yRandom.nextInt(10) * -1 - 20;
			snowflake.setBounds(startX, startY, startX + 20, startY + 20);
			// Flake i starts at i*50 ms (0..2950) and its cycle lasts 5000 + i*50 ms (5000..7950),
			// so the cycles differ and the flakes drift out of step.
			final int startOffset = i * 50;
			final int duration = i * 50 + 5000;
			
			final AnimationSet animationSet = new AnimationSet(true);
			
			Animation scaleAnimation;
			Animation translateAnimation;
			
			if (i % 2 == 0) {
				scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, startX + (snowflake.getIntrinsicWidth() >> 1), startY + (snowflake.getIntrinsicHeight() >> 1));
				scaleAnimation.initialize(10, 10, 10, 10);
				scaleAnimation.setStartOffset(startOffset);
				scaleAnimation.setDuration(duration);
				scaleAnimation.setRepeatCount(Animation.INFINITE);
				
				translateAnimation = new SqrtTranslateAnimation();
				translateAnimation.setStartOffset(startOffset);
				translateAnimation.setDuration(duration);
				translateAnimation.setRepeatCount(Animation.INFINITE);
				translateAnimation.initialize(10, 10, 10, 10);
				translateAnimation.setAnimationListener(new RainDropListener(this, snowflake));
				
				final Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
				// The fade begins one second before the first cycle ends; for i=2 it runs from
				// 4200 to 5200 ms, ending exactly at offset plus duration.
				alphaAnimation.setStartOffset(startOffset + duration - 1000);
				alphaAnimation.setDuration(1000);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				alphaAnimation.initialize(10, 10, 10, 10);
				
				animationSet.addAnimation(translateAnimation);
				animationSet.addAnimation(alphaAnimation);
			} else {
				scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, startX + (snowflake.getIntrinsicWidth() >> 1), startY + (snowflake.getIntrinsicHeight() >> 1));
				scaleAnimation.initialize(10, 10, 10, 10);
				scaleAnimation.setDuration(duration);
				scaleAnimation.setStartOffset(startOffset);
				scaleAnimation.setRepeatCount(Animation.INFINITE);
				
				// sideways sway, reversing back and forth
				Animation xanimation = new TranslateAnimation(0f, -5.0f, 0f, 0f);
				xanimation.setStartOffset(startOffset);
				// An eighth of the cycle, e.g. 5050 >> 3 = 631 ms for i=1, so the flake swings
				// back and forth several times per fall.
				xanimation.setDuration(duration >> 3);
				xanimation.setRepeatCount(Animation.INFINITE);
				xanimation.setRepeatMode(Animation.REVERSE);
				xanimation.initialize(10, 10, 10, 10);
				
				// Moves 20 px right and 600 px down over the full cycle, so this flake falls at a
				// slight slant.
				Animation yanimation = new TranslateAnimation(0f, 20.0f, 0f, 600f);
				yanimation.setStartOffset(startOffset);
				yanimation.setDuration(duration);
				yanimation.setRepeatCount(Animation.INFINITE);
				yanimation.initialize(10, 10, 10, 10);
				
				final Animation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
				// Same timing as the even branch: the fade ends at startOffset + duration.
				alphaAnimation2.setStartOffset(startOffset + duration - 1000);
				alphaAnimation2.setDuration(1000);
				alphaAnimation2.setRepeatCount(Animation.INFINITE);
				alphaAnimation2.initialize(10, 10, 10, 10);
				
				animationSet.addAnimation(xanimation);
				
				animationSet.addAnimation(yanimation);
				animationSet.addAnimation(alphaAnimation2);
			}
			
			snowflakes[i] = new AnimatedDrawableLayer(snowflake, animationSet, false);
		}
	}

	@Override
	public final void start() {
		for (int i = 0; i < this.snowflakes.length; ++i) {
			this.snowflakes[i].reset();
		}
		super.start();
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		// Flakes draw only while running, on top of whatever the base draw painted.
		if (this.running) {
			for (int i = 0; i < this.snowflakes.length; ++i) {
				this.snowflakes[i].draw(canvas);
			}
		}
	}
}
