/*
 * Shows skill announcements and a single pickup item panel on the race HUD. showPickItem fills the
 * pickup layout from the item definition, shows it and starts a fade animation; hidePickItem hides
 * it. On first use, showSkill looks up the name view and name animation. It also picks, by
 * skillType 0, 1 or 2, the name background, the light layout and the light animation, and caches
 * them. Each call then posts ShowPanelRunnable after 300 ms and sets a PanelHideListener on the
 * light animation; both receive this popup.
 */
package com.mz.racing.view2d.game;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;

public class SkillPopup {
	RelativeLayout skillLayout;
	private RelativeLayout pickItemLayout;
	private RelativeLayout skillNameLayout;
	RelativeLayout skillLightLayout;
	private ImageView skillName;
	ImageView skillLight;
	private ImageView pickItemImage;
	private TextView pickItemText;

	private Animation nameAnimation;
	Animation lightAnimation;

	public SkillPopup(View rootView) {
		bindViews(rootView);
	}

	private void bindViews(View rootView) {
		skillLayout = (RelativeLayout) rootView
				.findViewById(R.id.SkillLayout);
		pickItemLayout = (RelativeLayout) rootView
				.findViewById(R.id.PickItemLayout);
		pickItemImage = (ImageView) pickItemLayout
				.findViewById(R.id.pickItemImage);
		pickItemText = (TextView) pickItemLayout
				.findViewById(R.id.pickItemText);
		
		// The pickup panel starts hidden until showPickItem fills it.
		pickItemLayout.setVisibility(View.GONE);
	}

	public void reset() {

	}

	/**
	 * Unlike PickItemPopup, this method always reuses the one PickItemLayout, so a new pickup
	 * overwrites the text and image on screen.
	 */
	public void showPickItem(int itemId, int count) {

		ItemDefine itemDef = GameInterface.getItemDefineById(itemId);
		RaceActivity act = GameInterface.getInstance().getRaceActivity();

		pickItemText.setText(itemDef.getName() + " x" + count);
		Resources res = act.getResources();
		pickItemImage.setImageDrawable(res.getDrawable(itemDef
				.getSmallIconRes()));

		pickItemLayout.setVisibility(View.VISIBLE);
		Animation itemAnim = AnimationUtils.loadAnimation(act,
				R.anim.pick_item_fade_out);

		pickItemLayout.startAnimation(itemAnim);
	}

	public void hidePickItem() {
		pickItemLayout.setVisibility(View.GONE);
	}

	public void showSkill(int skillType) {
		skillLayout.setVisibility(View.VISIBLE);
		RaceActivity act = GameInterface.getInstance().getRaceActivity();

		// The name layout, image and animation are looked up once and kept for every later call.
		if (skillNameLayout == null) {
			skillNameLayout = (RelativeLayout) skillLayout
					.findViewById(R.id.SkillNameLayout);
			skillName = (ImageView) skillNameLayout
					.findViewById(R.id.skill_name);
			nameAnimation = AnimationUtils.loadAnimation(
					act.getApplicationContext(), R.anim.anim_person_skill_name);
		}

		// Once lightAnimation is set, a later call with a different skillType keeps the first
		// type's drawable, layout and animation. A skillType outside 0 to 2 leaves lightAnimation
		// null, so the next call enters this switch again.
		if (lightAnimation == null) {
			switch (skillType) {
			case 0:
				skillName.setBackgroundResource(R.drawable.person1_skill3);
				skillLightLayout = (RelativeLayout) skillLayout
						.findViewById(R.id.SkillLightLayout2);
				lightAnimation = AnimationUtils.loadAnimation(
						act.getApplicationContext(),
						R.anim.anim_person1_skill_light);
				break;
			case 1:
				skillName.setBackgroundResource(R.drawable.person2_skill3);
				skillLightLayout = (RelativeLayout) skillLayout
						.findViewById(R.id.SkillLightLayout1);
				lightAnimation = AnimationUtils.loadAnimation(
						act.getApplicationContext(),
						R.anim.anim_person2_skill_light);
				break;
			case 2:
				skillName.setBackgroundResource(R.drawable.person3_skill3);
				skillLightLayout = (RelativeLayout) skillLayout
						.findViewById(R.id.SkillLightLayout);
				lightAnimation = AnimationUtils.loadAnimation(
						act.getApplicationContext(),
						R.anim.anim_person3_skill_light);
				break;
			}
		}

		// skillLight is assigned a few lines below, before the 300 ms delay has passed.
		LogHandler.handler.postDelayed(new ShowPanelRunnable(this), 300);
		lightAnimation
				.setAnimationListener(new PanelHideListener(this));
		skillLight = (ImageView) skillLightLayout.findViewById(R.id.skill_light);
		skillName.startAnimation(nameAnimation);
		if (skillNameLayout.getVisibility() != View.VISIBLE)
			skillNameLayout.setVisibility(View.VISIBLE);
	}
}
