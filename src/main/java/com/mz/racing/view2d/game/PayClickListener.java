/*
 * Starts a payment from the finish panel while locking the clicked view and the confirm button
 * until PayCallback reports back.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.View.OnClickListener;

import com.mz.app.res.R;
import com.mz.pay.Fee;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

class PayClickListener implements OnClickListener
{
    final FinishPanel owner;
    
    PayClickListener(FinishPanel panel)
    {
        super();
        this.owner = panel;
    }
    
    public void onClick(View view)
    {
        // isAnimating doubles as the payment lock, so repeated taps start only one payment;
        // PayCallback.onResult clears it.
        if(!owner.isAnimating)
        {
            owner.isAnimating = true;
            RaceActivity activity = GameInterface.getInstance().getRaceActivity();
            view.setClickable(false);
            owner.rootView.findViewById(R.id.finish_sure_button).setClickable(false);
            Fee.getInstance().pay(activity, 67, new PayCallback(this, view), Fee.PositionType.NONE);
        }
    }
}
