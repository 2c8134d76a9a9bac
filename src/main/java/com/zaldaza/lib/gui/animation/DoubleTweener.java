package com.zaldaza.lib.gui.animation;

/**
 * Thw Double Tweener
 *
 */
public class DoubleTweener extends Tweener<Double> {

	/**
	 * Thw Double Tweener
	 * @param handler the target receiving the current tween value
	 * @param startValue the initial value to tween
	 */
	public DoubleTweener(Tweener.TweenHandler<Double> handler, Double startValue) {
		super(handler, startValue);
	}

	@Override
	protected Double tween(Double startValue, Double endValue, double tweenState) {
		// Linear interpolation; tweenState comes from an Easing, so values outside 0..1 overshoot
		// or undershoot the endpoints. Null start or end values throw on unboxing.
		return startValue + (endValue - startValue) * tweenState;
	}

}
