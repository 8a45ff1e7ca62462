/*
 * Base for the game's menu pages: it routes button clicks by their view tag, keeps the idle
 * animation of the 3D person model looping, and opens pending gift and hint dialogs from the
 * per-frame update. The animation state is static, so every page shares the same dirty flag,
 * animation and finished mark. onPreCreate hands the dirty flag to onDataDirty, onCreate captures
 * any pending gift, and onUpdate, called with a time step t, drives the replays and the dialogs.
 */
package com.mz.racing.activity;

import android.view.View;
import android.widget.Toast;

import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.animation.AnimationListener;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.dialog.GiftDialog;
import com.mz.racing.view2d.dialog.GiftPackageDialog;
import com.mz.racing.view2d.dialog.VipDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.util.Util;
import com.mz.app.res.R;
import com.threed.jpct.Object3D;

public abstract class BasePage implements View.OnClickListener {
	
	protected long mTime;
	protected boolean mCreate;
	protected boolean mDisableOnClick;	//为true时不响应点击事件
	protected boolean mOnClickDelay;
	
	/**
	 * Shared by all pages: the idle animation, whether the model is dirty (no animation set up),
	 * and whether the animation has finished once; sReset restores these starting values.
	 */
	protected static Animation2 mAnimation = null;
	protected static boolean mMotoDirty = true;
	protected static boolean mFinished = false;

	protected boolean mEnableAnimation = false;
	protected boolean mEnableHintDialog = false;
	
	public boolean mOnlyReplyGuideClick;
	
	/**
	 * Time counted since the idle animation last finished or replayed; it starts at SLEEP_TIME and
	 * the finish listener zeroes it.
	 */
	protected long mSleepedTime = SLEEP_TIME;
	/**
	 * Pending gift tag captured in onCreate; -1 means no gift dialog is waiting.
	 */
	private int tagForGift = -1;
    protected static final String ANIMATION_NAME = "daiji";//标记模型动画
    /**
     * 0x1388 is 5000, in the same units as the t passed to onUpdate; a replay needs more than this
     * much to build up.
     */
    protected static final long SLEEP_TIME = 0x1388L;
    /**
     * Sound for the next click; -1 mutes it, and onClick restores the default after each click, so
     * a change lasts for one click only.
     */
    protected int mBtnClickSound = R.raw.voice_btn_click;
    
	protected float delayTime(){
		return 1.0f;
	}
    protected long exitCamera(){
    	return 0;
    }
    
    protected long switchToCamera(){
    	return 0;
    }
    
	public static void sReset(){
		mAnimation = null;
		mMotoDirty = true;
        mFinished = false;
	}
    
	@Override
	public void onClick(View v) {
		if(mDisableOnClick) return;
		// Buttons carry a String tag naming the action; views with no tag are ignored and make no
		// sound.
		String page = (String)v.getTag();
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(page == null){
			return ;
		}
        if(mBtnClickSound != -1) SoundManager.getInstance().playSound(mBtnClickSound); 
        mBtnClickSound = R.raw.voice_btn_click;
        
        if(page.equals("showVIP")){
			// The VIP dialog is built once and kept on the activity, so later clicks reuse it.
			if(activity.mVIPDialog == null){
				activity.mVIPDialog = new VipDialog.VipDialogFactory().create(activity);
			}
			activity.mVIPDialog.show();
        }else if(page.equals("starGainTip")){
            Toast.makeText(activity, "Receive star-rating by clearing stages", 0).show();
        }
	}
	
	protected void onPreCreate(boolean Dirty){
        onDataDirty(Dirty);
	}

	protected void onCreate() {
        // Records which gift dialog is pending so onUpdate can show it once the plot dialog is
        // done.
        tagForGift = GameInterface.getInstance().dialogGift.getValue();
	}
	
	protected void onPostCreate(){
		
	}

	protected void onResume(){
		
	}
	
	protected void onPause(){
		
	}
	
	/**
	 * mTime, mCreate and mOnClickDelay are cleared here; the shown code sets them nowhere else.
	 */
	protected void onDestroy(){
		mCreate = false;
		mOnClickDelay = false;
		mTime = 0;
	}
	
	protected void setOriginPage(MainActivity.EPAGE Page){
		
	}
	
	protected EPAGE getOriginPage(){
		return null;
	}
	
