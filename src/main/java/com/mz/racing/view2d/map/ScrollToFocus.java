/*
 * Runnable that instantly scrolls the map so the target is the selected model's root x minus 300;
 * a root x of 1000 gives scrollTo(700, 0), and with no selection nothing scrolls.
 */
package com.mz.racing.view2d.map;

class ScrollToFocus
        implements Runnable {
    final SelectMapPage shopPage;

    ScrollToFocus(SelectMapPage page) {
        this.shopPage = page;
    }

    public void run() {
        if (this.shopPage.selectedModel != null) {
            int i = (int) this.shopPage.selectedModel.root.getX();
            this.shopPage.mapScrollView.scrollTo(i - 300, 0);
        }
    }
}
