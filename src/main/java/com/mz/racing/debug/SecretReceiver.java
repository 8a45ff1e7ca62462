/*
 * Broadcast receiver that opens SecretActivity in a new task when the intent's data URI host
 * equals a fixed string. Other hosts are ignored.
 */
package com.mz.racing.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mz.racing.activity.SecretActivity;

public class SecretReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri uri = intent.getData();
		String host = uri.getHost();
		if (host.equals("999168")) {
			Intent i = new Intent(context, SecretActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
