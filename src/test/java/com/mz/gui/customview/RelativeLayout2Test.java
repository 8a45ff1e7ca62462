/*
 * Robolectric tests of RelativeLayout2. The first checks that layout params built from XML
 * attributes scale sizes and margins from an 800x480 design to the configured screen. The second
 * checks that, under dirty control, a child's layout request only reaches the layout once
 * setDirty(true) is called.
 */
package com.mz.gui.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * At mdpi one dp is one pixel, so the screen is 1600x960 px, twice the 800x480 design in each
 * direction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1600dp-h960dp-land-mdpi")
public class RelativeLayout2Test {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Sizes and margins of XML children are design pixels of an 800x480 screen. */
	@Test
	public void xmlChildSizesAreScaledToTheScreen() {
		RelativeLayout2 layout = new RelativeLayout2(context);
		RelativeLayout.LayoutParams lp = layout.generateLayoutParams(Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.layout_width, "400px")
				.addAttribute(android.R.attr.layout_height, "wrap_content")
				.addAttribute(android.R.attr.layout_marginTop, "30px").build());
		// 400 design px times the scale of 2 gives 800.
		assertEquals(800, lp.width);
		// WRAP_CONTENT is a flag rather than a size, so it passes through unscaled.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
		// The 30 px margin is scaled the same way: 30 x 2 = 60.
		assertEquals(60, lp.topMargin);
	}

	/** Under dirty control a child's layout request waits until the layout is marked dirty. */
	@Test
	public void dirtyControlHoldsLayoutRequestsUntilDirty() {
		RelativeLayout2 layout = new RelativeLayout2(context);
		View child = new View(context);
		layout.addView(child);
		// Measuring and laying out first clears the initial layout request, so isLayoutRequested
		// starts false.
		layout.measure(0, 0);
		layout.layout(0, 0, 100, 100);
		layout.setDirtyControl(true);

		child.requestLayout();
		// The child's request is held back instead of marking the layout.
		assertFalse(layout.isLayoutRequested());
		layout.setDirty(true);
		// Marking the layout dirty releases the held request.
		assertTrue(layout.isLayoutRequested());
	}
}
