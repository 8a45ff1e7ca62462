/*
 * Payment backend for when no working SDK is available: every purchase fails with SDK_ERROR, so
 * the PayResult's onResult, the failed listener and the error log each run.
 */
package com.mz.pay;

import android.app.Activity;

import com.mz.baseutils.DeviceInfo.Simcard;
import com.mz.pay.ItemPayInfo.PayItem;
import com.mz.pay.PayResult.PayResultInfo;
import com.mz.pay.PayResult.Result;
import com.mz.pay.PaySdkFactory.PaySdkType;

public class Fee_None extends Fee {

    public Fee_None(Activity activity, Simcard simcard) {
        super(activity);
        this.simcard = simcard;
    }

    @Override
    public PaySdkType getSdkType() {
        return PaySdkType.NONE;
    }

    @Override
    protected void doPay(Activity activity, String orderId, PayItem item, PayConfig config, PayResult result, PositionType positionType) {
        PayResultInfo info = new PayResultInfo();
        info.result = Result.SDK_ERROR;
        info.message = "sim卡异常";
        info.description = "没有计费sdk";
        // Base PayResult.onResult accepts only RMB_FAILED, CANCEL and CLICK_TOO_OFTEN, so
        // SDK_ERROR there prints a stack trace instead of propagating.
        onPayResult(activity, orderId, item, config,info, result, positionType);
    }

}
