/*
 * Reloads player info whenever the broadcast it is registered for arrives, logging first and
 * handing the receiving Context to Init.reloadPlayerInfo.
 */
package com.mz.racing.view2d.init2d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mz.jpctl.debug.Logger;

public class InitController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("reload!");
        Init.reloadPlayerInfo(context);
    }
}
