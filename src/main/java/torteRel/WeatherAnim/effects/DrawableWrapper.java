/*
 * Wraps another Drawable and forwards drawing, size, opacity, mutation and paint settings to it,
 * with fallbacks for when the delegate is null. Subclasses can override shouldDraw to skip
 * drawing, and reset is an empty hook for them. Bounds set on the wrapper are not passed on, so
 * the delegate draws at whatever bounds were set on it directly.
 */
package torteRel.WeatherAnim.effects;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable {
	private boolean mutated;
	protected Drawable delegate;

	public DrawableWrapper(final Drawable delegate) {
		this.delegate = delegate;
		this.mutated = false;
	}

	public void reset() {
	}

	public boolean shouldDraw() {
		return true;
	}

	@Override
	public void draw(final Canvas canvas) {
		if (this.shouldDraw() && this.delegate != null) {
			// Restoring to the saved count undoes any canvas state the delegate leaves changed, so
			// layers drawn afterwards are unaffected.
			final int save = canvas.save();
			this.delegate.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	@Override
	public int getIntrinsicHeight() {
		int intrinsicHeight;
		if (this.delegate != null) {
			intrinsicHeight = this.delegate.getIntrinsicHeight();
		}
		else {
			// -1 is the Drawable convention for having no intrinsic size.
			intrinsicHeight = -1;
		}
		return intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		int intrinsicWidth;
		if (this.delegate != null) {
			intrinsicWidth = this.delegate.getIntrinsicWidth();
		}
		else {
			intrinsicWidth = -1;
		}
		return intrinsicWidth;
	}

	@Override
	public int getOpacity() {
		int opacity;
		if (this.delegate != null) {
			opacity = this.delegate.getOpacity();
		}
		else {
			opacity = PixelFormat.TRANSPARENT;
		}
		return opacity;
	}

	@Override
	public Drawable mutate() {
		// The null and flag checks run first, so the delegate is mutated at most once, and only
		// when super.mutate() returned this wrapper.
		if (this.delegate != null && !this.mutated && super.mutate() == this) {
			this.delegate.mutate();
			this.mutated = true;
		}
		return this;
	}

	@Override
	public void setAlpha(final int alpha) {
		if (this.delegate != null) {
			this.delegate.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(final ColorFilter filter) {
		if (this.delegate != null) {
			this.delegate.setColorFilter(filter);
		}
	}

	@Override
	public void setDither(final boolean dither) {
		if (this.delegate != null) {
			this.delegate.setDither(dither);
		}
	}

	@Override
	public void setFilterBitmap(final boolean filterBitmap) {
		if (this.delegate != null) {
			this.delegate.setFilterBitmap(filterBitmap);
		}
	}
}
