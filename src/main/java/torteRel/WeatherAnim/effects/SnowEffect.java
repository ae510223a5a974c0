/*
 * Snow effect of twenty flakes, each a snowflake drawable in a 20×20 box with its own looping
 * animation set, drawn after whatever RainAnimation draws. Flakes alternate between two paths:
 * even-indexed ones follow a square-root curve, and odd-indexed ones sway sideways while falling
 * 600 px. All of them fade out at the end of the fall. Start offsets step by 250 ms and cycle
 * lengths by 50 ms per flake, so the flakes do not move in step. The seeded xRandom and yRandom
 * are shared with SnowFlakeListener, which moves an even flake each time its curve repeats.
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

/**
 * 雪天动画
 * 
 * 
 */
public final class SnowEffect extends RainAnimation {
	/** 雪的数量 **/
	private static final int LENGTH = 20;
	/** 图片的X轴位置 **/
	private int flakeX;
	/** 图片的Y轴位置 **/
	private int flakeY;
	/** X轴的随机值 **/
	Random xRandom = new Random(450L);
	/** Y轴的随机值 **/
	Random yRandom = new Random(100L);
	// 雪花数组
	private AnimatedDrawableLayer[] flakes = new AnimatedDrawableLayer[LENGTH];

	/**
	 * 进行了雪天动画的初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public SnowEffect(Context context) {
		super(context);

		baseDuration = 15000;

		int i = 0;
		while (i < 20) {
			// 雪花使用的图片
			Drawable drawable = this.context.getResources().getDrawable(
					R.drawable.weather_snowflake);
			// x runs from 0 to 479, and each flake gets a 20×20 box whatever the drawable's own
			// size.
			flakeX = xRandom.nextInt(480);
			flakeY = -1 * yRandom.nextInt(10) - 20;// 以Y轴的[-29,-20]为起点
			drawable.setBounds(flakeX, flakeY, flakeX + 20, flakeY + 20);
			int startOffset = i * 250;// 动画开始时间偏移量：0 250 500...
			int duration = 5000 + i * 50;// 动画持续时间：5000 5050 5100...
			AnimationSet animationSet = new AnimationSet(true);
			// Even indices take the square-root path and odd ones the sway-and-fall path.
			if (i % 2 == 0) {
				// 动画集：缩放
				Animation scaleAnimation = new ScaleAnimation(
						0.5F,// X轴缩放比例，设置X轴的动画起始值
						1.0F,// X轴缩放比例，设置X轴的动画结束值
						0.5F,// Y轴缩放比例，设置Y轴的动画起始值
						1.0F,// Y轴缩放比例，设置Y轴的动画结束值
						flakeX + (drawable.getIntrinsicWidth() >> 1), // 缩放中心X轴坐标
						flakeY + (drawable.getIntrinsicHeight() >> 1));// 缩放中心Y轴坐标
				scaleAnimation.initialize(10, 10, 10, 10);
				scaleAnimation.setStartOffset(startOffset);
				scaleAnimation.setDuration(duration);
				scaleAnimation.setRepeatCount(Animation.INFINITE);
				// 动画集：平移
				Animation sqrtAnimation = new SqrtTranslateAnimation();
				sqrtAnimation.setStartOffset(startOffset);
				sqrtAnimation.setDuration(duration);
				sqrtAnimation.setRepeatCount(Animation.INFINITE);
				sqrtAnimation.initialize(10, 10, 10, 10);
				// The listener gives the drawable new bounds on each repeat, so the same flake
				// reappears elsewhere.
				sqrtAnimation.setAnimationListener(new SnowFlakeListener(this,
						drawable));
				// 动画集：透明
				Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
				// The fade begins 1000 ms before the fall ends; e.g. flake 2 has 500 + 5100 - 1000
				// = 4600 ms, fading from 4600 to 5600 ms.
				alphaAnimation.setStartOffset(startOffset + duration - 1000);
				alphaAnimation.setDuration(1000L);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				alphaAnimation.initialize(10, 10, 10, 10);

				// 添加动画集合：平移、透明
				animationSet.addAnimation(sqrtAnimation);
				animationSet.addAnimation(alphaAnimation);
			} else {
				Animation scaleAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F,
						1.0F,
						flakeX + (drawable.getIntrinsicWidth() >> 1), flakeY
								+ (drawable.getIntrinsicHeight() >> 1));
				scaleAnimation.initialize(10, 10, 10, 10);
				scaleAnimation.setDuration(duration);
				scaleAnimation.setStartOffset(startOffset);
				scaleAnimation.setRepeatCount(Animation.INFINITE);

				// A 5 px leftward sway over one eighth of the cycle, then reversing; e.g. flake 1
				// takes 5050 >> 3 = 631 ms each way.
				Animation tranAnimation = new TranslateAnimation(0.0F, -5F,
						0.0F, 0.0F);
				tranAnimation.setStartOffset(startOffset);
				tranAnimation.setDuration(duration >> 3);
				tranAnimation.setRepeatCount(Animation.INFINITE);
				tranAnimation.setRepeatMode(Animation.REVERSE);
				tranAnimation.initialize(10, 10, 10, 10);

				// Falls 600 px while drifting 20 px right over the full cycle, then restarts at
				// the top.
				Animation fallAnimation = new TranslateAnimation(0.0F, 20F,
						0.0F, 600F);
				fallAnimation.setStartOffset(startOffset);
				fallAnimation.setDuration(duration);
				fallAnimation.setRepeatCount(Animation.INFINITE);
				fallAnimation.initialize(10, 10, 10, 10);

				Animation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
				alphaAnimation.setStartOffset(startOffset + duration - 1000);
				alphaAnimation.setDuration(1000L);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				alphaAnimation.initialize(10, 10, 10, 10);

				animationSet.addAnimation(tranAnimation);
				animationSet.addAnimation(fallAnimation);
				animationSet.addAnimation(alphaAnimation);
			}
			// Non-persistent, but its animations repeat without end, so the flake stays drawn
			// while the effect runs.
			flakes[i] = new AnimatedDrawableLayer(drawable, animationSet, false);
			i++;
		}
	}

	/**
	 * 开启动画
	 */
	@Override
	public final void start() {
		// Every flake restarts from now, and the stagger comes back from each one's own start
		// offset.
		for (int i = 0; i < LENGTH; i++)
			flakes[i].reset();
		super.start();
	}

	/**
	 * 画动画特效
	 */
	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		if (running) {
			for (int i = 0; i < LENGTH; i++)
				flakes[i].draw(canvas);
		}
	}
}
