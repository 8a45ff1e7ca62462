/*
 * Base for race tasks: it holds the parsed configuration, the live progress and the star, and
 * settles the result when the race ends. A task is parsed, then bind attaches it to the race
 * record and the player's score component, and subclasses refresh progress in update. finish calls
 * complete, which settles the star into the save, marks the task finished and drops the race
 * references. Stars are kept as EStar ordinals where 3 - ordinal is the number earned, so ordinal
 * 0 means three stars and ordinal 3 means none.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.state.RaceRecord;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base class of the race tasks.
 *
 */
public abstract class RaceTask extends TaskBase
 {
    /**
     * Race record set by bind and cleared by release; methods that use it, such as reset and
     * addHit, need a bound task.
     */
    protected RaceRecord raceContext;
    
    // results
    protected boolean passed;
    /**
     * Set by complete; while it is false, several subclasses re-evaluate their star inside
     * getStar.
     */
    protected boolean finished;
    protected boolean newBest;
    
    // configuration
    protected String typeName;
    protected String description = "";
    protected String unit = "";
    protected String targetText = "";
    
    protected EStar defaultStar = EStar.ETwo;
    
    // data
    protected int progress = -1;
    /**
     * Reported by isTimed and isProvisional; subclasses that score without a time limit set it
     * false in parse.
     */
    protected boolean timed = true;
    protected boolean hitCounted = false;
    protected boolean failed = false;
    
    
    /**
     * Starts as EInvalid, meaning no star, and reset returns it there.
     */
    protected EStar star = EStar.EInvalid;
    protected String progressText = "";
    
    protected ScoreComponent scoreComponent;


    public boolean isNewBest()
    {
        return newBest;
    }

    public boolean isFailed()
    {
        return failed;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getDescription()
    {
        return description;
    }
    
    public String getUnit()
    {
        return unit;
    }
    
    protected String getStatusText()
    {
        return typeName;
    }
    
    /**
     * Parse the task from xml file
     * @param parser XmlParser
     */
    @Override
    public void parse(XmlPullParser parser)
    {
    }
    
    /**
     * Binds the task to the race's data and the player's score component.
     * @param race the current race
     */
    public void bind(Race race)
    {
        raceContext = race.getRaceContext().data;
        scoreComponent = (ScoreComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
    }
    
    protected void evaluate()
    {
    }

    
    public EStar getStar()
    {
        return star;
    }

    public String getProgressText()
    {
        return progressText;
    }

    public String getTargetText()
    {
        return targetText;
    }

    public boolean isPassed()
    {
        return passed;
    }
    
    public void addHit()
    {
        ++raceContext.hitCount;
    }
    
    public int getRemainingStars()
    {
    	// Computes 3 - ordinal from getStar, so ordinal 0 gives 3 and ordinal 3 gives 0, and a
    	// subclass may re-evaluate first.
    	return 3 - getStar().ordinal();
    }
    
    public abstract int getTargetId();

    /** The task's target picture, shown as its icon and as the pause dialog's background. */
    public int getIconRes()
    {
        return getTargetId();
    }

    public int getBackgroundResId()
    {
        return getTargetId();
    }

    public String getTaskType()
    {
        return typeName;
    }

    /** Settled, or the race's goal met: a boss's death marks the player's score finished. */
    public boolean isFinished()
    {
        // After release scoreComponent is null, so only the finished flag counts from then on.
        return finished || scoreComponent != null && scoreComponent.getFinished();
    }

    /** A timed task's star holds only if the race ends in time. */
    public boolean isProvisional()
    {
        return timed;
    }

    /**
     * Resets the task for a new attempt.
     */
    public void restart()
    {
    	reset();
    }

    public void finish()
    {
        // Later calls return here, so settle and the save run once per attempt until reset clears
        // finished.
        if (finished)
        {
            return;
        }
        
        complete();
    }

    protected void complete()
    {
        // settle runs before finished is set so that subclass getStar still evaluates the final
        // race state, and before release because that evaluation reads raceContext and
        // scoreComponent.
        settle();
        // release
        finished = true;
        release();
    }

    public void release()
    {
        raceContext = null;
        scoreComponent = null;
    }

    protected void settle()
    {
    	// On a first boss challenge with a dialog showing, the task counts as passed without
    	// reading the star or touching the save.
    	if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isDialogShown())
    	{
    		passed = true;
    	}
    	else
    	{
    		ModelSave currentModelSave = GameInterface.getInstance().getCurrentModelSave();
	        // Check whether pass of this level
	        if (GameViewManager.hasInstance() && SystemManager.getInstance().isTrialMode())
	        {
	        	// In trial mode without the garage, the save's stars are reset to 0 and a missing
	        	// save throws; in trial mode with the garage, the result is forced to no star and
	        	// not passed.
	        	if (!Util.isGarageLoaded())
	        	{
	        		if (currentModelSave != null)
                    {
                        currentModelSave.setStars(0);
                    }
                    else
                    {
                        throw new RuntimeException("Current map don't have save!!!");
                    }
	        	}
	        	else
	        	{
	        		star = EStar.EInvalid;
                    passed = false;
	        	}
	        }
	        else
	        {
	        	if (!Util.isGarageLoaded())
	        	{
	                // Called so that subclasses evaluate and store star before its ordinal is
	                // read.
	                getStar();
	                int newStar = star.ordinal();
	                // Passed needs at least one star: ordinal 2 gives 1 star and passes, while
	                // ordinal 3 gives 0 and fails.
	                passed = (3 - star.ordinal()) > 0;
	                if (currentModelSave != null)
	                {
	                    // is newBest?
	                    int numStarNew = 3 - newStar;
	                    // newBest is set only when three stars are first reached. The save is
	                    // written only when the new count beats its previous value.
	                    if (numStarNew == 3 && currentModelSave.getStars() < numStarNew)
	                    {
	                        newBest = true;
	                    }
                        
	                    // save current game info
	                    if (numStarNew > currentModelSave.getStars())
	                    {
	                        currentModelSave.setStars(numStarNew);
	                    }
	                    
	                    // markPassed and the failure message both happen only when the current map
	                    // has a save.
	                    if (passed)
	                    {
	                        GameInterface.getInstance().getCurrentLevelConfig().markPassed();
	                    }
	                    else
	                    {
	                    	SystemManager.getInstance().getMessenger().showMessage(getStatusText());
	                    }
	                }
	        	}
	        	else
	        	{
	        		// With the garage loaded nothing is saved; only passed is set, and a message
	        		// is shown on failure.
	        		getStar();
	        		int num = 3 - star.ordinal();
	        		passed = num > 0;
	        		
	        		if (!passed)
	        		{
	        			SystemManager.getInstance().getMessenger().showMessage(getStatusText());
	        		}
	        	}
	        }
    	}
    }

    public void reset()
    {
        finished = false;
        passed = false;
        newBest = false;
        star = EStar.EInvalid;
        defaultStar = EStar.ETwo;
        progress = -1;
        // raceContext must be bound here, and release nulls it, so after finish bind has to run
        // again before reset.
        raceContext.reset();
    }
    

    public boolean isTimed()
    {
        return timed;
    }

    public void update(long time)
    {
        
    }

    /**
     * Overwrites the star directly; subclasses whose getStar re-evaluates before finish will
     * replace it on their next call.
     */
    public void setStar(EStar star)
    {
        this.star = star;
    }
    
    public boolean canRetry()
    {
        return false;
    }
}
