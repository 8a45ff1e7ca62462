/*
 * Static hub for sending statistics. It tracks player state and a pausable play timer, and maps
 * activity class names to page labels. It also computes a progress score from unlocked cars. It
 * sends one-off events about memory, IMSI, ads, payments and online parameters, each built as a
 * map that starts from EventReporter.singleParam and is posted through ReportManager.eventReporter
 * with the application context. The timer expects startPlayTimer and pausePlayTimer to be called
 * in turn. CrashReporter reads the player flags, page label and play time from here.
 */
package com.mz.racing.report;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.DeviceInfo;
import com.mz.baseutils.StringUtil;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.EventReporter;
import com.mz.report.ReportManager;

import java.util.Map;

/**
 * 统计模块, 所有数据的上报，请调用此类接口
 */
public class ReportHelper
{
    // 1，记录了游戏用户的状态
    public static boolean newPlayer = false;
    /**
     * Nanoseconds added up from finished play spans. startNanosecond holds the start of the
     * running span, or 0 while paused.
     */
    private static long playNanoseconds = 0;
    private static long startNanosecond = 0;
    public static boolean firstRace = false;
    private static String currentActivity = "none";

    // activity name 的处理
    public static String currentActivityName()
    {
        // Replaces the stored name with its label. No label matches a known name, so repeated
        // calls return the same text.
        currentActivity = activityLabel(currentActivity);
        return currentActivity;
    }

    /**
     * 描述当前比赛
     */
    public static String currentRaceDescription()
    {
        return describeRace(GameSession.getInstance().getRaceSetup().getDescriptor());
    }

    public static int getStatScore()
    {
        return computeStatScore();
    }

    /**
     * 返回游戏已经进行的时间, 以秒计算
     */
    public static float playTimeSeconds()
    {
        float seconds = playNanoseconds;
        if (startNanosecond > 0)
        {
            // The running span is added only to the returned value, so reading does not change the
            // timer: 2e9 stored plus 1.5e9 running gives 3.5 seconds.
            seconds += (System.nanoTime() - startNanosecond);
        }
        seconds = (seconds / 1000000000.0f);
        return seconds;
    }

    public static void startPlayTimer()
    {
        startNanosecond = System.nanoTime();
    }

    public static void pausePlayTimer()
    {
        // Adds the time since the last start to the total; this should follow a startPlayTimer
        // call.
        playNanoseconds += (System.nanoTime() - startNanosecond);
        // 0 表示计时已暂停
        startNanosecond = 0;
    }

    /**
    * 上报最大可用内存
    */
    public static void reportMaxMemory(Context context)
    {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass gives the per-app heap limit in megabytes, and it is sent as text.
        int maxMem = manager.getMemoryClass();
        Map<String, Object> paramap = EventReporter.singleParam("Distribution", maxMem + "");
        ReportManager.eventReporter.reportEvent(context.getApplicationContext(), "Max APP memory", paramap);
    }

    /**
    * 上报IMSI
    */
    public static void reportImsi(Context context)
    {
        String imsi = DeviceInfo.getImsi(context);
        // No event is sent when the IMSI is empty.
        if (!StringUtil.isEmpty(imsi))
        {
            Map<String, Object> paramsMap = EventReporter.singleParam("imsi", imsi);
            ReportManager.eventReporter.reportEvent(context.getApplicationContext(), "NewIMSI", paramsMap);
        }
    }

    /**
     * 报告广告加载
     */
    public static void reportAdLoad(Context context)
    {
        // Ad loading is reported only when an ad SDK is configured.
        if (Advertisement.getInstance().getSdkType() != AdSdkFactory.AdSdkType.NONE)
        {
            Map<String, Object> adMap = EventReporter.singleParam("Ad SDK", Advertisement.getInstance().getSdkType().toString());
            adMap.put("Ad ID", Advertisement.getInstance().getAdId());
            ReportManager.eventReporter.reportEvent(context.getApplicationContext(), "Load advertisement", adMap);
        }
    }

