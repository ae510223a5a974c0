/*
 * Animation that moves along a square-root curve. X goes linearly from startX to endX with the
 * interpolated time, and Y is sqrt(x) × 50, so the path drops steeply at first and then flattens.
 * initialize resolves the fixed start and end values from the preset fields, and
 * applyTransformation reads startX and endX on each frame.
 */
package torteRel.WeatherAnim.effects;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 下雪的平移动画
 * 
 * 
 */
public final class SqrtTranslateAnimation extends Animation {
	/** X轴的开始值 **/
	private float startX;
	/** X轴的结束值 **/
	private float endX;
	/** Y轴的开始值 **/
	private float startY;
	/** Y轴的结束值 **/
	private float endY;
	/** X轴的开始值类型 **/
	private int startXType = ABSOLUTE;
	/** X轴的结束值类型 **/
	private int endXType = ABSOLUTE;
	/** Y轴的开始值类型 **/
	private int startYType = ABSOLUTE;
	/** Y轴的结束值类型 **/
	private int endYType = ABSOLUTE;
	/** X轴的开始值 **/
	private float startXValue = 0.0F;
	/** X轴的结束值 **/
	private float endXValue = 100.0F;
	/** Y轴的开始值 **/
	private float startYValue = 0.0F;
	/** Y轴的结束值 **/
	private float endYValue = 200.0F;
	/** 常量 **/
	private float amplitude = 50.0F;

	/**
	 * 用于开启平移动画，通过Matrix类的setTranslate()方法开启平移动画
	 */
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, halfway through x = 50 and y = sqrt(50) × 50 ≈ 354; at the end x = 100 and
		// y = 500.
		float x = startX;
		if (startX != endX) {
			float dx = endX - startX;
			x = startX + dx * interpolatedTime;
		}
		float y = (float) Math.sqrt(x) * amplitude;
		// Until initialize has run, startX and endX are both 0, so the matrix stays at
		// translate(0, 0).
		t.getMatrix().setTranslate(x, y);
	}

	/**
	 * 该方法取得开始值和结束值
	 */
	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Every type is ABSOLUTE, so X runs from 0 to 100 px whatever sizes are passed in.
		startX = resolveSize(startXType, startXValue, width, parentWidth);
		endX = resolveSize(endXType, endXValue, width, parentWidth);
		startY = resolveSize(startYType, startYValue, height, parentHeight);
		endY = resolveSize(endYType, endYValue, height, parentHeight);
	}
}
