/*
 * Payment result for a gift. On release it grants the gift through LuckPage, shows a success
 * toast, runs the owner's onPurchaseSuccess hook, then dismisses the gift dialog if one was given.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.view2d.luck.LuckPage;

	class GiftPayCallback extends PayResult {
		final GiftDialog.GiftDialogBase owner;
		private final int giftType;
		private final Dialog dialog;

		GiftPayCallback(GiftDialog.GiftDialogBase owner, int giftType, Dialog dialog) {
			super();
			this.owner = owner;
			this.giftType = giftType;
			this.dialog = dialog;
		}

		@Override
		public void release() {
			LuckPage.grantPurchase(giftType);
			Toast.makeText(owner.activity, "Charging success!",
					Toast.LENGTH_SHORT).show();
			owner.onPurchaseSuccess();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
