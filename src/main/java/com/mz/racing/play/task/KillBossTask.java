/*
 * Three-star task decided by whether the score component reports the race finished; getStar
 * re-evaluates until the task is finished, and canRetry stays false.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class KillBossTask extends RaceTask
{
    @Override
    public void parse(XmlPullParser parser)
    {
        super.parse(parser);
        typeName = "killBoss";
        description = "Kill BOSS";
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
    
    @Override
    protected void evaluate()
    {        
        // Without a finish the star is left as it was, which is EInvalid after reset.
        if (scoreComponent.getFinished())
        {
            star = EStar.EThree;
        }
    }

    @Override
    public int getTargetId()
    {        
        return R.drawable.race_target_04;
    }
    
    @Override
    public boolean canRetry()
    {
        return false;
    }
}
