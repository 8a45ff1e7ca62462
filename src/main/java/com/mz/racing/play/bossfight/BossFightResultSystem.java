package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.normalrace.RaceFinishBase;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.view2d.game.GameViewManager;

/**Boss战车赛结果系统*/
public class BossFightResultSystem extends RaceFinishBase{
	/*
	 * 是否是第一次加时
	 */
	private boolean isFirstAddTime = true;

	protected BossFightData mRaceData;
	private TaskSystem mTaskSys;

	protected RaceContext.TaskInfo mTaskInfo;

	public BossFightResultSystem(Race race,TaskSystem taskSys) {
		super(race);
		mRaceData=(BossFightData) race.getRaceData();
		mTaskSys = taskSys;
		mTaskInfo = mRace.getRaceContext().taskInfo;
	}
	
	/*
	 * 当总时长大于最初地总时长，结束比赛或者加时
	 */
	@Override
	protected boolean isFinishing(long duringTime) {
		// With a shown race timer that allows extra time, passing the total time first sends
		// message 40 and returns false. The answer comes back through the loading flag. Paused
		// means revive: the clock restarts at 0 and the prompt is re-armed. Otherwise the race
		// ends. A task finished in time, such as a boss killed before the clock ran out, ends the
		// race at once. Without such a timer, the task decides.
		if(mRaceData.isShowRaceTime() && mRaceData.canAddTime()){
			if(mTaskSys.getTask().isFinished()){
				return true;
			}
			if(mTaskInfo.raceTime>mRaceData.getTotalRaceTime()){
				if(isFirstAddTime){
					Message msg = Message.obtain();
					msg.what=40;
					GameViewManager.getInstance().handler.sendMessage(msg);
				
					LogHandler.handler.sendEmptyMessage(3400);
					
					isFirstAddTime = false;
					return false;
				}
				else if(GameInterface.getInstance().isLoading()){
					GameInterface.getInstance().setLoading(false);
				
					if(GameInterface.getInstance().isPaused()){//复活
						GameInterface.getInstance().setPaused(false);
						reset();
						mRace.getRaceContext().setRaceTime(0L);
						mTaskInfo.raceTime=0L;
						
						MessagePoster.postCountdown(-1);
						MessagePoster.postSettingChanged(false, false);
						
						isFirstAddTime = true;
						return false;
					}
					else{//放弃
						GameInterface.getInstance().setPaused(false);
						isFirstAddTime = true;
						return true;
					}
					
				}
			}
		}
		else{//由任务判断是否结束
			return mTaskSys.getTask().isFinished();
		}
		
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		// Tolerates a missing task system or task.
		if(mTaskSys!=null && mTaskSys.getTask()!=null){
			mTaskSys.getTask().reset();
		}
	}

	@Override
	protected void onFinished() {
		super.onFinished();
		
	}

}
