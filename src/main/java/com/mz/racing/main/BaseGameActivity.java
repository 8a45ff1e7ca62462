/*
 * Base Activity whose lifecycle callbacks each call super first and then the matching
 * ActivityLifecycleHelper hook. It also handles menu music on focus changes through the shared
 * Init.isLoaded flag.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.os.Bundle;

import com.mz.jpctl.audio.MusicPlayer;
import com.mz.racing.view2d.init2d.Init;

public abstract class BaseGameActivity extends Activity{

	@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			// On gaining focus, starts the menu track if nothing is playing, otherwise resumes it,
			// then clears Init.isLoaded so the next onPause pauses music again.
			if (hasFocus) {
				if(!MusicPlayer.getInstance().isPlaying()){
					ActivityLifecycleHelper.playGame2dMusic();
				}else{
					MusicPlayer.getInstance().resume();
				}
				
			    Init.isLoaded = false;
			}
		}
		
	/** Called when the activity is first created. */
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityLifecycleHelper.onActivityCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityLifecycleHelper.onActivityDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleHelper.onActivityPause(this);
		// MusicPlayer was already paused in onActivityPause. This extra pause runs only while
		// Init.isLoaded is false.
		if(!Init.isLoaded){
		    MusicPlayer.getInstance().pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycleHelper.onActivityResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onActivityStop(this);
	}
}
