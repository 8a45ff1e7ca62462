/*
 * Animated one-viewport-right scroll of the map view, skipped when the page's selectedModel is
 * null; scrollX 400 plus width 800 targets 1200.
 */
package com.mz.racing.view2d.map;

class ScrollRightSmooth
        implements Runnable {
    final SelectMapPage shopPage;

    ScrollRightSmooth(SelectMapPage page) {
        this.shopPage = page;
    }

    public void run() {
        if (this.shopPage.selectedModel != null) {
            int i = this.shopPage.mapScrollView.getScrollX() + this.shopPage.mapScrollView.getWidth();
            this.shopPage.mapScrollView.smoothScrollTo(i, 0);
        }
    }
}
