/*
 * Opens the type 1 gift purchase dialog through the owning GiftPackageDialog when its button is
 * tapped.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

/**
 * @see GiftPackageDialog#initViews(android.app.Activity)
 */
class GiftPackageBuyListener implements View.OnClickListener {
	final GiftPackageDialog owner;

	GiftPackageBuyListener(GiftPackageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View paramView) {
		owner.showGiftDialog(1);
	}
}
