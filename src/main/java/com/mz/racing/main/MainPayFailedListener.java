/*
 * Turns a failed payment into a "Paying Intention" report, labelled with the result's enum name
 * and valued at the item amount divided by 100, then sends it with the stored context.
 */
package com.mz.racing.main;

import android.content.Context;

import com.mz.pay.Fee;
import com.mz.pay.ItemPayInfo;
import com.mz.pay.PayResult;
import com.mz.racing.report.ReportData;
import com.mz.racing.report.ReportHelper;

class MainPayFailedListener implements Fee.onPayFailedListener{
	MainPayFailedListener(Context context) {
		this.context = context; 
	}
	
	private final Context context;
	@Override
	public void onPayFailed(String order, ItemPayInfo.PayItem item,
			PayResult.PayResultInfo payInfo,
			Fee.PositionType type) {
		
		// A missing item or result throws a RuntimeException, so an incomplete report is never
		// sent.
		if(item==null){
			throw new RuntimeException("PayItem == null");
		}
		if(payInfo==null){
			throw new RuntimeException("PayResultInfo == null");
		}
		// The value is the amount divided by 100, so an amount of 600 is reported as 6.
		ReportData reportData = new ReportData("Paying Intention",
				payInfo.result.name(),
				item.amount / 100);
		
		ReportHelper.sendReport(context, reportData);
	}

}
