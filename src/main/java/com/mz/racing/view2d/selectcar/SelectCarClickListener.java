/*
 * Click listener that marks the SelectCar as ready through flagReady, then opens the
 * random-enemies dialog, passing the current time in milliseconds.
 */
package com.mz.racing.view2d.selectcar;

import android.view.View;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;

import java.util.Date;

class SelectCarClickListener implements View.OnClickListener {

    private final SelectCar car;

    SelectCarClickListener(SelectCar car) {
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        car.flagReady = true;
        Util.showRandomEnemiesDialog(new Date().getTime(), activity);
    }

}
