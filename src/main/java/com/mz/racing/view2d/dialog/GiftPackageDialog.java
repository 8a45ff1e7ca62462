/*
 * Shows the gift package screen: six animated stars, three buy buttons each with three animated
 * arrows, and listeners that open purchase dialogs or close the screen. The constructor fills the
 * id tables and then runs initViews, which finds views with findViewById, so the layout must
 * already be set by then. showGiftDialog keeps at most one child GiftDialog open, and dismiss
 * closes that child together with this screen.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.selectcar.SelectCar;

/**
 * 礼品包
 */
public class GiftPackageDialog extends BaseDialog2 {
	/**
	 * Index i pairs with starIds[i] and starAnimIds[i]. The loops in initViews assume six entries,
	 * and three entries for each arrow array.
	 */
	Animation[] starAnimations = new Animation[6];
	private ImageView2[] stars = new ImageView2[6];
	private ImageView2[] buyArrows1 = new ImageView2[3];
	private ImageView2[] buyArrows2 = new ImageView2[3];
	private ImageView2[] buyArrows3 = new ImageView2[3];
	private int[] starIds;
	private int[] arrowIds;
	private int[] starAnimIds;
	private GiftDialog currentDialog; 
	SelectCar selectCar;

	public GiftPackageDialog(Activity paramContext, SelectCar selectCar) {
		super(paramContext);
		starIds = new int[] { R.id.gift_package_star1, R.id.gift_package_star2,
				R.id.gift_package_star3, R.id.gift_package_star4,
				R.id.gift_package_star5, R.id.gift_package_star6 };
		arrowIds = new int[] { R.id.gift_package_buy_arrow1,
				R.id.gift_package_buy_arrow2, R.id.gift_package_buy_arrow3 };
		starAnimIds = new int[] {  R.anim.gift_package_star_anim,
				R.anim.gift_package_star2, R.anim.gift_package_star_anim1,
				R.anim.gift_package_star_anim3,
				R.anim.gift_package_star_anim4,
				R.anim.gift_package_star_anim5 };
		this.selectCar=selectCar;
		initViews(paramContext);
	}

	private void initViews(Activity activity) {
	
		for (int i = 0; i < 6; i++) {
			stars[i] = ((ImageView2) findViewById(starIds[i]));
			starAnimations[i] = AnimationUtils.loadAnimation(activity,
					starAnimIds[i]);
		}
		for (int i = 0; i < 3; i++) {
			// The three buttons reuse the same arrow ids, so each lookup is scoped to its own
			// button view to get that button's arrows.
			buyArrows1[i] = ((ImageView2) findViewById(R.id.gift_package_buy_button1)
					.findViewById(arrowIds[i]));
		}
		for (int i = 0; i < 3; i++) {
			buyArrows2[i] = ((ImageView2) findViewById(R.id.gift_package_buy_button2)
					.findViewById(arrowIds[i]));
		}

		for (int i = 0; i < 3; i++) {
			buyArrows3[i] = ((ImageView2) findViewById(R.id.gift_package_buy_button3)
					.findViewById(arrowIds[i]));
		}
		for (int i = 0; i < 6; i++) {
			stars[i].startAnimation(starAnimations[i]);
		}
		Animation[] arrowAnimations = { AnimationUtils.loadAnimation(
				activity, R.anim.gift_package_arrow_anim),
				AnimationUtils.loadAnimation(activity, R.anim.gift_package_arrow_anim1),
				AnimationUtils.loadAnimation(activity, R.anim.gift_package_arrow_anim2) };
		// Arrow i on all three buttons shares one Animation object, so arrows at the same position
		// move in step.
		for (int i = 0; i < 3; i++) {
			buyArrows1[i].startAnimation(arrowAnimations[i]);
			buyArrows2[i].startAnimation(arrowAnimations[i]);
			buyArrows3[i].startAnimation(arrowAnimations[i]);
		}

		findViewById(R.id.gift_package_buy_button1).setOnClickListener(
				new GiftPackageBuyListener(this));
		findViewById(R.id.gift_button_01).setOnClickListener(
				new ChoiceOneListener(this));
		// Button 2 and gift_button_02 share one listener class, as do button 3 and gift_button_03,
		// so the two views in each pair act alike.
		findViewById(R.id.gift_package_buy_button2).setOnClickListener(
				new ChoiceNineListener(this));
		findViewById(R.id.gift_button_02).setOnClickListener(
				new ChoiceNineListener(this));

		findViewById(R.id.gift_package_buy_button3).setOnClickListener(
				new ChoiceTenListener(this));

		findViewById(R.id.gift_button_03).setOnClickListener(
				new ChoiceTenListener(this));
		findViewById(R.id.gift_package_close).setOnClickListener(
				new ChoiceDismissListener(this));
	}
	/**
	 * A tap is ignored while a child dialog is still showing, which prevents stacked purchase
	 * dialogs. A child that has already closed is dropped and replaced.
	 */
	protected void showGiftDialog(int giftType) {
		if(currentDialog!=null){
			if(currentDialog.isShowing()){
				return; 
			}else{
				currentDialog=null;
			}
		}
				MainActivity mainActivity =GameInterface.getInstance().getMainActivity(); 
				// Uses the main activity from GameInterface as context. The rewards for the type
				// pass through LuckPage.getRewardList and toRewardMaps.
				currentDialog = new ChoiceContinueAction(this, mainActivity, LuckPage.toRewardMaps(LuckPage.getRewardList(giftType)) ,giftType).create(); 
				currentDialog.show();
	}
	@Override
	protected void initContent(LayoutInflater inflater) {
		this.setContentView(R.layout.dialog_gift_package);
	}
	
	

	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		 
		// Closing the package screen also closes any purchase dialog still open, and clears the
		// reference so the next showGiftDialog builds a new one.
		if(currentDialog!=null){
			if(currentDialog.isShowing()){
				currentDialog.dismiss();
			}
			currentDialog=null;
		}
	}
}
