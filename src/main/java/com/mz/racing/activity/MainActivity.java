/*
 * Drives the game's menu pages: a 2D page layout laid over a 3D garage that shows the selected car
 * and rider. Page changes go through onSwitch and a small state machine that update advances each
 * time the main-thread handler ticks, every 25 ms. The same tick notices when PlayerInfo's car or
 * person id has changed, unloads the old models and queues an AsyncLoading request; its finish
 * message leads to onLoadingFinished. A separate MyThread calls update3D about every 33 ms to move
 * the garage models, while touches steer the renderer camera and flings go to the current page.
 * onDestroy stops the thread, clears the static handler and releases the renderer, in that order.
 */
package com.mz.racing.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.advertisement.Advertisement;
import com.mz.app.res.R;
import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelIds;
import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.config.EngineSettings;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceTypes.AnimatedResource;
import com.mz.jpctl.util.ThreadUtil;
import com.mz.pay.Fee;
import com.mz.pay.PaySdkFactory;
import com.mz.racing.advertising.TimeSync;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.debug.DebugMarker;
import com.mz.racing.main.BaseGameActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.main.MainPage;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.reward.ExchangeDialog;
import com.mz.racing.scene.ShaderLoader;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.dialog.ExitGameDialog;
import com.mz.racing.view2d.dialog.VipDialog;
import com.mz.racing.view2d.duobao.DuobaoPage;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.map.SelectMapPage;
import com.mz.racing.view2d.purchase.SelectCharacterPage;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.shop.ShopPage;
import com.mz.racing.view2d.skill.SelectItem_2;
import com.mz.racing.view2d.util.Util;
import com.mz.report.EventReporter;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.util.Overlay;

import java.util.HashMap;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

/**
 * Hosts the page map, the 3D renderer and the single animation channel of the rider model. Page
 * callbacks, the tick and posted clicks all run through mHandler, so they run one after another on
 * the thread that built it.
 */
