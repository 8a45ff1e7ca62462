/*
 * Animated form of scrolling to the selected model, targeting its root x minus 300 (root x 650
 * gives 350); it does nothing when selectedModel is null.
 */
package com.mz.racing.view2d.map;

class ScrollToFocusSmooth
        implements Runnable {
    final SelectMapPage shopPage;

    ScrollToFocusSmooth(SelectMapPage page) {
        this.shopPage = page;
    }

    public void run() {
        if (this.shopPage.selectedModel != null) {
            int i = (int) this.shopPage.selectedModel.root.getX();
            this.shopPage.mapScrollView.smoothScrollTo(i - 300, 0);
        }
    }
}
