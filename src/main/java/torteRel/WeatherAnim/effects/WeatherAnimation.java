package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.AnimationUtils;

public class WeatherAnimation {

	private int screenWidth = 480;
	private int screenHeight = 800;
	
	protected Context context = null;
	protected boolean running = false;
	protected int	  baseDuration = 0; 
	protected long	  startTime = 0;	

	public WeatherAnimation(Context context) {
		this.context = context;
	}

	public void start() {
		running = true;
		// Uses the same animation clock that draw reads, so elapsed times compare directly.
		startTime = AnimationUtils.currentAnimationTimeMillis();
	}
	
	public void draw(Canvas canvas) {

	}
	
	public final void stop() {
		// Once running is false, RainAnimation.draw draws nothing.
		this.running = false;
		this.startTime = 0;
	}
	
	public final boolean isRunning( ) {
		return this.running;
	}
	
	public final int getBaseDuration( ) {
		return this.baseDuration;
	}
}
