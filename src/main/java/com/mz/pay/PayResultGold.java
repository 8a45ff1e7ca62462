/*
 * PayResult variant for gold purchases. Fee.onGoldResult asks hasEnoughGold, and this onResult
 * replaces the base status check, showing a toast only on GOLD_FAILED.
 */
package com.mz.pay;

import android.content.Context;
import android.widget.Toast;

public abstract class PayResultGold extends PayResult {
	public abstract boolean hasEnoughGold();

	@Override
	public void onResult(Context context, PayResultInfo result) {
		switch (result.result) {
		case GOLD_FAILED:
			Toast.makeText(context, "原石不足, 购买失败！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	};

}
