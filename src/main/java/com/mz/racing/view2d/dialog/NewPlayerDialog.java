/*
 * Builds the new-player offer dialog. The builder creates an empty NewPlayerDialog, inflates
 * dialog_newplayer into it and wires the cancel and buy buttons. Buy leads to startPurchase, which
 * calls Fee.pay with code 405 and a PurchaseResultHandler; that handler's release grants the
 * items, saves the player and closes the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.app.res.R;
import com.mz.app.res.R.id;
import com.mz.app.res.R.layout;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundManager;
import com.mz.pay.Fee;

public class NewPlayerDialog extends BaseDialog {
    public static class NewPlayerDialogBuilder {
        protected Activity activity;
        protected RelativeButton cancelButton;
        protected RelativeButton buyButton;
        protected View view;

        public NewPlayerDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The dialog is created before bindView, so the button listeners can hold a reference to
         * it.
         */
        public NewPlayerDialog build() {
            NewPlayerDialog dialog = new NewPlayerDialog(activity);
            bindView(dialog);
            return dialog;
        }

        protected void bindView(Dialog dialog) {
            view = LayoutInflater.from(activity).inflate(layout.dialog_newplayer, null);
            dialog.setContentView(view);

            bindButtons(dialog);
        }

        protected void bindButtons(Dialog dialog) {
            cancelButton = (RelativeButton) view.findViewById(id.cancel);
            buyButton = (RelativeButton) view.findViewById(id.buy);
            cancelButton.setOnClickListener(new NewPlayerCancelListener(this, dialog));
            buyButton.setOnClickListener(new NewPlayerBuyListener(this, dialog));
        }

        protected void startPurchase(final Dialog dialog) {
            PurchaseResultHandler handler = new PurchaseResultHandler(this, dialog);
            // The dialog is passed on to the handler, so only its release closes the offer after
            // paying.
            Fee.getInstance().pay(activity, 405, handler, Fee.PositionType.NONE);
        }
    }

    public NewPlayerDialog(Activity activity) {
        super(activity);
    }

    /**
     * Left empty because the builder sets the content view after construction.
     */
    @Override
    protected void initContent(LayoutInflater layoutInflater) {
    }

    /**
     * Back acts like the cancel button: click sound, then dismissal without starting a payment.
     */
    @Override
    public void onBackPressed() {
    	SoundManager.getInstance().playSound(R.raw.voice_btn_click);
        dismiss();
    }
}
