package com.ximalaya.ting.android.car.carbusiness.utils;

import com.ximalaya.ting.android.car.opensdk.model.pay.IOTOrderContext;

/**
 * Checks around paying an order.
 */
public class PayUtils {

    /**
     * True when the balance is above the amount to pay, as PayAlbumPresenter counts it; false when either is missing or not a number.
     */
    public static boolean isBalanceEnough(IOTOrderContext orderContext) {
        try {
            return Float.parseFloat(orderContext.getXiBalanceAmount()) > Float.parseFloat(orderContext.getPayAmountStr());
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }
}
