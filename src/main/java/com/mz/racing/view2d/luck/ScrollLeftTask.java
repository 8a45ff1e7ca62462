/*
 * Jumps the luck strip one viewport width to the left; LuckPage.scrollLeft posts it below API 11.
 */
package com.mz.racing.view2d.luck;

class ScrollLeftTask implements Runnable {
    final LuckPage page;

    ScrollLeftTask(LuckPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        int scollx = page.scrollView.getScrollX() - page.scrollView.getWidth();
        page.scrollView.scrollTo(scollx, 0);
    }
}
