/*
 * Task whose star is fixed at EThree when parse runs; parse reads no attributes, and getStar
 * returns the stored star without evaluating the race.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class AlwaysThreeTask extends RaceTask
{
    @Override
    public void parse(XmlPullParser parser)
    {
        typeName = "alwaysThree";
        description = "Kill BOSS";
        
        // 这个星级任务固定为三星
        star = EStar.EThree;
    }

    @Override
    public int getTargetId()
    {        
        return R.drawable.race_target_04;
    }
    
    @Override
    public EStar getStar()
    {
        return star;
    }
}
