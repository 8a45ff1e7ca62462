/*
 * Lazily created singleton that owns the loading dialog shown while a race scene loads. create
 * must come before get, and construction picks a random tip from record/loadingTips.xml. show and
 * setProgress post tasks to the race activity's decor view, so the dialog is built and updated on
 * the UI thread in the order they are posted. showDialog assigns progressBar and infoText, which
 * the progress task writes into. dismiss closes the dialog and clears the singleton, so the next
 * create builds a fresh view with a new tip.
 */
package com.mz.racing.scene;

import android.view.WindowManager;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlDocument;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.config.Constants;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.LoadingDialog;
import com.mz.racing.view2d.util.ProgressBarView;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadingView {

    private static LoadingView instance;

    private LoadingDialog dialog;

    private String tip;
    /**
     * Assigned in showDialog and read by LoadingProgressTask; null before the show task runs and
     * after dismiss.
     */
    ProgressBarView progressBar;
    TextView2 infoText;

    private LoadingView() {
        // 取得Loading TIP
        tip = pickTip();
    }

    /**
     * Does nothing while an instance exists, so the tip chosen first is kept.
     */
    public static void create() {
        if (instance == null) {
            instance = new LoadingView();
        }
    }

    public static LoadingView get() {
        if (instance == null) {
            throw new RuntimeException("should call Loading.createSingleton() first!");
        }
        return instance;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        progressBar = null;
        infoText = null;
        dialog = null;
        // Clearing the singleton makes get throw until create is called again.
        instance = null;
        DebugLog.log("view2d", "close loading view");
    }

    /**
     * Returns at once; the bar and text change only when the posted task runs on the UI thread.
     */
    public void setProgress(int progress) {
        GameInterface.getInstance().getRaceActivity().getWindow().getDecorView().post(new LoadingProgressTask(this, progress));
    }

    private String pickTip() {
        RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
        //取得tip资源
        Res.ResourcePath path = Res.resolve("record/loadingTips.xml");
        InputStream is = Res.open(raceActivity, path.folder, path.fileName);
        XmlDocument xmldoc = new com.mz.jpctl.resource.XmlDocument(is);
        Element	e = xmldoc.getRootElement();
        NodeList tips = e.getElementsByTagName("tip");
        int tipIndex = MathUtil.randomInt(tips.getLength() - 1);
        // The stream is closed after the document has been parsed; a close failure is only
        // printed, and the tip is still returned.
        try {
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return tips.item(tipIndex).getTextContent();
    }


    public void show() {
        GameInterface.getInstance().getRaceActivity().getWindow().getDecorView().post(new LoadingShowTask(this));
    }

    final void showDialog() {
        int width = Constants.screenWidth;
        int height = Constants.screenHeight;
        // The dialog window is sized to the configured screen dimensions, made fullscreen, and
        // keeps the screen on while loading.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.width = width;
        wl.height = height;
        wl.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();

        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(raceActivity);
        dialog = dialogBuilder.create();
        dialog.getWindow().setAttributes(wl);
        TextView2 tipText = (TextView2) dialogBuilder.getView().findViewById(R.id.loadingTipText);
        tipText.setText(tip);


        this.dialog.show();
        // progressBar and infoText become non-null only here, so progress tasks must be posted
        // after show's task for them to find the views.
        progressBar = (ProgressBarView) dialogBuilder.getView().findViewById(R.id.progressBarView);
        infoText = (TextView2) dialogBuilder.getView().findViewById(R.id.loadingInfo);
        DebugLog.log("view2d", "show loading view");
    }
}
