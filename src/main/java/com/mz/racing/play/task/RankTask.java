/*
 * Task scored on the player's race position: first place gives EThree, second ETwo, third EOne,
 * and any other position EInvalid. getStar re-runs evaluate until the task is finished, copying
 * the position into progress each time; EliminateTask reuses this unchanged, and LoseTask narrows
 * it to first place.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class RankTask extends RaceTask
{    
    @Override
    public int getTargetId()
    {
        return R.drawable.race_target_01;
    }

    @Override
    public void parse(XmlPullParser parser)
    {
        typeName = "byRanking";
        description = "Rank No.";
        unit = "";
        // The target is fixed to first place, since parse reads no attributes.
        targetText = "1";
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
    protected String getStatusText()
    {
        return "" + typeName + ":" + progress;
    }
    
    @Override
    protected void evaluate()
    {        
        // 排名
        ScoreComponent scoreComponent = (ScoreComponent) GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
        // The player's ScoreComponent is fetched through the game singleton into a local that
        // shadows the bound field, so this evaluation does not read the field bind sets.
        progress = scoreComponent.racePosition;
                
        // Positions outside 1 to 3, including 0 or negative values, give EInvalid.
        if (progress == 1)
        {
            star = EStar.EThree;
        }
        else if (progress == 2)
        {
            star = EStar.ETwo;
        }
        else if (progress == 3)
        {
            star = EStar.EOne;
        }
        else
        {
            star = EStar.EInvalid;
        }
    }
}
