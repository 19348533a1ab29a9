/*
 * Notification called back once a game message has been displayed.
 */
package com.dalvivan.waronwater.view.interfaces;

public interface IMessageCallback {
	public void onMessageDisplayed();
}
