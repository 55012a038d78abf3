/*
 * IntentService that runs one-off background jobs chosen by intent action. startWork builds an
 * explicit intent carrying the action and starts the service. onHandleIntent then runs on the
 * service's worker thread, taking queued intents one at a time. Only action "GG" does work,
 * running the version check; any other action is just logged.
 */
package com.ximalaya.ting.android.car.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.car.manager.VersionCheckManager;

public class WorkService extends IntentService {

    private static final String TAG = WorkService.class.getSimpleName();

    public WorkService() {
        // The string becomes the name of the worker thread IntentService creates.
        super("ximalaya_work_service");
    }

    public static void startWork(Context context, String action) {
        Intent intent = new Intent(context, WorkService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "WorkService,onCreate: ");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "WorkService,onDestroy: ");
        super.onDestroy();
    }

    @Override
    /**
     * 在子线程中运行
     */
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "WorkService,onHandleIntent: ");
        // A null intent or an empty action is logged and dropped before the switch, so the switch
        // never sees a null string.
        if (intent == null) {
            Log.i(TAG, "WorkService,onHandleIntent intent is null");
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Log.i(TAG, "WorkService,onHandleIntent: action is " + action);
            return;
        }
        // Action strings must match exactly and case-sensitively; anything else reaches the
        // default branch and does nothing but log.
        switch (action) {
            case "GG":
                VersionCheckManager.getInstance().check();
                break;
            default:
                Log.i(TAG, "WorkService,onHandleIntent: this action = " + action + ", this version is not check");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
