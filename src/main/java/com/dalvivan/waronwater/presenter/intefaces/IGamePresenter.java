/*
 * Presenter contract for refreshing counters, points and health, checking one torpedo for
 * collisions, ending a level, and removing sprites.
 */
package com.dalvivan.waronwater.presenter.intefaces;

import com.dalvivan.waronwater.presenter.entity.TorpedoEntity;

public interface IGamePresenter {
	void setTorpedoCount();
	void setAirbombCount();
	void setPoints();
	void setHealth();
	void checkCollision(TorpedoEntity torpedo);
	void winLevel();
	void failLevel();
	void updateTime();
	void removeSprites();
	void redCrossStarted();
}
