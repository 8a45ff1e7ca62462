package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * The pickup tutorial button: marks the pickup guide as done, saves and uses the item like the normal pickup button.
 */
class GuidePickupClickListener implements View.OnClickListener {
	final ItemPanel owner;

	GuidePickupClickListener(ItemPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PlayerInfo.getInstance().mGuideProgress_PickupItem = true;
		Init.saveCurrentPlayer(GameInterface.getInstance().getRaceActivity());
		new PickupClickListener(owner).onClick(v);
	}
}
