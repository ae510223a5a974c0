/*
 * Paging scrolls this group's own content rather than moving children. onLayout puts child i at i
 * times the width, and touch moves scroll by the finger's travel. On release, snapToScreen starts
 * a Scroller run that computeScroll applies frame by frame. currentScreen is the only page state,
 * and every page change goes through snapToScreen, which toggles animation on mainWeatherInfoView
 * pages.
 */
package com.lenovo.android.TorteRel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one screen wide each, and pages between them with a horizontal
 * swipe. The page that becomes current is started and the one it leaves is stopped.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, because the tracker is asked for velocity per 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentScreen = 0;
	private float lastMotionX;
	private int touchSlop;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/** 滑动到指定屏幕，并设为当前屏幕 */
	public void snapToScreen(int whichScreen) {
		// Clamps to a real page, so a fling past either end lands on the first or last child.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		View left = getChildAt(currentScreen);
		if (whichScreen != currentScreen && left instanceof mainWeatherInfoView) {
			((mainWeatherInfoView) left).disableAnimation();
		}
		currentScreen = whichScreen;
		// Measured from where the content is now, not from the old page, so a half-dragged screen
		// only finishes the rest; the duration below is that many milliseconds, e.g. 720 px takes
		// 720 ms.
		int delta = whichScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		if (getChildAt(whichScreen) instanceof mainWeatherInfoView) {
			((mainWeatherInfoView) getChildAt(whichScreen)).enableAnimation();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// A new size ends any scroll, which was measured against the old width.
		if (changed || scroller.isFinished()) {
			// Also runs when no scroll is active, so a layout pass at the same size still pins the
			// content to the current page.
			scroller.abortAnimation();
			scrollTo(currentScreen * width, 0);
		}
	}

	/** 横向拖动超过touchSlop时由本控件接管触摸事件 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMotionX = ev.getX();
		}
		// Only a horizontal move past the touch slop is taken, which leaves taps and vertical
		// drags to the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastMotionX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving right gives a negative difference and scrolls toward earlier pages.
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A fling moves one screen; a slow drag snaps to the screen showing most.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				// Rounds to the nearest page: at width 720 and scroll 1000, (1000 + 360) / 720
				// gives screen 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
