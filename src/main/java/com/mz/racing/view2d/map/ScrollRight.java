/*
 * Runnable that jumps the map scroll view one viewport width to the right, and does nothing while
 * the page has no selected model; scrollX 0 and width 800 give 800.
 */
package com.mz.racing.view2d.map;

class ScrollRight
        implements Runnable {
    final SelectMapPage shopPage;

    ScrollRight(SelectMapPage page) {
        this.shopPage = page;
    }

    public void run() {
        if (this.shopPage.selectedModel != null) {
            int i = this.shopPage.mapScrollView.getScrollX() + this.shopPage.mapScrollView.getWidth();
            this.shopPage.mapScrollView.scrollTo(i, 0);
        }
    }
}
