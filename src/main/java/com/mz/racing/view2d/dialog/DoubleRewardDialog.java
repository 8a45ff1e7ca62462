/*
 * Double reward dialog that names the map the reward applies to and shows the avatar of that map's
 * person. setupDialog finds the reward map through LevelManager, takes its person id, builds the
 * label from that person's rank string plus the map model index, and wires the message button to
 * DoubleRewardClickListener.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 双倍奖励的对话框。
 */
public class DoubleRewardDialog extends BaseDialog {

	public DoubleRewardDialog(Activity activity) {
		super(activity);
		setupDialog(activity);
	}

	private void setupDialog(Activity activity) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// The person id comes from the reward map, not from the player; it indexes Init.personList
		// and also picks the avatar below.
		int personId = LevelManager.getInstance().findMap(info.mRewardMapId).getPersonId();
		String personName = activity.getResources().getString(Init.personList.get(personId).getRank());
		if(personName == null){
			throw new RuntimeException("Error: Not find stringId by name: "+Init.personList.get(personId).getRank());
		}
		// For example, model index 3 gives the rank string followed by 的关卡3.
		personName += "的关卡"+info.mRewardMapModelIndex;
		TextView2 textViewMapId = (TextView2)this.findViewById(R.id.dailog_map_id_text);
		textViewMapId.setText(personName);
		ImageView2 imageViewPerson = (ImageView2)this.findViewById(R.id.image_person);
		// Only ids 1, 2 and 3 set an avatar; any other id keeps the layout's background.
		switch (personId) {
		case 1:
			imageViewPerson.setBackgroundResource(R.drawable.conv_avatar_afei);
			break;
		case 2:
			imageViewPerson.setBackgroundResource(R.drawable.conv_avatar_wang);
			break;
		case 3:
			imageViewPerson.setBackgroundResource(R.drawable.conv_avatar_welo);
			break;
		}
		this.findViewById(R.id.dialog_message_button).setOnClickListener(new DoubleRewardClickListener(this));
	}

	@Override
	protected void initContent(LayoutInflater inflater) {
		this.setContentView(R.layout.dialog_double_reward_map);
	}

	@Override
	public void onBackPressed() {
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		this.dismiss();
	}

}
