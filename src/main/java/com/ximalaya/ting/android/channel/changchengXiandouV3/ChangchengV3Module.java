/*
 * Links the app to a voice-semantic dispatcher, a multi-display service and the player's status
 * events at init. Semantic strings from the dispatcher are parsed with Gson into a SemanticResult,
 * whose command is then run. Playback start, stop and error events report a media status back to
 * the same dispatcher. Touch events fed to the listener from getTouchListener go through a gesture
 * monitor, and a recognised gesture sends a request to the display manager. The dispatcher,
 * display manager and player subscriber are instance fields shared by these callbacks; release
 * unregisters the semantic listener and the subscriber.
 */
package com.ximalaya.ting.android.channel.changchengXiandouV3;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import aptiv.multidisplay.AptivMultiDisplayManager;
import aptiv.multidisplay.MultiDisplayDataType;
import aptiv.multidisplay.MultiDisplayInterface;
import aptiv.multidisplay.MultiDisplayPropertyValue;

import com.aptiv.input.MultiGestureMonitor;
import com.aptiv.sdssemanticmanager.ISdsSemanticClientListener;
import com.aptiv.sdssemanticmanager.ISdsSemanticConnectionCallback;
import com.aptiv.sdssemanticmanager.SdsSemanticDispatcher;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayStatusSubscriber;
import com.ximalaya.ting.android.channel.changchengXiandouV3.model.SemanticResult;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

public class ChangchengV3Module extends BaseModule {

    private static final SingletonHolder<ChangchengV3Module> instance = new SingletonHolder<ChangchengV3Module>() {
        @Override
        protected ChangchengV3Module create() {
            return new ChangchengV3Module();
        }
    };
    MultiDisplayInterface displayInterface;
    AptivMultiDisplayManager displayManager;
    /**
     * Static flag sent as the first argument of every playback report. No shown code in this
     * module writes it, so the value sent is false by default or whatever other code last set.
     */
    public static boolean mediaActive = false;
    private String lastSemantic = "";

    /**
     * Receives every motion event. The boolean from its onTouchEvent decides whether the display
     * manager is notified.
     */
    MultiGestureMonitor gestureMonitor = new MultiGestureMonitor();
    /**
     * Created here and again in init, so getTouchListener never returns null.
     */
    private MotionListener touchListener = new MotionResolver();

    public static ChangchengV3Module getInstance() {
        return instance.get();
    }

    /**
     * Handles semantics delivered by clientListener. Malformed JSON is logged and dropped. A null
     * result (Gson returns null for null or empty input) or a missing command ends quietly, so
     * only a parsed command is executed.
     */
    public void execute(String semantic) {
        Log.i("ximalaya-xiandou", "ChangchengV3Module/execute: " + semantic);
        SemanticResult result;
        try {
            result = parseSemantic(semantic);
        } catch (JsonParseException e) {
            Log.e("ximalaya-xiandou", "ChangchengV3Module/execute: parse failed", e);
            return;
        }
        if (result == null || result.getCommand() == null) {
            return;
        }
        result.getCommand().execute();
    }

    private Gson gson;

    /**
     * Throws JsonParseException, which includes JsonSyntaxException, on malformed input. Each call
     * stores a new Gson instance in the field.
     */
    public SemanticResult parseSemantic(String semantic) {
        gson = new Gson();
        return gson.fromJson(semantic, SemanticResult.class);
    }

    public MotionListener getTouchListener() {
        return touchListener;
    }

    /**
     * Requires context to be set first, as init does before calling this. Registering
     * clientListener under id 8 happens later, in connectionCallback.onServiceConnected.
     */
    public void initSds() {
        Log.i("ximalaya-xiandou", "ChangchengV3Module,initSds: init");
        dispatcher = SdsSemanticDispatcher.getInstance();
        dispatcher.initService(context, connectionCallback);
    }

    /**
     * Does nothing if initSds never ran. Otherwise it removes the listener registered under id 8.
     */
    public void removeRegister2() {
        Log.i("ximalaya-xiandou", "removeRegister()");
        if (dispatcher != null) {
            dispatcher.unregisterListener(8);
        }
    }

    private class MotionResolver implements MotionListener {

        @Override
        public void onMotion(MotionEvent event) {
            // The monitor sees every event even while displayManager is null, so its gesture
            // tracking keeps running between connections.
            boolean isRating = gestureMonitor.onTouchEvent(event);
            Log.e("ximalaya-xiandou", "MotionResolverOp/onMotion: " + (displayManager == null) + ", 3p" + isRating);
            // Sends only when the display service is connected and the monitor reports a gesture.
            // Property 51 carries a TFClusterSettingRequest built from 1, 2, 3.
            if (displayManager != null && isRating) {
                Log.e("ximalaya-xiandou", "MotionResolverOp/onMotion: 三指滑屏操作-》通知显示屏");
                displayManager.notifyValue(51, new MultiDisplayDataType.TFClusterSettingRequest(1, 2, 3));
            }
        }
    }

