package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.jpctl.util.LogHandler;

/**
 * Ends a boss guide (bullet, or skill through SkillGuideHider): hides it and resumes the race paused by msg 3400.
 */
class BulletGuideHider implements Runnable {
	final GameViewManager owner;
	private final View root;
	private final View finger;

	BulletGuideHider(GameViewManager owner, View root, View finger) {
		this.owner = owner;
		this.root = root;
		this.finger = finger;
	}

	@Override
	public void run() {
		finger.clearAnimation();
		root.setVisibility(View.GONE);
		LogHandler.handler.sendEmptyMessage(3401);
	}
}
