/*
 * Operations that game logic calls on the gameplay screen. They attach and remove entities, update
 * the HUD counters, health, points and time, and show messages, bonuses, tutorials and game over.
 */
package com.dalvivan.waronwater.view.interfaces;

import com.dalvivan.waronwater.world.model.BonusModel;

import java.util.List;

import org.andengine.entity.IEntity;

public interface IGameView {
	void attachEntity(IEntity pEntity);

	void removeEntity(IEntity pEntity);

	void setAirbomb(int pCount);

	void setPoints(int pPoints, boolean pBig, boolean pColor);

	void setTorpedo(int pCount);

	void setHealth(int pHealth);

	void stopGame();

	void addControls();

	void showGameOver();

	void updateTime(float pTime);

	String getResourceString(int pResId);

	void setMessage(String pMsg);

	/**
	 * The callback is passed with the visibility change, so the caller is notified through
	 * IMessageCallback.onMessageDisplayed.
	 */
	void setMessageVisible(boolean pFlag, IMessageCallback pCallback);

	void removeEntities(List<IEntity> deadParts);

	void changeTexture();

	void sortChildren();

	void setRapidFireActive(boolean pValue);

	void setCannonActive(boolean value);

	void showBonus(BonusModel pBonus, boolean pValue);

	void showTutorial(int pIndex, int pMenuId);
}