    @Override
    public void release() {
        removeRegister2();
        if (playerCallback != null) {
            playerCallback.unregister();
        }
    }

    /**
     * Booleans are sent as 1 or 0. For example, active false and playing true sends (8, 0, 1).
     * Without a dispatcher, the report is dropped.
     */
    public void reportMediaStatus2(boolean activeStatus, boolean playbackStatus){
        Log.i("ximalaya-xiandou", "reportMediaStatus()");
        if (dispatcher != null) {
            Log.i("ximalaya-xiandou", "activeStatus : " + activeStatus + " playbackStatus : " + playbackStatus);
            dispatcher.reportMediaStatus(8, activeStatus?1:0, playbackStatus?1:0);
        }
    }
    private SdsSemanticDispatcher dispatcher;
    private PlayStatusSubscriber playerCallback;
    private Context context;

    @Override
    public void init(final Context context) {
        // Stored before initSds because initSds passes this field to the dispatcher's initService.
        this.context = context;
        touchListener = new MotionResolver();
        initSds();
        Log.e("ximalaya-xiandou", "ChangchengV3Module/init: ");
        displayInterface = new MultiDisplayInterface(context, new MultiDisplayInterface.ConnectionCallback() {
            @Override
            public void onConncted() {
                Log.e("ximalaya-xiandou", "ChangchengV3Module/onConncted: ");
                // This callback is the only place displayManager gets a value; onDisconnect sets
                // it back to null.
                displayManager = displayInterface.getManager();
            }

            @Override
            public void onDisconnect() {
                Log.e("ximalaya-xiandou", "ChangchengV3Module/onDisconnect: ");
                displayManager = null;
            }
        });
        displayInterface.connect();

        // Runs right after connect(), so the callback is registered only if displayManager already
        // has a value at this point.
        if (displayManager != null) {
            displayManager.registerCallback(new AptivMultiDisplayManager.AptivMultiDisplayCallback() {
                @Override
                public void onErrorEvent(int id) {

                }

                @Override
                public void onChangeEvent(MultiDisplayPropertyValue value) {
                    Log.e("ximalaya-xiandou", "ChangchengV3Module/onChangeEvent: ");
                    // The cast depends on the property id: 52 holds a TFClusterSetting and 53 a
                    // TFClusterSettingStatus. Other ids are ignored.
                    if (value.getPropertyId() == 52) {
                        MultiDisplayDataType.TFClusterSetting response = (MultiDisplayDataType.TFClusterSetting) value.getValue();
                        response.getSequenceNO();
                        response.getResult();
                    } else if (value.getPropertyId() == 53) {
                        MultiDisplayDataType.TFClusterSettingStatus settingStatus = (MultiDisplayDataType.TFClusterSettingStatus) value.getValue();
                        settingStatus.getFunctionID();
                        settingStatus.getResult();
                    }
                }
            });
        }

        // On start the current mediaActive flag is reported with playing true; on stop or error it
        // is reported with playing false. onError still returns the superclass result.
        playerCallback = new PlayStatusSubscriber() {
            @Override
            public boolean onError(XmPlayerException exception) {
                reportMediaStatus2(mediaActive,false);
                return super.onError(exception);
            }

            @Override
            public void onPlayStart() {
                super.onPlayStart();
                reportMediaStatus2(mediaActive,true);
            }

            @Override
            public void onPlayStop() {
                super.onPlayStop();
                reportMediaStatus2(mediaActive,false);
            }
        };

        // Registered last in init; release unregisters it.
        playerCallback.register();
    }

    public interface MotionListener {
        void onMotion(MotionEvent event);
    }

    /**
     * Registration follows the service connection: the listener is added on each connect and
     * removed on each disconnect, so a reconnect registers it again.
     */
    private ISdsSemanticConnectionCallback connectionCallback = new ISdsSemanticConnectionCallback() {
        @Override
        public void onServiceConnected() {
            Log.i("ximalaya-xiandou", "sdk status onServiceConnected");
            dispatcher.registerListener(clientListener, 8);
        }

        @Override
        public void onServiceDisconnected() {
            Log.i("ximalaya-xiandou", "sds status onServiceDisconnected");
            dispatcher.unregisterListener(8);
        }
    };

    private ISdsSemanticClientListener clientListener = new ISdsSemanticClientListener() {
        @Override
        public void onSemanticReceived(String semantic) {
            Log.i("ximalaya-xiandou", "onSemanticReceived: " + semantic);
            ChangchengV3Module.this.execute(semantic);

        }
    };
}
