/*
 * Posts in-game streak tips to GameViewManager's handler. Hit-destroy streaks go as message 16
 * with the count in arg1. Leap streaks go as message 17 with a ready-made text.
 */
package com.mz.racing.view2d.dialog;

import android.os.Message;

import com.mz.racing.view2d.game.GameViewManager;

public class SeriesActionTipsManager {
	
	public enum SerieActionType{
		MSG_SERIES_HIT_DESTOR,
		MSG_SERIETS_FLY//飞发
	}
	private static SeriesActionTipsManager instance;
	/**
	 * Created lazily on the first call.
	 */
	public static SeriesActionTipsManager getInstance(){
		if(instance==null){
			instance=new SeriesActionTipsManager();
		}
		return instance;
	}
	public void sendActionTip(SerieActionType type,int tips){
		Message msg=Message.obtain();
		switch(type){
		case MSG_SERIES_HIT_DESTOR:
			msg.what=16;
			msg.arg1=tips;
			GameViewManager.getInstance().handler.sendMessage(msg);
			break;
		case MSG_SERIETS_FLY:
			msg.what=17;
			// The gold shown is tips squared times 10000; for tips = 3 the text is "Leap
			// X3Gold90000".
			msg.obj="Leap X"+tips+"Gold"+tips*tips*10000;
			GameViewManager.getInstance().handler.sendMessage(msg);
			break;
		default:
			throw new RuntimeException("错误的Type:"+type);
		}
	}
}
