/*
 * Handles a purchase request by building an order tag from the product name and reporting the
 * pending payment. The report carries the product, amount, bonus, the currency "CNY", the current
 * payment SDK type as text and the position type, and the same tag is then returned as the order
 * number.
 */
package com.mz.racing.main;

import android.app.Activity;

import com.mz.pay.Fee;
import com.mz.pay.ItemPayInfo;
import com.mz.pay.PaySdkFactory;
import com.mz.report.PaymentReporter;
import com.mz.report.ReportManager;

class MainPayRequestListener implements Fee.onPayRequestListener{

	MainPayRequestListener(Activity activity) {
		this.activity = activity;
	}
	
	private final Activity activity;


	@Override
	public String onPayRequest(
			ItemPayInfo.PayItem item, Fee.PositionType type) {
		
		String orderNo = PaymentReporter.buildTag(item.productName);
		PaySdkFactory.PaySdkType paySdk = Fee.getInstance().getSdkType();
		
		ReportManager.paymentReporter.reportPayment(activity, 
				orderNo, 
				item.productId, 
				item.amount, 
				"CNY", 
				item.bonus, 
				String.valueOf(paySdk), 
				type
				);
		
		// The caller gets back the exact tag that was reported, so the report and the caller both
		// refer to one order.
		return orderNo;
	}

}
