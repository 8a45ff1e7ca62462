/*
 * Runs the race in its own process: before switching away it broadcasts
 * "com.mz.racing.action.reload" within this package, and once the next activity has been started
 * it ends the process with System.exit(0). onCreate initialises the app and installs the Console
 * carried in GameData before RaceActivity.onCreate runs.
 */
package com.mz.racing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mz.jpctl.debug.Logger;
import com.mz.racing.config2.Console;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.play.data.GameData;

/** 在独立进程中运行的赛车Activity，切换界面时结束进程 */
public class RaceActivityWithNewProcess extends RaceActivity {

    @Override
    protected void aftereSwitchingToOtherActivity() {
        super.aftereSwitchingToOtherActivity();

        Logger.log("结束Race进程！");

        // Only exits that call this hook end the process; showCharacter and
        // retunToSeclectCarTOEnchance leave it running.
        System.exit(0);
    }

    @Override
    protected void beforeSwitchingToOtherActivity() {
        super.beforeSwitchingToOtherActivity();

        Intent intent = new Intent("com.mz.racing.action.reload");
        intent.setPackage(getPackageName()); // a manifest receiver gets no implicit broadcast (target SDK 26+)
        Logger.log("send broadcast: " + intent.getAction());
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which reads the state this sets up.
        AppInitializer.initGame(this);

        Console.setInstance(((GameData) getIntent().getParcelableExtra("gameData")).getConsole());

        super.onCreate(savedInstanceState);
    }

}
