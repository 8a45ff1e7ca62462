/*
 * Smoothly scrolls the luck strip one viewport width to the right; used from API level 11 onward.
 */
package com.mz.racing.view2d.luck;

class SmoothScrollRightTask implements Runnable {
    final LuckPage page;

    SmoothScrollRightTask(LuckPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        int scloll = page.scrollView.getScrollX() + page.scrollView.getWidth();
        page.scrollView.smoothScrollTo(scloll, 0);
    }
}
