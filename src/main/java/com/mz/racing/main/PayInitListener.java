/*
 * Adds no behaviour of its own. AppInitializer.initPayment registers it as Fee's init listener.
 */
package com.mz.racing.main;

import com.mz.pay.Fee;

class PayInitListener implements Fee.onPayInitListener {
}
