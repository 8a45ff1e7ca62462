/*
 * Builds one "Game Crash" event from a throwable and the device's memory state, and sends it
 * through ReportManager.eventReporter. reportCrash first labels the cause and refreshes
 * MemoryInfo. It then measures Java heap and native heap use in megabytes and sorts free system
 * memory and play time into ranges. Last, it adds the player flags and current page label kept by
 * ReportHelper. Every size is turned into text with a whole-number, half-up format and an "M"
 * suffix.
 */
package com.mz.racing.report;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.mz.jpctl.debug.MemoryInfo;
import com.mz.report.EventReporter;
import com.mz.report.ReportManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class CrashReporter
{
    public static void reportCrash(Context context, Throwable throwable)
    {
        // 1 ，错误的原因
        Map<String, Object> params = null;
        // Only OutOfMemoryError and NullPointerException get their own label, and every other
        // throwable shares one catch-all label.
        if (throwable instanceof OutOfMemoryError)
        {
            params = EventReporter.singleParam("Cause", "Out of memory");
        }
        else if (throwable instanceof NullPointerException)
        {
            params = EventReporter.singleParam("Cause", "NullPointer");
        }
        else
        {
            params = EventReporter.singleParam("Cause", "Ohter");
        }
        // 2, 机器硬件内存情况:
        MemoryInfo.init(context);
        // MemoryInfo is initialised with the context and refreshed before its limit and
        // free-memory fields are read below.
        MemoryInfo.getInstance().update();
        // 2.1 最大占用内存
        DecimalFormat df = new DecimalFormat("####0");
        // The "####0" pattern with HALF_UP rounds to whole megabytes, so 12.5 becomes "13" and
        // 12.4 becomes "12".
        df.setRoundingMode(RoundingMode.HALF_UP);
        String maxMemoryTxt = String.valueOf(MemoryInfo.getInstance().appMemoryLimit);
        maxMemoryTxt = maxMemoryTxt + "M";
        // 2.2 系统闲置内存
        long idleMemory = (int)MemoryInfo.getInstance().systemFreeMemory;
        String idleMem = null;
        // The ranges use strict greater-than, so exactly 100 falls in "50 - 100M" and exactly 10
        // in "<10M".
        idleMem = idleMemory > 100 ? ">100M" : idleMemory > 50 ? "50 - 100M" : idleMemory > 25 ? "25 - 50M" : idleMemory > 10 ? "10 - 25M" : "<10M";
        // 3, 三种内存情况:
        // 3.1 Java 内存
        float javaMemory = Runtime.getRuntime().totalMemory() / 1048576f;
        float javaFreeMemory = Runtime.getRuntime().freeMemory() / 1048576f;
        // Used heap is the VM's reserved heap minus its free part, both divided by 1048576 to get
        // megabytes; 48 MB reserved with 16 MB free gives "32M".
        float usedJavaMemory = javaMemory - javaFreeMemory;
        String usedJavaMemoryText = String.valueOf(df.format(usedJavaMemory));
        usedJavaMemoryText = usedJavaMemoryText + "M";
        // 3.2 Native 内存
        float usedNativeMemory = (float)(Debug.getNativeHeapAllocatedSize() / 1048576f);
        String usedNativeMemoryText = String.valueOf(df.format(usedNativeMemory));
        usedNativeMemoryText = usedNativeMemoryText + "M";
        // 3.3 总内存
        float usedTotalMemory = 0;
        usedTotalMemory += usedJavaMemory;
        // The total sums the unrounded values before rounding, so it can differ from the two shown
        // texts added together: 10.4 + 10.4 = 20.8 shows "21" while each part shows "10".
        usedTotalMemory += usedNativeMemory;
        String usedTotalMemoryText = String.valueOf(df.format(usedTotalMemory));
        usedTotalMemoryText = usedTotalMemoryText + "M";
        // 4, 系统版本
        params.put("System", Build.VERSION.RELEASE);
        // 机器支持Max Memory情况.
        params.put("Max Memory", maxMemoryTxt);
        // 系统闲置情况
        params.put("System Idle Memory", idleMem);
        params.put("app used VM", usedJavaMemoryText);
        params.put("app used native memory", usedNativeMemoryText);
        params.put("app used total memory", usedTotalMemoryText);
        // 4.1 是否是新用户
        params.put("New player or not", ReportHelper.newPlayer);
        // 4.2 是否第一次比赛
        params.put("The first race or not", ReportHelper.firstRace);
        // 4.3 游戏崩溃时真实页面
        params.put("The in-game page where the game crashes", ReportHelper.currentActivityName());
        // 4.4 当前游戏的时间
        int playSeconds = (int)ReportHelper.playTimeSeconds();
        // The int cast drops fractions of a second, and each range uses strict greater-than. For
        // example, 400 seconds is over 300 but not over 600, giving "5 - 10分钟". Exactly 60 seconds
        // gives "30秒 - 1分钟".
        String playSecondsText = playSeconds > 30 * 60 ? ">30分钟" : playSeconds > 10 * 60 ? "10 - 30分钟" : playSeconds > 5 * 60 ? "5 - 10分钟" : playSeconds > 60 ? "1 - 5分钟" : playSeconds > 30 ? "30秒 - 1分钟" : playSeconds > 10 ? "10 - 30秒 " : "<10秒";
        params.put("Current playing time", playSecondsText);
        // 发送错误报告
        ReportManager.eventReporter.reportEvent(context, "Game Crash", params);
    }
}
