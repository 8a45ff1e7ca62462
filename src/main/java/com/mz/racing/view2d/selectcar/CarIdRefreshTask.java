/*
 * Runnable that reselects on the given SelectCar whichever car id PlayerInfo holds when it runs,
 * so the screen follows the stored player car.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.init2d.PlayerInfo;

class CarIdRefreshTask implements Runnable {
    private final SelectCar car;

    CarIdRefreshTask(SelectCar car) {
        this.car = car;
    }

    @Override
    public void run() {
        car.selectCar(PlayerInfo.getInstance().CAR_ID);
    }
}
