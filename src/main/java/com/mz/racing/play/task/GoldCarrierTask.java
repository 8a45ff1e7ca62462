/*
 * DestroyVehicleTask variant that counts destroyed gold carriers from the race record instead of
 * score events. It keeps the parent's count and time parsing and its tier rules, and replaces
 * update so the star and progress come from goldCarriersDestroyed.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class GoldCarrierTask extends DestroyVehicleTask
{   
    @Override
    public int getTargetId()
    {    	
        return R.drawable.race_target_17;
    }

    @Override
    public void parse(XmlPullParser parser)
    {
        // The parent parse fills counts, starThresholds and the description; the type name, unit
        // and target text are then replaced.
        super.parse(parser);
        timed = false;
        typeName = "timeToDestroyGoldCarrier";
        unit = "securicars";
        targetText = "/" + counts[0];
    }
    
    /**
     * Same tier rules as the parent update, applied to goldCarriersDestroyed read through the game
     * singleton; updateProgress is not called, so progress is set at the end of this method
     * instead.
     */
    @Override
    public void update(long time)
    {
        // 更新分数和等级
        int score = GameInterface.getInstance().getRace().getRaceContext().data.goldCarriersDestroyed;
        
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
        
        if (score != progress)
        {
            progressText = "" + score;
            progress = score;
        }
    }

    @Override
    protected String getStatusText()
    {
        return "" + typeName + ":" + progress + "/" + counts[2];
    }
}
