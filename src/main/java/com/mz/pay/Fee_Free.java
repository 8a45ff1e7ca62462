/*
 * Payment backend that grants every purchase at once, reporting SUCCESS with the product id as
 * description. As a result, the PayResult is released and the success listener fires.
 */
package com.mz.pay;

import android.app.Activity;

import com.mz.baseutils.DeviceInfo.Simcard;
import com.mz.pay.ItemPayInfo.PayItem;
import com.mz.pay.PayResult.PayResultInfo;
import com.mz.pay.PayResult.Result;
import com.mz.pay.PaySdkFactory.PaySdkType;

public class Fee_Free extends Fee {
    public Fee_Free(Activity activity, Simcard simcard) {
        super(activity);
        this.simcard = simcard;
    }

    @Override
    public PaySdkType getSdkType() {
        return PaySdkType.FREE;
    }


    @Override
    protected void doPay(Activity activity, String orderId, PayItem item, PayConfig config, PayResult result, PositionType positionType) {
        PayResultInfo info = new PayResultInfo();
        // item is non-null here, because payWithConfig throws before doPay when the lookup fails.
        info.description = item.productId;
        info.result = Result.SUCCESS;
        onPayResult(activity, orderId, item, config,info, result, positionType);
    }

}
