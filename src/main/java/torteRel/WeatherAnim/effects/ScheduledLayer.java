/*
 * Pairs one drawable layer with a start time and a duration in public fields, and keeps the
 * ThunderEffect passed to its constructor.
 */
package torteRel.WeatherAnim.effects;

/**
 * 闪电动画中按时间显示的图层
 * 
 */
public final class ScheduledLayer {
	/** 时间 **/
	public long startTime;
	/** 持续的时间 **/
	public long duration;
	/** 显示动画的一个图层 **/
	public DrawableWrapper layer;
	/** 所属的闪电动画 **/
	private ThunderEffect effect;

	public ScheduledLayer(ThunderEffect effect, DrawableWrapper wrapper,
			long time, long dur) {
		this.effect = effect;
		this.layer = wrapper;
		this.startTime = time;
		this.duration = dur;
	}
}
