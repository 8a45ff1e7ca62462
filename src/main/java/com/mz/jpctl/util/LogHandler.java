package com.mz.jpctl.util;

import android.os.Handler;

import com.mz.jpctl.camera.CameraController;

/**
 * Where the game posts messages for its activity: the handler GameManager installs for the
 * running game, cleared again when the game is destroyed. Also holds the race camera.
 */
public final class LogHandler {
	public static Handler handler;
	public static Handler playHandler;
	public static CameraController cameraController;

	public static void setHandler(Handler h) {
		handler = h;
		playHandler = h;
	}

	public static void clearHandler() {
		handler = null;
		playHandler = null;
	}
}