public class MainActivity extends BaseGameActivity implements //
		GestureDetector.OnGestureListener {
	// 第一个页面
	public final EPAGE FIRST_PAGE = EPAGE.PAGE_MAIN;
	
	// 异步线程
	static Handler mHandler;
	/**
	 * Static, so prepareRelease and onDestroy can stop the thread that last called update3D.
	 */
	private static MyThread mThread;

	// 更新频率
	public final long UPDATE_TICK_TIME = 25;
	
	/**
	 * Keys of mPages. onCreate registers eight of these pages; PAGE_NONE and PAGE_UPGRADE_SKILLS
	 * get no entry, so onSwitch ignores them as targets.
	 */
	public enum EPAGE {
		PAGE_NONE, // 零

		PAGE_MAIN, // 主界面
		PAGE_SELECT_CAR, // 车辆选择
		PAGE_SELECT_MAP, // 地图选择
		PAGE_SELECT_CHARACTER, // 角色选择
		PAGE_TASKS_AND_TOOLS, // 任务与道具
		PAGE_STORE_BUY_GOLDE, // 金币商店
		PAGE_UPGRADE_SKILLS, // 升级技能
		PAGE_LUCK, // 每日礼包
		PAGE_DUOBAO, // 夺宝-抽奖
	};

	/**
	 * A page change moves EXIT to ENTER and back to EDEFAULT inside update. ESWITCH_PAGE_EXITING
	 * is not set anywhere in this class.
	 */
	enum ESTATE {
		EDEFAULT, // 默认，表示一切稳定
		ESWITCH_PAGE_EXIT, // 切换界面退出阶段
		ESWITCH_PAGE_EXITING, // 切换中
		ESWITCH_PAGE_ENTER, // 切换界面进入阶段
	};

	public Object3D[] getM3DModels() {
		return m3DModels;
	}

	public Object3D getM3DPersonModel() {
		return m3DPersonModel;
	}

	public Object3D getMotorModel() {
		return m3DModels[0];
	}

	/**
	 * True until onLoadingFinished has placed both the car body and the rider for the current ids.
	 */
	public boolean isDataDirty() {
		return mMotoDirty || mHeroDirty;
	}

	// 3D相关
	public static Overlay m2DGarageBgOverlay = null;
	/**
	 * Static, so initOnlyOnce runs once per process, even when the activity is created again.
	 */
	private static boolean mHasInited = false;
	public UI3DRenderer m3DRenderer;
	/**
	 * Car and person ids of the models now loaded. init3DLayout sets both to -1, so the first tick
	 * always finds a mismatch and starts a load.
	 */
	private int m3DModelIndex;
	private int m3DPersonModelIndex;
	/**
	 * Touch state: last finger position, camera angles, and the finger spread and camera distance
	 * at pinch start. A spread of -1 means no pinch baseline yet.
	 */
	private float m3DCameraLastX;
	private float m3DCameraLastY;
	private float m3DCameraAngleX;
	private float m3DCameraAngleY;
	private float m3DCameraLastDist;
	private float m3DCameraDist;
	Object3D[] m3DModels; // 汽车模型
	private Object3D m3DPersonModel; // 人的模型
	private String[] m3DModelNames; // 汽车模型名
	private String[] m3DTextureNames; // 汽车模型贴图名
	private String[] m3DModelFileNames;
	private String m3DPersonModelName;
	private String m3DPersonModelFileName;
	private String m3DPersonTextureName;
	private String m3DPersonTextureFileName;
	private AsyncLoading.DATA_TYPE m3DPersonModelType;
	/**
	 * Keeps the handler tick loop alive; init3DLayout sets it, and a tick that finds it false does
	 * not post the next one.
	 */
	boolean m3DActive;
	protected boolean mPause;
	/**
	 * Message codes handled by the Handler built in init3DLayout.
	 */
	private final int MSG_TICK = 1;
	private final int MSG_LOADING_FINISH = 2;
	private final int MSG_SHOW_LOADING_IMG = 3;
	private final int MSG_CLICK = 4;
	/**
	 * Full turn per second: multiplied by a delta in ms and by 0.001 in update3D.
	 */
	private final float ROTATE_SPEED = (float) (2 * Math.PI);
	public AnimeChannel getAnimeChannel() {
		return mChannel;
	}
	
	/**
	 * -1 until onCreate allocates a channel id; onDestroy gives the id back.
	 */
	private int mChannelIndex = -1;
	private AnimeChannel mChannel = null;
    private Animation2 mAnimation;
	public RelativeLayout mUILayout;
	public VipDialog mVIPDialog;
	public Map<EPAGE, BasePage> mPages = new HashMap<EPAGE, BasePage>();
	public EPAGE mCurPageId = EPAGE.PAGE_NONE;
	public BasePage mCurrentPage = null;
	/**
	 * Set once the opening conversation ends, or at once when none is started. Until then update
	 * skips the page-switch voice.
	 */
	public boolean mPlotDialogFinished;
	
	/**
	 * Target and origin of the pending switch, stored by onSwitch and read when the switch reaches
	 * the enter phase.
	 */
	protected EPAGE mBackPage;
	protected EPAGE mNextPage;
	protected ESTATE mState = ESTATE.EDEFAULT;
	/**
	 * Set while a switch is running so click drops taps on a page that is being torn down or
	 * built.
	 */
	protected boolean mDisableOnClick;
	/**
	 * Length in ms of the current camera move, and the time spent in it so far. -1 in mTotalTime
	 * means the exit phase has not begun.
	 */
	protected long mTotalTime = -1;
	protected long mTime = -1;
	protected long mLastTime = 0;
	protected long mDeltaTime = 1;
	private int mTick = -1;

	/**
	 * Puts the rider in the first frame of "daiji" with the channel stopped, a still pose, unlike
	 * playAnimation which loops. Does nothing before the rider model and channel exist.
	 */
	protected void heroSitDown() {
		if (m3DPersonModel == null || mChannel == null) {
			return;
		}
		mAnimation = new Animation2("daiji", //
				m3DPersonModel, 1);
		mChannel.setAnimation(mAnimation);
		mChannel.rewind();
		mChannel.setTime(0);
		mChannel.stop();
		mAnimation = null;
	}
	/**
	 * The first call gives a delta of 0, because mLastTime is set to now just before the
	 * subtraction. After that each call gives the ms since the one before, e.g. ticks at 1000 and
	 * 1026 give 26.
	 */
	protected void calcDelta() {
		if (0 == mLastTime) {
			mLastTime = GameInterface.now();
		}
		long currTime = GameInterface.now();
		mDeltaTime = currTime - mLastTime;
		mLastTime = currTime;
	}

	public long getDelta() {
		return mDeltaTime;
	}
	private boolean mDestroyed = false;
	private boolean mFirstLoaded = true;
	/**
	 * Start true so the page is held in its dirty state until the first load completes.
	 */
	private boolean mMotoDirty = true;
	private boolean mHeroDirty = true;
	private ExchangeDialog mExchange = null;

	/**
	 * Hands every result to the payment SDK; super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fee.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Builds the pages, the layout and the 3D scene, then reads the extras of the launching intent
	 * to decide which page to switch to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EngineSettings.overlapSort = false; // 关闭OBJECT 与 面片的重合排序
		Assertions.beginTrace("MainActivity onCreate");
		new TimeSync().checkTime();
		// 初始化界面们

		GameInterface.getInstance().setMainActivity(this);
		// Clears BasePage's static state before new page objects are made; onDestroy does the same
		// on the way out.
		BasePage.sReset();
		mPages.put(EPAGE.PAGE_MAIN, new MainPage());
		mPages.put(EPAGE.PAGE_SELECT_CAR, new SelectCar());
		mPages.put(EPAGE.PAGE_SELECT_MAP, new SelectMapPage());
		mPages.put(EPAGE.PAGE_SELECT_CHARACTER, new SelectCharacterPage());
		mPages.put(EPAGE.PAGE_TASKS_AND_TOOLS, new SelectItem_2());
		mPages.put(EPAGE.PAGE_STORE_BUY_GOLDE, new ShopPage());
		mPages.put(EPAGE.PAGE_DUOBAO, new DuobaoPage());
		mPages.put(EPAGE.PAGE_LUCK, new LuckPage());
		if (!mHasInited) {
			initOnlyOnce();
			mHasInited = true;
		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 布局3D界面
		setContentView(R.layout.background_3d);
		// 设置2D界面容器
		mUILayout = (RelativeLayout) findViewById(R.id.ui_layout);
		// 显示2D界面容器
		// 2D界面可见
		mUILayout.setVisibility(View.VISIBLE);
		// 初始化第一个界面
		InitFirstPage();
		// 准备3D资源，做异步加载
		// 初始化3D环境
		init3DLayout();
		if (null != m3DRenderer) {
			m3DRenderer.setShaderType(UI3DRenderer.SHADER_TYPE.NORMAL);
		    m3DRenderer.applyShader();
		}
        
		// 初始化一些静态的值
		ConversationSystem.ensureInit();
		// Extras decide the start page by first match in this order: state -1/-2/-3, then a task
		// id equal to MAP_ID, then the gift flag, then the string extras. With no extras the
		// activity stays on the first page and no conversation starts.
		Bundle bundle = getIntent().getExtras();
		boolean playSound = false;
		if (bundle != null) {
			int state = bundle.getInt("state");
			int mapIndex = bundle.getInt("task");
			boolean mNewGift = bundle.getBoolean("flag");
			String mainString = bundle.getString("fromMain");
			String torace = bundle.getString("from");
			String mtaskToRace = bundle.getString("toMain");
			String characterExchange = bundle.getString("fromCharacter");
			String fromLuckGift = bundle.getString("fromLuckGift");
			// The first argument of each onSwitch becomes the page's origin in setOriginPage.
			// PAGE_UPGRADE_SKILLS, used by the gift branch, has no entry in mPages, so that switch
			// is dropped.
			if (state == -1 || state == -2 || state == -3) {
				playSound = true;
				onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
			} else if (PlayerInfo.getInstance().MAP_ID == mapIndex) {
				playSound = false;
				onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_TASKS_AND_TOOLS);
			} else if (mNewGift) {
				playSound = false;
				onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_UPGRADE_SKILLS);
			} else if ("toSelectMap".equals(mainString)) {
				playSound = true;
				onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
			} else if ("race".equals(torace)) {
				playSound = false;
				String suggest = bundle.getString("suggest");
				if (suggest != null) {
					// init3DLayout has already set m3DActive earlier in onCreate, so here the
					// switch to the car page runs. recordIndex then stores the suggested car,
					// which the next tick loads.
					if (m3DActive) {
						onSwitch(null, EPAGE.PAGE_SELECT_CAR);
						playSound = true;
					}
					recordIndex(Integer.parseInt(suggest),
							PlayerInfo.getInstance().PERSON_ID);
				}
			} else if ("Character".equals(characterExchange)) {
				playSound = false;
				onSwitch(EPAGE.PAGE_SELECT_CAR,
						EPAGE.PAGE_SELECT_CHARACTER);
			} else if (mtaskToRace != null && mtaskToRace
					.equals("fromTorace")) {
				playSound = false;
				onSwitch(null, EPAGE.PAGE_MAIN);
			} else if ("returnToLuckGift".equals(fromLuckGift)) {
				playSound = false;
				onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_LUCK);
			}
			// Only the branches that go to the map or car page start a conversation. The
			// listener's onTriggered then sets mPlotDialogFinished, which lets update play the
			// switch voice.
			if (playSound) {
				ConversationSystem.getInstance().start(mCurrentPage,
						new TriggerListener(this) {
							@Override
							public void onTriggered(Object sender) {
								super.onTriggered(sender);
								mPlotDialogFinished = true;
							}
						});
			} else {
				mPlotDialogFinished = true;
			}
		} else {
			mPlotDialogFinished = true;
		}
		// Needs m3DRenderer, so it must follow init3DLayout.
		mChannelIndex = AnimeChannelIds.allocate();
        mChannel = m3DRenderer.getAnimeManager().getChannel(mChannelIndex);
		Assertions.endTrace("MainActivity onCreate");
		// 加载音乐资源
		Util.loadGameResources(this);
		mDestroyed = false;
		this.mGestureDetector = new GestureDetector(this);
	}
	/**
	 * Memory is reported only while the player still has the new-player gift flag. The payment SDK
	 * is told about resume only for the NINE_GAME type.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPause = false;
		if (isNewPlayer())
			ReportHelper.reportMaxMemory(this);
		
		if (SdkConfig.paySdkType == PaySdkFactory.PaySdkType.NINE_GAME) {
			Fee.getInstance().onResume(this);
		}
		if (mCurrentPage != null) {
			mCurrentPage.onResume();
		}
	}

	protected void onPause() {
		super.onPause();
		mPause = true;
	}

	/**
	 * Stores the new intent so getIntent returns it. Its extras are parsed only in onCreate, so
	 * they do not switch pages here.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	private void setSelectCarBackground() {
		if (m2DGarageBgOverlay == null) {
			m2DGarageBgOverlay = new Overlay(m3DRenderer.getWorld(), //
					m3DRenderer.getFrameBuffer(), Util.sGarageBgTexture);
			m2DGarageBgOverlay.a(999.0F);
		}
	}

	/**
	 * Creates the dialog on first use and shows the same one each later time.
	 */
	public void exchange(View v) {
		if (mExchange == null) {
			mExchange = new ExchangeDialog();
		}
		mExchange.showExchangeDialog();
	}

	public void exit(View v) {
		exit();
	}
	/**
	 * Hands back to the current page as a tap on its R.id.back view, so the page chooses where to
	 * go. The call goes straight to the page, so mDisableOnClick is not checked; without a page or
	 * a back view the exit dialog opens.
	 */
	@Override
	public void onBackPressed() {
		if (mCurrentPage == null) {
			exit();
		} else {
			View view = findViewById(R.id.back);
			if (view == null) {
				exit();
			} else {
				mCurrentPage.onClick(view);
			}
		}
	}
	public void dummy(View v) {
		// do nothing;
	}

	// Menu
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	// Menu
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	/**
	 * Reports and saves the player first, then lets the payment SDK run its exit flow; doExit runs
	 * only when that flow calls onExit.
	 */
	public void onExitGame() {
		EventReporter.reportGiftEvent(this);
		Init.saveCurrentPlayer(this);
		Fee.getInstance().exit(this, new Fee.ExitCallBack() {
			@Override
			public void onExit() {
				 doExit();
			}
		});

	}
	/**
	 * System.exit ends the process after finish, so static state such as mHasInited and the garage
	 * models starts fresh next launch.
	 */
	final void doExit() {
		MusicPlayer.getInstance().release();
		Advertisement.saveTipsInfo(this);
		this.finish();
        System.exit(0);

	}
	public void exit() {
		new ExitGameDialog(this).show();
	}
	/**
	 * Its result is ignored.
	 */
	private void initOnlyOnce() {
		isNewPlayer();
	}
	private boolean isNewPlayer() {
		return PlayerInfo.getInstance().mNewPlayerGift;
	}
	/**
	 * Instance flag, so InitFirstPage builds the first page once per activity object.
	 */
	private boolean TheFirstPage = true;
	
	/**
	 * 第一个页面
	 */
	private void InitFirstPage() {
		
		// Runs the full page lifecycle at once, with no camera move, unlike a switch through
		// update. The page is told that data is dirty because nothing is loaded yet.
		if (TheFirstPage) {
			mCurrentPage = mPages.get(FIRST_PAGE);
			if (mCurrentPage != null) {
				mCurrentPage.onPreCreate(true);
				mCurrentPage.onCreate();
				mCurrentPage.onPostCreate();
				mCurrentPage.onResume();
				mCurPageId = FIRST_PAGE;
			}
			TheFirstPage = false;
		}
	}

	/**
	 * Posts the tap instead of handling it here, so it runs on the handler's thread after any tick
	 * already queued. Taps are dropped when mHandler is null, as it is after onDestroy.
	 */
	public void onClick(View v) {
		Message msg = Message.obtain();
		msg.what = MSG_CLICK;
		msg.obj = v;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Drops taps with no page, during a page switch, or after destroy.
	 */
	final void click(View v) {
		if (mCurrentPage == null || mDisableOnClick || mDestroyed) {
			return;
		}
		mCurrentPage.onClick(v);
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * One handler tick: advances the page state machine, adds any missing garage models to the
	 * renderer, and starts a reload when the selected car or person has changed.
	 */
	final void update() {
		// Runs before the pause check, so the first tick after a resume measures only one tick and
		// not the whole pause.
		calcDelta();
		if (mDestroyed || mPause) {
			return;
		}
		// In the stable state the page is told once that data is no longer dirty, as soon as both
		// models are placed, and then gets the elapsed time every tick.
		if (ESTATE.EDEFAULT == mState) {
			if (mCurrentPage != null) {
				if (mFirstLoaded){
					if (!isDataDirty()) {
						mCurrentPage.onDataDirty(false);
						mFirstLoaded = false;
					}
				}
				mCurrentPage.onUpdate(mDeltaTime);
			}
		} else if (ESTATE.ESWITCH_PAGE_EXIT == mState) {
			// First exit tick: the old page returns its exit-camera length and is destroyed at
			// once, and its views are removed. Later ticks only count time.
			if (mTotalTime < 0) {
				mDisableOnClick = true;
				mTotalTime = mCurrentPage.exitCamera();
				if (EPAGE.PAGE_LUCK != mCurrentPage.getCurrentPage()) {
					if (mPlotDialogFinished) {
						/** 播放页面切换语音 */
						SoundManager.getInstance().playSound(
								R.raw.voice_page_switch);
					}
				}
				mCurrentPage.onDestroy();
				mCurrentPage = null;
				mUILayout.removeAllViews();
				mTime = 0;
			} else { // updating
				mTime += mDeltaTime;
				// When the exit move ends, the new page is looked up and pre-created with the
				// dirty flag, and its camera move length starts the enter phase. E.g. exit 300 ms
				// with 25 ms ticks switches after about 12 ticks.
				if (mTime >= mTotalTime) {
					mState = ESTATE.ESWITCH_PAGE_ENTER;
					mCurPageId = mNextPage;
					mCurrentPage = mPages.get(mCurPageId);
					mCurrentPage.onPreCreate(isDataDirty());
					mTotalTime = mCurrentPage.switchToCamera();
					mTime = 0;
				}
			}
		} else if (ESTATE.ESWITCH_PAGE_ENTER == mState) {
			// The new page is created and resumed only after its camera move, and taps are allowed
			// again then.
			mTime += mDeltaTime;
			if (mTime >= mTotalTime) {
				mState = ESTATE.EDEFAULT;
				mTime = -1;
				mTotalTime = -1;
				
				SoundManager.getInstance().stop(R.raw.voice_page_switch);//关闭界面特效
				
				if (mBackPage != null) {
					mCurrentPage.setOriginPage(mBackPage);
				}
				mCurrentPage.onCreate();
				mCurrentPage.onPostCreate();
				mCurrentPage.onResume();
				mDisableOnClick = false;
			    playGoldStarAnim();
				
			}
		}
		// Until every shared garage model exists, no garage object is added and no reload is
		// attempted.
		for (int i = 0; i < Util.sGarageModels.length; i++) {
			if (Util.sGarageModels[i] == null) {
				return;
			}
		}
		// Adds each garage model the renderer does not yet hold, by its name in
		// Util.sGarageModelNames, under the renderer lock.
		for (int i = 0; i < Util.sGarageModels.length; i++) {
			if (m3DRenderer.getObject(Util.sGarageModelNames[i]) == null) {

				m3DRenderer.lock();

				m3DRenderer.addObject(Util.sGarageModels[i]);

				m3DRenderer.unlock();

			}
		}
		mTick++;
		mTick /= 12;

		// 更新3D引擎资源
		if (mTick == 0) {
			// Nothing to do when the loaded ids already match PlayerInfo. Otherwise the loading
			// image is shown; if a load is still running the tick returns with the ids unchanged,
			// so the next tick tries again.
			PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
			if (m3DModelIndex == playerInfo.CAR_ID
					&& m3DPersonModelIndex == playerInfo.PERSON_ID) {
				return;
			}
			View view = findViewById(R.id.bg_3d_loading);
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
			if (AsyncLoading.getInstance().isRunning()) {
				return;
			}
			// 删除摩托车
			if (m3DModelIndex != playerInfo.CAR_ID) {
				// 删除摩托车
				if (m3DModels != null) {
					// Old car objects are removed under the lock, then their names are dropped
					// from Res.animated, or from Res.models when not animated, so the next load
					// reads them again.
					m3DRenderer.lock();
					for (int i = 0; i < m3DModels.length; i++) {
						if (m3DModels[i] != null) {
							m3DRenderer.removeObject(m3DModels[i]);
						}
					}
					m3DModels = null;
					m3DRenderer.unlock();
				}
				if (m3DModelNames != null) {
					for (int i = 0; i < m3DModelNames.length; i++) {
						if (Res.animated.contains(m3DModelNames[i])) {
							Res.animated.remove(m3DModelNames[i]);
						} else {
							if (Res.models.contains(m3DModelNames[i])) {
								Res.models.remove(m3DModelNames[i]);
							}
						}
					}
					m3DModelNames = null;
				}
				// Each old car texture the TextureManager holds is passed, with the frame buffer
				// when one exists, to the manager's two calls, and its name is removed from
				// Res.textures.
				if (m3DTextureNames != null) {
					for (int i = 0; i < m3DTextureNames.length; i++) {
						if (TextureManager.getInstance().containsTexture(m3DTextureNames[i])) {
							if (m3DRenderer.getFrameBuffer() != null) {
								TextureManager.getInstance().a(m3DRenderer.getFrameBuffer(), TextureManager.getInstance().getTexture(m3DTextureNames[i]));
							}
							
							TextureManager.getInstance().b(m3DTextureNames[i]);
						}
						if (Res.textures.contains(m3DTextureNames[i])) {
							Res.textures.remove(m3DTextureNames[i]);
						}
					}

					m3DTextureNames = null;
				}
			}
			// The same unload steps for the rider model and its texture, when the person id has
			// changed.
			if (m3DPersonModelIndex != playerInfo.PERSON_ID) {
				if (m3DPersonModel != null) {
					m3DRenderer.lock();
					m3DRenderer.removeObject(m3DPersonModel);
					m3DRenderer.unlock();
					m3DPersonModel = null;
				}
				if (m3DPersonModelName != null) {
					if (Res.animated.contains(m3DPersonModelName)) {
						Res.animated.remove(m3DPersonModelName);
					} else {
						if (Res.models.contains(m3DPersonModelName)) {
							Res.models.remove(m3DPersonModelName);
						}
					}
					m3DPersonModelName = null;
				}
				if (TextureManager.getInstance().containsTexture(m3DPersonTextureName)) {
					if (m3DRenderer.getFrameBuffer() != null) {
						TextureManager.getInstance().a(m3DRenderer.getFrameBuffer(), TextureManager.getInstance().getTexture(m3DPersonTextureName));
					}
					TextureManager.getInstance().b(m3DPersonTextureName);
				}
				if (Res.textures.contains(m3DPersonTextureName)) {
					Res.textures.remove(m3DPersonTextureName);
				}
				m3DPersonTextureName = null;
			}
			// fillLoadingRequest compares against the old ids, so the two fields below must be
			// updated only after it returns.
			fillLoadingRequest();
			m3DModelIndex = PlayerInfo.getInstance().CAR_ID;
			m3DPersonModelIndex = PlayerInfo.getInstance().PERSON_ID;
		}
	}

	/**
	 * Called from MyThread, not from the handler. It waits for all garage models, and runs only
	 * while m3DActive.
	 */
	public void update3D(long delta) {
		for (int i = 0; i < Util.sGarageModels.length; i++) {
			if (Util.sGarageModels[i] == null) {
				return;
			}
		}
		// The value passed to models 4 and 5 is 2π·delta/1000, e.g. a 33 ms delta gives about
		// 0.207.
		if (m3DActive) {
			if (Util.sGarageModels.length >= 6) {
				// Wheel
				Util.sGarageModels[4].d(ROTATE_SPEED * delta * 0.001F);
				Util.sGarageModels[5].d(ROTATE_SPEED * delta * 0.001F);
			}

			setMotoRotate(delta);
		}
	}

	/**
	 * A press stops auto rotation and records the start state. One finger turns the camera, two
	 * fingers change its distance, and lifting passes 100 to setAutoRotate.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m3DRenderer != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				m3DCameraLastX = event.getX();
				m3DCameraLastY = event.getY();
				m3DCameraAngleX = m3DRenderer.getCameraAngleX();
				m3DCameraAngleY = m3DRenderer.getCameraAngleY();
				m3DCameraLastDist = -1;
				m3DCameraDist = m3DRenderer.getCameraDistance();
				m3DRenderer.setAutoRotate(false, 0);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 100 px of drag changes an angle by 1. The Y angle is wrapped into the range 0 to
				// 2π, and both angles are read back from the renderer so the stored values match
				// what it kept.
				if (event.getPointerCount() == 1) {
					float xOld = m3DCameraLastX;
					float yOld = m3DCameraLastY;
					float xNew = event.getX();
					float yNew = event.getY();
					float xMove = xNew - xOld;
					float yMove = yNew - yOld;

					m3DCameraLastX = event.getX();
					m3DCameraLastY = event.getY();

					m3DCameraAngleY += xMove / 100f;
					m3DCameraAngleX += yMove / 100f;
					if (m3DCameraAngleY > (float) (2 * Math.PI)) {
						m3DCameraAngleY -= (float) (2 * Math.PI);
					} else if (m3DCameraAngleY < 0) {
						m3DCameraAngleY += (float) (2 * Math.PI);
					}

					if (m3DCameraAngleY > (float) (2 * Math.PI)) {
						m3DCameraAngleY -= (float) (2 * Math.PI);
					} else if (m3DCameraAngleY < 0) {
						m3DCameraAngleY += (float) (2 * Math.PI);
					}

					m3DRenderer.setCameraAngleX(m3DCameraAngleX);
					m3DCameraAngleX = m3DRenderer.getCameraAngleX();
					m3DRenderer.setCameraAngleY(m3DCameraAngleY);
					m3DCameraAngleY = m3DRenderer.getCameraAngleY();
				} else if (event.getPointerCount() == 2) {
					float subx = event.getX() - event.getX(1);
					float suby = event.getY() - event.getY(1);
					float dis = (float) Math.sqrt(subx * subx + suby * suby);
					if (m3DCameraLastDist < 0) {
						m3DCameraLastDist = dis;
						m3DCameraDist = m3DRenderer.getCameraDistance();
					} else if (Math.abs(m3DCameraLastDist - dis) > 50) {
						float bi = m3DCameraLastDist / dis;
						m3DRenderer.setCameraDistance(m3DCameraDist * bi);
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				m3DRenderer.setAutoRotate(false, 100);
			}
		}

		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	/**
	 * A model already in the renderer is skipped. Otherwise it is taken from Res.animated first
	 * and from Res.models second.
	 */
	final void onLoadingFinished() {
		// Runs on the handler thread when AsyncLoading posts MSG_LOADING_FINISH. The renderer lock
		// is held from here to the end, including the change of draw callback.
		if (m3DModels != null) {
			m3DRenderer.lock();
			for (int i = 0; i < m3DModels.length; i++) {
				if (m3DRenderer.getObject(m3DModelNames[i]) == null) {
					if (Res.animated.contains(m3DModelNames[i])) {
						m3DModels[i] = Res.animated.get(m3DModelNames[i]);
					} else {
						m3DModels[i] = Res.models.get(m3DModelNames[i]);
					}
					if (m3DModels[i] != null) {
						m3DModels[i].a(m3DModelNames[i]);
						m3DModels[i].b(m3DTextureNames[i]);
						m3DModels[i].j(SimpleVector.a());
						m3DModels[i].b(true);
						m3DModels[i]
								.setShader(m3DRenderer
										.getShader(UI3DRenderer.SHADER_TYPE.NORMAL));

						// Each part after the body is checked against the body at index 0 and,
						// when the check returns false, gets the body passed to it.
						if (i >= 1) {
							if (m3DModels[i].b(m3DModels[0]) == false) {
								m3DModels[i].k();
								m3DModels[i].f(m3DModels[0]);
							}
						}

						// The body is passed garage model 1 when at least two exist, else model 0.
						// Placing the body is what clears mMotoDirty.
						if (i == 0) {
							if (Util.sGarageModels.length >= 2) {
								m3DModels[0].f(Util.sGarageModels[1]);
							} else {
								m3DModels[0].f(Util.sGarageModels[0]);
							}

							m3DModels[0].a(0f, 1f, 0f);
							mMotoDirty = false;
						}

						m3DRenderer.addObject(m3DModels[i]);
					} else {
						// A part that did not load stops the loop over the remaining parts. The
						// rider below is still handled.
						break;
					}
				}
			}

			// Placing the rider clears mHeroDirty; its texture is set after it joins the renderer.
			if (m3DRenderer.getObject(m3DPersonModelName) == null) {
				if (Res.animated.contains(m3DPersonModelName)) {
					m3DPersonModel = Res.animated.get(m3DPersonModelName);
				} else {
					m3DPersonModel = Res.models.get(m3DPersonModelName);
				}
				if (m3DPersonModel != null) {
					m3DPersonModel.b(false);
					m3DPersonModel.a(m3DPersonModelName);
					m3DPersonModel.j(SimpleVector.a());
					m3DPersonModel.A();
					m3DPersonModel.a(Init.defaultCameraPos);

					m3DRenderer.addObject(m3DPersonModel);
					m3DPersonModel.b(m3DPersonTextureName);
					mHeroDirty = false;
				}
			}
			// Once both body and rider are placed, the rider gets the body passed to it and the
			// sit-down pose when the channel is idle. mFirstLoaded is cleared here so update will
			// not notify the page a second time.
			if (!mMotoDirty && !mHeroDirty) {

				m3DPersonModel.k();
				m3DPersonModel.f(m3DModels[0]);
				
				if (mChannel.getAnimation() == null) {
					heroSitDown();
				}

				m3DPersonModel.b(true);

				if (mCurrentPage != null) {
					this.mFirstLoaded = false;
					if (mChannel.getAnimation() == null) {
						mCurrentPage.onDataDirty(false);
					}
				}
			}

			// Replaced on every finished load, so mbFirstCall is fresh each time. After the
			// loading image that update shows for a change, the first frame drawn afterwards hides
			// it again.
			m3DRenderer.setDrawCallback(new UI3DRenderer.DrawCallback() {
				private boolean mbFirstCall = true;

				@Override
				public void draw() {
					if (m3DModels == null || AsyncLoading.getInstance() == null
							|| AsyncLoading.getInstance().isLoading()) {
						return;
					}
					for (int i = 1; i < m3DModels.length; i++) {
						if (m3DModels[i] != null) {
							updateChildModels(i);
						}
					}
					if (mbFirstCall) {
						Message msg = new Message();
						msg.what = MSG_SHOW_LOADING_IMG;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						mbFirstCall = false;
					}
				}
			});
			m3DRenderer.unlock();
		}
	}

	/**
	 * Part i reads car.children[i-1] because index 0 is the body. The part follows the body joint
	 * whose name matches boneName. If no joint matches, or the body is not Animated3D, nothing
	 * changes.
	 */
	final void updateChildModels(int i) {
		// Index 0 is the body and has no joint to follow.
		if (i < 1) {
			return;
		}

		// Looks the car up by m3DModelIndex, so it always matches the models now loaded. The joint
		// search is linear and runs for every part on every drawn frame.
		CarData car = Init.carList.get(m3DModelIndex);
		if (((m3DModels[0] instanceof Animated3D) == false ||
			car == null) || (car.children == null || car.children[i - 1] == null)) {
			return;
		}

		Animated3D model = (Animated3D) m3DModels[0];

		String jointName = car.children[i - 1].boneName;

		for (int j = 0; j < model.S().getNumberOfJoints(); ++j) {
			if (model.S().getJoint(j).getName().equals(jointName)) {
				Joint joint = model.S().getJoint(j);
				m3DModels[i].a(model.R().b(joint.a()));
				break;
			}
		}
	}
	private GestureDetector mGestureDetector;

	/**
	 * Creates the handler on the calling thread, starts MyThread, creates the renderer and shader
	 * loader only the first time, and starts the tick loop.
	 */
	@SuppressLint("HandlerLeak")
	public void init3DLayout() {
		// 后台线程
		mHandler = new Handler() {
			// Ticks reschedule themselves 25 ms after each update while m3DActive stays true.
			// MSG_SHOW_LOADING_IMG hides the loading image when arg1 is 0 and shows it otherwise.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_TICK:
					if (m3DActive) {
						update();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(MSG_TICK);
							}
						}, UPDATE_TICK_TIME);
					}
					break;
				case MSG_LOADING_FINISH:
					onLoadingFinished();
					break;
				case MSG_SHOW_LOADING_IMG:
					int visibility = msg.arg1;
					if (visibility == 0) {
						findViewById(R.id.bg_3d_loading).setVisibility(
								View.INVISIBLE);
					} else {
						findViewById(R.id.bg_3d_loading).setVisibility(
								View.VISIBLE);
					}
					break;
				case MSG_CLICK:
					View v = (View) msg.obj;
					click(v);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}

		};

		mThread = new MyThread();
		mThread.start();

		// 初始化3D引擎
		if (m3DRenderer == null) {
			// The shader loader gets the app's assets before the renderer is built.
			GLSLShader.a(new ShaderLoader(getAssets()));
			m3DRenderer = new UI3DRenderer(this);
		    m3DRenderer.init();
			
			BackToMainCamera();
		}
		BackToMainCamera();

		LinearLayout bgLayout = (LinearLayout) findViewById(R.id.bg_3d_layout);
		// The renderer view is added only when it has no parent, so a second call does not add it
		// twice.
		if (m3DRenderer.getView().getParent() == null) {
			bgLayout.addView(m3DRenderer.getView());
		}
		// -1 matches no id, so the first tick loads both car and rider.
		m3DModelIndex = -1;
		m3DPersonModelIndex = -1;
		// 发送更新消息
		mHandler.sendEmptyMessage(MSG_TICK);
		// Set after the first MSG_TICK is sent; that message is handled later on this same thread,
		// so it sees true.
		m3DActive = true;
	}
	
	/**
	 * 切回主摄像机
	 */
	public void BackToMainCamera() {
		// Sets camera mode NORMAL and passes fixed vectors built from (0,0,-1), (0,1,0) and
		// (-25,20,140), with 1f, to setCamera.
		m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		SimpleVector cameraDir = SimpleVector.a(0, 0, -1);
		SimpleVector cameraUp = SimpleVector.a(0, 1, 0);
		SimpleVector cameraPos = SimpleVector.a(-25, 20, 140);
		m3DRenderer.setCamera(cameraDir, cameraUp, cameraPos, 1f);
	}

	// 主要是3D模型加载
	private void fillLoadingRequest() {
		// The renderer stays locked while the request is built, and it is unlocked on both
		// branches. There are two load items per car model, one for the model and one for its
		// texture, plus two for the person. For example, numChildren 3 gives 4 models and 8 items,
		// and a person change makes 10.
		m3DRenderer.lock();
		// With no change of either id, nothing is queued and only the lock is released.
		PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
		// 如果选车子或任务人物有变化
		if (m3DModelIndex != playerInfo.CAR_ID
				|| m3DPersonModelIndex != playerInfo.PERSON_ID) {
			// Each Init table is loaded on demand the first time a request needs it.
			if (Init.modelsLoaded == false) {
				Init.loadModels(this);
			}

			// 所有车子信息都在这个map里面
			if (Init.carList == null) {
				Init.loadCars(this);
			}

			// 任务角色信息
			if (Init.personList == null) {
				Init.loadPersons(this);
			}
			if (Init.bossList == null) {
				Init.loadBosses(this);
			}

			if (Init.mountMap == null) {
				Init.loadMounts(this);
			}

			// Counts load items as the arrays are filled; the item array below is sized from this
			// sum.
			int needCount = 0;
			// 车子换了
			if (m3DModelIndex != playerInfo.CAR_ID) {
				// 换车了
				mMotoDirty = true;
				if (m3DPersonModel != null) {
					m3DPersonModel.b(false);
				}
				// 先得到一个当前的车子信息
				CarData car = Init.carList.get(PlayerInfo.getInstance().CAR_ID);
				// 部件数再加上车身本体，车身放在第0位
				int modelCount = car.numChildren + 1;
				m3DModels = new Object3D[modelCount];
				m3DModelNames = new String[modelCount];
				m3DModelFileNames = new String[modelCount];
				m3DTextureNames = new String[modelCount];

				// 得到车身名
				m3DModelNames[0] = car.modelName;
				m3DModelFileNames[0] = car.modelName;
				m3DTextureNames[0] = car.textureName;

				// 得到车各个部件的名
				for (int i = 0; i < car.numChildren; i++) {
					// Each part's name gets its index added, so two parts from the same file stay
					// apart in Res and in the renderer: part "wheel" at 0 and 1 gives "wheel0" and
					// "wheel1", both read from "wheel".
					m3DModelNames[i + 1] = car.children[i].modelName + i;
					m3DModelFileNames[i + 1] = car.children[i].modelName;
					m3DTextureNames[i + 1] = car.children[i].textureName;
				}

				needCount += m3DModelNames.length * 2;
			}
			// 角色换了
			if (m3DPersonModelIndex != playerInfo.PERSON_ID) {
				mHeroDirty = true;
				if (this.mCurrentPage != null) {
					this.mCurrentPage.onDataDirty(true);
				}
				// The page is told that data is dirty before the load starts. The texture comes
				// from the animation's own texture, or is the character title when one is set.
				CharacterData charInfo = Init.personList
						.get(PlayerInfo.getInstance().PERSON_ID);
				AnimatedResource anim = ResourceManager
						.getInstance().getAnimation(charInfo.getName());
				m3DPersonModelName = anim.name;
				m3DPersonModelFileName = anim.file;
				m3DPersonModelType = AsyncLoading.DATA_TYPE.ANIMATED3D;

				if (charInfo.getTitle() == null) {
					m3DPersonTextureName = ResourceManager.getInstance()
							.getTexture(
									anim.texture).name;
					m3DPersonTextureFileName = ResourceManager.getInstance()
							.getTexture(
									anim.texture).file;
				} else {
					m3DPersonTextureName = charInfo.getTitle();
					m3DPersonTextureFileName = ResourceManager.getInstance()
							.getTexture(
									m3DPersonTextureName).file;
				}

				needCount += 2;
			}

			// 请求队列组
			AsyncLoading.LoadTask[] queue = new AsyncLoading.LoadTask[1]; // 为了控制每个模型与其贴图的加载顺序,只用1个队列
			// Every slot is filled with an empty LoadItem first; the two loops below then write
			// name, file and type in the same order the count was made.
			queue[0] = AsyncLoading.getInstance().new LoadTask();
			queue[0].items = new AsyncLoading.LoadTask.LoadItem[needCount];
			for (int i = 0; i < queue[0].items.length; i++) {
				queue[0].items[i] = queue[0].new LoadItem();
			}
			// 一个请求队列
			AsyncLoading.LoadTask.LoadItem[] list = queue[0].items;
			int needIndex = 0;
			// 车子换了
			if (m3DModelIndex != playerInfo.CAR_ID) {
				for (int i = 0; i < m3DModelNames.length; i++) {
					list[needIndex].name = m3DModelNames[i];
					list[needIndex].fileName = m3DModelFileNames[i];
					// A file ending in "bones" loads as ANIMATED3D, any other as OBJECT3D. Each
					// model's item is directly followed by its texture item.
					if (m3DModelFileNames[i].endsWith("bones")) {
						list[needIndex].type = AsyncLoading.DATA_TYPE.ANIMATED3D;
					} else {
						list[needIndex].type = AsyncLoading.DATA_TYPE.OBJECT3D;
					}
					needIndex++;
					list[needIndex].name = m3DTextureNames[i];
					list[needIndex].fileName = m3DTextureNames[i];
					list[needIndex].type = AsyncLoading.DATA_TYPE.TEXTURE;
					needIndex++;
				}
			}
			// 角色换了
			if (m3DPersonModelIndex != playerInfo.PERSON_ID) {
				// 角色模型与贴图的请求状态
				list[needIndex].name = m3DPersonModelName;
				list[needIndex].fileName = m3DPersonModelFileName;
				list[needIndex].type = m3DPersonModelType;
				needIndex++;
				list[needIndex].name = m3DPersonTextureName;
				list[needIndex].fileName = m3DPersonTextureFileName;
				list[needIndex].type = AsyncLoading.DATA_TYPE.TEXTURE;
			}
			// 加载完成回调
			queue[0].listener = new AsyncLoading.OnFinishListener() {
				// Called when the queue finishes; it only posts a message, so onLoadingFinished
				// runs on the handler thread. After onDestroy mHandler is null and the result is
				// dropped.
				@Override
				public void onFinish(AsyncLoading.LoadTask result) {
					if (MainActivity.mHandler != null) {
						MainActivity.mHandler.sendEmptyMessage(MSG_LOADING_FINISH);
					}
				}
			};
			// 队列组传送给异步加载单例
			AsyncLoading.getInstance().setRequests(queue);
			// 异步加载执行队列
			AsyncLoading.getInstance().start();
			m3DRenderer.unlock();
		} else {
			m3DRenderer.unlock();
		}
	}

	/**
	 * Replaces every 2D view with the given one; a null view changes nothing.
	 */
	public void resetView(View newView) {
		if (newView != null && this.mUILayout != null) {
			mUILayout.removeAllViews();
			mUILayout.addView(newView);
		}
	}

	/**
	 * The 3D thread is stopped and joined before the renderer and models are cleared, so update3D
	 * cannot run on released objects.
	 */
	@Override
	protected void onDestroy() {

		try {
			mThread.terminate();
			mThread.join();
			mThread = null;
		} catch (InterruptedException e) {
		}

		if (mVIPDialog != null) {
			mVIPDialog.dismiss();
			mVIPDialog = null;
		}

		// mDestroyed makes any tick or click still queued return at once, and the handler's queue
		// is then emptied.
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		m3DRenderer.pause();
		m3DRenderer.release();
		m3DRenderer = null;
		AnimeChannelIds.release(this.mChannelIndex);
		ConversationSystem.getInstance().reset();
		BasePage.sReset();
		mUILayout.removeAllViews();
		((LinearLayout) findViewById(R.id.bg_3d_layout)).removeAllViews();
		if (mPages != null) {
			mPages.clear();
			mPages = null;
		}
		
		mCurrentPage = null;
		m3DModels = null;
		m3DModelNames = null;
		m3DTextureNames = null;
		m3DModelFileNames = null;
		m3DPersonModel = null;
		mAnimation = null;
		mDebugMenu = null;
		// MyThread reads the activity from GameInterface, so it is cleared here as well.
		GameInterface.getInstance().setMainActivity((MainActivity) null);
		World.a((Thread) null);
		super.onDestroy();
	}
	
	private int mCarIndex;

	/**
	 * Only stores the ids; the next tick sees the mismatch and reloads the models.
	 */
	private void recordIndex(int carIndex, int charIndex) {
		this.mCarIndex = carIndex;
		PlayerInfo.getInstance().PERSON_ID = charIndex;
		PlayerInfo.getInstance().CAR_ID = mCarIndex;
	}

	// 播放动画
	public void playAnimation(String animName) {
		// Replaces whatever is on the rider's channel with a looping animation; only an Animated3D
		// rider can play one.
		if (null != m3DPersonModel && m3DPersonModel instanceof Animated3D) {
			AnimeChannel channel = this.m3DRenderer.getAnimeManager().getChannel(mChannelIndex);
			mAnimation = new Animation2(animName, this.m3DPersonModel,
					1);
			channel.setAnimation(mAnimation);
			channel.setLoop(true);
			channel.play();
		}
	}

	/**
	 * Only records the target. The switch itself happens over the next ticks of update. Switching
	 * to the page already shown, or to one not in mPages, is ignored.
	 */
	public void onSwitch(EPAGE backPage, EPAGE nextPage) {
		if (mCurPageId == nextPage) {
			return;
		}
		if (!mPages.containsKey(nextPage)) {
			return;
		}
		this.mBackPage = backPage;
		this.mNextPage = nextPage;
		mState = ESTATE.ESWITCH_PAGE_EXIT;
	}

	/**
	 * @describe 处理游戏车的基座运动
	 */
	private void setMotoRotate(long delta) {
		// While mMotoBaseRotate is set, each call passes a tenth of the remaining angle to the
		// base and subtracts it, e.g. 1.0 gives 0.1, then 0.09, until the angle read at entry is
		// 0.01 or less. Otherwise it passes π/5000 per ms, about 0.0207 for 33 ms.
		PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
		float angle = playerInfo.mMotoBaseRotateAngle;
		float r = (float) Math.PI / 5000;
		if (Util.sGarageModels.length >= 2) {
			Object3D rotateModel = Util.sGarageModels[1];
			if (playerInfo.mMotoBaseRotate) {
				if (Math.abs(angle) > 0.01) {
					float a = (float) (playerInfo.mMotoBaseRotateAngle * 0.1);
					rotateModel.c(a);

					playerInfo.mMotoBaseRotateAngle -= a;
				} else {
					playerInfo.mMotoBaseRotate = false;
				}
			} else {
				rotateModel.c(r * delta);
			}
		} else {
			// With fewer than two garage models, model 0 is the base.
			Object3D rotateModel = Util.sGarageModels[0];
			if (playerInfo.mMotoBaseRotate) {
				if (Math.abs(angle) > 0.01) {
					float a = (float) (playerInfo.mMotoBaseRotateAngle * 0.1);
					rotateModel.c(a);

					playerInfo.mMotoBaseRotateAngle -= a;
				} else {
					playerInfo.mMotoBaseRotate = false;
				}
			} else {
				rotateModel.c(r * delta);
			}
		}
	}
	
	/**
	 * Runs update3D outside the handler, pacing itself with GameInterface.now.
	 */
	static class MyThread extends Thread {
		private static final long PER_FRAME_TIME = 33;
		public MyThread() {
			
		}

		private volatile boolean mbTerminate = false;

		public void terminate() {
			mbTerminate = true;
		}

		private long mLastTime = 0;
		private long mDeltaTime = 0;

		/**
		 * Each pass sleeps for what is left of 33 ms, e.g. a 10 ms delta sleeps 23 ms. A pass
		 * longer than 33 ms does not sleep.
		 */
		public void run() {

			while (!mbTerminate) {

				if (mLastTime == 0) {
					mLastTime = GameInterface.now();
				}

				long currTime = GameInterface.now();
				mDeltaTime = currTime - mLastTime;
				mLastTime = currTime;
				
				MainActivity activity = GameInterface.getInstance().getMainActivity();
				if (activity != null) {
					activity.update3D(mDeltaTime);
					long r = PER_FRAME_TIME - mDeltaTime;
					if (r > 0) {
						ThreadUtil.sleep(r);
					}
				}
			}
		}
	}
	
    /**
     * 播发启动页动画
     */
    public void playGoldStarAnim() {
    	// Starts the eight star animations, passing 1 to 4 twice over; it runs at the end of every
    	// page switch.
    	if (mUILayout != null) {
    		Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_1), 1);
            Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_2), 2);
            Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_3), 3);
            Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_4), 4);

            Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_5), 1);
            Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_6), 2);
            Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_7), 3);
            Util.playGoldAnimation(this,
                    (ImageView) mUILayout.findViewById(R.id.star_shining_8), 4);
    	}
    }
    /**
     * Returns false for a press, as do the other gesture callbacks except onFling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

	/**
	 * A swipe more than 60 px to the right calls onFlipLeft, and more than 60 px to the left calls
	 * onFlipRight: from x 100 to 200 gives +100 and onFlipLeft. It returns true whenever both
	 * events exist, even below the threshold.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			if (e2.getX() - e1.getX() > 60) {
				if(mCurrentPage != null){
					mCurrentPage.onFlipLeft();
				}
			} else if (e2.getX() - e1.getX() < -60) {
				if(mCurrentPage != null){
					mCurrentPage.onFlipRight();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	public void prepareRelease() {
		// The draw callback is cleared under the lock, so the renderer no longer calls
		// updateChildModels.
		m3DRenderer.lock();
		
		m3DRenderer.setDrawCallback((UI3DRenderer.DrawCallback) null);
		
		m3DRenderer.unlock();
		// The 3D thread stops before the race launch frees the garage models that update3D turns.
		try {
			mThread.terminate();
			mThread.join();
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * Only cleared in onDestroy.
	 */
	private DebugMarker mDebugMenu;
}
