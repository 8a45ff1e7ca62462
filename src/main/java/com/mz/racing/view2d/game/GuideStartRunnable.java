/*
 * Decides where the game goes after the finish panel by sending one of two message codes to
 * LogHandler.handler. The first boss challenge and two guide progress cases each rewrite
 * PlayerInfo and send 3405; any other case sends 3403 when the current car is available and 3405
 * when it isn't.
 */
package com.mz.racing.view2d.game;

import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class GuideStartRunnable implements Runnable
{
    final FinishPanel owner;
    
    GuideStartRunnable(FinishPanel panel)
    {
        super();
        owner = panel;
    }
    
    public void run()
    {
    
        // Checked first and needs both a shown dialog and the first-boss flag; the branch resets
        // car and map choices and clears the flag before saving the player, so later runs skip it.
        if(GameInterface.getInstance().isDialogShown()
                && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) {
            	
            RaceActivity activity = GameInterface.getInstance().getRaceActivity();
            
            PlayerInfo.getInstance().CAR_ID = 0;
            PlayerInfo.getInstance().MAP_ID = 1;
            PlayerInfo.getInstance().MAP_ID_INDEX = 1;
            PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
            
            Init.saveCurrentPlayer(activity);
            LogHandler.handler.sendEmptyMessage(3405);
            return;
            
        } 
        
        else if((PlayerInfo.getInstance().mGuideProgress > 201)
                && (PlayerInfo.getInstance().mGuideProgress <= 208)) {
            
        	// Progress 202 through 208 collapses to 5, for example 205 becomes 5, while 201 itself
        	// falls through to the car check.
        	PlayerInfo.getInstance().mGuideProgress = 5;
            LogHandler.handler.sendEmptyMessage(3405);
            return;
            
        } 
        
        else if(PlayerInfo.getInstance().mGuideProgress == 240) {
           
        	PlayerInfo.getInstance().mGuideProgress = 7;
            LogHandler.handler.sendEmptyMessage(3405);
            return;
            
        }
        
        if(Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
            LogHandler.handler.sendEmptyMessage(3403);
        } else {
            LogHandler.handler.sendEmptyMessage(3405);
        }
    }
}
