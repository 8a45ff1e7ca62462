package com.mz.jpctl.components;

/**
 * Sends messages and events into a running game; the scene handles them on the next frame.
 */
public class GameComponents {
	private final Renderer mRenderer;

	public GameComponents(Renderer renderer) {
		mRenderer = renderer;
	}

	public void sendMessage(int msgId, Object[] params) {
		mRenderer.postMessage(msgId, params);
	}

	public void postEvent(int eventId, Object[] data) {
		mRenderer.postMessage(eventId, data);
	}

	public void postEvent(int eventId, Object data) {
		mRenderer.postMessage(eventId, new Object[] { data });
	}
}
