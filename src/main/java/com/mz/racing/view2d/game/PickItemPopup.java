/*
 * Shows a pickup notice for a collected item in one of three slot layouts. The constructor binds
 * the three slots and hides them. showItem takes a free, invisible slot and fills its image and
 * "name xcount" text from the item definition. It then shows the slot, starts a freshly loaded
 * fade-out animation and plays the collect sound. The animation's PickItemAnimationListener
 * receives this popup, and currentSlot stays package-visible.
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
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;

public class PickItemPopup {
	RelativeLayout currentSlot;
	private ImageView itemImage;
	private TextView itemText;
	private RelativeLayout firstSlot;
	private RelativeLayout secondSlot;
	private RelativeLayout thirdSlot;

	public PickItemPopup(View rootView) {
		bindViews(rootView);
	}

	/**
	 * All three slots start invisible, because showItem treats an invisible slot as free.
	 */
	private void bindViews(View rootView) {
		firstSlot = (RelativeLayout) rootView
				.findViewById(R.id.PickItemLayout);
		secondSlot = (RelativeLayout) rootView
				.findViewById(R.id.PickItemLayout01);
		thirdSlot = (RelativeLayout) rootView
				.findViewById(R.id.PickItemLayout02);
		
		firstSlot.setVisibility(View.INVISIBLE);
		secondSlot.setVisibility(View.INVISIBLE);
		thirdSlot.setVisibility(View.INVISIBLE);
	}

	public void showItem(int itemId, int count) {
		RaceActivity act = GameInterface.getInstance().getRaceActivity();
		Animation itemAnim = AnimationUtils.loadAnimation(act,
				R.anim.pick_item_fade_out);
		ItemDefine itemDef = GameInterface.getItemDefineById(itemId);

		// Slots are tried from third to first, and the first one still invisible is used. If all
		// three are visible, currentSlot keeps the slot chosen by the previous call, and that slot
		// is filled again.
		if (thirdSlot.getVisibility() == View.INVISIBLE) {
			currentSlot = thirdSlot;
		} else if (secondSlot.getVisibility() == View.INVISIBLE) {
			currentSlot = secondSlot;
		} else if (firstSlot.getVisibility() == View.INVISIBLE) {
			currentSlot = firstSlot;
		}

		itemImage = (ImageView) currentSlot
				.findViewById(R.id.pickItemImage);
		itemText = (TextView) currentSlot.findViewById(R.id.pickItemText);

		// A count of 3 appends " x3" to the item name.
		itemText.setText(itemDef.getName() + " x" + count);
		Resources res = act.getResources();
		itemImage.setImageDrawable(res.getDrawable(itemDef.getSmallIconRes()));
		currentSlot.setVisibility(View.VISIBLE);
		// Each call loads a new Animation and a new listener bound to this popup, so slots never
		// share an animation instance.
		itemAnim.setAnimationListener(new PickItemAnimationListener(this));
		currentSlot.startAnimation(itemAnim);
		SoundManager.getInstance().playSound(R.raw.voice_collect_item);
	}
}
