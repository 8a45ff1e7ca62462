/*
 * Closes a gift dialog from its close icon: plays the click sound, dismisses the dialog and clears
 * Util.loadingFlag and ShopPage.dialogShown.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.view2d.shop.ShopPage;
import com.mz.racing.view2d.util.Util;

class GiftCloseListener implements View.OnClickListener {
	final GiftDialog.GiftDialogBase owner;
	private final Dialog dialog;

	GiftCloseListener(GiftDialog.GiftDialogBase owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		// With a null dialog the tap does nothing at all, not even the sound or the flag resets.
		if (this.dialog != null) {
			SoundManager.getInstance().playSound(R.raw.voice_btn_click);
			this.dialog.dismiss();
			Util.loadingFlag = false;
			ShopPage.dialogShown = false;
		}
	}
}
