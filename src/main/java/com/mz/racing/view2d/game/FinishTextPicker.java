/*
 * Reads the twenty string resources in the id table into a list once, at construction, and each
 * pickRandomText call then returns one of them chosen with equal chance.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;

import com.mz.app.res.R;

import java.util.ArrayList;

/**
 * 从比赛结束时的失败提示文本中随机抽取出一句话
 *
 */
public class FinishTextPicker {
	private ArrayList<String> texts = new ArrayList<String>();
	private int[] textResIds = new int[]{
			R.string.finish_lost_text_2,R.string.finish_lost_text_3,
			R.string.finish_lost_text_4,R.string.finish_lost_text_5,
			R.string.finish_lost_text_6,R.string.finish_lost_text_7,
			R.string.finish_lost_text_8,R.string.finish_lost_text_9,
			R.string.finish_lost_text_10,R.string.finish_lost_text_11,
			R.string.finish_lost_text_12,R.string.finish_lost_text_13,
			R.string.finish_lost_text_14,R.string.finish_lost_text_15,
			R.string.finish_lost_text_16,R.string.finish_lost_text_17,
			R.string.finish_lost_text_18,R.string.finish_lost_text_19,
			R.string.finish_lost_text_20,R.string.finish_lost_text_21
	};
	
	public FinishTextPicker(Activity activity){
		loadTexts(activity);
	}
	
	private void loadTexts(Activity activity){
		for (int i = 0; i < textResIds.length; i++) {
			String text = activity.getString(textResIds[i]);
			texts.add(text);
		}
		
	}
	public String pickRandomText(){
		// Math.random() lies in [0,1), so with 20 texts the product lies in [0,20) and the cast
		// gives 0..19; a roll of 0.999 becomes 19.98 and picks index 19.
		int index = (int) (texts.size()*Math.random());
		return texts.get(index);
	}
}
