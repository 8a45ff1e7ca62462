/*
 * One-time process setup, run from the first Activity's onCreate. It sets engine flags, the crash
 * handler, constants, static game data, the save file, reporting, ads, audio, payment and
 * notifications, then loads level, car, shop and VIP configuration. Order matters because later
 * steps read what earlier ones built: initStats and initVoice read PlayerInfo filled by
 * Init.initPlayer, and registerCars needs the cars loaded just before it. reportResume and
 * loadInterstitialAd let ActivityLifecycleHelper rebuild reporting or ads after the online config
 * changes SdkConfig.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;

import com.mz.advertisement.Advertisement;
import com.mz.baseutils.AppUtils;
import com.mz.jpctl.config.EngineSettings;
import com.mz.jpctl.debug.CrashHandler;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.notify.NotifyManager;
import com.mz.pay.Fee;
import com.mz.racing.advertising.AdvertisementFactory;
import com.mz.racing.config.Constants;
import com.mz.racing.config2.MemoryConfigurator;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.notify.NotifySdkProvider;
import com.mz.racing.pay.PayFactory;
import com.mz.racing.play.data.UserRecordStore;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.reward.VipLevelManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.report.ReportFactory;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;
import com.mz.report.ReportManager;
import com.mz.app.res.R;
import com.threed.jpct.Logger;

public class AppInitializer {
	public static boolean isReady;
	
	/**
	 * Set only at the very end, so an exception midway leaves it false and the next onCreate
	 * reruns the whole setup.
	 */
	private static boolean initDone = false;
	
	public static void initGame(Activity activity){
		if(!initDone){
			// softwareRender is forced off, so the following branch always runs. Logger here is
			// the com.threed.jpct one, not the debug Logger used elsewhere in the package.
			EngineSettings.softwareRender = false;
			if(!EngineSettings.softwareRender){
				Logger.b(0);
			}
			
			//其他的初始化
			Context appContext = activity.getApplicationContext();
			 
			// Installed first so that crashes during the rest of setup already reach
			// ExceptionReportHandler.
			initCrashHandler(appContext);
			
			Constants.init(appContext);
			
			//静态初始化类
			Skill.initSkills();
			
			// The instance must exist before setActivity here and before reset and registerCars
			// further down.
			GameInterface.createInstance();
			GameInterface.getInstance().setActivity(activity);
			
			BulletManager.creatInstance();
			LevelManager.init();
			ItemManager.createInstance();
			ItemManager.getInstance().loadDefines(appContext);
			
			DebugLog.log("StaticInit", "开始读取存盘文件");
			
			// Loads the save file into PlayerInfo. initStats and initVoice below read PlayerInfo.
			Init.initPlayer(appContext);
			
			DebugLog.log("StaticInit", "存盘文件读取完毕");
			
			initStats(activity);
			
			//初始化广告
			initAds(activity);
			
			initVoice(appContext);
			
			//初始化计费信息
			initPayment(activity, appContext);
			NotifyManager.init(appContext, new NotifySdkProvider());
			
			emptyHook(appContext);
			
			//2.在此设置全局捕捉
			initCrashHandler(appContext);
			//炸弹的配置信息初始化
			BulletManager.getInstance().readBulletInfo(appContext);
				//关卡配置信息
			LevelManager.getInstance().load(appContext);
			Init.loadMounts(appContext);
					
					//载入赛车
					Init.loadCars(appContext);
		
					Init.loadShop(appContext);
					Init.loadPersons(appContext);
					UserRecordStore.getInstance(appContext);
					
					ResourceManager.ensureInstance();
					
					//vip信息初始化
					VipLevelManager.getInstance().initialize(appContext);
					
					// Runs after Init.loadCars, so the cars it registers are the ones just loaded.
					GameInterface.getInstance().reset();
					GameInterface.getInstance().registerCars();
					
			// Applied last, after every other resource and config has been loaded.
			new MemoryConfigurator().applyMemoryClassSettings(appContext);
			
			Logger.a(0);
			
			initDone = true;
		}
	}
	
	private static void emptyHook(Context context){
	}
	
	/**
	 * Fee.create must come before any Fee.getInstance call. The success and failed listeners get
	 * the application context, and the success and request listeners also get the Activity.
	 */
	private static void initPayment(Activity mainActivity, Context context){
		Fee.create(mainActivity, new PayFactory(), new GamePayCallback());
		Fee.initFeeInfo(context);
		Fee.getInstance().setItemPayInfo(ItemPayManager.getInstance().getPayInfo());	
		Fee.getInstance().setInitListener(new PayInitListener());
		Fee.getInstance().setSuccessListener(new MainPaySuccessListener(context, mainActivity));
		Fee.getInstance().setRequestListener(new MainPayRequestListener(mainActivity));
		Fee.getInstance().setFailedListener(new MainPayFailedListener(context));
	}
	
	/**
	 * Each call builds a new CrashHandler and makes it the default uncaught-exception handler for
	 * every thread in the process.
	 */
	public static void initCrashHandler(Context context){
		CrashHandler crashHandler = new CrashHandler(context);
		crashHandler.setReportHandler(new ExceptionReportHandler());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
	
	private static void initVoice(Context context){
		SoundManager.init(context);
		MusicPlayer.init(context);
		SoundPlayer.init(context);
		
		// The players are always initialised. When voice is disabled, everything is stopped and
		// SoundPlayer is unloaded, yet initVoiceSounds still loads the UI sounds afterwards.
		if(!PlayerInfo.getInstance().isVoiceEnable){
			SoundManager.getInstance().stopAll();
			MusicPlayer.getInstance().stopAll();
			MusicPlayer.getInstance().stop();
			SoundPlayer.getInstance().stopAll();
			SoundPlayer.getInstance().unloadAll();
		}
		
		initVoiceSounds();
	}
	
	/**
	 * These flags are only ever set true here and never cleared.
	 */
	private static void initNewPlayerFlags(){
		if(PlayerInfo.getInstance().mNewPlayerGift){
			ReportHelper.newPlayer = true;
		}
		// A guide progress of 0 or 1 counts as the first race.
		if(PlayerInfo.getInstance().mGuideProgress<=1){
			ReportHelper.firstRace = true;
		}
	}
	
	private static void initStats(Activity activity){
		String appTag = SdkConfig.appTag;
        String appKey = SdkConfig.appKey;
        // The channel is the app tag, a dash and the build channel; for example, tag "race" and
        // channel "store" give "race-store".
        String channel = appTag + "-" + AppUtils.getChannel(activity);
        
        ReportManager.init(activity, SdkConfig.reportSdkType, appKey, channel, new ReportFactory());
        
        initNewPlayerFlags();
	}
	
	private static void initAds(Activity activity){
		Advertisement.init(activity, new AdvertisementFactory(), new GameAdCallback());
		
		Advertisement.getInstance().setShowCallback(new AdVideoListener(activity));
		Advertisement.getInstance().setCloseCallback(new AdRewardListener(activity));
		Advertisement.getInstance().setLoadCallback(new AdInterstitialListener(activity));
		
	}
	
	/**
	 * Same steps as initStats, but through ReportManager.reinit, so an appKey replaced by the
	 * online analy_id takes effect.
	 */
	public static void reportResume(Activity activity){
		String appTag = SdkConfig.appTag;
        String appKey = SdkConfig.appKey;
        String channel = appTag + "-" + AppUtils.getChannel(activity);
        
        ReportManager.reinit(activity, SdkConfig.reportSdkType, appKey, channel, new ReportFactory());
        
        initNewPlayerFlags();
	}
	
	/**
	 * Called by applyOnlineConfig right after it switches SdkConfig.adSdkType. Unlike initAds, it
	 * does not set the show, close or load callbacks again.
	 */
	public static void loadInterstitialAd(Activity activity){
		Advertisement.reinit(activity, new AdvertisementFactory(), new GameAdCallback());
	}
	
	private static void initVoiceSounds(){
		// Clears the paused flag, then loads each UI sound only if it is not already loaded, so
		// repeated setup never loads a sound twice.
		SoundManager.getInstance().paused = false;
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_btn_click)){
			SoundManager.getInstance().load(R.raw.voice_btn_click);
		}
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_btn_entrygame)){
			SoundManager.getInstance().load(R.raw.voice_btn_entrygame);
		}
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_page_switch)){
			SoundManager.getInstance().load(R.raw.voice_page_switch);
		}
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_equip_switch)){
			SoundManager.getInstance().load(R.raw.voice_equip_switch);
		}
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_btn_upgrade)){
			SoundManager.getInstance().load(R.raw.voice_btn_upgrade);
		}
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_duobao_running)){
			SoundManager.getInstance().load(R.raw.voice_duobao_running);
		}
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_duobao_obtain)){
			SoundManager.getInstance().load(R.raw.voice_duobao_obtain);
		}
		if(!SoundManager.getInstance().isLoaded(R.raw.voice_duobao_over)){
			SoundManager.getInstance().load(R.raw.voice_duobao_over);
		}
	}
	
}
