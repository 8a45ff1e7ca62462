/*
 * RankTask variant in which only first place earns a star, EThree, and any other position gives
 * EInvalid. It keeps RankTask's type name, description and target, and shows "You Lose" as its
 * status when settle finds no star.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class LoseTask extends RankTask
{
    @Override
    public void parse(XmlPullParser parser)
    {
        super.parse(parser);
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
        // 排名
        ScoreComponent scoreComponent = (ScoreComponent) GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
        // The position comes from the player's ScoreComponent, fetched through the game singleton
        // rather than from the bound field.
        progress = scoreComponent.racePosition;
        
        if (progress == 1)
        {
            star = EStar.EThree;
        }
        else
        {
            star = EStar.EInvalid;
        }
    }

    @Override
    protected String getStatusText()
    {
        return "You Lose";
    }
    
    @Override
    public int getTargetId()
    {        
        return R.drawable.race_target_18;
    }
}
