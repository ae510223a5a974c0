/*
 * Plays a repeating lightning sequence with a cloud image, on top of whatever RainAnimation's draw
 * paints. The constructor loads the cloud and six flash images and wraps each one in a
 * DrawableWrapper. It then queues twelve ScheduledLayer steps that reuse the flashes. draw walks
 * that list on the animation clock: each step waits out its startTime, shows its flash for its
 * duration, then hands over to the next step, wrapping after the last. start records the base
 * start time as the first reference point.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import com.lenovo.android.TorteRel.R;

import java.util.ArrayList;

public class ThunderEffect extends RainAnimation {
	/**
	 * Holds only ScheduledLayer items, which draw casts back.
	 */
	private ArrayList steps;
	private DrawableWrapper cloud;
	private DrawableWrapper flash1;
	private DrawableWrapper flash2;
	private DrawableWrapper flash3;
	private DrawableWrapper flash4;
	private DrawableWrapper flash5;
	private DrawableWrapper flash6;
	/**
	 * Index into steps of the step now waiting or showing; it wraps to 0 and is not reset by
	 * start, so a restart continues from that step.
	 */
	private int stepIndex;
	/**
	 * Animation-clock time that the current step's wait is measured from; start sets it, and so
	 * does each step change.
	 */
	private long stepStartTime;

	public ThunderEffect(final Context context) {
		super(context);
		
		steps = new ArrayList();
		stepIndex = 0;
		stepStartTime = 0L;
		
		final Drawable cloudDrawable = this.context.getResources().getDrawable(R.drawable.weather_cloud_yin1);
		cloudDrawable.setBounds(-76, 49, cloudDrawable.getIntrinsicWidth() - 76, cloudDrawable.getIntrinsicHeight() + 49);
		this.cloud = new DrawableWrapper(cloudDrawable);
		
		final Drawable flashDrawable1 = this.context.getResources().getDrawable(R.drawable.weather_thunder_001);
		flashDrawable1.setBounds(66, 148, flashDrawable1.getIntrinsicWidth() + 66, flashDrawable1.getIntrinsicHeight() + 148);
		this.flash1 = new DrawableWrapper(flashDrawable1);
		
		final Drawable flashDrawable2 = this.context.getResources().getDrawable(R.drawable.weather_thunder_002);
		flashDrawable2.setBounds(66, 148, flashDrawable2.getIntrinsicWidth() + 66, flashDrawable2.getIntrinsicHeight() + 148);
		this.flash2 = new DrawableWrapper(flashDrawable2);
		
		final Drawable flashDrawable3 = this.context.getResources().getDrawable(R.drawable.weather_thunder_003);
		flashDrawable3.setBounds(66, 148, flashDrawable3.getIntrinsicWidth() + 66, flashDrawable3.getIntrinsicHeight() + 148);
		this.flash3 = new DrawableWrapper(flashDrawable3);
		
		final Drawable flashDrawable4 = this.context.getResources().getDrawable(R.drawable.weather_thunder_004);
		flashDrawable4.setBounds(66, 148, flashDrawable4.getIntrinsicWidth() + 66, flashDrawable4.getIntrinsicHeight() + 148);
		this.flash4 = new DrawableWrapper(flashDrawable4);
		
		final Drawable flashDrawable5 = this.context.getResources().getDrawable(R.drawable.weather_thunder_005);
		flashDrawable5.setBounds(66, 148, flashDrawable5.getIntrinsicWidth() + 66, flashDrawable5.getIntrinsicHeight() + 148);
		this.flash5 = new DrawableWrapper(flashDrawable5);
		
		final Drawable flashDrawable6 = this.context.getResources().getDrawable(R.drawable.weather_thunder_006);
		flashDrawable6.setBounds(66, 148, flashDrawable6.getIntrinsicWidth() + 66, flashDrawable6.getIntrinsicHeight() + 148);
		this.flash6 = new DrawableWrapper(flashDrawable6);
		
		this.steps.add(new ScheduledLayer(this, this.flash1, 2000L, 50L));
		this.steps.add(new ScheduledLayer(this, this.flash2, 50L, 50L));
		this.steps.add(new ScheduledLayer(this, this.flash3, 0L, 200L));
		this.steps.add(new ScheduledLayer(this, this.flash4, 0L, 70L));
		this.steps.add(new ScheduledLayer(this, this.flash5, 630L, 20L));
		this.steps.add(new ScheduledLayer(this, this.flash6, 50L, 50L));
		this.steps.add(new ScheduledLayer(this, this.flash1, 0L, 200L));
		this.steps.add(new ScheduledLayer(this, this.flash2, 0L, 20L));
		this.steps.add(new ScheduledLayer(this, this.flash3, 630L, 50L));
		this.steps.add(new ScheduledLayer(this, this.flash4, 50L, 50L));
		this.steps.add(new ScheduledLayer(this, this.flash5, 0L, 200L));
		this.steps.add(new ScheduledLayer(this, this.flash6, 0L, 20L));
	}

	@Override
	public void start() {
		super.start();
		// Read after super.start() so the first step's wait counts from the startTime that call
		// leaves.
		this.stepStartTime = this.startTime;
	}

	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
		if (this.running) {
			// show the current flash within its time window, then move on to the next step
			final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
			// Steps advance only when a frame is drawn, so the next wait counts from that frame
			// rather than from the exact end of the window.
			final long elapsed = currentAnimationTimeMillis - this.stepStartTime;
			final ScheduledLayer scheduledLayer = (ScheduledLayer)this.steps.get(this.stepIndex);
			// The bounds are strict: with startTime 2000 and duration 50, the flash draws for
			// elapsed 2001..2049 ms, and nothing extra is drawn up to 2000.
			if (elapsed > scheduledLayer.startTime && elapsed < scheduledLayer.startTime + scheduledLayer.duration) {
				scheduledLayer.layer.draw(canvas);
				// The cloud is painted right after the flash, so it covers the flash where they
				// overlap.
				this.cloud.draw(canvas);
			}
			else if (elapsed >= scheduledLayer.startTime + scheduledLayer.duration) {
				// The first frame at or past the window's end (2050 ms in the example) restarts
				// the clock and moves to the next step.
				this.stepStartTime = currentAnimationTimeMillis;
				++this.stepIndex;
				if (this.stepIndex >= this.steps.size()) {
					this.stepIndex = 0;
				}
			}
		}
		// Drawn on every call, running or not, so the cloud stays visible between flashes and
		// after stopping.
		this.cloud.draw(canvas);
	}
}
