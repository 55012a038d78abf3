/*
 * Passes one vehicle identifier read from SvCarInfo to the request layer when the module is
 * initialised. The instance is a lazily created singleton that keeps no state, so release has
 * nothing to undo.
 */
package com.ximalaya.ting.android.channel.changcheng;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import dsv.platformadapter.app.SvCarInfo;

/**
 * Hands exactly one identifier to CommonRequest.getInstance().a at init, preferring the export serial
 * number.
 */
public class ChangChengDsvModule extends BaseModule {

    private static final SingletonHolder<ChangChengDsvModule> instance = new SingletonHolder<ChangChengDsvModule>() {
        @Override
        protected ChangChengDsvModule create() {
            return new ChangChengDsvModule();
        }
    };

    public static ChangChengDsvModule getInstance() {
        return instance.get();
    }


    @Override
    public void init(Context context) {
        // Both values are read before the check, so the VIN is fetched even when the export serial
        // number is present.
        String exportSerialNumber = SvCarInfo.getExportSerialNumber();
        String vin = SvCarInfo.getVIN();
        // TextUtils.isEmpty treats null and a zero-length string alike, so a missing export serial
        // number falls through to the VIN. When both are missing, no call is made.
        if (!TextUtils.isEmpty(exportSerialNumber)) {
            CommonRequest.getInstance().a(context,exportSerialNumber);
        } else if(!TextUtils.isEmpty(vin)){
            CommonRequest.getInstance().a(context,vin);
        }
    }

    @Override
    public void release() {

    }
}
