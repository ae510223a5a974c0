/*
 * Loads four rain drawables, each bounded at the origin to its intrinsic size, and on each draw
 * while running shows one of them, picked by a frame index that steps every 150 ms. start must run
 * before draw shows anything, because it sets the base class's running flag and clears the frame
 * clock and index so each run begins at frame one.
 */
package torteRel.WeatherAnim.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import com.lenovo.android.TorteRel.R;

/**
 * Cycles four rain images in a fixed loop, drawing one per draw call while running.
 */
public class RainAnimation extends WeatherAnimation {
	private DrawableWrapper frameOne, frameTwo,frameThree,frameFour;
	/**
	 * 0 selects frameOne and 1 to 3 select frameTwo to frameFour; draw keeps it within 0 to 3.
	 */
	private int frameIndex = 0;
	private long lastFrameTime = 0l;

	public RainAnimation(Context context) {
		super(context);
		
		Drawable drawableOne = context.getResources().getDrawable(R.drawable.weather_rain_001);
		// Bounds start at 0,0, so each frame is drawn at the canvas's top left at its natural
		// size.
		drawableOne.setBounds(0, 0, 
				drawableOne.getIntrinsicWidth() + 0, drawableOne.getIntrinsicHeight() + 0);
		frameOne = new DrawableWrapper(drawableOne);
		
		Drawable drawableTwo = context.getResources().getDrawable(R.drawable.weather_rain_002);
		drawableTwo.setBounds(0, 0, 
				drawableTwo.getIntrinsicWidth() + 0, drawableTwo.getIntrinsicHeight() + 0);
		frameTwo = new DrawableWrapper(drawableTwo);
		
		Drawable drawableThree = context.getResources().getDrawable(R.drawable.weather_rain_003);
		drawableThree.setBounds(0, 0, 
				drawableThree.getIntrinsicWidth() + 0, drawableThree.getIntrinsicHeight() + 0);
		frameThree = new DrawableWrapper(drawableThree);
		
		Drawable drawableFour = context.getResources().getDrawable(R.drawable.weather_rain_004);
		drawableFour.setBounds(0, 0, 
				drawableFour.getIntrinsicWidth() + 0, drawableFour.getIntrinsicHeight() + 0);
		frameFour = new DrawableWrapper(drawableFour);
	}
	
	@Override
	public void start() {
		frameOne.reset();
		frameTwo.reset();
		// Zero means the frame clock is not yet anchored, and draw sets it on its first call.
		lastFrameTime = 0l;
		frameIndex = 0;
		super.start();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (running) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			
			if (lastFrameTime == 0l) {
				lastFrameTime = now;
			}
			
			// Advance to the next of the four rain frames every 150 ms
			if (now - lastFrameTime > 150) {
				frameIndex = (frameIndex + 1) % 4;
				// Stepping by 150 rather than jumping to now keeps the frame timing steady; after
				// a 400 ms gap, one frame advances per call and later calls catch up.
				lastFrameTime += 150;
			}
		
			if (frameIndex == 1) {
				frameTwo.draw(canvas);
			} else if(frameIndex == 2){
				frameThree.draw(canvas);
			} else if(frameIndex == 3){
				frameFour.draw(canvas);
			} else {
				frameOne.draw(canvas);
			}
		}
	}
}
