/*
 * Jumps the luck strip one viewport width to the right; LuckPage.scrollRight posts it below API
 * 11.
 */
package com.mz.racing.view2d.luck;

class ScrollRightTask implements Runnable {
    final LuckPage page;

    ScrollRightTask(LuckPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        int scollr = page.scrollView.getScrollX() + page.scrollView.getWidth();
        page.scrollView.scrollTo(scollr, 0);
    }
}
