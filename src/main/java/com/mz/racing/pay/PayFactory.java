/*
 * Builds the billing object for the payment kind set in SdkConfig.paySdkType. create reads the SIM
 * card, reports the IMSI, then maps the kind to a Fee subclass. exit hands control straight back
 * to the caller's callback.
 */
package com.mz.racing.pay;

import android.app.Activity;

import com.mz.baseutils.DeviceInfo;
import com.mz.pay.Fee;
import com.mz.pay.Fee_Free;
import com.mz.pay.Fee_None;
import com.mz.pay.PaySdkFactory;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.report.ReportHelper;

/**
 * 支付工厂，其中还要进行一些数据的初始化
 */
public class PayFactory extends PaySdkFactory
{
    private static DeviceInfo.Simcard loadSimcard(Activity act)
    {
        DeviceInfo.Simcard simcard = DeviceInfo.Simcard.NONE;
        simcard = DeviceInfo.getSimcard(act);
        // 向平台发送新的imsi数据
        ReportHelper.reportImsi(act);
        return simcard;
    }

    private static Fee createFee(Activity act, PaySdkType type, DeviceInfo.Simcard simCard)
    {
        Fee fee = null;
        switch(type)
        {
            case NONE:
                fee = new Fee_None(act, simCard);
                break;
            case FREE:
                fee = new Fee_Free(act, simCard);
                break;
            // GOOGLE_PLAY leaves fee as null, so create returns null for that kind.
            case GOOGLE_PLAY:
                break;
            default:
                // Any other enum value stops with a RuntimeException that names the type.
                throw new RuntimeException("错误的计费sdk类型: " + type);
        }
        return fee;
    }

    @Override
    public void exit(Activity act, Fee.ExitCallBack exitCallBack)
    {
        PaySdkType type = SdkConfig.paySdkType;
        switch(type)
        {
            // The switch has only a default branch, so the exit callback runs at once whatever
            // payment kind is configured.
            default:
                exitCallBack.onExit();
                break;
        }
    }

    @Override
    public Fee create(Activity act)
    {
        return createFee(act, SdkConfig.paySdkType, loadSimcard(act));
    }
}
