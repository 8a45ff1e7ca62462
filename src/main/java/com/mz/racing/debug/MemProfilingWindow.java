/*
 * Debug overlay in the top-left corner that shows Java VM, native heap and system memory figures.
 * On each loop tick, updateContent runs on the loop thread, refreshes MemoryInfo and posts a
 * MemRefreshTask. That task calls refreshMemoryViews on the UI thread, which reads MemoryInfo plus
 * the Runtime and Debug heap sizes and writes them into nine text views. The labels are loaded
 * once in initResources, before the loop starts.
 */
package com.mz.racing.debug;

import android.os.Debug;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.MemoryInfo;

public class MemProfilingWindow extends DebugWindow {
	
	@Override
	int getGravity() {
		return Gravity.LEFT | Gravity.TOP;
	}
	
	@Override
	long getInterval() {
		return 1000;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.debug_window_mem;
	}

	@Override
	protected int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getX() {
		return 0;
	}

	@Override
	protected int getY() {
		return 0;
	}

	@Override
	protected void initResources() {
		// Labels are read once here, before the loop thread is started, so refreshMemoryViews sees
		// them already set.
		memVmUsedLabel = getResources().getString(R.string.mem_vm_used);
		memVmAllocLabel = getResources().getString(R.string.mem_vm_alloc);
		memVmFreeLabel = getResources().getString(R.string.mem_vm_free);
		memSystemFreeLabel = getResources().getString(R.string.mem_system_free);
		memAppLimitLabel = getResources().getString(R.string.mem_app_limit);
		memNativeMaxLabel = getResources().getString(R.string.mem_native_max);
		memNativeAllocLabel = getResources().getString(R.string.mem_native_alloc);
		memNativeFreeLabel = getResources().getString(R.string.mem_native_free);
		memAppTotalLabel = getResources().getString(R.string.mem_app_total);
	}

	@Override
	protected void updateContent() {
		// Runs on the loop thread. Only the data update happens here; view changes are posted to
		// the UI handler.
		MemoryInfo.getInstance().update();
		postRefresh();
	}

	//=================================== 非公有数据/方法 ===========================================
	
	private String memVmUsedLabel;
	private String memVmAllocLabel;
	private String memVmFreeLabel;
	private String memSystemFreeLabel;
	private String memAppLimitLabel;
	private String memNativeMaxLabel;
	private String memNativeAllocLabel;
	private String memNativeFreeLabel;
	private String memAppTotalLabel;
	
	//在UI线程中执行
	final void refreshMemoryViews() {
		TextView textMem1 = (TextView) contentView.findViewById(R.id.mem_1);
		Assertions.assertNotNull(textMem1);
		//MemoryInfo 的数据在 updateContent() 中更新
		textMem1.setText(new StringBuilder(String.valueOf(memSystemFreeLabel))
				.append(valueFormat.format(MemoryInfo.getInstance().systemFreeMemory))
				.append("M").toString());
		
		TextView textMem2 = (TextView) contentView.findViewById(R.id.mem_2);
		// The app limit is appended as it is, without valueFormat.
		textMem2.setText(new StringBuilder(String.valueOf(memAppLimitLabel))
				.append(MemoryInfo.getInstance().appMemoryLimit).append("M")
				.toString());
		
		TextView textMem4 = (TextView) contentView.findViewById(R.id.mem_4);
		// Converts bytes to megabytes: 67108864 bytes gives 64.00M.
		final float totalMem = Runtime.getRuntime().totalMemory() / 1024f / 1024f;
		textMem4.setText(new StringBuilder(String.valueOf(memVmAllocLabel))
				.append(valueFormat.format(totalMem)).append("M")
				.toString());
		
		TextView textMem5 = (TextView) contentView.findViewById(R.id.mem_5);
		final float freeMemory = Runtime.getRuntime().freeMemory() / 1024f / 1024f;
		// VM used is total minus free: 64M allocated with 16M free shows 48.00M.
		textMem5.setText(new StringBuilder(String.valueOf(memVmUsedLabel))
				.append(valueFormat.format(totalMem-freeMemory)).append("M")
				.toString());
		
		TextView textMem6 = (TextView) contentView.findViewById(R.id.mem_6);
		textMem6.setText(new StringBuilder(String.valueOf(memVmFreeLabel))
				.append(valueFormat.format(freeMemory)).append("M")
				.toString());
		
		TextView textMem7 = (TextView) contentView.findViewById(R.id.mem_7);
		float masxMemory = Debug.getNativeHeapSize() / 1024f /1024f;
		textMem7.setText(new StringBuilder(String.valueOf(memNativeMaxLabel))
				.append(valueFormat.format(masxMemory)).append("M")
				.toString());
		
		TextView textMem8 = (TextView) contentView.findViewById(R.id.mem_8);
		final float nativeAllocated = Debug.getNativeHeapAllocatedSize() / 1024f /1024f;
		textMem8.setText(new StringBuilder(String.valueOf(memNativeAllocLabel))
				.append(valueFormat.format(nativeAllocated)).append("M")
				.toString());
		
		TextView textMem9 = (TextView) contentView.findViewById(R.id.mem_9);
		final float nativeFree = Debug.getNativeHeapFreeSize() / 1024f /1024f;
		textMem9.setText(new StringBuilder(String.valueOf(memNativeFreeLabel))
				.append(valueFormat.format(nativeFree)).append("M")
				.toString());
		
		// Filled last because it sums the VM-used and native-allocated figures computed above: 48M
		// plus 30M shows 78.00M.
		TextView textMem3 = (TextView) contentView.findViewById(R.id.mem_3);
		float appMem = 0 + (totalMem-freeMemory) + nativeAllocated;
		textMem3.setText(new StringBuilder(String.valueOf(memAppTotalLabel))
				.append(valueFormat.format(appMem)).append("M")
				.toString());
	}
	
	private void postRefresh() {
		// Each tick posts a new task, which the handler runs on the thread that created uiHandler.
		uiHandler.post(new MemRefreshTask(this));
	}
	
}
