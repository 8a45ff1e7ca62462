/*
 * Picks the statistics backend from SdkConfig.reportSdkType and builds the matching ReportManager
 * when create is called. Only NONE produces an object, a DefaultReportManager bound to the
 * activity. appTag and channel are passed along but not used to build it.
 */
package com.mz.racing.report;

import android.app.Activity;

import com.mz.baseutils.Log2;
import com.mz.racing.config2.SdkConfig;
import com.mz.report.DefaultReportManager;
import com.mz.report.ReportManager;
import com.mz.report.ReportSdkFactory;

/**
 * 数据统计工程, 根据不同的sdk, 生成对应的数据统计器
 */
public class ReportFactory extends ReportSdkFactory
{
    private static ReportSdkType getReportType(Activity act)
    {
        return SdkConfig.reportSdkType;
    }

    private static ReportManager createReporter(Activity act, ReportSdkType type, String appTag, String channel)
    {
        ReportManager report = null;
        Log2.debug("report_dev", "Report make type = " + type);
        switch(type)
        {
            case UMENG:
                // UMENG, DATAEYE and ANALYEYE all leave report as null, so create returns null for
                // them.
                report = null;
                break;
            case DATAEYE:
                report = null;
                break;
            case ANALYEYE:
                report = null;
                break;
            case NONE:
                report = new DefaultReportManager(act);
                break;
            default:
                // Any unlisted type stops with a RuntimeException that names the type.
                throw new RuntimeException("错误的数据统计sdk类型: " + type);
        }
        return report;
    }

    @Override
    public ReportManager create(Activity act, String appTag, String channel)
    {
        // 根据sdk类型生成不同sdk对应的数据统计工程
        ReportSdkType type = getReportType(act);
        return createReporter(act, type, appTag, channel);
    }
}
