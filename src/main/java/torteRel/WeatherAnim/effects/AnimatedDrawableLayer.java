/*
 * Drawable layer that, on each draw, samples its Animation at the current animation clock and
 * applies the resulting matrix and alpha to the canvas before drawing the wrapped drawable. reset
 * restarts the animation from the current time. A non-persistent layer stops being drawn once its
 * animation has ended, while a persistent one is always drawn.
 */
package torteRel.WeatherAnim.effects;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * 动画图层
 * 
 * 
 */
public final class AnimatedDrawableLayer extends DrawableWrapper {
	/** 动画 **/
	private Animation animation;
	/** 是否持久的显示 **/
	private boolean persistent = true;
	/** 图形类变换管理器 **/
	private Transformation transformation;

	/**
	 * 构造方法，将传递进来的Drawable对象，保存为委托对象
	 * 
	 * @param drawable
	 * @param animation
	 * @param persistent
	 */
	public AnimatedDrawableLayer(Drawable drawable, Animation animation,
			boolean persistent) {
		super(drawable);
		transformation = new Transformation();
		this.animation = animation;
		this.persistent = persistent;
	}

	/**
	 * 重置Drawable动画
	 */
	@Override
	public final void reset() {
		// startNow makes the animation begin at the current time, so the layers of a restarted
		// effect begin at their first frame.
		if (animation != null)
			animation.startNow();
	}

	/**
	 * @description 图层是否应该被画
	 * @return boolean:是否要画图层
	 */
	@Override
	public final boolean shouldDraw() {
		if (persistent)
			return true;
		return (animation != null) && (!animation.hasEnded());
	}

	/**
	 * @description 画图层
	 * @param canvas
	 *            画布
	 */
	@Override
	public final void draw(Canvas canvas) {
		if ((!shouldDraw()) || (delegate == null))
			return;
		// Restoring to saveCount undoes both the concatenated matrix and any alpha layer, so one
		// layer's transform never leaks into the next.
		int saveCount = canvas.save();
		if (animation != null) {
			animation.getTransformation(
					AnimationUtils.currentAnimationTimeMillis(),
					transformation);
			canvas.concat(transformation.getMatrix());
			float alpha = transformation.getAlpha();
			// An offscreen layer is used only when the frame is partly transparent; e.g. alpha 0.5
			// gives (int)(255 × 0.5) = 127 over the drawable's bounds.
			if (alpha < 1.0F)
				canvas.saveLayerAlpha(delegate.getBounds().left,
						delegate.getBounds().top, delegate.getBounds().right,
						delegate.getBounds().bottom, (int) (255.0F * alpha), 20);
		}
		delegate.draw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
