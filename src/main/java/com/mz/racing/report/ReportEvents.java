/*
 * Groups the game's report events as ReportData subclasses. Each class fixes the event title and
 * carries one label/value pair. Static factory methods look up a car's display name by id and
 * build the report, which the caller then sends with ReportData.send or ReportHelper.sendReport.
 * Role reports take the name from GameInterface car entries, and motor reports take it from
 * Util.getCarNameByIndex.
 */
package com.mz.racing.report;

import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;

/**
 * 统一管理需要向服务器报告的数据:
 */
public class ReportEvents
{
    /**
     * 角色信息报告
     */
    public static class RoleInfoReport extends ReportData
    {
        public RoleInfoReport(String key, Object value)
        {
            super("Role Info", key, value);
        }

        public static RoleInfoReport unlockInfo(int motorId)
        {
            // The lookup result is used without a check, so motorId must match an existing car
            // entry.
            return new RoleInfoReport("Unlock Info", GameInterface.getInstance().findCarEntry(motorId).getName());
        }

        public static RoleInfoReport propertyInfo(int motorId)
        {
            return new RoleInfoReport("Property Info", GameInterface.getInstance().findCarEntry(motorId).getName());
        }

        public static RoleInfoReport upgradeInfo(int motorid, int nextupgrade)
        {
            // The car name is joined to the label with no separator. The value shows the step from
            // the previous level, so nextupgrade 3 gives "Level:2 => 3".
            return new RoleInfoReport("Upgrade Info" + GameInterface.getInstance().findCarEntry(motorid).getName(), "Level:" + (nextupgrade - 1) + " => " + nextupgrade);
        }
    }

    /**
     * 随机遭遇敌人报告。
     */
    public static class RandomEncounterReport extends ReportData
    {
        public RandomEncounterReport(Object itemName)
        {
            super("Meet enemies randomly", "Finish info", itemName);
        }
    }

    public static class MotorInfoReport extends ReportData
    {
        public MotorInfoReport(String face, Object itemName)
        {
            super("Motor Info", face, itemName);
        }

        public static MotorInfoReport unlockInfo(int motorid)
        {
            return new MotorInfoReport("Unlock Info", Util.getCarNameByIndex(motorid));
        }

        public static MotorInfoReport propertyInfo(int motorid)
        {
            return new MotorInfoReport("Property Info", Util.getCarNameByIndex(motorid));
        }

        public static MotorInfoReport enhanceInfo(int motorid, int nextEnhance)
        {
            // Same layout as role upgrades: enhancing to level 5 puts "Level:4 => 5" under
            // "Enhance Info" followed by the car name.
            return new MotorInfoReport("Enhance Info" + Util.getCarNameByIndex(motorid), "Level:" + (nextEnhance - 1) + " => " + nextEnhance);
        }
    }

    /**
     * 警车报告
     */
    public static class PoliceCarReport extends ReportData
    {
        public PoliceCarReport(String key, Object itemName)
        {
            super("Police Car", key, itemName);
        }
    }

    /**
     * 首次付费的计费点
     */
    public static String firstPayLabel = "Pay for the 1st time";
}
