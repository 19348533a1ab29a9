package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in for AndEngine's PathModifier: moves the entity's position from point to point of a
 * path within the duration, each segment getting time in proportion to its length and the ease
 * function applying to each segment. The path listener hears of the start, each waypoint
 * (segment) starting and finishing, and the end.
 */
public class PathModifier extends EntityModifier {
	private final SequenceEntityModifier mSequenceModifier;

	public PathModifier(final float pDuration, final Path pPath, final IEaseFunction pEaseFunction) {
		this(pDuration, pPath, null, null, pEaseFunction);
	}

	public PathModifier(final float pDuration, final Path pPath, final IPathModifierListener pPathModifierListener, final IEaseFunction pEaseFunction) {
		this(pDuration, pPath, null, pPathModifierListener, pEaseFunction);
	}

	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pEntityModifierListener, final IPathModifierListener pPathModifierListener, final IEaseFunction pEaseFunction) {
		super(pEntityModifierListener);
		// AndEngine throws an IllegalArgumentException for a path of fewer than two points. This
		// stub has no such check, so a one-point path builds an empty sequence.
		final int segmentCount = pPath.mSize - 1;
		final float pathLength = pPath.getLength();
		final MoveModifier[] moveModifiers = new MoveModifier[segmentCount];
		for(int i = 0; i < segmentCount; i++) {
			final float segmentDuration = (pathLength > 0) ? pDuration * pPath.getSegmentLength(i) / pathLength : pDuration / segmentCount;
			final IEntityModifierListener waypointListener = (pPathModifierListener == null) ? null : new WaypointListener(pPathModifierListener, i);
			moveModifiers[i] = new MoveModifier(segmentDuration, pPath.mCoordinatesX[i], pPath.mCoordinatesX[i + 1], pPath.mCoordinatesY[i], pPath.mCoordinatesY[i + 1], waypointListener, pEaseFunction);
		}
		this.mSequenceModifier = new SequenceEntityModifier(moveModifiers);
		if(pPathModifierListener != null) {
			this.addModifierListener(new IEntityModifierListener() {
				@Override
				public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
					pPathModifierListener.onPathStarted(PathModifier.this, pItem);
				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					pPathModifierListener.onPathFinished(PathModifier.this, pItem);
				}
			});
		}
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float secondsUsed = this.mSequenceModifier.onUpdate(pSecondsElapsed, pItem);
		this.mFinished = this.mSequenceModifier.isFinished();
		return secondsUsed;
	}

	@Override
	public void reset() {
		super.reset();
		this.mSequenceModifier.reset();
	}

	private class WaypointListener implements IEntityModifierListener {
		private final IPathModifierListener mPathModifierListener;
		private final int mWaypointIndex;

		WaypointListener(final IPathModifierListener pPathModifierListener, final int pWaypointIndex) {
			this.mPathModifierListener = pPathModifierListener;
			this.mWaypointIndex = pWaypointIndex;
		}

		@Override
		public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			this.mPathModifierListener.onPathWaypointStarted(PathModifier.this, pItem, this.mWaypointIndex);
		}

		@Override
		public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
			this.mPathModifierListener.onPathWaypointFinished(PathModifier.this, pItem, this.mWaypointIndex);
		}
	}

	public interface IPathModifierListener {
		public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity);

		public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity);
	}

	/**
	 * The points to pass, added with to(x, y); the capacity given is the number of points.
	 */
	public static class Path {
		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mSize;

		public Path(final int pLength) {
			this.mCoordinatesX = new float[pLength];
			this.mCoordinatesY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			this.mCoordinatesX[this.mSize] = pX;
			this.mCoordinatesY[this.mSize] = pY;
			this.mSize++;
			return this;
		}

		private float getSegmentLength(final int pIndex) {
			final float dx = this.mCoordinatesX[pIndex + 1] - this.mCoordinatesX[pIndex];
			final float dy = this.mCoordinatesY[pIndex + 1] - this.mCoordinatesY[pIndex];
			return (float) Math.sqrt(dx * dx + dy * dy);
		}

		public float getLength() {
			float length = 0;
			for(int i = 0; i < this.mSize - 1; i++) {
				length += this.getSegmentLength(i);
			}
			return length;
		}
	}
}
