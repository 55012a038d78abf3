/*
 * Broadcast receiver for two vehicle power signals. An MCU state change with state 0 pauses the
 * player. An ACC broadcast reporting power-on sends a "keyReport" event carrying the YunOS model
 * and cloud UUID. Both values come from system properties read through reflection, and an empty
 * string stands in when a read fails.
 */
package com.ximalaya.ting.android.car.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ximalaya.ting.android.car.carbusiness.trace.TraceBuilder;
import com.ximalaya.ting.android.car.stat.StatEvents;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.reflect.Method;

/**
 * 设备的ACC 开关机状态监听
 */
public class AccStateReceiver extends BroadcastReceiver {

    public static String getYunosModel() {
        return getSystemProperty("ro.yunos.model", "");
    }

    public static String getCloudUuid() {
        return getSystemProperty("ro.aliyun.clouduuid", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(AccStateReceiver.class.getSimpleName(), "onReceive " + intent);
        String action = intent.getAction();
        if ("com.nwd.action.ACTION_MCU_STATE_CHANGE".equalsIgnoreCase(action)) {
            // A broadcast without the extra yields 2, and onReceive returns at once for it; only
            // state 0 pauses, and any other value falls through with no effect.
            byte state = intent.getByteExtra("extra_mcu_state", (byte) 2);
            if (state == 2) {
                // 默认值 2 不处理
                return;
            }
            if (state == 0) {
                XmPlayerManager.getInstance(context).pause();
            }
        }

        // ACC 上下电状态监听
        if ("com.yunos.action.accstat".equalsIgnoreCase(action)) {
            // A missing accOn extra defaults to true, so an ACC broadcast without it still sends
            // the report.
            boolean accOn = intent.getBooleanExtra("accOn", true);
            if (accOn) {
                // ACC 上电时上报设备信息
                TraceBuilder accEvent = StatEvents.createReportOnlyEvent();
                accEvent.setEvent("keyReport");
                accEvent.put("model", getYunosModel());
                accEvent.put("uuid", getCloudUuid());
                accEvent.send();
            }
        }
    }

    /**
     * android.os.SystemProperties is not public SDK API, so it is reached by reflection. Any
     * failure, such as a missing class or method or an invoke error, prints the trace and yields
     * defaultVal. A null result from get is also replaced by defaultVal, so callers never receive
     * null unless they pass null as the default.
     */
    public static String getSystemProperty(String key, String defaultVal) {
        String value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(null, key, defaultVal);
        } catch (Exception exception) {
            exception.printStackTrace();
            value = defaultVal;
        }
        if (value == null) {
            value = defaultVal;
        }
        return value;
    }
}
