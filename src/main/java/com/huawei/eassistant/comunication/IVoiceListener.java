package com.huawei.eassistant.comunication;

/**
 * Passed to the voice manager by ComunicationManager.addVoiceListener.
 */
public interface IVoiceListener {
	/**
	 * callback when return content
	 */
	public void update(String type, String rawContent);

	/**
	 * callback when cancel
	 */
	public void cancel();
}
