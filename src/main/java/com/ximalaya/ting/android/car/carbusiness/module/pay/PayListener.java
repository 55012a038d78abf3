package com.ximalaya.ting.android.car.carbusiness.module.pay;

/**
 * Told when a VIP purchase or an album purchase has been paid.
 */
public interface PayListener {

    void onPayVip();

    void onPayAlbum(long albumId);
}
