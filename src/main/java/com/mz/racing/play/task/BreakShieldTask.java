/*
 * Star task scored on the score component's checkpoint count. parse takes three strictly
 * decreasing "count" thresholds, where the first is the three-star goal and is shown as the
 * target. update copies the checkpoint count into progress, and getStar re-evaluates until the
 * task is finished.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class BreakShieldTask extends RaceTask
{
    protected int[] counts = new int[3];

    @Override
    public EStar getStar()
    {
        if (!finished)
        {
            evaluate();
        }
        
        return star;
    }
    
    @Override
    protected void evaluate()
    {
        int checkpoints = scoreComponent.getCheckpoints();
        
        // Thresholds are checked from the highest down, and the first one reached sets
        // EStar.values()[i]: with 10,6,3, 7 checkpoints stop at index 1. Below counts[2], star
        // keeps whatever value it already had.
        for (int i=0; i<counts.length; ++i)
        {
            if (checkpoints >= counts[i])
            {
                star = EStar.values()[i];
                break;
            }
        }
    }

    @Override
    public int getTargetId()
    {
        return R.drawable.race_target_03;
    }

    @Override
    protected String getStatusText()
    {
        return String.format("Destroy the shield%s/%stimes", progress, counts[2]);
    }
    
    @Override
    public void parse(XmlPullParser parser)
    {
        typeName = "breakShield";
        description = "Destroy the shield";
        unit = "times";
        
        for (int i=0; i<parser.getAttributeCount(); ++i)
        {
            String name = parser.getAttributeName(i);                
            if (name.equals("name"))
            {
                continue;
            }
            String attribute = parser.getAttributeValue(i);
            String[] params = attribute.split(",");
            
            if (params.length > 0 && params.length != 3)
            {
                throw new RuntimeException("Task配置错误," + getTypeName() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
            }
            if (parser.getAttributeName(i).equals("count"))
            {
                counts[0] = Integer.parseInt(params[0]);
                counts[1] = Integer.parseInt(params[1]);
                counts[2] = Integer.parseInt(params[2]);
                // Each threshold must be strictly below the one before it, as in 10,6,3; equal
                // neighbours throw.
                if (counts[0] <= counts[1] || counts[0] <= counts[2] || counts[1] <= counts[2])
                {
                    throw new RuntimeException("Task " + getTypeName() + " 的打破护盾次数应该递减。");
                }
            }
            else
            {
                throw new RuntimeException("Task" + getTypeName() + "的无效参数" + parser.getAttributeName(i));
            }
        }
        
        // The target shows counts[0], the highest threshold, while getStatusText reports
        // counts[2].
        targetText = "/" + counts[0];
    }

    @Override
    public void update(long time)
    {
        super.update(time);
        
        if (progress != scoreComponent.getCheckpoints())
        {
            progress = scoreComponent.getCheckpoints();
            progressText = "" + progress;
        }
    }
}
