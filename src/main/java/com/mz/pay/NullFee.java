/*
 * Placeholder backend with no activity. A purchase only logs a warning and shows a please-wait
 * toast on the activity passed to doPay, and reports no result through onPayResult.
 */
package com.mz.pay;

import android.app.Activity;
import android.widget.Toast;

import com.mz.baseutils.Log2;
import com.mz.pay.ItemPayInfo.PayItem;
import com.mz.pay.PaySdkFactory.PaySdkType;

public class NullFee extends Fee {

	protected NullFee() {
		super(null);
	}

	@Override
	public PaySdkType getSdkType() {
		return null;
	}

	@Override
	protected void doPay(Activity activity, String orderId, PayItem item,
			PayConfig config, PayResult result, PositionType positionType) {
		Log2.warn("pay", "**********************");
		Log2.warn("pay", "Waring: Using NULL PAY!");
		Log2.warn("pay", "**********************");
		Toast.makeText(activity, "初始化中，请稍候。。。", Toast.LENGTH_SHORT).show();
	}

}
