/*
 * Passes a device serial number to the request layer at init. It tries a system property read by
 * reflection first and Build.SERIAL second. The singleton keeps no state and release does nothing.
 */
package com.ximalaya.ting.android.channel.wotewode;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.lang.reflect.Method;

public class WoteWodeModule extends BaseModule {

    private static final SingletonHolder<WoteWodeModule> instance = new SingletonHolder<WoteWodeModule>() {
        @Override
        protected WoteWodeModule create() {
            return new WoteWodeModule();
        }
    };

    /**
     * Calls the hidden static android.os.SystemProperties.get(String) through reflection, which
     * ignores the receiver passed to invoke. Any failure, such as a missing class or method or
     * denied access, is printed and returns null, which init treats as empty.
     */
    private String getSerialNumber() {
        String serialNumber = null;
        try {
            final Class<?> c = Class.forName("android.os.SystemProperties");
            final Method get = c.getMethod("get", String.class);
            serialNumber = (String) get.invoke(c, "ro.serialno");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }
    public static WoteWodeModule getInstance() {
        return instance.get();
    }


    @Override
    public void init(Context context) {
        String systemSerial = getSerialNumber();
        String buildSerial = getBuildSerial();
        // A null or empty property falls back to Build.SERIAL. When that is empty too, nothing is
        // registered.
        if (!TextUtils.isEmpty(systemSerial)) {
            CommonRequest.getInstance().a(context,systemSerial);
        } else if(!TextUtils.isEmpty(buildSerial)){
            CommonRequest.getInstance().a(context,buildSerial);
        }
    }

    @Override
    public void release() {

    }

    /**
     * On newer Android versions this field can read "unknown". That value is not empty, so init
     * would pass it on.
     */
    public String getBuildSerial() {
        return Build.SERIAL;
    }
}
