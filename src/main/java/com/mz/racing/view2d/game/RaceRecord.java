/*
 * Value holder for one record: the constructor stores level, count, cost, ratio, duration and
 * label, and getters return level, count, cost, ratio and duration; no method changes a field
 * afterwards.
 */
package com.mz.racing.view2d.game;

public class RaceRecord
{
	/**
	 * Arguments are stored exactly as given, with no range or null checks.
	 */
	public RaceRecord(int level, int count, int cost, double ratio, int duration, String label)
    {
        this.level = level;
        this.count = count;
        this.cost = cost;
        this.ratio = ratio;
        this.duration = duration;
        this.label = label;
    }
	private String label;
    
	private int cost;
	private int level;
	private int count;
	private double ratio;
	private int duration;

    public int getCost()
    {
        return cost;
    }

    public int getDuration()
    {
        return duration;
    }

    public int getLevel()
    {
        return level;
    }

    public int getCount()
    {
        return count;
    }

    public double getRatio()
    {
        return ratio;
    }
}
