/*
 * Animates fifteen hail drops that fall on a slant, grow and fade, each on its own 3250 ms cycle,
 * staggered so the drops come down one after another. The constructor builds a scale, a translate
 * and a fade animation for each drop and wraps them in an AnimatedDrawableLayer. A HailListener on
 * each translate moves that drop to a new random x whenever its fall starts or repeats. start
 * resets every layer before the base start, and draw paints the drops only while running.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lenovo.android.TorteRel.R;

import java.util.Random;

public final class HailEffect extends WeatherAnimation {
	private Interpolator fadeInterpolator;
	int startX;
	int startY;
	Random random;
	Drawable[] drops;
	private AnimatedDrawableLayer[] dropAnimations;

	public HailEffect(Context context) {
		super(context);
		this.fadeInterpolator = new DelayedInterpolator(this);
		this.random = new Random(450L);
		this.drops = new Drawable[15];
		this.dropAnimations = new AnimatedDrawableLayer[15];
		
		this.baseDuration = 7000;
		
		for (int i = 0; i < 15; ++i) {
			this.drops[i] = this.context.getResources().getDrawable(R.drawable.weather_bail);
			
			// startX and startY are still 0 here, so the pivot is fixed at (w/2, h/2) in absolute
			// coordinates and does not follow later changes to the bounds.
			final Animation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, startX + (this.drops[i].getIntrinsicWidth() >> 1), startY + (this.drops[i].getIntrinsicHeight() >> 1));
			scaleAnimation.initialize(10, 10, 10, 10);
			// Offsets of i*216 ms spread the 15 starts over 0..3024 ms, close to one full 3250 ms
			// cycle.
			scaleAnimation.setStartOffset(i * 216);
			scaleAnimation.setDuration(3250L);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			
			// Slides from 130 px right back to 0 while dropping 650 px, so each drop falls
			// slanting to the left.
			final Animation translateAnimation = new TranslateAnimation(130.0f, 0.0f, 0.0f, 650.0f);
			translateAnimation.setStartOffset(i * 216);
			translateAnimation.setDuration(3250L);
			translateAnimation.setRepeatCount(Animation.INFINITE);
			translateAnimation.initialize(10, 10, 10, 10);
			
			final HailListener listener = new HailListener(this);
			listener.index = i;
			translateAnimation.setAnimationListener(listener);
			
			final Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setInterpolator(this.fadeInterpolator);
			alphaAnimation.setStartOffset(i * 216);
			alphaAnimation.setDuration(3250L);
			alphaAnimation.setRepeatCount(Animation.INFINITE);
			alphaAnimation.initialize(10, 10, 10, 10);
			
			final AnimationSet animationSet = new AnimationSet(true);
			
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			this.dropAnimations[i] = new AnimatedDrawableLayer(this.drops[i], animationSet, true);
		}
	}

	@Override
	public final void start() {
		for (int i = 0; i < 15; ++i) {
			this.dropAnimations[i].reset();
		}
		super.start();
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		if (this.running) {
			for (int i = 0; i < 15; ++i) {
				this.dropAnimations[i].draw(canvas);
			}
		}
	}
}
