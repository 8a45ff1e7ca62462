/*
 * Animated version of the one-viewport-left move, using smoothScrollTo; scrollX 900 minus width
 * 600 targets 300.
 */
package com.mz.racing.view2d.map;

class ScrollLeftSmooth
        implements Runnable {
    final SelectMapPage shopPage;

    ScrollLeftSmooth(SelectMapPage page) {
        this.shopPage = page;
    }

    public void run() {
        int i = this.shopPage.mapScrollView.getScrollX() - this.shopPage.mapScrollView.getWidth();
        this.shopPage.mapScrollView.smoothScrollTo(i, 0);
    }
}
