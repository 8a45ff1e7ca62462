/*
 * A static init hook that accepts a context and performs no work.
 */
package com.mz.notify;

import android.content.Context;

public class NotifyHelper {

	public static void init(Context context) {
	}

}
