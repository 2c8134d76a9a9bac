package com.zaldaza.lib.gui.animation;

import com.zaldaza.lib.numeric.MathUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Changes a number incrementally over a time period.
 * 
 */
public abstract class Tweener<T> {

	private T oldValue; // The value when tweening started
	private T targetValue; // The value to tween to
	private T currentValue; // The newly computed value

	private Easing currentTween;
	private long startTime;
	private long duration;
	private TweenHandler<T> handler;
	private Timer timer;

	/**
	 * Constructs the Tweener
	 * 
	 * @param handler
	 *            the target receiving the current tween value
	 * @param startValue
	 *            the initial value to tween
	 */
	public Tweener(TweenHandler<T> handler, T startValue) {
		this.handler = handler;
		this.oldValue = startValue;
		this.currentValue = startValue;
		// A Swing Timer fires on the event thread, so the handler is updated there about every 30
		// ms.
		this.timer = new Timer(30, new TimerHandler());
		timer.setRepeats(true);
	}

	/**
	 * Changes the current value to the specified end value, using the tween method over the specified time period
	 * 
	 * @param value
	 *            the end value
	 * @param duration
	 *            the time in millis to allow the tween
	 * @param easing
	 *            the tween method to move the value to the new end value over the specified time period.
	 */
	public void tweenTo(T value, int duration, Easing easing) {
		// Restarting from currentValue lets a new tween begin where an interrupted one stopped,
		// with no jump.
		timer.stop();
		oldValue = currentValue;
		targetValue = value;
		currentTween = easing;
		this.duration = duration;
		// Applies the first frame immediately at completion 0; tweenTo must run before this, since
		// update needs an easing.
		resetStartTime();
		timer.start();
	}

	/**
	 * Resets the current start time for the tween. Useful in cases where the tween will be reused over multiple times.
	 */
	public void resetStartTime() {
		startTime = System.currentTimeMillis();
		update();
	}

	/**
	 * Sets the current value
	 * 
	 * @param value
	 *            the new value
	 */
	public void setTo(T value) {
		this.oldValue = value;
		this.currentValue = value;
		handler.setCurrentValue(value);
	}

	/**
	 * Stop tweening
	 */
	public void stop() {
		timer.stop();
		this.oldValue = currentValue;
	}

	protected void update() {
		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - startTime;
		// Clamped to 0..1; a zero duration makes the division infinite, which pins to 1 and ends
		// the tween at once.
		double completion = MathUtil.pin(1.0 * elapsed / duration, 0, 1);
		double tweenState = currentTween.getValue(completion);

		// Compute the interpolated value
		currentValue = tween(oldValue, targetValue, tweenState);
		handler.setCurrentValue(currentValue);
		// On completion the target becomes the base for the next tween, and the timer stops.
		if (completion == 1.0)
		{
			timer.stop();
			// The handler has already received the final value at tweenState 1 before the timer
			// stops.
			oldValue = targetValue;
		}
	}

	protected abstract T tween(T startValue, T endValue, double tweenState);

	protected class TimerHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Tweener.this.update();
		}
	}

	public interface TweenHandler<T> {
		public void setCurrentValue(T value);
	}

}
