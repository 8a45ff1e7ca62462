/*
 * Abstract PayResult variant with no added members, inheriting the base status check.
 */
package com.mz.pay;

public abstract class PayResultDiamond extends PayResult {

}
