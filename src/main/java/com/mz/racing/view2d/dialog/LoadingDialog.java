/*
 * Provides a loading dialog that the back button cannot cancel. The builder inflates the loading
 * layout when it is constructed. create() builds a dialog with the loding style, sets the progress
 * bar to 0 out of 100 and makes the inflated view its content.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.app.res.R;
import com.mz.racing.view2d.util.ProgressBarView;

public class LoadingDialog extends Dialog {

    /**
     * 用于cancle掉KeyEvent事件
     *
     * @param context
     * @param theme
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        //不可点后退按钮取消
        setCancelable(false);
        // Key events go to KeyBlockListener, on top of setCancelable(false), which already stops
        // the back button from cancelling.
        setOnKeyListener(new KeyBlockListener(this));
    }


    public static class LoadingDialogBuilder {

        private Activity activity;

        /**
         * Exposed, also through getView, so callers can reach the progress bar after create().
         */
        public View view;

        public LoadingDialogBuilder(Activity activity) {
            this.activity = activity;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (RelativeLayout) inflater.inflate(R.layout.loading,
                    null);
        }

        /**
         * 创建一个对话框
         *
         * @return
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(activity, R.style.loding);
            bindProgress(dialog);
            return dialog;
        }

        public View getView() {
            return view;
        }


        private void bindProgress(Dialog dialog) {

            ProgressBarView progressBarView = (ProgressBarView) view
                    .findViewById(R.id.progressBarView);

            // A maximum of 100 lets callers pass the progress directly as a percentage.
            progressBarView.setMaxProgress(100);
            progressBarView.setProgress(0);
            dialog.setContentView(view);

        }


    }

}
