package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView whose XML child is sized in 800x480 design pixels and whose touch
 * scrolling can be switched off; scrollTo and smoothScrollTo still work.
 */
public class HorizontalScrollView2 extends HorizontalScrollView {
	private boolean scrollable = true;

	public HorizontalScrollView2(Context context) {
		super(context);
	}

	public HorizontalScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return DisplayScale.scale(getContext(), super.generateLayoutParams(attrs));
	}
}
