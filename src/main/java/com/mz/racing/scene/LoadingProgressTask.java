/*
 * Runnable posted to the UI thread by LoadingView.setProgress; it writes "Loading<n>%" into the
 * info text and moves the progress bar, so showDialog must have run first.
 */
package com.mz.racing.scene;

class LoadingProgressTask implements Runnable {
    final LoadingView loadingView;
    private final int progress;

    LoadingProgressTask(LoadingView loadingView, int i)
    {
        this.loadingView = loadingView;
        progress = i;
    }

    public void run()
    {
        loadingView.infoText.setText((new StringBuilder("Loading")).append(progress).append("%").toString());
        // For progress 99 the bar is set to 97 while the text still reads "Loading99%".
        if(progress == 99)
            loadingView.progressBar.setProgress(progress - 2);
        else
            loadingView.progressBar.setProgress(progress);
        
    }
}
