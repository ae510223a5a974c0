/*
 * Cloudy effect built from two copies of one cloud drawable. The front cloud swings right and
 * back; the back cloud slides left across the area and then starts again. start resets both layers
 * before the base start, and draw paints the back cloud and then the front one, and only while
 * running.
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
 * 多云动画
 * 
 * 
 */
public final class CloudyEffect extends WeatherAnimation {
	/** 多云动画的前景云朵 **/
	private AnimatedDrawableLayer cloudyFront;
	/** 多云动画的背景云朵 **/
	private AnimatedDrawableLayer cloudyBack;

	/**
	 * 构造方法 进行了多云动画的初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public CloudyEffect(Context context) {
		super(context);
		// Base duration in ms: the front cloud takes half of it (10000) each way, and the back
		// cloud takes baseDuration + 1000 (21000).
		baseDuration = 20000;
		// 前景
		Drawable _cloudyFront = this.context.getResources().getDrawable(
				R.drawable.weather_cloud_duoyun);
		// The front cloud starts 64 px left of the edge at y = 50; its 264 px shift takes its left
		// edge to x = 200 before it reverses.
		_cloudyFront.setBounds(-64, 50,
				_cloudyFront.getIntrinsicWidth() - 64,
				50 + _cloudyFront.getIntrinsicHeight());

		Animation _cloudyFrontAnim = new TranslateAnimation(
				AnimationSet.ABSOLUTE, 0.0F, AnimationSet.ABSOLUTE, 264.0F,
				AnimationSet.ABSOLUTE, 0.0F, AnimationSet.ABSOLUTE, 0.0F);
		_cloudyFrontAnim.setDuration(baseDuration >> 1);
		// With ABSOLUTE values, the sizes passed to initialize change nothing; the call resolves
		// the deltas before the first draw.
		_cloudyFrontAnim.initialize(10, 10, 10, 10);
		_cloudyFrontAnim.setRepeatCount(Animation.INFINITE);
		_cloudyFrontAnim.setRepeatMode(Animation.REVERSE);

		AnimationSet _cloudyFrontAni = new AnimationSet(true);
		_cloudyFrontAni.addAnimation(_cloudyFrontAnim);
		// Non-persistent, but its animation repeats without end and so never ends, which keeps the
		// cloud drawn while the effect runs.
		cloudyFront = new AnimatedDrawableLayer(_cloudyFront, _cloudyFrontAni,
				false);
		// 背景
		Drawable _cloudyBack = this.context.getResources().getDrawable(
				R.drawable.weather_cloud_duoyun);
		// The back cloud starts at x = 480 and shifts by -(width + 480), ending at x = -width,
		// just past the left edge; e.g. a 200 px cloud travels 680 px.
		_cloudyBack.setBounds(480, 150,
				480 + _cloudyBack.getIntrinsicWidth(),
				150 + _cloudyBack.getIntrinsicHeight());

		Animation _cloudyBackAnim = new TranslateAnimation(
				AnimationSet.ABSOLUTE, 0.0F, AnimationSet.ABSOLUTE, -(_cloudyBack
						.getIntrinsicWidth() + 480), AnimationSet.ABSOLUTE, 0.0F,
				AnimationSet.ABSOLUTE, 0.0F);
		_cloudyBackAnim.setDuration(baseDuration + 1000);
		// No repeat mode is set, so it is RESTART: the back cloud jumps back to x = 480 each cycle
		// instead of sweeping back.
		_cloudyBackAnim.setRepeatCount(Animation.INFINITE);
		_cloudyBackAnim.initialize(10, 10, 10, 10);

		AnimationSet _cloudyBackAni = new AnimationSet(true);
		_cloudyBackAni.addAnimation(_cloudyBackAnim);

		cloudyBack = new AnimatedDrawableLayer(_cloudyBack, _cloudyBackAni,
				true);
	}

	/**
	 * 开启动画
	 */
	@Override
	public final void start() {
		cloudyFront.reset();
		cloudyBack.reset();
		super.start();
	}

	/**
	 * 画动画特效
	 */
	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		if (running) {
			// The back layer goes first so that the front cloud paints over it.
			cloudyBack.draw(canvas);
			cloudyFront.draw(canvas);
		}
	}
}