    /**
     * 报告支付成功
     */
    public static void reportPaySuccess(Context context, String desc, double price, int num, String sdkType, double arpu)
    {
        Map<String, Object> adMap = EventReporter.singleParam("desc", desc);
        // price and arpu are divided by 100, so 600 is sent as 6.0.
        adMap.put("price", price / 100);
        adMap.put("num", num);
        adMap.put("sdk", sdkType);
        adMap.put("total", arpu / 100);
        ReportManager.eventReporter.reportEvent(context.getApplicationContext(), "PaySuccess", adMap);
    }

    /**
     * 统计线上参数
     */
    public static void reportOnlineParams(Context context, String title, String dlUrl, int firstNum, int otherNum, float showAlpha, boolean realEnable, String msg, String page, String exit, String analysys, int switchId, boolean showBlock)
    {
        Map<String, Object> adMap = EventReporter.singleParam("title", title);
        adMap.put("dl_url", dlUrl);
        adMap.put("force_num", firstNum);
        adMap.put("change_num", otherNum);
        adMap.put("set_alpha", showAlpha);
        adMap.put("need_online", realEnable);
        adMap.put("interstitial_id", msg);
        adMap.put("banner_id", page);
        adMap.put("unity_id", exit);
        adMap.put("analy_id", analysys);
        adMap.put("show_type", switchId);
        adMap.put("btn_show", showBlock);
        ReportManager.eventReporter.reportEvent(context.getApplicationContext(), "在线参数扩展", adMap);
    }

    /**
    * 由 activity调用
    */
    public static void recordActivityName(Activity act)
    {
        // The greedy regex removes everything up to the last dot, so
        // "com.mz.racing.main.MainActivity" becomes "MainActivity".
        currentActivity = act.getClass().getName().replaceAll(".*\\.", "");
    }

    private static String activityLabel(String act)
    {
        if (act.equals("MainActivity"))
        {
            act = "主菜单";
        }
        else if (act.equals("RaceActivity"))
        {
            act = "比赛中";
        }
        else if (act.equals("SelectCar"))
        {
            act = "选车";
        }
        else if (act.equals("SelectMap"))
        {
            act = "选赛道";
        }
        else if (act.equals("TasksAndTools"))
        {
            act = "选装备";
        }
        // Names with no label, including the starting "none", are returned unchanged.
        return act;
    }

    private static int computeStatScore()
    {
        // Finds the highest unlocked car index, checking 7 down to 1, and uses 0 when none is
        // unlocked.
        int currentCar = 7;
        // 目前最多为七辆车
        if (PlayerInfo.getInstance().isUnlocked(currentCar))
        {
            currentCar = 7;
        }
        else if (PlayerInfo.getInstance().isUnlocked(6))
        {
            currentCar = 6;
        }
        else if (PlayerInfo.getInstance().isUnlocked(5))
        {
            currentCar = 5;
        }
        else if (PlayerInfo.getInstance().isUnlocked(4))
        {
            currentCar = 4;
        }
        else if (PlayerInfo.getInstance().isUnlocked(3))
        {
            currentCar = 3;
        }
        else if (PlayerInfo.getInstance().isUnlocked(2))
        {
            currentCar = 2;
        }
        else if (PlayerInfo.getInstance().isUnlocked(1))
        {
            currentCar = 1;
        }
        else
        {
            currentCar = 0;
        }
        // The score starts at 1 and adds capped levels in two passes. The first pass, with flag
        // true, covers cars below the highest unlocked index. The second, with flag false, also
        // includes that index. With car 2 as the highest, the first pass covers 0 and 1 and the
        // second covers 0, 1 and 2.
        int score = 1; // 目前处于最小情况下.
        // 第一步: 比较已经开锁的车
        for (int i = 0; i < currentCar; i++)
        {
            score += Util.getCappedCarLevel(i, true);
        }
        // 第二步，比较升级的成绩
        for (int i = 0; i <= currentCar; i++)
        {
            score += Util.getCappedCarLevel(i, false);
        }
        return score;
    }

    // 描述当前比赛
    private static String describeRace(RaceDescriptor race)
    {
        // The description is whatever RaceDescriptor.toString returns.
        return race.toString();
    }

    /**
     * 发送所有的数据
     */
    public static void sendReport(Context context, ReportData data)
    {
        // Sends the data with its own title and values through ReportData.send.
        data.send(context);
    }
}
