/*
 * Passes each crash received through the crash handler's listener interface to CrashReporter,
 * together with its context.
 */
package com.mz.racing.main;

import android.content.Context;

import com.mz.jpctl.debug.CrashHandler;
import com.mz.racing.report.CrashReporter;

class ExceptionReportHandler implements CrashHandler.CrashReportListener{
	
	@Override
	public void reportCrash(Context context, Throwable ex) {
		CrashReporter.reportCrash(context, ex);
	}
}
