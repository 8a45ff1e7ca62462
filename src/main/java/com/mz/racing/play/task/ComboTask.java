/*
 * Star task scored on the player's combo count within time limits. parse reads three
 * non-increasing "count" goals and three non-decreasing "time" limits into starThresholds, with
 * index 0 as the three-star tier. update raises the star whenever the combo and the elapsed time
 * both meet a tier, and it never lowers the star. getStar returns that stored value without
 * evaluating.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class ComboTask extends TimedTask
{
    /**
     * Combo goals per tier; counts[0] is the three-star goal and also the displayed target.
     */
    protected int[] counts = new int[3];
    
	@Override
	public int getTargetId()
	{	    
		return R.drawable.race_target_10;
	}

	@Override
	public void parse(XmlPullParser parser)
	{	    
		typeName = "timeInCombo";
		description = "Combo";
		this.unit = "times";
		// Makes isTimed and isProvisional report false for this task.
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
                // Equal neighbours are allowed here, unlike the strict checks in some other tasks:
                // 10,10,5 passes and 5,10,10 throws.
                if (counts[0] < counts[1] || counts[0] < counts[2] || counts[1] < counts[2])
                {
                    throw new RuntimeException("Task " + getTypeName() + " 的Combo数量应该递减。");
                }
            }
            else if (parser.getAttributeName(i).equals("time")) // time
            {
                // Seconds are multiplied by 1000 before being compared with
                // raceContext.elapsedTime, so 30 becomes 30000.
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
		
		targetText = "/" + counts[0];
	}
	
    /**
     * Does not call super.update. Only tiers above the current star are tested, and each later
     * test overrides the earlier one, so the highest tier met wins. With counts 10,5,2 and times
     * 30,60,90, a combo of 6 at elapsedTime 45000 gives EOne, then ETwo, and fails the 30000 limit
     * for EThree.
     */
    @Override
    public void update(long time)
    {
        // 更新分数和等级
        int score = scoreComponent.getComboCount();
        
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
        
        
        // progress mirrors the live combo count separately from the star, which is kept once it is
        // earned.
        if (progress != scoreComponent.getComboCount())
        {
            progress = scoreComponent.getComboCount();
            progressText = "" + progress;
        }
    }
    
 	@Override
 	public EStar getStar()
 	{
 		return star;
 	}
}
