/*
 * Easing function like EaseQuadFunction but reporting once when progress passes 65 percent, still
 * shaped by the library's quartic ease-out.
 */
package com.dalvivan.waronwater.presenter.utility;

import com.dalvivan.waronwater.presenter.intefaces.IEaseFucntionCallback;

import org.andengine.util.modifier.ease.EaseQuartOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class EaseQuartFunction implements IEaseFunction
{
	private boolean mCallbackInvoked = false;
	private IEaseFucntionCallback mCallback;

	public EaseQuartFunction(IEaseFucntionCallback pCallback)
	{
		mCallback = pCallback;
		mCallbackInvoked = false;
	}
	
    @Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
            float percentage = pSecondsElapsed / pDuration;
            // The callback fires at the first call beyond 0.65, e.g. 1.4 s of 2 s gives 0.7, and
            // never again for this instance.
            float threashold = 0.65f;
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
	
	public static float getValue (final float pPercentage) {
		float percentage = pPercentage;
        // Above 0.9 the input is returned as is, so 0.95 maps to 0.95; at or below it, 1 - (p -
        // 1)^4 applies, so 0.5 gives 0.9375.
        if(percentage > 0.9) return percentage;

        percentage -= 1;

        return 1 - percentage * percentage * percentage * percentage;
	}
}
