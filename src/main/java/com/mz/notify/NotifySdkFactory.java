/*
 * Abstract builder whose create produces the concrete NotifyManager that init stores.
 */
package com.mz.notify;

import android.content.Context;

public abstract class NotifySdkFactory {
	public enum NotifySdkType {
		XG, NONE
	}

	public abstract NotifyManager create(Context context);
}
