package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose XML children are sized in 800x480 design pixels. With dirty control on,
 * layout requests wait until the layout is marked dirty.
 */
public class RelativeLayout2 extends RelativeLayout {
	private boolean dirtyControl;
	private boolean dirty;

	public RelativeLayout2(Context context) {
		super(context);
	}

	public RelativeLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDirtyControl(boolean dirtyControl) {
		this.dirtyControl = dirtyControl;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty) {
			requestLayout();
		}
	}

	@Override
	public void requestLayout() {
		if (!dirtyControl || dirty) {
			super.requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		dirty = false;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return DisplayScale.scale(getContext(), super.generateLayoutParams(attrs));
	}
}
