/*
 * Runnable that jumps the map scroll view one full viewport width to the left; for example,
 * scrollX 1200 and width 800 give scrollTo(400, 0).
 */
package com.mz.racing.view2d.map;

class ScrollLeft
        implements Runnable {
    final SelectMapPage shopPage;

    ScrollLeft(SelectMapPage page) {
        this.shopPage = page;
    }

    public void run() {
        int i = this.shopPage.mapScrollView.getScrollX() - this.shopPage.mapScrollView.getWidth();
        this.shopPage.mapScrollView.scrollTo(i, 0);
    }
}
