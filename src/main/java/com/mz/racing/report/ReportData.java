/*
 * Holds one event title and a map of labelled values. send reports them as a single event through
 * ReportManager.eventReporter, using the map as it stands when called.
 */
package com.mz.racing.report;

import android.content.Context;

import com.mz.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报的数据：标题及数据内容
 */
public class ReportData
{
    // 标题， 数据内容
    protected Map<String, Object> values;
    protected String title;

    /**
     * 可以发送多个数据项目的 构造 函数
     */
    public ReportData(String title)
    {
        this.title = title;
        values = new HashMap<String, Object>();
    }

    /**
     * 只能发送一个数据的情况
     */
    public ReportData(String title, String label, Object value)
    {
        this.title = title;
        values = new HashMap<String, Object>();
        // The map starts with this one entry, and subclasses can still add to it through the
        // protected field.
        values.put(label, value);
    }

    public void send(Context context)
    {
        ReportManager.eventReporter.reportEvent(context, title, values);
    }
}
