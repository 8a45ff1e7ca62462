/*
 * Concrete NotifyManager that adds nothing, so it keeps the base class's no-op sendNotification.
 */
package com.mz.notify;

import android.content.Context;

public class DefaultNotifyManager extends NotifyManager{

	public DefaultNotifyManager(Context context) {
		super(context);
	}

}
