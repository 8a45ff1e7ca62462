/*
 * Builds a guide dialog whose message, buttons and visible panel are all chosen by an integer tag.
 * GuideDialogBuilder creates the dialog and inflates dialog_guide into it; bindView picks the text
 * and whether a cancel button shows. applyGuide then reveals one of three panels and wires ok and
 * cancel to GuideOkListener and GuideCancelListener, which dismiss the dialog and then notify the
 * listener. The same listener is handed to the dialog, where the back key dismisses and counts as
 * confirm. Tags 1 to 5 are accepted; any other tag reaches applyGuide's default and throws.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.app.res.R;
import com.mz.app.res.R.drawable;
import com.mz.app.res.R.id;
import com.mz.app.res.R.layout;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundManager;

public class GuideDialog extends BaseDialog {

    public abstract static class GuideDialogListener {
        public abstract void onConfirm();

        public abstract void onCancel();
    }

    public static class GuideDialogBuilder {
        /**
         * Runs parallel to views: each id names one panel in dialog_guide. Both arrays must keep
         * the same length, because applyGuide indexes them together.
         */
        protected int[] viewIds = new int[]{id.dialog_guid_duobao, id.dialog_guid_rent_car, id.guide_dialog_upgrade};
        protected View[] views = new View[3];

        /**
         * Selects the text, the cancel visibility and the panel. Only values 1 to 5 get past
         * applyGuide.
         */
        protected int tag;
        protected Activity activity;
        protected GuideDialogListener listener;
        protected RelativeButton okButton;
        protected RelativeButton cancelButton;
        protected TextView2 content;
        protected View view;

        public GuideDialogBuilder(Activity activity, int tag, GuideDialogListener listener) {
            this.activity = activity;
            this.listener = listener;
            this.tag = tag;
        }

        /**
         * The dialog must exist before bindView, because bindView sets its content view and the
         * button listeners keep a reference to it.
         */
        public GuideDialog build() {
            GuideDialog dialog = new GuideDialog(activity, listener);
            bindView(dialog);
            return dialog;
        }

        protected void bindView(Dialog dialog) {
            view = LayoutInflater.from(activity).inflate(layout.dialog_guide, null);
            dialog.setContentView(view);
            String text = activity.getString(R.string.dialog_guide_text_newplayer);
            boolean showCancel = true;
            // Tag 4 gets the duobao text, tag 2 the rent car text, and tags 3 and 5 the upgrade
            // text, all without a cancel button. Every other tag, including 1, gets the new-player
            // text with cancel shown.
            switch (tag) {
                case 4:
                    text = activity.getString(R.string.dialog_guide_text_duobao);
                    showCancel = false;
                    break;
                case 2:
                    text = activity.getString(R.string.dialog_guide_text_rentcar);
                    showCancel = false;
                    break;
                case 3:
                case 5:
                    text = activity.getString(R.string.dialog_guide_text_upgrade);
                    showCancel = false;
                    break;
                default:
                    text = activity.getString(R.string.dialog_guide_text_newplayer);
                    showCancel = true;
            }
            applyGuide(dialog, text, showCancel, tag);
        }

        protected void applyGuide(Dialog dialog, String text, boolean showCancel, int tag) {
            // Finds the three panels and hides them all first, so each case below only has to
            // reveal one. The views array is refilled on every call, and view must already be
            // inflated by bindView.
            for (int i = 0; i < viewIds.length; i++) {
                views[i] = view.findViewById(viewIds[i]);
                views[i].setVisibility(View.GONE);
            }
            switch (tag) {
                // Tags 1 and 4 are the only ones that write text into content, and both show the
                // duobao panel. Tag 1 arrives with the new-player text and cancel shown; tag 4
                // arrives with the duobao text and no cancel.
                case 1:
                    content = (TextView2) view.findViewById(id.content);
                    this.content.setText(text + "");
                    // duobao
                    for (int i = 0; i < viewIds.length; i++) {
                        if (views[i].getId() == id.dialog_guid_duobao) {
                            views[i].setVisibility(View.VISIBLE);
                        } else {
                            views[i].setVisibility(View.GONE);
                        }
                    }
                    break;
                case 4:
                    content = (TextView2) view.findViewById(id.content);
                    this.content.setText(text + "");
                    // duobao
                    for (int i = 0; i < viewIds.length; i++) {
                        if (views[i].getId() == id.dialog_guid_duobao) {
                            views[i].setVisibility(View.VISIBLE);
                        } else {
                            views[i].setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    // rent car
                    for (int i = 0; i < viewIds.length; i++) {
                        if (views[i].getId() == id.dialog_guid_rent_car) {
                            views[i].setVisibility(View.VISIBLE);
                        } else {
                            views[i].setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    // upgrade
                    for (int i = 0; i < viewIds.length; i++) {
                        if (views[i].getId() == id.guide_dialog_upgrade) {
                            views[i].setVisibility(View.VISIBLE);
                        } else {
                            views[i].setVisibility(View.GONE);
                        }
                    }
                    break;
                // Tag 5 reuses the upgrade panel but overwrites its two titles and four card
                // images in place, so it looks different from tag 3.
                case 5:
                    // upgrade2
                    for (int i = 0; i < viewIds.length; i++) {
                        if (views[i].getId() == id.guide_dialog_upgrade) {
                            views[i].setVisibility(View.VISIBLE);
                            View upgrade2 = view.findViewById(id.guide_dialog_upgrade);
                            TextView2 title = (TextView2) upgrade2.findViewById(id.text1);
                            title.setText("You've become a racing master! Rewards:");

                            ImageView2 iv1 = (ImageView2) upgrade2.findViewById(id.dialog_card_01);
                            iv1.setBackgroundResource(drawable.game_card_rent_a_small);
                            ImageView2 iv2 = (ImageView2) upgrade2.findViewById(id.dialog_card_02);
                            iv2.setBackgroundResource(drawable.game_card_rent_b_small);
                            ImageView2 iv3 = (ImageView2) upgrade2.findViewById(id.dialog_card_03);
                            iv3.setBackgroundResource(drawable.game_card_rent_c_small);
                            ImageView2 iv4 = (ImageView2) upgrade2.findViewById(id.dialog_card_04);
                            iv4.setBackgroundResource(drawable.game_card_hero_upgrade_afei_s);

                            TextView2 title2 = (TextView2) upgrade2.findViewById(id.text2);
                            title2.setText("Please enjoy the game!");
                        } else {
                            views[i].setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    // Reached by any tag outside 1 to 5, because bindView's default branch lets
                    // those tags through.
                    throw new RuntimeException(" null tag:" + tag);
            }
            okButton = (RelativeButton) view.findViewById(id.ok);
            okButton.setOnClickListener(new GuideOkListener(this, dialog));
            cancelButton = (RelativeButton) view.findViewById(id.cancel);
            // Only tag 1 arrives here with showCancel true; tags 2 to 5 hide the button.
            if (showCancel) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new GuideCancelListener(this, dialog));
            } else {
                cancelButton.setVisibility(View.GONE);
                // With cancel gone, ok gets fresh wrap-content params with zero margins. These
                // replace the params it had from the layout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                okButton.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The same listener object the builder holds; only onBackPressed reads it.
     */
    protected GuideDialogListener listener;

    public GuideDialog(Activity activity, GuideDialogListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Left empty because the builder sets the content view after construction.
     */
    @Override
    protected void initContent(LayoutInflater layoutInflater) {
    }

    /**
     * Back dismisses the dialog and calls onConfirm, not onCancel, so leaving by back behaves like
     * pressing ok, click sound included.
     */
    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(R.raw.voice_btn_click);
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
