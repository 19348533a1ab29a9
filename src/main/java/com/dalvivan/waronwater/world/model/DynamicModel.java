package com.dalvivan.waronwater.world.model;

/**
 * A moving object of the world: where it is, where it goes and how fast, its size, state, type,
 * lane and direction, its health and the damage it deals.
 * States: 0 moving, 2 spent (ammunition), 10 damaged, 40 sinking, 50 destroyed, 60 landed.
 * Direction 3 moves right from the left edge, 0 moves left from the right edge.
 */
public class DynamicModel {

	private float mX;
	private float mY;
	/**
	 * Kept apart from the position: setting a destination never moves the model.
	 */
	private float mDestinationX;
	private float mDestinationY;
	private float mWidth;
	private float mHeight;
	private float mSpeedX;
	private float mSpeedY;
	/**
	 * The order matters: a state below 40 is still afloat, and 40 and up is sinking, destroyed or
	 * landed.
	 */
	private int mState;
	private int mType;
	private int mDirection;
	/**
	 * The lane: 0 close, 1 middle, 2 far (divers use 0 to 3).
	 */
	private int mStartPosition;
	private long mStartTime;
	/**
	 * A health of 200 takes two first-level torpedoes.
	 */
	private int mHealth;
	private int mDamage;
	/**
	 * Friends score negative points when hit or destroyed.
	 */
	private boolean mFriend;

	public float getX() {
		return mX;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public float getY() {
		return mY;
	}

	public void setY(float pY) {
		mY = pY;
	}

	public float getDestinationX() {
		return mDestinationX;
	}

	public void setDestinationX(float pDestinationX) {
		mDestinationX = pDestinationX;
	}

	public float getDestinationY() {
		return mDestinationY;
	}

	public void setDestinationY(float pDestinationY) {
		mDestinationY = pDestinationY;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
	}

	public float getSpeedX() {
		return mSpeedX;
	}

	public void setSpeedX(float pSpeedX) {
		mSpeedX = pSpeedX;
	}

	public float getSpeedY() {
		return mSpeedY;
	}

	public void setSpeedY(float pSpeedY) {
		mSpeedY = pSpeedY;
	}

	public int getState() {
		return mState;
	}

	public void setState(int pState) {
		mState = pState;
	}

	public int getType() {
		return mType;
	}

	public void setType(int pType) {
		mType = pType;
	}

	public int getDirection() {
		return mDirection;
	}

	public void setDirection(int pDirection) {
		mDirection = pDirection;
	}

	public int getStartPosition() {
		return mStartPosition;
	}

	public void setStartPosition(int pStartPosition) {
		mStartPosition = pStartPosition;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public void setStartTime(long pStartTime) {
		mStartTime = pStartTime;
	}

	public int getHealth() {
		return mHealth;
	}

	public void setHealth(int pHealth) {
		mHealth = pHealth;
	}

	public int getDamage() {
		return mDamage;
	}

	public void setDamage(int pDamage) {
		mDamage = pDamage;
	}

	public boolean isFriend() {
		return mFriend;
	}

	public void setFriend(boolean pFriend) {
		mFriend = pFriend;
	}
}
