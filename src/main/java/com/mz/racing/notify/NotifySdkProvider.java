/*
 * Factory that builds the notification manager chosen by SdkConfig.notifySdkType. NONE gives a
 * DefaultNotifyManager, XG gives null, and any other value throws a RuntimeException.
 */
package com.mz.racing.notify;

import android.content.Context;

import com.mz.notify.DefaultNotifyManager;
import com.mz.notify.NotifyManager;
import com.mz.notify.NotifySdkFactory;
import com.mz.racing.config2.SdkConfig;

public class NotifySdkProvider extends NotifySdkFactory {

	private static NotifySdkType resolveSdkType(final Context context) {
		// The context is not consulted; the type comes only from the static config.
		return SdkConfig.notifySdkType;
	}
	
	private static NotifyManager createSdk(final Context context, final NotifySdkType sdkType) {
		NotifyManager ret = null;

		switch (sdkType) {
		case XG:
			break;
			

		case NONE:
			ret = new DefaultNotifyManager(context);
			break;
			
		default:
			throw new RuntimeException("错误的notify sdk类型: " + sdkType);
		}

		return ret;
	}

	public NotifySdkProvider() {
	}

	@Override
	public NotifyManager create(final Context context) {
		return createSdk(context, resolveSdkType(context));
	}
}
