/*
 * Opens the share dialog from the finish panel, creating it on first use and reusing the same
 * instance after that.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.View.OnClickListener;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.ShareDialog;

class ShowDialogClickListener implements OnClickListener
{
    final FinishPanel owner;
    
    ShowDialogClickListener(FinishPanel panel)
    {
        super();
        this.owner = panel;
    }
    
    public void onClick(View view)
    {
        // Ignored while isAnimating is set, as during a payment from PayClickListener; a dialog
        // already on screen is not shown again.
        if(!this.owner.isAnimating) {
            if(this.owner.giftDialog == null) {
                RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                this.owner.giftDialog = new ShareDialog(activity);
            }
            
            if(this.owner.giftDialog != null) {
                if(!this.owner.giftDialog.isShowing()) {
                    this.owner.giftDialog.show();
                }
            }
        }
        
    }
}
