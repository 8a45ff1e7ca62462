/*
 * Star task scored on vehicles destroyed, taken from the score component's score events, within
 * time limits. parse reads three non-increasing "count" goals and three non-decreasing "time"
 * limits, with index 0 as the three-star tier. Each update raises the star when both the destroyed
 * count and the elapsed time meet a higher tier, then refreshes progress. getStar returns the
 * stored star without evaluating.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class DestroyVehicleTask extends TimedTask
{
    /**
     * Destroy goals per tier; counts[0] is the three-star goal and also the displayed target.
     */
    protected int[] counts = new int[3];
    
    @Override
    public int getTargetId()
    {        
        return R.drawable.race_target_02;
    }

    @Override
    public void parse(XmlPullParser parser)
    {
        typeName = "timeToDestroy";
        // Makes isTimed and isProvisional report false, even though star tiers still depend on
        // elapsed time.
        this.timed = false;
        
        for (int i=0; i<parser.getAttributeCount(); ++i)
        {
            String name = parser.getAttributeName(i);                
            if (name.equals("name"))
            {
                continue;
            }
            String attribute = parser.getAttributeValue(i);
            String[] params = attribute.split(",");
            // split always returns at least one part, so any value that is not exactly three
            // numbers throws.
            if (params.length > 0 && params.length != 3)
            {
                throw new RuntimeException("Task配置错误," + getTypeName() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
            }
            if (parser.getAttributeName(i).equals("count")) // 摧毁数量
            {
                counts[0] = Integer.parseInt(params[0]);
                counts[1] = Integer.parseInt(params[1]);
                counts[2] = Integer.parseInt(params[2]);
                // Goals may repeat but must not rise, so 8,5,5 passes and 5,8,3 throws.
                if (counts[0] < counts[1] || counts[0] < counts[2] || counts[1] < counts[2])
                {
                    throw new RuntimeException("Task " + getTypeName() + " 的摧毁数量应该递减。");
                }
            }
            else if (parser.getAttributeName(i).equals("time")) // 摧毁时间
            {
                // Limits are stored times 1000 to compare with raceContext.elapsedTime and must
                // not fall from one tier to the next: 60,90,120 becomes 60000,90000,120000.
                starThresholds[0] = Integer.parseInt(params[0]) * 1000;
                starThresholds[1] = Integer.parseInt(params[1]) * 1000;
                starThresholds[2] = Integer.parseInt(params[2]) * 1000;
                if (starThresholds[0] > starThresholds[1] || starThresholds[0] > starThresholds[2] || starThresholds[1] > starThresholds[2])
                {
                    throw new RuntimeException("Task" + getTypeName() + "的时间应该递增。");
                }
            }
            else
            {
                throw new RuntimeException("Task" + getTypeName() + "的无效参数" + parser.getAttributeName(i));
            }
        }
        
        description = "Destroy";
        this.unit = "Vehicle";
        targetText = "/" + counts[0];
    }
    
    @Override
    public LevelManager.EStar getStar()
    {
        return star;
    }

    /**
     * No call to super.update. A tier needs score >= its count and elapsedTime <= its limit: with
     * counts 8,5,3 and limits 60000,90000,120000, 6 kills at 70000 reach ETwo but not EThree. Only
     * tiers above the current star are checked, so the star never drops.
     */
    @Override
    public void update(long time)
    {        
        // 更新分数和等级
        int score = scoreComponent.getScoreEvents();
        
        // 更新星级
        if (EStar.EInvalid == star)
        {
            if (raceContext.elapsedTime <= starThresholds[2] && score >= counts[2])
            {
                star = EStar.EOne;
            }
            if (raceContext.elapsedTime <= starThresholds[1] && score >= counts[1])
            {
                star = EStar.ETwo;
            }
            if (raceContext.elapsedTime <= starThresholds[0] && score >= counts[0])
            {
                star = EStar.EThree;
            }
        }
        else if (star == EStar.EOne)
        {
            if (raceContext.elapsedTime <= starThresholds[1] && score >= counts[1])
            {
                star = EStar.ETwo;
            }
            if (raceContext.elapsedTime <= starThresholds[0] && score >= counts[0])
            {
                star = EStar.EThree;
            }
        }
        else if (star == EStar.ETwo)
        {
            if (raceContext.elapsedTime <= starThresholds[0] && score >= counts[0])
            {
                star = EStar.EThree;
            }
        }
        
        updateProgress();
    }
    
    /**
     * progress starts at -1, so the first call always sets progressText, even when the count is 0.
     */
    protected void updateProgress()
    {
        if (progress != scoreComponent.getScoreEvents())
        {
            progress = scoreComponent.getScoreEvents();
            progressText = "" + progress;
        }
    }
}
