package com.solvavo.apm;

/**
 * A receiver of the app's performance events (registered through KonyAPM.registerListener).
 */
public interface IKonyAPMProvider {

	void sendEvent(KonyAPMEvent event);

	void setUserId(String userId);
}
