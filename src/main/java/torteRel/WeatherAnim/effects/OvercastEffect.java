/*
 * Overcast effect made of two cloud drawables. The front one swings right and back, and the wide
 * back one pans left and back. start resets both layers before the base start, and draw paints the
 * back layer under the front one, and only while running.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.lenovo.android.TorteRel.R;

/**
 * 阴天动画
 * 
 * 
 */
public final class OvercastEffect extends WeatherAnimation {
	/** 阴天的前景云朵 **/
	private AnimatedDrawableLayer frontCloud;
	/** 阴天的背景云朵 **/
	private AnimatedDrawableLayer backCloud;

	/**
	 * 进行了阴天动画的初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public OvercastEffect(Context context) {
		super(context);
		// 前景动画
		baseDuration = 30000; // 持续时间地定义
		Drawable _frontCloudDrawable = this.context.getResources().getDrawable(
				R.drawable.weather_cloud_yin1);
		// The front cloud starts 96 px past the left edge at y = 0; the 296 px swing brings its
		// left edge to x = 200 and back, 15000 ms each way.
		_frontCloudDrawable.setBounds(-96, 0,
				_frontCloudDrawable.getIntrinsicWidth() - 96,
				_frontCloudDrawable.getIntrinsicHeight());

		Animation frontCloudAnim = new TranslateAnimation(
				AnimationSet.ABSOLUTE, 0.0F, AnimationSet.ABSOLUTE, 296.0F,
				AnimationSet.ABSOLUTE, 0.0F, AnimationSet.ABSOLUTE, 0.0F);
		frontCloudAnim.setDuration(baseDuration >> 1);
		frontCloudAnim.initialize(10, 10, 10, 10);
		frontCloudAnim.setRepeatCount(Animation.INFINITE);
		frontCloudAnim.setRepeatMode(Animation.REVERSE);

		AnimationSet frontAnim = new AnimationSet(true);
		frontAnim.addAnimation(frontCloudAnim);

		frontCloud = new AnimatedDrawableLayer(_frontCloudDrawable, frontAnim,
				false);

		// 背景动画
		Drawable _backCloudDrawable = this.context.getResources().getDrawable(
				R.drawable.weather_cloud_yin2);
		// The back cloud sits at (0, 80) and shifts by -(width - 480); e.g. a 680 px drawable
		// moves 200 px left, ending with its right edge at x = 480. A drawable narrower than 480
		// px would move right instead.
		_backCloudDrawable.setBounds(0, 80,
				_backCloudDrawable.getIntrinsicWidth() + 0,
				_backCloudDrawable.getIntrinsicHeight() + 80);

		Animation backCloudAnim = new TranslateAnimation(
				AnimationSet.ABSOLUTE, 0.0F, AnimationSet.ABSOLUTE,
				-(_backCloudDrawable.getIntrinsicWidth() - 480),
				AnimationSet.ABSOLUTE, 0.0F, AnimationSet.ABSOLUTE, 0.0F);
		// Each pass of the back cloud lasts 31000 ms against the front's 15000 ms, so the two
		// layers drift in and out of phase.
		backCloudAnim.setDuration(baseDuration + 1000);
		backCloudAnim.setRepeatMode(Animation.REVERSE);
		backCloudAnim.setRepeatCount(Animation.INFINITE);
		backCloudAnim.initialize(10, 10, 10, 10);

		AnimationSet backAnim = new AnimationSet(true);
		backAnim.addAnimation(backCloudAnim);
		backCloud = new AnimatedDrawableLayer(_backCloudDrawable, backAnim,
				true);
	}

	/**
	 * 开始阴天动画
	 */
	@Override
	public final void start() {
		frontCloud.reset();
		backCloud.reset();
		super.start();
	}

	/**
	 * 画动画
	 */
	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		if (running) {
			// The back layer is drawn first so the front cloud covers it.
			backCloud.draw(canvas);
			frontCloud.draw(canvas);
		}
	}
}
