/*
 * Subclasses choose and build the Fee backend, and may override exit, whose default ignores the
 * callback.
 */
package com.mz.pay;

import android.app.Activity;

public abstract class PaySdkFactory {
	public enum PaySdkType {
		NONE,
		FREE,
		ZHANG_MENG,
		DING_YOU,
		NINE_GAME,
		GOOGLE_PLAY,
		GP_KOREAN,
		MIGU_KOREAN,
		MIFEI,
		AUTO,
		MM,
        LianTong
	}

	public abstract Fee create(Activity activity);

	public void exit(Activity activity, Fee.ExitCallBack exit) {

	}

}
