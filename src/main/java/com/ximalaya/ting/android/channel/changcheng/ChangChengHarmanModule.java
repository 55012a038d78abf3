/*
 * Binds to a service in another package at init. Once the binder arrives, several of its values
 * are logged and its serial value is passed to the request layer. The connection, the context used
 * to bind and the proxy are kept as instance state, so release can unbind the same connection
 * through the same context. Because init calls release first, calling init again replaces the
 * earlier binding instead of adding a second one.
 */
package com.ximalaya.ting.android.channel.changcheng;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.harman.miscserver.IMiscService;
import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

public class ChangChengHarmanModule extends BaseModule {
    private static final String TAG = ChangChengHarmanModule.class.getSimpleName();
    private static final SingletonHolder<ChangChengHarmanModule> instance = new SingletonHolder<ChangChengHarmanModule>() {
        @Override
        protected ChangChengHarmanModule create() {
            return new ChangChengHarmanModule();
        }
    };
    /**
     * Set when the service connects and cleared on disconnect or release. It stays null until the
     * asynchronous bind completes, so readers must check for null.
     */
    IMiscService service;
    private Context boundContext;
    private ServiceConnection connection;

    public static ChangChengHarmanModule getInstance() {
        return instance.get();
    }

    @Override
    public void init(final Context context) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.harman.miscserver", "com.harman.miscserver.MiscService");
        intent.setComponent(componentName);
        release();
        boundContext = context;
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                // Wraps the raw binder in the AIDL proxy. Each getter below is a cross-process
                // call that can throw RemoteException.
                service = IMiscService.Stub.asInterface(iBinder);
                try {
                    Log.e(TAG, "====" + service.getVIN());
                    Log.e(TAG, "====" + service.getSN());
                    Log.e(TAG, "====" + service.getSIGN());
                    Log.e(TAG, "====" + service.getID());
                    Log.e(TAG, "====" + service.isVideoForbidden());
                    Log.e(TAG, "====register");
                    // A RemoteException from this call or any getter above skips it, and the
                    // catch logs the exception.
                    CommonRequest.getInstance().a(context, service.getSN());
                } catch (RemoteException e) {
                    Log.e(TAG, "remote call failed, identifier not registered", e);
                }

                Log.e(TAG, "onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                //绑定的进程死亡，onServiceDisconnected被调用。
                service = null;
                Log.e(TAG, "onServiceDisconnected");
            }
        };
        // Binding is asynchronous: the result arrives later in onServiceConnected, on the main
        // thread, so init returns before any identifier is passed on.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void release() {
        // The null check makes a repeated call, or a call before any init, do nothing, and
        // clearing the fields keeps a second call from unbinding twice.
        if (connection != null) {
            boundContext.unbindService(connection);
            connection = null;
            boundContext = null;
            service = null;
        }
    }
}
