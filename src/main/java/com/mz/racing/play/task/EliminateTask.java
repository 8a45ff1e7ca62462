/*
 * RankTask variant that reuses RankTask's position-based stars and its target "1", changing only
 * the type name, description, status text and icon.
 */
package com.mz.racing.play.task;

import com.mz.app.res.R;

import org.xmlpull.v1.XmlPullParser;

public class EliminateTask extends RankTask
{    
    @Override
    public int getTargetId()
    {
        return R.drawable.race_target_13;
    }

    @Override
    public void parse(XmlPullParser parser)
    {
        // RankTask.parse runs first and sets the unit and target, then the name and description
        // are replaced.
        super.parse(parser);
        typeName = "byEliminate";
        description = "Survive the game and rank No.";
    }
    
    @Override
    protected String getStatusText()
    {
        return String.format("Being No.%s when knocked out", progress);
    }
}
