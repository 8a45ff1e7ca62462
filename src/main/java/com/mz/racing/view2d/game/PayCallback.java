/*
 * Receives the outcome of the payment started by PayClickListener and updates the finish panel
 * that owns that listener.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.View;

import com.mz.app.res.R;
import com.mz.pay.PayResult;

class PayCallback extends  PayResult
{
    final PayClickListener owner;
    private final View targetView;
    
    PayCallback(PayClickListener listener, View v)
    {
        super();
        this.owner = listener;
        this.targetView = v;
    }
    
    @Override
    public void release(){
        // Restores the picks to five minus those already used, for example counter 3 gives
        // rewardCount 2, then schedules the reward display.
        owner.owner.rewardCount = 5 - owner.owner.counter;
        owner.owner.scheduleRewardShow();
    }
    
    @Override
    public void onResult(Context context, PayResult.PayResultInfo info)
    {
        // Undoes the lock set in PayClickListener.onClick, whatever the result.
        this.targetView.setClickable(true);
        owner.owner.rootView.findViewById(R.id.finish_sure_button).setClickable(true);
        owner.owner.isAnimating = false;
    }
}
