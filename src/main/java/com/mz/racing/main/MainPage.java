/*
 * Builds and runs the game's main menu screen. onCreate inflates the layout into the main
 * activity, caches the settings widgets and prepares the slide animations, and onPostCreate then
 * starts the looping tap and hint animations. onClick routes taps by each view's string tag: start
 * the race flow, exit, open the exchange dialog, switch settings tabs, or flip a player
 * preference. The settings panel moves between a shrunk and a spread position, tracked in
 * interfaceState. Preference toggles write to the shared PlayerInfo object, save it through
 * Init.saveCurrentPlayer and redraw the switch images.
 */
package com.mz.racing.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.app.res.R;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.DisplayScale;
import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.pay.PaySdkFactory;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.reward.ExchangeDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainPage extends BasePage
{


	
	/**
	 * Root of the inflated layout, returned by getView. onDestroy sets it to null, so getView
	 * returns null after destruction and onPostCreate must run before then.
	 */
	private View view;
	/**
	 * Only stored by setOriginPage and handed back by getOriginPage; no other code in this class
	 * reads it.
	 */
	private MainActivity.EPAGE originPage;
	/**
	 * Created on the first openExchange call and reused on later taps.
	 */
	private ExchangeDialog exchangeManager;
	
	private RelativeLayout settingsPanel;
	private RelativeLayout pressSquarePanel;
	private ImageView spreadLight;
	private ImageView spreadArrow;
	
	private RelativeButton setButton;
	private RelativeButton aboutButton;
	private RelativeButton helpButton;
	private ImageView setIcon;
	private ImageView aboutIcon;
	private ImageView helpIcon;
	/**
	 * initViews resets all three tab backgrounds to the dark image, and each show method brightens
	 * only its own tab.
	 */
	private final int btnDarkRes = R.drawable.set_btn_dark;
	private final int btnBrightRes = R.drawable.set_btn_bright;
	
	private RelativeLayout setContent;
	private RelativeLayout aboutContent;
	private RelativeLayout helpContent;
	
	private Animator settingsPanelHideAnim;
	private Animator settingsPanelShowAnim;
	private Animator pressSquareHideAnim;
	private Animator pressSquareShowAnim;
	private Animation tipAlphaAnim;
	
	// Vertical slide distance of the settings panel before screen scaling
	private final float panelOffset = -208.0f;
	
	private final int delayMillis = 3000;
	
	/**
	 * Starts shrunk, matching the panel at translationY 0 and the pulsing hint light started in
	 * onPostCreate.
	 */
	private EInterfaceState interfaceState = EInterfaceState.ESHRINK;

	
	@Override
	protected void onCreate()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (activity == null)
		{
			throw new RuntimeException("");
		}
		// The layout is inflated without a parent and installed by resetView before initViews
		// runs, because initViews and initAnimations look widgets up through the activity, not
		// through this view.
		view = LayoutInflater.from(activity).inflate(R.layout.main_activity, null);
		activity.resetView(view);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(activity.m3DRenderer!=null)
			activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		initViews();
		initAnimations();
		
		// The static flag makes initNineGame run at most once per process, even when the main page
		// is created again.
		if (SdkConfig.paySdkType == PaySdkFactory.PaySdkType.NINE_GAME)
		{
			if(!nineGameInited)
			{
				nineGameInited = true;
				initNineGame();
			}
		}
		// Keeps the debug menu gone; passing true would show it and attach its three click
		// listeners.
		setDebugMenuVisible(false);
		// Called last so the base class runs only after the views and animations are ready.
		super.onCreate();
	}
	
	private static boolean nineGameInited = false;
	private void initNineGame()
	{
	}
	
	@Override
	protected void onPostCreate()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View beginBtn = view.findViewById(R.id.begin_btn);
		Animation tapStartAni = AnimationUtils.loadAnimation(activity, R.anim.main_tap_start);
		beginBtn.startAnimation(tapStartAni);
		spreadLight.startAnimation(tipAlphaAnim);
		
	}

	@Override
	public View getView()
	{
		return view;
	}
	
	/**
	 * Resets the map selection to index 0, marks the next conversation text as the first one, and
	 * runs the conversation on the activity's current page. A StartRaceListener continues the flow
	 * afterwards, and onDestroy then clears this page's view.
	 */
	private void startConversation()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.getInfo().mCurrentConState = ConversationState.STARTGAME;
		PlayerInfo.getInfo().MAP_ID = 0;
		PlayerInfo.getInfo().MAP_ID_INDEX = 0;
		ConversationSystem.getInstance().setFirstText(true);
		ConversationSystem.getInstance().start(activity.mCurrentPage, new StartRaceListener(this, this));
		onDestroy();
	}

	@Override
	public void onDestroy()
	{
		view = null;
		super.onDestroy();
	}
	
	public void enterSelectCar(View view)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The tapped view is disabled so a second quick tap cannot request the page switch twice.
		Init.isLoaded = true;
		view.setEnabled(false);
		activity.onSwitch(EPAGE.PAGE_MAIN, EPAGE.PAGE_SELECT_CAR);
	}

	@Override
	protected void setOriginPage(EPAGE page)
	{
		this.originPage = page;
	}

	@Override
	protected EPAGE getOriginPage()
	{
		return originPage;
	}

	@Override
	protected void onBackPressed(EPAGE fromPage)
	{
		// Back always exits the activity, whichever page fromPage names.
		GameInterface.getInstance().getMainActivity().exit();
	}

	@Override
	public void onClick(View view)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The base handler runs before the tag dispatch below.
		super.onClick(view);
		// Every view that reaches this method needs a non-null tag, because the first two
		// comparisons call equals on the tag itself. The later branches compare literal-first and
		// tolerate a missing tag.
		final Object tag = view.getTag();
		if (tag.equals("selectCar"))
		{
			// While the settings panel is spread, a tap on the start button only folds the panel
			// back; it takes a second tap to start.
			if(EInterfaceState.ESPREAD == interfaceState)
			{
				toggleSpread();
			}
			else
			{
				// The first boss challenge goes through the story conversation. Otherwise the
				// player goes straight to car selection.
				if(PlayerInfo.getInfo().IS_FIRST_CHALLGE_BOSS)
				{
					startConversation();
				}
				else
				{	
					enterSelectCar(view);
				}
			}
		}
		else if (tag.equals("exit"))
		{
			activity.exit(view);
		}
		else if ("option_set".equals(tag))
		{
			showSetOptions();
		}
		else if ("option_about".equals(tag))
		{
			showAboutOptions();
		}
		else if ("option_help".equals(tag))
		{
			showHelpOptions();
		}
		else if ("option_exchange".equals(tag))
		{
			openExchange();
		}
		else if ("voice".equals(tag))
		{
			toggleVoice();
		}
		else if ("control".equals(tag))
		{
			toggleControlMode();
		}
		else if ("vibration".equals(tag))
		{
			toggleVibration();
		}
		else if ("setinterface_spread".equals(tag))
		{
			toggleSpread();
		}
	}

	
	
	/**
	 * Looks up the settings widgets and resets them so every tab is dark and every content pane is
	 * hidden. Each show method calls it first, so only the chosen tab ends up bright and visible.
	 */
	protected void initViews()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		settingsPanel = (RelativeLayout) activity.findViewById(R.id.mainpage_set);
		pressSquarePanel = (RelativeLayout) activity.findViewById(R.id.main_press_square);
		spreadLight = (ImageView) activity.findViewById(R.id.mainpage_set_spread_light);
		spreadArrow = (ImageView) activity.findViewById(R.id.mainpage_set_spread);
		
		setButton = (RelativeButton) activity.findViewById(R.id.mainpage_set_set_bg);
		aboutButton = (RelativeButton) activity.findViewById(R.id.mainpage_set_about_bg);
		helpButton = (RelativeButton) activity.findViewById(R.id.mainpage_set_help_bg);
		setButton.setBackgroundResource(btnDarkRes);
		aboutButton.setBackgroundResource(btnDarkRes);
		helpButton.setBackgroundResource(btnDarkRes);
		setIcon = (ImageView) activity.findViewById(R.id.mainpage_set_set);
		aboutIcon = (ImageView) activity.findViewById(R.id.mainpage_set_about);
		helpIcon = (ImageView) activity.findViewById(R.id.mainpage_set_help);
		setIcon.setBackgroundResource(R.drawable.option_set_dark);
		aboutIcon.setBackgroundResource(R.drawable.option_about_dark);
		helpIcon.setBackgroundResource(R.drawable.option_help_dark);
		
		setContent = (RelativeLayout) activity.findViewById(R.id.mainpage_set_set_content);
		aboutContent = (RelativeLayout) activity.findViewById(R.id.mainpage_set_about_content);
		helpContent = (RelativeLayout) activity.findViewById(R.id.mainpage_set_help_content);
		setContent.setVisibility(View.INVISIBLE);
		aboutContent.setVisibility(View.INVISIBLE);
		helpContent.setVisibility(View.INVISIBLE);
	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void initAnimations()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// One alpha animation is shared by onPostCreate and toggleSpread, which starts and stops
		// it on the hint light.
		tipAlphaAnim = AnimationUtils.loadAnimation(activity, R.anim.setinterface_tip_alpha);
		
		ImageView shine1 =(ImageView) activity.findViewById(R.id.shine1);
		ImageView shine2 =(ImageView) activity.findViewById(R.id.shine2);
		ImageView shine3 =(ImageView) activity.findViewById(R.id.shine3);
		ImageView shine4 =(ImageView) activity.findViewById(R.id.shine4);
		ImageView shine5 =(ImageView) activity.findViewById(R.id.shine5);
		Util.playPoliceShine(activity, shine1, 3);
		Util.playPoliceShine(activity, shine2, 1);
		Util.playPoliceShine(activity, shine3, 2);
		Util.playPoliceShine(activity, shine4, 0);
		Util.playPoliceShine(activity, shine5, 3);
		
		
		// ObjectAnimator exists only from Honeycomb on. toggleSpread checks the same version, so
		// it never starts animators that were not created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// The design offset is scaled to the screen. For a scale of 1.5 it becomes -312, so
			// both panels slide 312 pixels up over 300 ms.
			float offset = panelOffset*DisplayScale.getScale(activity);
			settingsPanelHideAnim = ObjectAnimator.ofFloat(settingsPanel, "translationY", 0.0f, offset).setDuration(300L);
			// The show animators run the same path in reverse, from the offset back to 0.
			settingsPanelShowAnim = ObjectAnimator.ofFloat(settingsPanel, "translationY", offset, 0.0f).setDuration(300L);
			pressSquareHideAnim = ObjectAnimator.ofFloat(pressSquarePanel, "translationY", 0.0f, offset).setDuration(300L);
			pressSquareShowAnim = ObjectAnimator.ofFloat(pressSquarePanel, "translationY", offset, 0.0f).setDuration(300L);
		}
	}
	
	
	protected void openExchange()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(exchangeManager==null)
		{
			exchangeManager = new ExchangeDialog();
		}
		exchangeManager.showExchangeDialog();
	}
	
	protected void showSetOptions()
	{
		initViews();
		setButton.setBackgroundResource(btnBrightRes);
		setIcon.setBackgroundResource(R.drawable.option_set_bright);
		setContent.setVisibility(View.VISIBLE);
		
		// Redraws the voice, control and vibration switches so they match the current PlayerInfo
		// values when the tab opens.
		refreshOptionStates();
	}
	
	
	protected void showAboutOptions()
	{
		initViews();
		aboutButton.setBackgroundResource(btnBrightRes);
		aboutIcon.setBackgroundResource(R.drawable.option_about_bright);
		aboutContent.setVisibility(View.VISIBLE);
	}
	
	protected void showHelpOptions()
	{
		initViews();
		helpButton.setBackgroundResource(btnBrightRes);
		helpIcon.setBackgroundResource(R.drawable.option_help_bright);
		helpContent.setVisibility(View.VISIBLE);
	}
	
	
	protected void refreshOptionStates()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View vcVoice = activity.findViewById(R.id.set_set_voice_control);
		vcVoice.setBackgroundResource(PlayerInfo.getInfo().isVoiceEnable ? R.drawable.set_set_on : R.drawable.set_set_off);

		int operationMode = PlayerInfo.getInfo().OperationMode;
		View vcCtrl = activity.findViewById(R.id.set_set_control);
		// Mode 0 shows the touch image; any other value shows the gravity image.
		vcCtrl.setBackgroundResource(operationMode == 0 ? R.drawable.control_touch : R.drawable.control_gravity);
		
		View vcVib = activity.findViewById(R.id.set_set_vibration_control);
		vcVib.setBackgroundResource(PlayerInfo.getInfo().isVibEnable ? R.drawable.set_set_on : R.drawable.set_set_off);
	}
	
	
	/**
	 * Turning sound off stops the music and all playing sounds before muting them, so nothing
	 * keeps playing. Turning it on unmutes all three players and then restarts the 2D menu music.
	 */
	protected void toggleVoice()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (PlayerInfo.getInfo().isVoiceEnable)
		{
			PlayerInfo.getInfo().isVoiceEnable = false;
			SoundManager.getInstance().mute();
			MusicPlayer.getInstance().stop();
			MusicPlayer.getInstance().mute();
			SoundPlayer.getInstance().stopAll();
			SoundPlayer.getInstance().mute();
		}
		else
		{
			PlayerInfo.getInfo().isVoiceEnable = true;
			SoundManager.getInstance().unmute();
			MusicPlayer.getInstance().unmute();
			SoundPlayer.getInstance().unmute();
			ActivityLifecycleHelper.playGame2dMusic();
		}
		// Saves the preference at once, then redraws the switches from the updated value.
		Init.saveCurrentPlayer(activity);
		refreshOptionStates();
	}
	
	
	protected void toggleControlMode()
	{
		int operationMode = PlayerInfo.getInfo().OperationMode;
		// Mode 0 becomes 1 and any other value becomes 0, for example 1 becomes 0 and 2 also
		// becomes 0.
		PlayerInfo.getInfo().OperationMode = operationMode == 0 ? 1 : 0;
		Init.saveCurrentPlayer(GameInterface.getInstance().getMainActivity());
		refreshOptionStates();
	}
	
	
	protected void toggleVibration()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (PlayerInfo.getInfo().isVibEnable)
		{
			PlayerInfo.getInfo().isVibEnable = false;
		}
		else
		{
			PlayerInfo.getInfo().isVibEnable = true;
			// Only enabling vibration posts a VibrateRunnable to the decor view, where it runs on
			// the UI thread after the current click finishes.
			activity.getWindow().getDecorView().post(new VibrateRunnable(this));
			
		}
		Init.saveCurrentPlayer(activity);
		refreshOptionStates();
	}
	
	
	/**
	 * Flips interfaceState and moves the panels to match. Spreading slides both panels up by the
	 * scaled offset, hides the hint light and points the arrow down. Shrinking slides them back to
	 * 0, restarts the hint pulse and points the arrow up.
	 */
	protected void toggleSpread()
	{
		if(interfaceState == EInterfaceState.ESHRINK)
		{
			interfaceState = EInterfaceState.ESPREAD;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				pressSquareHideAnim.start();
				settingsPanelHideAnim.start();
			}
			
			// The animation is cleared before hiding, because a running view animation would
			// otherwise keep drawing the light.
			spreadLight.clearAnimation();
			spreadLight.setVisibility(View.INVISIBLE);
			spreadArrow.setBackgroundResource(R.drawable.set_arrow_down);
			
			// Spreading always opens on the settings tab with fresh switch states.
			showSetOptions();
		}
		else
		{
			interfaceState = EInterfaceState.ESHRINK;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				pressSquareShowAnim.start();
				settingsPanelShowAnim.start();
			}
			spreadLight.startAnimation(tipAlphaAnim);
			spreadLight.setVisibility(View.VISIBLE);
			spreadArrow.setBackgroundResource(R.drawable.set_arrow_up);
		}
	}
	
	/**
	 * Position of the settings panel: spread means slid open, shrink means closed.
	 */
	public enum EInterfaceState
	{
		ESPREAD, ESHRINK;
	}
	
	
	/**
	 * Shows or hides the debug menu; click listeners are attached only when it is shown.
	 */
	private void setDebugMenuVisible(boolean isVisible)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		LinearLayout debugMenu = (LinearLayout)activity.findViewById(R.id.debug_menu);
		if(isVisible)
		{
			debugMenu.setVisibility(View.VISIBLE);
			debugMenu.findViewById(R.id.debug_add_money).setOnClickListener(new CoinRewardClickListener(this));
			debugMenu.findViewById(R.id.debug_unlock_maps).setOnClickListener(new UnlockMapsClickListener(this));
			debugMenu.findViewById(R.id.debug_unlock_items).setOnClickListener(new UnlockCarClickListener(this));
		}
		else
		{
			debugMenu.setVisibility(View.GONE);
		}
	}
	
}
