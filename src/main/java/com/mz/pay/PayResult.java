/*
 * Receives the outcome of one purchase: Fee calls release on success and onResult on failure.
 */
package com.mz.pay;

import android.content.Context;

public abstract class PayResult {
	public enum Result {
		SUCCESS, GOLD_FAILED, RMB_FAILED, IMSI_FAILED, CANCEL, CLICK_TOO_OFTEN, INIT_FAILED, SDK_ERROR, ITEM_ERROR
	};

	public static class PayResultInfo {
		public Result result;
		public String message;
		public String description;
	};

	static private void checkResult(Context context, PayResultInfo result) {
		switch (result.result) {
		case RMB_FAILED:
		case CANCEL:
		case CLICK_TOO_OFTEN:
			break;
		// Any other status, SUCCESS included, throws; onResult catches this and only prints the
		// stack trace. A null status fails in the switch and is caught the same way.
		default:
			throw new RuntimeException("错误的计费结果状态码：" + result.result);
		}
	}

	public void onResult(Context context, PayResultInfo result) {
		try {
			checkResult(context, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract public void release();
}
