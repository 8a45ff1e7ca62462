/*
 * Flags that choose whether PayController's onPayStart and onPayEnd run around one purchase; both
 * default to false.
 */
package com.mz.pay;

public class PayConfig {
	public boolean beforePay;
	public boolean afterPay;
}
