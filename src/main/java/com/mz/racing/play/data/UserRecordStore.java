/*
 * Lazily created singleton over the private "UserRecord" preferences that reads the stored
 * "totalPay" integer, defaulting to 0, into a static field when first built.
 */
package com.mz.racing.play.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserRecordStore {
	
	private static int totalPay;
	private static UserRecordStore instance;
	private SharedPreferences preferences;
	
	private UserRecordStore(Context context) {
		preferences=context.getSharedPreferences("UserRecord", context.MODE_PRIVATE);
		loadTotalPay();
	}
	
	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static UserRecordStore getInstance(Context context) {
		if(instance==null) {
			instance=new UserRecordStore(context);
		}
		return instance;
	}
	
	private void loadTotalPay() {
		totalPay=preferences.getInt("totalPay", 0);
		
	}
}
