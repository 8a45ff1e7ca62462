/*
 * Handles a completed purchase in a fixed order. It first reports the order to the payment
 * reporter. It then sends the firstPayLabel event when the gem count is zero or below, adds the
 * paid amount to VIP progress, and reports the success along with the gem count. Finally it stores
 * the current time in seconds as the ad rule timestamp and sends a "cash" notification through the
 * stored activity.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;

import com.mz.advertisement.config.AdRulesStore;
import com.mz.notify.NotifyManager;
import com.mz.pay.Fee;
import com.mz.pay.ItemPayInfo;
import com.mz.pay.PaySdkFactory;
import com.mz.racing.play.reward.VipLevelManager;
import com.mz.racing.report.ReportData;
import com.mz.racing.report.ReportEvents;
import com.mz.racing.report.ReportHelper;
import com.mz.report.ReportManager;

class MainPaySuccessListener implements Fee.onPaySuccessListener{

	MainPaySuccessListener(Context context, Activity activity) {
		this.context = context;
		this.activity = activity; 
	}
	private final Context context;
	private final Activity activity; 
	
	
	@Override
	public void onPaySuccess(
			String orderNo, ItemPayInfo.PayItem item, Fee.PositionType type) {
		
		PaySdkFactory.PaySdkType paySdk = Fee.getInstance().getSdkType();
		ReportManager.paymentReporter.reportOrder(orderNo,
				item.productId,
				item.amount,
				item.multiplier,
				"CNY", 
				item.count, 
				item.bonus,
				String.valueOf(paySdk));
		
		
		// Gems are read before the VIP recharge call below, and a negative value is clamped to
		// zero, so a reading of -3 becomes 0 in the success report.
		double gems = GameInterface.getGems();
		if(gems<0){
			gems = 0;
		}
		
		// After clamping, only exactly zero gems reaches this branch, and it triggers the
		// firstPayLabel report.
		if(gems<=0){
			ReportData reportData = new ReportData(ReportEvents.firstPayLabel);
			ReportHelper.sendReport(context, reportData);
		}
		
		VipLevelManager.getInstance().rechargeAndUpgrade(item.amount);
		
		// The SDK type is turned into text by string concatenation, the same text the order report
		// got from String.valueOf.
		ReportHelper.reportPaySuccess(context, item.productId, item.amount, item.multiplier, paySdk+"", gems);
		
		//重置广告触发时间
		AdRulesStore.rules = System.currentTimeMillis()/1000;
		
		//支付成功发送通知
		NotifyManager.getInstance().sendNotification(activity, "cash");
	}

}
