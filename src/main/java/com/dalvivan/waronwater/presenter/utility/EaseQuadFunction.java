/*
 * Easing function that reports once per instance when elapsed time passes half the duration, while
 * shaping progress with the library's quartic ease-out.
 */
package com.dalvivan.waronwater.presenter.utility;

import com.dalvivan.waronwater.presenter.intefaces.IEaseFucntionCallback;

import org.andengine.util.modifier.ease.EaseQuartOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class EaseQuadFunction implements IEaseFunction
{
	private boolean mCallbackInvoked = false;
	private IEaseFucntionCallback mCallback;

	public EaseQuadFunction(IEaseFucntionCallback pCallback)
	{
		mCallback = pCallback;
		mCallbackInvoked = false;
	}
	
    @Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
            float percentage = pSecondsElapsed / pDuration;
            float threashold = 0.50f;
            // Fires on the first call past 0.5, e.g. 1.1 s of 2 s gives 0.55; the flag is reset
            // only in the constructor, so later calls skip it.
            if(percentage > threashold && !mCallbackInvoked) {
            	synchronized (this)
            	{
            		mCallbackInvoked = true;
            		if(mCallback != null)
            			mCallback.threasholdPassed();
            	}
            }
            return EaseQuartOut.getValue(percentage);
    }
	
	/**
	 * Cubic ease-out: 1 + (p - 1)^3, so 0.5 gives 0.875 and 1 gives 1.
	 */
	public static float getValue (final float pPercentage) {
         
	        float percentage = pPercentage -1;
	        return 1 + percentage * percentage * percentage;
	}
}
