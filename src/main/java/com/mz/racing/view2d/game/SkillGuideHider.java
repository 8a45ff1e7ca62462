package com.mz.racing.view2d.game;

import android.view.View;

/**
 * Ends the boss skill guide the way BulletGuideHider ends the bullet guide.
 */
class SkillGuideHider extends BulletGuideHider {

	SkillGuideHider(GameViewManager owner, View root, View finger) {
		super(owner, root, finger);
	}
}
