/*
 * View that draws one weather effect, chosen by an integer type from 0 to 11 in setWeatherType.
 * Whether it runs depends on three flags: animation enabled, attached to a window, and window
 * visible. updateRunning turns a change in those flags into either a delayed message to
 * AnimationHandler, which starts the effect, or the removal of that message plus a stop. onDraw
 * draws the effect and invalidates again while the effect reports running, which keeps frames
 * coming.
 */
package torteRel.WeatherAnim;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import torteRel.WeatherAnim.effects.CloudyEffect;
import torteRel.WeatherAnim.effects.DustyCloudEffect;
import torteRel.WeatherAnim.effects.FoggyCloudEffect;
import torteRel.WeatherAnim.effects.HailEffect;
import torteRel.WeatherAnim.effects.OvercastEffect;
import torteRel.WeatherAnim.effects.RainAnimation;
import torteRel.WeatherAnim.effects.SleetEffect;
import torteRel.WeatherAnim.effects.SmokeCloudEffect;
import torteRel.WeatherAnim.effects.SnowEffect;
import torteRel.WeatherAnim.effects.Snowfall;
import torteRel.WeatherAnim.effects.SunnyEffect;
import torteRel.WeatherAnim.effects.ThunderEffect;
import torteRel.WeatherAnim.effects.WeatherAnimation;

/**
 * 动画View
 * 
 * 
 */
public class AnimationView extends View {
	/** 上下文 **/
	private Context context;
	/** 天气类型 **/
	private int weatherType = -1;
	/** 执行的动画 **/
	WeatherAnimation effect = null;
	/** 动画开始前的延迟 **/
	private int frameDelay = 2000;
	/** 每次动画的持续时间 **/
	private int duration = 30000;
	/** 是否在运行 **/
	boolean running = false;
	/** 动画开启 **/
	private boolean animationEnabled = false;
	/** 是否绑定了Window **/
	private boolean attached = false;
	/** 屏幕可见 **/
	private boolean visible = false;
	/**
	 * 异步回调对象
	 */
	private Handler handler;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each view gets its own AnimationHandler, bound to the looper of the thread that builds
		// the view, so effect starts run on that thread.
		handler = new AnimationHandler(this);
		init(context);
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new AnimationHandler(this);
		init(context);
	}

	/**
	 * 初始化组件属性，使控件不可获得焦点
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		// The view is decoration only, so it never takes key or touch focus from other widgets.
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	/**
	 * 该方法的主要作用就是更新动画的运行状态,
	 */
	private void updateRunning() {
		// All three flags must hold, e.g. enabled and attached but window INVISIBLE gives false.
		// Only a change of state acts, so repeated calls with the same flags queue no extra start.
		boolean shouldRun = animationEnabled && attached && visible;
		if (shouldRun != running) {
			if (shouldRun) {
				// The start waits frameDelay ms (2000 by default, 10 after setFastFrameDelay);
				// message code 2 is the one removed on stop.
				handler.sendMessageDelayed(Message.obtain(handler, 2),
						frameDelay);
			} else {
				// Removing the pending message keeps a view that has just stopped from starting
				// its effect later.
				handler.removeMessages(2);
				stopEffect();
			}
			running = shouldRun;
		}
	}

	/**
	 * 停止动画
	 */
	final void stopEffect() {
		// The effect is stopped but kept, so the handler can start the same instance again.
		if (effect != null) {
			effect.stop();
			invalidate();
		}
	}

	/**
	 * @description 将动画开始前的延迟设为10毫秒
	 * 
	 */
	public final void setFastFrameDelay() {
		// Only starts queued after this call use it; a message already pending keeps the delay it
		// was sent with.
		frameDelay = 10;
	}

	/**
	 * 设置天气效果
	 * 
	 * @param weather 天气种类
	 */
	public final void setWeatherType(int weather) {
		// Out-of-range types, e.g. 12 or -5, become -1, which the switch maps to the default sunny
		// effect.
		if (weather < 0 || weather >= 12) {
			weather = -1;
		}
		// A new effect is built only when the type changes or none exists, e.g. after
		// setAnimationEnabled(false) cleared it; calling again with the same type keeps the
		// current effect.
		if ((weatherType != weather) || (effect == null)) {
			weatherType = weather;
			if (effect != null)
				effect = null;
			switch (weatherType) {
			case 0:
				effect = new SunnyEffect(context);
				break;
			case 1:
				effect = new CloudyEffect(context);
				break;
			case 2:
				effect = new OvercastEffect(context);
				break;
			case 3:
				effect = new RainAnimation(context);
				break;
			case 4:
				effect = new Snowfall(context);
				break;
			case 5:
				effect = new SnowEffect(context);
				break;
			case 6:
				effect = new ThunderEffect(context);
				break;
			case 7:
				effect = new SleetEffect(context);
				break;
			case 8:
				effect = new HailEffect(context);
				break;
			case 9:
				effect = new FoggyCloudEffect(context);
				break;
			case 10:
				effect = new DustyCloudEffect(context);
				break;
			case 11:
				effect = new SmokeCloudEffect(context);
				break;
			default:
				effect = new SunnyEffect(context);
				break;
			}

			// Duration comes from the effect's base duration, e.g. 20000 for cloudy; non-positive
			// values give 0.
			int i = effect.getBaseDuration();
			if (i > 0) {
				duration = i;
			} else {
				duration = 0;
			}
			// A running view queues the start of the new effect, as updateRunning does.
			if (running)
				handler.sendMessageDelayed(Message.obtain(handler, 2), frameDelay);
		}
	}

	/**
	 * @description 设置动画开启关闭状态
	 * @param enabled
	 */
	public final void setAnimationEnabled(boolean enabled) {
		animationEnabled = enabled;
		// Disabling drops the effect, so the next setWeatherType must rebuild it even for the same
		// type, and onDraw draws nothing until then.
		if (!animationEnabled && effect != null)
			effect = null;
		updateRunning();
	}

	/**
	 * @description 获取动画开启状态
	 * @return animationEnabled:动画开启状态
	 */
	public final boolean isAnimationEnabled() {
		return animationEnabled;
	}

	/**
	 * 绑定到窗口时更新动画的运行状态
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attach, detach and window visibility each set one of the three flags and leave the start
		// or stop decision to updateRunning.
		attached = true;
		updateRunning();
	}

	/**
	 * 从窗口解绑时更新动画的运行状态
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		updateRunning();
	}

	/**
	 * 画天气效果
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// There is no effect before the first setWeatherType or after disabling.
		if (effect == null)
			return;

		effect.draw(canvas);
		// Invalidating from onDraw schedules the next frame, so drawing repeats for as long as the
		// effect says it is running.
		if (effect.isRunning())
			invalidate();
	}

	/**
	 * 窗口可见性发生改变时触发，含动态显示和隐藏
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE and GONE both stop the animation.
		visible = (visibility == View.VISIBLE);
		updateRunning();
	}
}
