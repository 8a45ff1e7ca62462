/*
 * SurfaceView with the two standard constructors; the one taking an AttributeSet lets XML layouts
 * inflate it.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MiTest extends SurfaceView {

    public MiTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiTest(Context context) {
        super(context);
    }
}
