/*
 * Shows one reward per dialog, taking entries one at a time from a shared reward map. The
 * constructor turns the first entry into iconRes, descText and, for some rewards, a target page
 * and id, then removes that entry from the map. setupViews then picks the button handler:
 * HintActionListener when a page is targeted and the main activity exists, otherwise
 * HintCloseListener. On click or back press, either handler opens a new HintDialog over the same
 * map while entries remain, clears DialogManager once the map is empty and showNext is false, and
 * then dismisses. For example, three rewards with showNext true give three dialogs in turn, and
 * the last one clears DialogManager.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.app.res.R.anim;
import com.mz.app.res.R.drawable;
import com.mz.app.res.R.id;
import com.mz.app.res.R.layout;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.purchase.SelectCharacterPage;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.util.Util;

import java.util.Map;

public class HintDialog extends BaseDialog {
	protected Activity activity;
	/**
	 * -1 means no icon; setupViews then leaves the avatar background as the layout has it.
	 */
	private int iconRes = -1;
	private String descText = null;

	/**
	 * Stays PAGE_NONE unless the reward is a car, a role or obtain-all. It decides whether
	 * clicking navigates.
	 */
	private MainActivity.EPAGE targetPage;
	/**
	 * The car or character id written to PlayerInfo when navigating; it is 7 for the obtain-all
	 * reward.
	 */
	private int pendingId;
	private ImageView lightImage;
	private boolean showNext;
	/**
	 * The same map object the caller passed, shrunk by one entry per dialog, so the caller's map
	 * is empty by the end of the chain.
	 */
	private Map<Object, Integer> pendingRewards;
	private View.OnClickListener clickListener;

	public HintDialog(Activity activity, Map<Object, Integer> rewards,
			boolean showNext) {
		super(activity);
		this.activity = activity;
		this.targetPage = MainActivity.EPAGE.PAGE_NONE;
		// Runs at most once. The first entry in the map's iteration order is applied and removed,
		// and the loop breaks right after the removal so the iterator never advances over the
		// changed map. An empty map skips the body, leaving pendingRewards null and the views
		// unset.
		for (Map.Entry<Object, Integer> e : rewards.entrySet()) {
			applyEntry(e);
			rewards.remove(e.getKey());
			this.pendingRewards = rewards;
			this.showNext = showNext;
			setupViews();
			break;
		}
	}

	@Override
	protected void initContent(LayoutInflater layoutInflater) {
		setContentView(layout.dialog_hint);
	}

	protected void setupViews() {
		lightImage = (ImageView) findViewById(id.hint_light);
		RelativeButton button = (RelativeButton) findViewById(id.dialog_hint_dismiss);
		// Depends on applyEntry having run first, because targetPage is set there.
		if (targetPage != MainActivity.EPAGE.PAGE_NONE
				&& GameInterface.getInstance().getMainActivity() != null) {
			clickListener = new HintActionListener();
			button.setOnClickListener(clickListener);
		} else {
			clickListener = new HintCloseListener(this);
			button.setOnClickListener(clickListener);
		}
		ImageView imageView = (ImageView) findViewById(id.dialog_hint_avatar);
		if (iconRes != -1) {
			imageView.setBackgroundResource(iconRes);
		}
		TextView textView = (TextView) findViewById(id.dialog_hint_desc);
		textView.setText(Html.fromHtml(descText));
		Animation operatingAnim = AnimationUtils.loadAnimation(GameInterface
				.getInstance().getActivity(), anim.anim_hint_light_rotate);
		// The linear interpolator keeps the light rotating at a constant speed instead of easing
		// at each turn.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		lightImage.startAnimation(operatingAnim);
	}

	protected void applyEntry(Map.Entry<Object, Integer> entry) {
		Object eType = entry.getKey();
		// An item-type key takes its icon and name from the player's item definition, so a value
		// of 3 reads as the name followed by " x3". Any other key must be an Integer reward code,
		// or the cast in applyRewardById throws.
		if (eType instanceof EItemType) {
			ItemDefine item = PlayerInfo.getInstance().findItemDefine(
					(EItemType) eType);
			iconRes = item.getIconRes();
			descText = item.getName() + " x" + entry.getValue();
		} else {
			applyRewardById(entry);
		}
	}

	protected void applyRewardById(Map.Entry<Object, Integer> entry) {
		// Unknown codes leave iconRes at -1 and descText null. Codes 350 and 352 target the
		// character page, and 351, 353 and 360 target the car page.
		switch ((Integer) entry.getKey()) {
		case 354:// full hero	
			iconRes = drawable.gift_dialog_juese;
			descText = "Get all roles";
			break;
		case 355:// full car
			iconRes = drawable.gift_dialog_allcar;
			descText = "Get all vehicles";
			break;
		case 356:// full weapon
			iconRes = drawable.gift_dialog_allweapon;
			descText = "Get all weapons";
			break;
		case 357:// full equipment	
			iconRes = drawable.gift_dialog_alleqiup;
			descText = "All items  x" + entry.getValue();
			break;
		case 358:// gold
			iconRes = drawable.item_gold_texture;
			descText = "Gold x" + entry.getValue();
			break;
		case 360:// obtain all		
			targetPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
			pendingId = 7;
			iconRes = drawable.obtain_all;
			descText = "Unlock all roles and vehicles";
			break;
		case 365:// crafting cobweb	
			iconRes = drawable.game_weapon_cobweb;
			descText = String.format(
					"Successfully crafted the<font color='#00ff00'><b>Cobweb</b></font> !",
					entry.getValue());
			break;
		case 366:// crossbow	
			iconRes = drawable.game_weapon_crossbow;
			descText = String
					.format("Successfully crafted the<font color='#00ff00'><b>Thunder Bolt</b></font> !",
							entry.getValue());
			break;
		// The value fills %s; for example, 2 gives "Reach VIP 2 !" with the number in bold green.
		case 363:// vip
			iconRes = drawable.vip_tip;
			descText = String
					.format("Reach VIP<font color='#00ff00'><b> %s</b></font> !",
							entry.getValue());
			break;
		case 350:// hero		
			targetPage = MainActivity.EPAGE.PAGE_SELECT_CHARACTER;
			pendingId = entry.getValue();
			CharacterData cData = Util.findEntryById(entry.getValue());
			iconRes = cData.getStars();
			descText = "Unlock Role: "
					+ getContext().getResources().getString(cData.getRank());
			break;
		case 351:// cars	
			// For an entry 351→12, pendingId becomes 12, so a later click from another page sets
			// CAR_ID to 12 and opens the car page.
			targetPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
			pendingId = entry.getValue();
			CarData cData2 = Util.findCarById(entry.getValue());
			iconRes = cData2.getLevel();
			descText = "Unlock: "
					+ getContext().getResources().getString(cData2.getPower());
			break;
		case 352:// get hero	
			targetPage = MainActivity.EPAGE.PAGE_SELECT_CHARACTER;
			pendingId = entry.getValue();
			CharacterData cData3 = Util.findEntryById(entry.getValue());
			iconRes = cData3.getStars();
			descText = "Get Role: "
					+ getContext().getResources().getString(cData3.getRank());
			break;
		case 353:// get car	
			targetPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
			pendingId = entry.getValue();
			CarData cData4 = Util.findCarById(entry.getValue());
			iconRes = cData4.getLevel();
			descText = "Get: "
					+ getContext().getResources().getString(cData4.getPower());
			break;
		case 364:// skill
			iconRes = Util
					.getCurrentUpgradeValue((Integer) entry.getValue());
			descText = "Get new skill";
			break;
		default:
			break;
		}
	}

	/**
	 * Chains like HintActionListener but never navigates. Each follow-up dialog is made with
	 * showNext false, so only a chain's last dialog can clear DialogManager.
	 */
	protected void onDismissed() {
		if (!pendingRewards.isEmpty()) {
			new HintDialog(activity, pendingRewards, false).show();
		} else if (!showNext) {
			DialogManager.getInstance().clear();
		}
		dismiss();
		lightImage.clearAnimation();
	}

	@Override
	public void onBackPressed() {
		// Copied before super.onBackPressed because dismiss nulls clickListener. The saved handler
		// then runs as if the button had been clicked; it receives a null view, which neither
		// handler reads.
		View.OnClickListener listener = clickListener;
		super.onBackPressed();
		listener.onClick(null);
	}

	@Override
	public void dismiss() {
		// Cleared on every dismissal, which is why onBackPressed copies the field first.
		clickListener = null;
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		// The obtain sound plays each time a hint shows, chained ones included.
		SoundManager.getInstance().playSound(R.raw.voice_duobao_obtain);
	}

	class HintActionListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundManager.getInstance().playSound(R.raw.voice_btn_click);
			// Without a main activity, navigation is skipped, but chaining and dismissal still
			// happen below.
			if (GameInterface.getInstance().getMainActivity() != null) {
				// With no current page the handler returns at once, so the dialog stays open and
				// the chain does not advance.
				if (GameInterface.getInstance().getMainActivity().mCurrentPage == null)
					return;
				// On another page, the target id is written to PlayerInfo and the activity
				// switches pages. On the target page itself, only that page is refreshed.
				if (targetPage == MainActivity.EPAGE.PAGE_NONE) {
				} else if (GameInterface.getInstance().getMainActivity().mCurPageId != targetPage) {
					// only car and character pages are handled
					if (targetPage == MainActivity.EPAGE.PAGE_SELECT_CAR) {
						PlayerInfo.getInstance().CAR_ID = pendingId;
					} else if (targetPage == MainActivity.EPAGE.PAGE_SELECT_CHARACTER) {
						PlayerInfo.getInstance().PERSON_ID = pendingId;
					} else {
						throw new RuntimeException("Wrong next Page:"
								+ targetPage.toString());
					}
					GameInterface.getInstance().getMainActivity()
							.onSwitch(null, targetPage);
				} else {
					if (targetPage == MainActivity.EPAGE.PAGE_SELECT_CAR) {
						// The car page is refreshed with pendingId only when it differs from the
						// current CAR_ID.
						if (PlayerInfo.getInstance().CAR_ID != pendingId) {
							SelectCar selectedCar = (SelectCar) GameInterface
									.getInstance().getMainActivity().mCurrentPage;
							if (selectedCar != null)
								selectedCar.refreshPage(pendingId);
						}
					} else if (targetPage == MainActivity.EPAGE.PAGE_SELECT_CHARACTER) {
						// PERSON_ID is updated before refreshView, so the view draws the new role.
						if (PlayerInfo.getInstance().PERSON_ID != pendingId) {
							PlayerInfo.getInstance().PERSON_ID = pendingId;
							SelectCharacterPage selectedWeapon = (SelectCharacterPage) GameInterface
									.getInstance().getMainActivity().mCurrentPage;
							selectedWeapon.refreshView();
						}
					} else {
						throw new RuntimeException("Wrong Page:"
								+ targetPage.toString());
					}
				}
			}
			// The follow-up dialog uses GameInterface's activity here, whereas onDismissed uses
			// the stored activity.
			if (!pendingRewards.isEmpty()) {
				new HintDialog(GameInterface.getInstance().getActivity(),
						pendingRewards, false).show();
			} else if (!showNext) {
				DialogManager.getInstance().clear();
			}
			dismiss();
			lightImage.clearAnimation();
		}
	}

}
