/*
 * Star task scored on how few hits the player takes. parse reads a comma-separated "count"
 * attribute of three strictly increasing limits, and update mirrors raceContext.hitCount, which
 * addHit raises, into progress and its text. getStar re-runs evaluate until the task is finished,
 * so the star follows the live hit total until settle locks it in.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class BeingHitTask extends RaceTask
{
    /**
     * Hit limits per star tier in ascending order; index i maps to EStar.values()[i].
     */
    protected int[] counts = new int[3];
    
    @Override
    public int getTargetId()
    {
        return R.drawable.race_target_12;
    }

    @Override
    public void parse(XmlPullParser parser)
    {
        typeName = "beingHit";
        hitCounted = true;
        
        // Only the "count" attribute is accepted; "name" is skipped and any other attribute name
        // throws.
        for (int i=0; i<parser.getAttributeCount(); ++i)
        {
            String name = parser.getAttributeName(i);                
            if (name.equals("name"))
            {
                continue;
            }
            String attribute = parser.getAttributeValue(i);
            String[] params = attribute.split(",");
            
            // split always yields at least one element, so any value without exactly three
            // comma-separated parts throws.
            if (params.length > 0 && params.length != 3)
            {
                throw new RuntimeException("Task配置错误," + getTypeName() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
            }
            if (parser.getAttributeName(i).equals("count"))
            {
                counts[0] = Integer.parseInt(params[0]);
                counts[1] = Integer.parseInt(params[1]);
                counts[2] = Integer.parseInt(params[2]);
                // Limits must rise strictly: 3,6,10 passes, while 3,3,10 and 6,3,10 throw.
                if (counts[0] >= counts[1] || counts[0] >= counts[2] || counts[1] >= counts[2])
                {
                    throw new RuntimeException("Task" + getTypeName() + "的被攻击次数应该递增。");
                }
            }
            else
            {
                throw new RuntimeException("Task" + getTypeName() + "的无效参数" + parser.getAttributeName(i));
            }
        }
        
        description = "Receive<";
        this.unit = "attacks";
        targetText = "/" + counts[2];
    }

    @Override
    public void update(long time)
    {       
        super.update(time);

        // progress starts at -1, so the first update always writes progressText, even with zero
        // hits.
        if (progress != raceContext.hitCount)
        {
            progress = raceContext.hitCount;
            progressText = "" + progress;
        }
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
        return "" + typeName + ":" + progress + "/" + counts[2];
    }
    
    @Override
    protected void evaluate()
    {
        // Reads the record that bind stores in raceContext, reached here through the game
        // singleton instead of the field.
        Race race = GameInterface.getInstance().getRace();
        int hits = race.getRaceContext().data.hitCount;
        
        // Index i selects EStar.values()[i], and the first limit the hit total stays below
        // decides. With 3,6,10, 2 hits give values()[0] and 8 give values()[2]. At 10 or more no
        // star is earned.
        star = EStar.EInvalid;
        for (int i=0; i<counts.length; ++i)
        {
            if (hits < counts[i])
            {
                star = EStar.values()[i];
                break;
            }
        }
    }
}
