/*
 * Reads two configuration entries from SystemServiceManager, each selected by a byte key, during
 * init. The first non-empty one goes to the request layer. The singleton keeps no state and
 * release does nothing.
 */
package com.ximalaya.ting.android.channel.changcheng;

import android.content.Context;
import android.text.TextUtils;

import com.adayo.systemserviceproxy.SystemServiceManager;
import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

/**
 * Reads two config values from SystemServiceManager at init and hands one of them to
 * CommonRequest.getInstance().a.
 */
public class ChangChengSystemServiceModule extends BaseModule {

    private static final SingletonHolder<ChangChengSystemServiceModule> instance = new SingletonHolder<ChangChengSystemServiceModule>() {
        @Override
        protected ChangChengSystemServiceModule create() {
            return new ChangChengSystemServiceModule();
        }
    };

    public static ChangChengSystemServiceModule getInstance() {
        return instance.get();
    }


    @Override
    public void init(Context context) {
        SystemServiceManager systemServiceManager = SystemServiceManager.getInstance();
        // Both entries are fetched up front, so the second lookup runs even when the first already
        // has a value.
        String imei = systemServiceManager.getSystemConfigInfo((byte)4);
        String did = systemServiceManager.getSystemConfigInfo((byte)18);
        // Priority is set only by the order of these checks. The value read with key 4 wins when
        // it is non-null and non-empty; otherwise the value read with key 18 is used. When both
        // are empty, nothing is passed on.
        if (!TextUtils.isEmpty(imei)) {
            CommonRequest.getInstance().a(context,imei);
        } else if(!TextUtils.isEmpty(did)){
            CommonRequest.getInstance().a(context,did);
        }
    }

    @Override
    public void release() {

    }
}