	protected EPAGE getCurrentPage(){
		return null;
	}
	
	protected void onBackPressed(EPAGE Page){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// A null target falls back to the main page.
		if(Page != null){
			activity.onSwitch(null, Page);
		}else{
			activity.onSwitch(null, EPAGE.PAGE_MAIN);
		}
	}
	
	protected void onDataDirty(boolean Dirty){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
        Object3D model = activity.getM3DPersonModel();
		// Nothing happens when the flag is unchanged, so repeated calls neither restart nor clear
		// the animation.
		if(this.mMotoDirty == Dirty){
			return;
		}
			
		this.mMotoDirty = Dirty;
		if(mMotoDirty){
            // Going dirty drops the animation, restarts the sleep counter and clears the channel
            // between the renderer's lock and unlock, as the set-up branch does.
            mAnimation = null;
            mSleepedTime = SLEEP_TIME;
			mFinished = false;

            activity.m3DRenderer.lock();
            activity.getAnimeChannel().clear();
            activity.m3DRenderer.unlock();
            
		}else{
			AnimeChannel animeChannel = activity.getAnimeChannel();
			// If the model or channel is missing, the flag still becomes clean but no animation is
			// set up.
			if(model != null && animeChannel != null){
				activity.m3DRenderer.lock();

				mAnimation = new Animation2(ANIMATION_NAME, model, 1);
				animeChannel.setAnimation(mAnimation);
				animeChannel.play();
				
				// The listener marks the finish and zeroes the sleep counter, which hands looping
				// over to onUpdate.
				animeChannel.setListener(new AnimationListener() {
                    @Override
                    public void OnAnimationFinish(Animation2 animation) {
                        mFinished = true;
                        mSleepedTime = 0;
                    }
				});
				activity.m3DRenderer.unlock();
			}
		}	
	}
	
	public View getView(){
		return null;
	}
	
	protected void onUpdate(long t){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Replays only after the animation has finished once; mFinished is not cleared afterwards,
		// so from then on a replay fires each time the counter passes SLEEP_TIME. Example: with t
		// = 16, the 313th step brings it to 5008 and replays.
		if (mEnableAnimation && !mMotoDirty && mFinished && activity.getAnimeChannel().getAnimation() != null){
	        mSleepedTime += t;
	        if (mSleepedTime > SLEEP_TIME){
		      activity.getAnimeChannel().replay();
		      mSleepedTime = 0;
	        }
		}  
		
		// Shows the gift captured in onCreate only after the plot dialog has finished; tag 100
		// opens the gift package dialog, any other tag a discounted gift dialog built from that
		// tag's reward list.
		if (activity.mPlotDialogFinished && tagForGift != -1){
            // Setting loadingFlag holds back the hint dialogs below while it stays true.
            Util.loadingFlag = true;
            if(tagForGift == 100){
                new GiftPackageDialog(GameInterface.getInstance().getMainActivity(), null).show();
            }else {
                GiftDialog.GiftDialogBase giftDialog = new GiftDialog.GiftDialogBase(
                        GameInterface.getInstance().getMainActivity(),
                        LuckPage.toRewardMaps(LuckPage.getRewardList(tagForGift)), tagForGift);
                giftDialog.setDiscount(true);
                giftDialog.create().show();
            }
            //恢复初始值
            GameInterface.getInstance().dialogGift = GameInterface.EdialogGift.NONE;
            // Clearing both the global pending gift and the tag keeps the dialog from showing
            // again on later updates or pages.
            tagForGift = -1;
        }
		
		// Hint dialogs show once per permit: the permit is cleared before showing, and nothing
		// happens while loadingFlag is set.
		if (mEnableHintDialog && PlayerInfo.getInstance().mPermitHintDialog){
			if (!Util.loadingFlag){
				PlayerInfo.getInstance().mPermitHintDialog = false;

				DialogManager.getInstance().showDialogs(activity);
			}
		}
	}
	
	public void onFlipLeft()
	{
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
	}
	
	public void onFlipRight()
	{
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
	}
	
	/**
	 * 刷新钻石和体力
	 */
	public void onUpdatePlayerTokens(){
        MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Skips the refresh when no main activity is available.
		if(activity != null){
			Util.updateMoneyAndStars(activity);
		}
	}
}
