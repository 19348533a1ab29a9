/*
 * Callback that EaseQuadFunction and EaseQuartFunction invoke once progress passes their
 * threshold.
 */
package com.dalvivan.waronwater.presenter.intefaces;

public interface IEaseFucntionCallback {
	public void threasholdPassed();
}
