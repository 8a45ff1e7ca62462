/*
 * Callback pair that Fee calls when a purchase starts and ends, as the PayConfig flags allow.
 */
package com.mz.pay;

public abstract class PayController {
	// 当支付开始的时候，会调用这个函数
	public abstract void onPayStart();

	// 当支付结束的时候，会调用这个函数
	public abstract void onPayEnd();
}
