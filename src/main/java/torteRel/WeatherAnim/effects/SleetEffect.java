/*
 * Paints ten falling sleet drops on top of everything ThunderEffect draws: draw calls the
 * inherited draw first, then paints the drops while running. Each drop gets a scale, a translate
 * and a fade animation on a 3250 ms cycle. Its SleetListener moves the drop to a random x at each
 * start and repeat. start resets all ten layers and then calls the inherited start, which also
 * resets the thunder step timing.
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

public final class SleetEffect extends ThunderEffect {
	private Interpolator fadeInterpolator;
	int startX;
	int startY;
	Random random;
	Drawable[] drops;
	private AnimatedDrawableLayer[] dropAnimations;

	public SleetEffect(Context context) {
		super(context);
		this.fadeInterpolator = new SleetFadeInterpolator(this);
		// The fixed seed makes the sequence of drop positions the same on every run.
		this.random = new Random(450L);
		this.drops = new Drawable[10];
		this.dropAnimations = new AnimatedDrawableLayer[10];
		
		this.baseDuration = 7000;
		
		for (int i = 0; i < 10; ++i) {
			this.drops[i] = this.context.getResources().getDrawable(R.drawable.weather_bail);
			
			// The pivot uses startX and startY while they are still 0, so it stays at the drop's
			// centre at the origin.
			final Animation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, startX + (this.drops[i].getIntrinsicWidth() >> 1), startY + (this.drops[i].getIntrinsicHeight() >> 1));
			scaleAnimation.initialize(10, 10, 10, 10);
			// Steps of 325 ms over ten drops start them at 0..2925 ms, evenly filling one 3250 ms
			// cycle.
			scaleAnimation.setStartOffset(i * 325);
			scaleAnimation.setDuration(3250L);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			
			// Moves from 130 px right back to 0 while dropping 650 px.
			final Animation translateAnimation = new TranslateAnimation(130.0f, 0.0f, 0.0f, 650.0f);
			translateAnimation.setStartOffset(i * 325);
			translateAnimation.setDuration(3250L);
			translateAnimation.setRepeatCount(Animation.INFINITE);
			translateAnimation.initialize(10, 10, 10, 10);
			
			final SleetListener listener = new SleetListener(this);
			listener.index = i;
			translateAnimation.setAnimationListener(listener);
			
			final Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setInterpolator(this.fadeInterpolator);
			alphaAnimation.setStartOffset(i * 325);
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
		for (int i = 0; i < 10; ++i) {
			this.dropAnimations[i].reset();
		}
		super.start();
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		if (this.running) {
			for (int i = 0; i < 10; ++i) {
				this.dropAnimations[i].draw(canvas);
			}
		}
	}
}
