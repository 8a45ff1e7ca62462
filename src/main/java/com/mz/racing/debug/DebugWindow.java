/*
 * Base Android service that shows a floating overlay view and refreshes it from a background
 * thread. Starting the service with no action inflates the subclass layout, adds it to the
 * WindowManager, loads resources, creates a handler and launches a DebugWindowLoop. Starting it
 * with the "close" action clears running and stops the service; the loop then exits and removes
 * the view through CloseWindowTask. Subclasses supply the placement, layout and interval, plus the
 * initResources and updateContent hooks.
 */
package com.mz.racing.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.mz.jpctl.debug.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/*
 * 调试悬浮窗
 */
public abstract class DebugWindow extends Service {
	
	/**
	 * Stopping goes through startService with the "close" action, so onStartCommand clears running
	 * and the loop thread can remove the view.
	 */
	public static void disableDebugWindow(final Context context, Class<?> clazz) {
		Logger.log("disable debug window");
		
		Intent i = new Intent();
		i.setClass(context.getApplicationContext(), clazz);
		i.setAction("close");
		context.startService(i);
		Logger.log("send msg to stop service");
	}
	
	public static void enableDebugWindow(final Context context, Class<?> clazz) {
		Intent i = new Intent();
		i.setClass(context.getApplicationContext(), clazz);
		context.startService(i);
	}
	
	//=================================== 非公有的数据/方法 ===================================
	volatile boolean running;
	
	private LayoutParams layoutParams;
	
	protected View contentView;
	
	protected Handler uiHandler;
	
	protected DecimalFormat valueFormat;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("debug window on create");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("debug window onStartCommand");
		// An action other than "close" is ignored. A null intent, or one with no action, starts
		// the window.
		if (intent!=null && intent.getAction()!=null) {
			
			if (intent.getAction().equals("close")) {
				running = false;
				Logger.log("stop service");
				this.stopSelf();
			}
			
		} else {
			
			if (!running) {
				running = true;
				
				// Order matters here. addWindowView needs contentView and layoutParams from
				// initLayout, and the handler must exist before the loop thread posts to it.
				// Because the handler is created on the main thread, where services receive
				// onStartCommand, posted tasks run there.
				initLayout();
				addWindowView();
				initResources();
				uiHandler = new Handler();
				startUpdateThread();
			}
		}
		
		return Service.START_NOT_STICKY;
	}
	
	///====================================== 非共有方法 ==========================================================
	
	///在DebugWindowLoop中关闭窗口
	void removeWindowView() {
		//must be run in UI thread
		uiHandler.post(new CloseWindowTask(this));
	}
	
	private void addWindowView() {
		WindowManager windowMgr = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowMgr.addView(contentView, layoutParams);
		// Two decimals, rounded half up: for example, 2.0 prints "2.00" and 3.14159 prints "3.14".
		valueFormat = new DecimalFormat("####0.00");
		valueFormat.setRoundingMode(RoundingMode.HALF_UP);
	}
	
	private void initLayout() {
		
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		int layoutId = getLayoutId();
		contentView = inflater.inflate(layoutId, null);
		
		contentView.setEnabled(false);
		
		layoutParams = new LayoutParams();
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// System-level overlay that cannot take focus, so key input still goes to the app
		// underneath.
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.gravity = getGravity();
		layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;

		layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		//force landscape
		layoutParams.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		
		layoutParams.x = getX();
		layoutParams.y = getY();
		layoutParams.width = getWidth();
		layoutParams.height = getHeight();
	}
	
	private void startUpdateThread() {
		Runnable r = new DebugWindowLoop(this);
		new Thread(r).start();
	}
	
	//============================== abstract methods ======================================
	
	abstract int getGravity();
	
	abstract long getInterval();
	
	protected abstract int getLayoutId();
	protected abstract int getHeight();
	protected abstract int getWidth();
	protected abstract int getX();
	protected abstract int getY();

	//=======================================================================================
	protected abstract void initResources();
	
	protected abstract void updateContent();

}
