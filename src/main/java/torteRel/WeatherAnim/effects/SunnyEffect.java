/*
 * Sunny effect made of three persistent layers plus thirty photons. A glow band pulses between
 * half and full opacity, a ray image turns a full circle every 40 s, and the sun image rocks back
 * and forth by 30 degrees. Both rotations pivot on the same absolute point (368, 127). The photons
 * rise from the lower area while growing, wobbling and fading. start resets every layer before the
 * base start, and draw paints glow, rays, sun and then photons, and only while running.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lenovo.android.TorteRel.R;

import java.util.Random;

/**
 * 晴天动画
 * 
 * 
 */
public final class SunnyEffect extends WeatherAnimation {
	/** 随机生成器，用于生成一个随机数 **/
	private final Random photonXRandom;
	/** 随机生成器，用于生成一个随机数 **/
	private final Random photonYRandom;
	/** 光子数组 **/
	private AnimatedDrawableLayer[] photons;
	/** 晴天图片 **/
	private AnimatedDrawableLayer sunLayer;
	/** 太阳动画 **/
	private AnimatedDrawableLayer sunRayLayer;
	/** 太阳边缘飞舞动画 **/
	private AnimatedDrawableLayer sunshineLayer;

	/**
	 * 进行了晴天动画的初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public SunnyEffect(Context context) {
		super(context);
		photons = new AnimatedDrawableLayer[30];
		// Fixed seeds make the thirty photon positions the same in every instance.
		photonXRandom = new Random(480L);
		photonYRandom = new Random(315L);

		baseDuration = 40000;

		// 晴天动画图片初始化
		Drawable _sunDrawable = this.context.getResources().getDrawable(
				R.drawable.weather_sun);
		_sunDrawable.setBounds(195, -44, 195 + _sunDrawable.getIntrinsicWidth(),
				-44 + _sunDrawable.getIntrinsicHeight());
		AnimationSet sunAnim = new AnimationSet(true);
		// Rocks 30 degrees counter-clockwise and back about (368, 127), taking 20000 ms each way.
		RotateAnimation sunRotateAnim = new RotateAnimation(0.0F, -30.0F, Animation.ABSOLUTE,
				368.0F, Animation.ABSOLUTE, 127.0F);
		sunRotateAnim.setRepeatCount(Animation.INFINITE);
		sunRotateAnim.setRepeatMode(Animation.REVERSE);
		sunRotateAnim.setDuration(this.baseDuration >> 1);
		sunRotateAnim.setFillAfter(true);
		// All values are ABSOLUTE, so the -1 sizes change nothing; the call just resolves the
		// angles and pivot.
		sunRotateAnim.initialize(-1, -1, -1, -1);
		sunAnim.addAnimation(sunRotateAnim);
		sunLayer = new AnimatedDrawableLayer(_sunDrawable, sunAnim, true);

		// 太阳动画图片初始化
		Drawable _sunRayDrawable = this.context.getResources().getDrawable(
				R.drawable.weather_sun_ray);
		_sunRayDrawable.setBounds(81, -90,
				81 + _sunRayDrawable.getIntrinsicWidth(),
				-90 + _sunRayDrawable.getIntrinsicHeight());
		AnimationSet sunRayAnim = new AnimationSet(true);
		// A full turn every 40000 ms about the same pivot as the sun, restarting at 0 degrees, so
		// the rays always spin the same way.
		Animation sunRayRotateAnim = new RotateAnimation(0.0F, 360.0F, Animation.ABSOLUTE,
				368.0F, Animation.ABSOLUTE, 127.0F);
		sunRayRotateAnim.setRepeatCount(Animation.INFINITE);
		sunRayRotateAnim.setDuration(this.baseDuration);
		sunRayRotateAnim.setFillAfter(true);
		sunRayRotateAnim.initialize(-1, -1, -1, -1);
		sunRayAnim.addAnimation(sunRayRotateAnim);
		sunRayLayer = new AnimatedDrawableLayer(_sunRayDrawable, sunRayAnim,
				true);

		// 太阳边缘飞舞动画图片初始化
		Drawable _sunshineDrawable = this.context.getResources().getDrawable(
				R.drawable.weather_sunshine);
		_sunshineDrawable.setBounds(0, 118,
				0 + _sunshineDrawable.getIntrinsicWidth(), 118
						+ _sunshineDrawable.getIntrinsicHeight());
		AnimationSet _sunShineAnim = new AnimationSet(true);
		// Opacity swings between 0.5 and 1.0, 20000 ms each way; AnimatedDrawableLayer uses an
		// alpha layer only while the value is below 1.0.
		Animation sunshineAlphaAnim = new AlphaAnimation(0.5F, 1.0F);
		sunshineAlphaAnim.setRepeatCount(Animation.INFINITE);
		sunshineAlphaAnim.setRepeatMode(Animation.REVERSE);
		sunshineAlphaAnim.setDuration(this.baseDuration >> 1);
		sunshineAlphaAnim.initialize(-1, -1, -1, -1);
		_sunShineAnim.addAnimation(sunshineAlphaAnim);
		sunshineLayer = new AnimatedDrawableLayer(_sunshineDrawable,
				_sunShineAnim, true);

		// 飞舞的太阳粒子
		int i = 0;
		while (i < 30) {
			Drawable _photonDrawable = this.context.getResources().getDrawable(
					R.drawable.photons);
			int photonX = this.photonXRandom.nextInt(480); // 粒子X位置
			// x runs from 0 to 479 and y from 430 to 643; each photon gets a 20×20 box.
			int photonY = 430 + this.photonYRandom.nextInt(214); // 粒子Y位置
			_photonDrawable.setBounds(photonX, photonY, photonX + 20, photonY + 20);
			// Offsets run 0, 50, …, 1450 ms and durations 8000, 8050, …, 9450 ms for photons 0 to
			// 29.
			int startOffset = i * 50; // 图片变换的偏移值
			int duration = 8000 + i * 50; // 图片活动持续时间
			AnimationSet photonAnim = new AnimationSet(true);
			// Grows from half size to 1.5 times size about the box centre (x + 10, y + 10).
			Animation photonScaleAnim = new ScaleAnimation(0.5F, 1.5F, 0.5F,
					1.5F, photonX + 10.0F, photonY + 10.0F);
			photonScaleAnim.initialize(10, 10, 10, 10);
			photonScaleAnim.setDuration(duration);
			photonScaleAnim.setStartOffset(startOffset);
			photonScaleAnim.setRepeatCount(Animation.INFINITE);

			// A 10 px sideways wobble, going out over one cycle and back over the next.
			Animation photonTranslateAnim = new TranslateAnimation(0.0F, 10.0F,
					0.0F, 0.0F);
			photonTranslateAnim.setStartOffset(startOffset);
			photonTranslateAnim.setDuration(duration);
			photonTranslateAnim.setRepeatCount(Animation.INFINITE);
			photonTranslateAnim.setRepeatMode(Animation.REVERSE);
			photonTranslateAnim.initialize(10, 10, 10, 10);

			// Rises 300 px while drifting 20 px right, then restarts at its base each cycle.
			Animation photonRiseAnim = new TranslateAnimation(0.0F, 20.0F, 0.0F,
					-300F);
			photonRiseAnim.setStartOffset(startOffset);
			photonRiseAnim.setDuration(duration);
			photonRiseAnim.setRepeatCount(Animation.INFINITE);
			photonRiseAnim.initialize(10, 10, 10, 10);

			Animation photonAlphaAnim = new AlphaAnimation(1.0F, 0.0F);
			// The fade begins 1000 ms before the rise ends; e.g. photon 1 has 50 + 8050 - 1000 =
			// 7100 ms.
			photonAlphaAnim.setStartOffset(startOffset + duration - 1000);
			photonAlphaAnim.setDuration(1000L);
			photonAlphaAnim.setRepeatCount(Animation.INFINITE);
			photonAlphaAnim.initialize(10, 10, 10, 10);

			// The four animations combine into one matrix and one alpha per frame, and the set
			// shares its interpolator with them.
			photonAnim.addAnimation(photonScaleAnim);
			photonAnim.addAnimation(photonTranslateAnim);
			photonAnim.addAnimation(photonRiseAnim);
			photonAnim.addAnimation(photonAlphaAnim);

			photons[i] = new AnimatedDrawableLayer(_photonDrawable, photonAnim,
					false);

			i++;
		}
	}

	/**
	 * 开启动画
	 */
	@Override
	public final void start() {
		sunLayer.reset();
		sunshineLayer.reset();
		sunRayLayer.reset();
		for (int j = 0; j < 30; j++)
			photons[j].reset();
		super.start();
	}

	/**
	 * 画动画特效
	 */
	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		if (running) {
			// This order puts the glow at the bottom, then the rays, then the sun, with the
			// photons on top.
			sunshineLayer.draw(canvas);
			sunRayLayer.draw(canvas);
			sunLayer.draw(canvas);
			for (int i = 0; i < 30; i++)
				photons[i].draw(canvas);
		}
	}
}
