/*
 * Star task scored on the score component's pass count. parse reads three strictly decreasing
 * "count" thresholds, and update copies the pass count into progress. getStar re-runs evaluate on
 * that progress until the task is finished.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class EscapeCopTask extends RaceTask
{
    /**
     * Pass thresholds per tier, from the three-star goal down to the one-star goal.
     */
    protected int[] counts = new int[3];
    
    @Override
    public int getTargetId()
    {
        return R.drawable.race_target_11;
    }

    @Override
    public void parse(XmlPullParser parser)
    {
        typeName = "escapeCop";
        description = "Run away from cops";
        this.unit = "times";
        timed = false;
        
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
                // Thresholds must fall strictly, as in 5,3,1; counts[0] is the three-star goal.
                if (counts[0] <= counts[1] || counts[0] <= counts[2] || counts[1] <= counts[2])
                {
                    throw new RuntimeException("Task " + getTypeName() + " 的被追击次数应该递减。");
                }
            }
            else
            {
                throw new RuntimeException("Task" + getTypeName() + "的无效参数" + parser.getAttributeName(i));
            }
        }
        
        // The displayed target is counts[0], while getStatusText reports counts[2].
        targetText = "/" + counts[0];
    }
    
    @Override
    public EStar getStar()
    {
        if (!finished)
        {
            evaluate();
        }
        
        return star;
    }

    /**
     * Uses progress as last set by update rather than reading the pass count again: with 5,3,1, 4
     * passes give ETwo. Below counts[2], including the initial -1, star is left unchanged.
     */
    @Override
    protected void evaluate()
    {   
        // 逃跑次数
        if (progress >= counts[0])
        {
            star = EStar.EThree;
        }
        else if (progress >= counts[1])
        {
            star = EStar.ETwo;
        }
        else if (progress >= counts[2])
        {
            star = EStar.EOne;
        }
    }

    @Override
    protected String getStatusText()
    {
        return "" + typeName + ":" + progress + "/" + counts[2];
    }
    
    @Override
    public void update(long time)
    {        
        super.update(time);
        // 更新逃跑次数
        if (progress != scoreComponent.getPassCount())
        {
            progress = scoreComponent.getPassCount();
            progressText = "" + progress;
        }
    }
}
