package org.andengine.entity.modifier;

import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in for AndEngine's FadeOutModifier: alpha from 1 to 0.
 */
public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, 1, 0, pEntityModifierListener, pEaseFunction);
	}
}
