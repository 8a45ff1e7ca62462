/*
 * Runnable that LoadingView.show posts to the decor view so that showDialog runs on the UI thread.
 */
package com.mz.racing.scene;

class LoadingShowTask implements Runnable {
    final LoadingView loadingView;

    LoadingShowTask(LoadingView loadingView)
    {
        this.loadingView = loadingView;
    }

    public void run()
    {
        loadingView.showDialog();
    }
}
