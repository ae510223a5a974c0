/*
 * Handler that restarts the owning AnimationView's effect when a queued message arrives: it stops
 * the effect, starts it again and asks for a redraw. The `running` check makes a message that is
 * still pending after the view stopped do nothing.
 */
package torteRel.WeatherAnim;

import android.os.Handler;
import android.os.Message;

/**
 * 异步回调类. 用于延迟开启动画
 * 
 * 
 */
final class AnimationHandler extends Handler {

	private AnimationView view;

	AnimationHandler(AnimationView view) {
		this.view = view;
	}

	/**
	 * 收到消息后，若仍在运行则重新开始动画
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (view.running) {
			view.stopEffect();
			if (view.effect != null) {
				view.effect.start();
				view.invalidate();// 当前组件需要更新，同java中的repaint
			}
		}
	}
}
