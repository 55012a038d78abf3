/*
 * Runs as an Android bound service that lets another process drive the car audio player through
 * the IXmPlayerControl binder interface and get answers back through registered ICarCallback
 * objects. Each remote call lands in the inner PlayerBinder, which hands the work to the search,
 * radio, location, NLU, collect and login modules. Their asynchronous replies end in the static
 * broadcastResult or broadcastError, which send a result code and the caller's request id to every
 * registered callback. State shared across calls sits in static fields: the callback list, the OEM
 * session filled by the setOem methods, and the last known page type. initModules must run before
 * any binder call, because it creates the binder, the Gson instance and the collect modules the
 * handlers use.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.base.util.AppContext;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.base.util.ThreadUtils;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.base.network.NetworkUtil;
import com.ximalaya.ting.android.car.event.bus.EventBusHelper;
import com.ximalaya.ting.android.car.carbusiness.event.model.ControlEvent;
import com.ximalaya.ting.android.car.carbusiness.data.RadioConverter;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.util.CoverUrls;
import com.ximalaya.ting.android.car.carbusiness.util.LiveClickStats;
import com.ximalaya.ting.android.car.carbusiness.helper.ReflectUtils;
import com.ximalaya.ting.android.car.carbusiness.module.collect.album.AlbumCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.live.LiveCollectManager;
import com.ximalaya.ting.android.car.carbusiness.module.collect.radio.RadioCollectEvents;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule;
import com.ximalaya.ting.android.car.carbusiness.module.play.PlayQueue;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.nlu.NluClient;
import com.ximalaya.ting.android.car.carbusiness.reqeust.LocationRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.RadioRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.SearchRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.CheckBindEvent;
import com.ximalaya.ting.android.car.carbusiness.reqeust.bean.XmLocation;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumFull;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.IOTLiveFansFollow;
import com.ximalaya.ting.android.car.opensdk.model.live.liveContent.IOTLive;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTModuleListBean;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchDataBean;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchItem;
import com.ximalaya.ting.android.car.opensdk.model.search.IOTSearchResponse;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTAlbum;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTCover;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * A Service whose lifecycle methods only prepare shared objects and the foreground notification;
 * all remote work goes through the PlayerBinder that onBind returns.
 */
public class XmPlayerControler extends Service {
    /**
     * Created in initModules and used to serialize NLU, radio and collect responses into the JSON
     * strings sent to callbacks; it stays null until initModules has run.
     */
    private Gson gson;
    /**
     * Built once in initModules and returned by onBind; onCreate runs before onBind, so clients
     * receive a non-null binder.
     */
    private PlayerBinder binder;
    private AlbumCollectManager albumCollectModule;
    private RadioCollectEvents radioCollectModule;
    /**
     * Unlike the other modules, this one is fetched from ServiceLocator when the service object is
     * constructed, so it exists before initModules runs; it answers the isLogin checks and
     * receives the cleared login info on OEM logout.
     */
    private LoginManager userModule = ServiceLocator.get(LoginManager.class);
    private LiveCollectManager liveCollectModule;
    /**
     * Static, so every service instance and the static broadcast helpers share one set of
     * registered callbacks; it is assigned only here, so the null checks in the broadcast helpers
     * always pass.
     */
    private static RemoteCallbackList<ICarCallback> callbacks = new com.ximalaya.ting.android.opensdk.player.service.a_2<>();
    /**
     * Holds OEM identity and user data across binder calls; setOemToken, setOemInfo or
     * setOemUserInfo creates it on first use, setOemLogout sets it back to null, and getOemSession
     * hands it to other code, so readers must allow for null.
     */
    private static OemSession oemSession;
    //十五秒快进快退的毫秒数
    private final int timeUnit = 15000;
    /**
     * 广播通知码定义
     */
    private static int radioResultCode = 105;
    /**
     * Result code sent with every successful favorite change from setFavorite, whether an album, a
     * radio or a live stream was toggled; errors go out without it.
     */
    private static int collectResultCode = 106;

    /**
     * Last page type recorded by notifyFragmentChanged or read in getCurrentFragment;
     * notifyFragmentChanged checks it to drop a repeated 4, and getCurrentFragment never stores
     * -1.
     */
    private static int currentFragment = 0;


    /**
     * Returns the binder made in initModules, so every client gets the same PlayerBinder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.w("XmPlayerControler", "onBind: ");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("XmPlayerControler", "onCreate: ");
        // The foreground notification starts only on Android O and later, because
        // NotificationChannel and the channel-aware Notification.Builder constructor used in
        // startForegroundNotification do not exist on older releases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundNotification();
        }
        // initModules also registers this service with the event bus, so from here on the
        // ControlEvents posted by noop reach onEvent.
        initModules();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the foreground state and removes its notification; unregistering stops onEvent,
        // while the static callback list and OEM session stay as they are.
        stopForeground(true);
        Log.w("XmPlayerControler", "onDestroy: ");
        EventBusHelper.unregister(this);
    }

    /**
     * Receives the ControlEvent that noop posts and sends its value as a string with result code
     * 301 and request id 0, the same id used for page-change notices.
     */
    @Subscribe
    public void onEvent(ControlEvent event) {
        broadcastResult(String.valueOf(event.getValue()), 301, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command runs initModules again; fields that are already set are kept, because
        // each one is filled only while it is null.
        initModules();
        Log.w("XmPlayerControler", "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.w("XmPlayerControler", "onUnbind: ");
        return super.onUnbind(intent);
    }

    /**
     * Lazily creates the binder, Gson and the three collect modules, then registers for events;
     * the null guards let both onCreate and onStartCommand call it without replacing objects
     * already in use.
     */
    private void initModules() {

        if(binder == null){
            binder = new PlayerBinder();
        }


        if (gson == null) {
            gson = new Gson();
        }

        if (albumCollectModule == null) {
            albumCollectModule = ServiceLocator.get(AlbumCollectManager.class);
        }
        if (radioCollectModule == null) {
            radioCollectModule = ServiceLocator.get(RadioCollectEvents.class);
        }
        if (liveCollectModule == null) {
            liveCollectModule = ServiceLocator.get(LiveCollectManager.class);
        }
        EventBusHelper.register(this);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        Log.w("XmPlayerControler", "unbindService: ");
        super.unbindService(conn);
    }


    /**
     * Creates a low-importance channel with its sound cleared, then moves the service to the
     * foreground with a notification that carries only a small icon; the channel is registered
     * only when the NotificationManager is available, but startForeground is called either way.
     */
    private void startForegroundNotification() {
        String channelId = "XmPlayerControler";
        String channelName = "App Service";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setSound(null, null);
        NotificationManager service = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (service != null) {
            service.createNotificationChannel(chan);
        }
        // The icon is looked up by name at run time through getResourceId, which yields 0 if no
        // drawable named ting exists.
        Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                .setSmallIcon(getResourceId("ting","drawable"))
                .build();
        startForeground(2, notification);
    }


    /**
     * Implements the AIDL stub, so its methods run on binder threads; player and UI changes are
     * posted with ThreadUtils.runOnUiThread, and the results of asynchronous requests arrive later
     * through broadcastResult and broadcastError rather than as return values.
     */
    private class PlayerBinder extends IXmPlayerControl.Stub{

        @Override
        public void registerCallback(ICarCallback iCarCallback) throws RemoteException {
            // Registers the callback with an extra object built from Binder's calling pid and uid;
            // those ids can only be read during the incoming binder call, so they have to be
            // captured here.
            callbacks.register(iCarCallback, new com.ximalaya.ting.android.opensdk.player.service.a_2.a_3(Binder.getCallingPid(), Binder.getCallingUid()));
        }

        @Override
        public void unregisterCallback(ICarCallback iCarCallback) throws RemoteException {
            // Unregistering a callback that was never registered leaves the list unchanged.
            callbacks.unregister(iCarCallback);
        }

        @Override
        public void queryNlu(String text, long requestId) throws RemoteException {
            // Sends the text to the NLU client; a reply is serialized with Gson and broadcast with
            // result code 108, a failure passes its status and message through, and both carry the
            // caller's requestId.
            NluClient.getInstance().queryText(text, new ResultCallback<PostResponse>() {
                @Override
                public void onSuccess(PostResponse postResponse) {
                    broadcastResult(gson.toJson(postResponse), 108, requestId);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    broadcastError(errorResponse.getStatus(), errorResponse.getMessage(), requestId);
                }
            });
        }

        @Override
        public void requestLocationRadio(double latitude, double longitude, float frequency, long requestId) throws RemoteException {
            // Works in two steps: the coordinates go to the location service first, and only the
            // city id from its answer, together with the frequency, goes on to fetchRadio.
            // Coordinates are sent as decimal strings, so 31.23 becomes "31.23".
            HashMap<String, String> params = new HashMap<>();
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));


            LocationRequest.fetchLocation(params, new IDataCallBack<XmLocation>() {
                @Override
                public void onSuccess(XmLocation xmLocation) {
                    // A null location is reported as error -1, so the caller still gets exactly
                    // one answer for its requestId.
                    if (xmLocation != null) {
                        fetchRadio(xmLocation.getCityId(), frequency, requestId);
                    } else {
                        broadcastError(-1, "location data is null", requestId);
                    }
                }

                @Override
                public void onError(com.ximalaya.ting.android.opensdk.httputil.HttpError e) {
                    broadcastError(e.getCode(), e.getMessage(), requestId);
                }
            });

        }

        @Override
        public void search(String keywords, int type, long requestId) throws RemoteException {

            // Null or empty keywords end the call with error -1 before any request is made.
            if (TextUtils.isEmpty(keywords)) {
                broadcastError(-1, "内容为null", requestId);
                return;
            }
            // type selects the search: 0 searches everything, 1 paid albums, 2 tracks, 3 radios
            // and 4 live rooms. Any other value returns without a request and without a callback,
            // so nothing is ever sent for that requestId.
            if (type == 0) {

                playSearchResult(keywords, requestId);

            } else if (type == 1) {
                playPaidAlbum(keywords, requestId);
            } else if (type == 2) {
                playTrackSearch(keywords, requestId);
            } else if (type == 3) {
                playRadioSearch(keywords, requestId);
            } else if (type == 4) {
               playLiveSearch(keywords, requestId);
            }
        }

        @Override
        public void setDeviceId(String deviceId) throws RemoteException {
            Log.e("XmPlayerControler", "setDeviceId: " + deviceId);
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }

            // Empty ids were already ignored above; an id is stored under device_id and passed to
            // CommonRequest only when it differs from the stored value, so sending the same id
            // again makes no second call.
            if (!deviceId.equals(PreferenceUtil.getString("device_id", ""))) {
                PreferenceUtil.putString("device_id", deviceId);
                CommonRequest.getInstance().a(XmPlayerControler.this, deviceId);
            }
        }

        @Override
        public void notifyResult(int result, long requestId) throws RemoteException {
        }

        @Override
        public void collectLocation(int resultCode, long requestId, boolean locColleced, float locLongitude, double locLatitude, String locName) throws RemoteException {
        }

        @Override
        public void onResultCode(int resultCode) throws RemoteException {
            // Goes through noop, which posts a ControlEvent; onEvent then broadcasts it to all
            // callbacks with result code 301, so the answer depends on this service being
            // registered with the event bus.
            noop(resultCode, 0);
        }

        @Override
        public void playNext(long requestId) throws RemoteException {
            // When a live stream (kind live_flv) is playing, "next" walks PlayQueue's live list
            // instead of the player's list; only when that list has no next room does the call
            // fall back to XmPlayerManager.playNext.
            boolean isCollect = false;

            PlayableModel playableModel = getCurrentTrack();
            if (playableModel != null && "live_flv".equalsIgnoreCase(playableModel.getKind())) {
                isCollect = collectCurrentLive(true);
            }

            boolean canPlay;
            if (isCollect) {
                canPlay = true;
            } else {
                canPlay = XmPlayerManager.getInstance(XmPlayerControler.this).playNext();
            }
            // Failures are split by cause: -1 when the network is down, -2 when it is up but
            // nothing follows. For example, the last item with the network up gives
            // "code:-2,msg:no next one".
            if (canPlay) {
                broadcastResult("play next success", 202, requestId);
            } else if (!NetworkUtil.isNetworkAvailable()) {
                Log.v("DevCollect", "判断实车环境下，下首切换进到这里了");
                broadcastError(-1, "network is invalid", requestId);
            } else {
                broadcastError(-2, "no next one", requestId);
            }
        }

        @Override
        public void playPrevious(long requestId) throws RemoteException {
            // Mirrors playNext: it takes the previous live room from PlayQueue, otherwise the
            // player's previous item, and reports success with code 203 or the same -1/-2 failure
            // split.
            boolean isCollect = false;
            PlayableModel playableModel = getCurrentTrack();
            if (playableModel != null && "live_flv".equalsIgnoreCase(playableModel.getKind())) {
                isCollect = collectCurrentLive(false);
            }

            boolean canPlay;
            if (isCollect) {
                canPlay = true;
            } else {
                canPlay = XmPlayerManager.getInstance(XmPlayerControler.this).playPrevious();
            }
            if (canPlay) {
                broadcastResult("play previous success", 203, requestId);
            } else if (!NetworkUtil.isNetworkAvailable()) {
                Log.v("XmPlayerControler", "判断实车环境下，上首切换进到这里了");
                broadcastError(-1, "network is invalid", requestId);
            } else {
                broadcastError(-2, "no previous one", requestId);
            }
        }

        @Override
        public void setPlayMode(String mode) throws RemoteException {
            // mode must be the exact name of a PlayMode constant, since PlayMode.valueOf throws
            // for any other string. The player is set first and PlayerModule is notified after it,
            // both on the UI thread.
            ThreadUtils.runOnUiThread(() -> {
                XmPlayerManager.getInstance(XmPlayerControler.this).setPlayMode(PlayMode.valueOf(mode));
                com.ximalaya.ting.android.car.carbusiness.module.play.PlayerModule.getInstance().notifyPlayModeChanged(PlayMode.valueOf(mode));
            });
        }

        @Override
        public void setOemToken(String token) throws RemoteException {
            // The token never reaches the log: *** is written when one is given, an empty string
            // otherwise.
            Log.w("XmPlayerControler", "setOemToken: " + (TextUtils.isEmpty(token) ? "" : "***"));
            if (oemSession == null) {
                oemSession = new OemSession();
            }
            oemSession.setOemToken(token);
        }

        @Override
        public int getCurrentFragment() throws RemoteException {
            try {
                // Reads the page type by reflection from FragmentUtils.getCurrentFragment and
                // unboxes it with an int cast; a value other than -1 is also saved in
                // currentFragment, and any reflection failure is printed and returned as -1.
                int type = (int) ReflectUtils.invokeStaticMethod("com.ximalaya.ting.android.car.tools.FragmentUtils", "getCurrentFragment", new Object[0]);
                if (type != -1) {
                    currentFragment = type;
                }
                return type;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public void release() throws RemoteException {
        }

        @Override
        public void setOemLogout() throws RemoteException {
            // The order matters. The session is dropped and the data layer logged out on the
            // binder thread, and auto login is switched off so that a later setOemInfo posts
            // CheckBindEvent again. Only then, on the UI thread, is the stored login info cleared
            // and the finish broadcast sent.
            oemSession = null;
            Log.e("XmPlayerControler", "setOemLogout: send broadcast ");
            com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer.getInstance().logout();
            PreferenceUtil.putBoolean("AUTO_LOGIN_BY_PETEO", false);
            ThreadUtils.runOnUiThread(() -> {
                userModule.updateLoginInfo((LoginInfoModel) null);
                sendBroadcast(new Intent("com.ximalaya.ting.android.car.finish"));
            });
        }

        @Override
        public void goBack() throws RemoteException {
            // Runs FragmentUtils.goBack by reflection on the UI thread; errors are only printed,
            // and the remote caller gets no result either way.
            ThreadUtils.runOnUiThread(() -> {
                try {
                    ReflectUtils.invokeStaticMethod("com.ximalaya.ting.android.car.tools.FragmentUtils", "goBack", new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public boolean seekForward() throws RemoteException {
            // Jumps 15 seconds past the current position, so 60000 ms becomes 75000 ms; it returns
            // true without checking whether the seek took effect.
            AlbumPlayer.seekTo(Math.max(0, XmPlayerManager.getInstance(XmPlayerControler.this).getPlayPosition() + timeUnit));
            return true;
        }

        @Override
        public boolean seekBackward() throws RemoteException {
            // Jumps 15 seconds back, clamped at the start: at 10000 ms the raw value is -5000,
            // which Math.max turns into 0.
            AlbumPlayer.seekTo(Math.max(0, XmPlayerManager.getInstance(XmPlayerControler.this).getPlayPosition() - timeUnit));
            return true;
        }


        @Override
        public void setFavorite(boolean isFavorite, long requestId) throws RemoteException {


            // Picks the target in a fixed order: the album of the current track first, then the
            // current radio, then the current live stream. If none applies, error -1 is sent.
            IOTAlbumFull albumFull = buildCurrentAlbum();
            if (albumFull == null) {
                Radio radio = getCurrentRadio();
                if (radio != null) {
                    toggleRadioCollect(radio, isFavorite, collectResultCode, requestId);
                } else {
                    // getLivePosition serves only as a positive test that a live stream is
                    // playing; the id passed on comes from liveCollectModule.getUid().
                    long liveId = getLivePosition();
                    if (liveId > 0) {
                        toggleLiveFollow(liveCollectModule.getUid(), isFavorite, collectResultCode, requestId);
                    } else {
                        broadcastError(-1, "data error", requestId);
                    }
                }

            } else {
                toggleAlbumCollect(albumFull, isFavorite, collectResultCode, requestId);
            }
        }

        @Override
        public void setOemInfo(String oemId, String appToken, String appUid, String appRefreshToken, boolean joinActivity, int activityPeriod, String oemParams, String oemGateway, int visitorType) throws RemoteException {

            // Tokens are masked as *** in the log, while the other fields, oemParams included, are
            // written as given.
            Log.w("XmPlayerControler", "oemId: " + oemId);
            Log.w("XmPlayerControler", "appToken: " + (TextUtils.isEmpty(appToken) ? "" : "***"));
            Log.w("XmPlayerControler", "appUid: " + appUid);
            Log.w("XmPlayerControler", "appRefreshToken: " + (TextUtils.isEmpty(appRefreshToken) ? "" : "***"));
            Log.w("XmPlayerControler", "joinActivity: " + joinActivity);
            Log.w("XmPlayerControler", "activityPeriod: " + activityPeriod);
            Log.w("XmPlayerControler", "oemParams: " + oemParams);
            Log.w("XmPlayerControler", "oemGateway: " + oemGateway);
            Log.w("XmPlayerControler", "visitorType: " + visitorType);

            // An existing session is reused, so the user data set through setOemUserInfo is kept;
            // the OEM fields below are overwritten with the new arguments.
            if (oemSession == null) {
                oemSession = new OemSession();
            }
            oemSession.setOemId(oemId);
            oemSession.setAppToken(appToken);
            oemSession.setAppUid(appUid);
            oemSession.setAppRefreshToken(appRefreshToken);
            oemSession.setJoinActivity(joinActivity);
            oemSession.setActivityPeriod(activityPeriod);
            oemSession.setOemGateway(oemGateway);


            oemSession.setOemParams(oemParams);
            oemSession.setVisitorType(visitorType);

            // CheckBindEvent is posted only while the auto-login flag is off and an oemId was
            // given; setOemLogout clears that flag, so after a logout the next setOemInfo runs the
            // check again.
            if (!PreferenceUtil.getBoolean("AUTO_LOGIN_BY_PETEO", false) && !TextUtils.isEmpty(oemId)) {
                EventBusHelper.post(new CheckBindEvent());
            }
        }

        @Override
        public void setOemUserInfo(String token, String avatar, String phone) throws RemoteException {
            // Only the token is masked here; avatar and phone are logged as given. The shared
            // session receives the user token, avatar and phone and keeps the OEM fields from
            // setOemInfo.
            Log.w("XmPlayerControler", "setOemToken: " + (TextUtils.isEmpty(token) ? "" : "***"));
            Log.w("XmPlayerControler", "avatar: " + avatar);
            Log.w("XmPlayerControler", "phone: " + phone);
            if (oemSession == null) {
                oemSession = new OemSession();
            }
            oemSession.setUserToken(token);
            oemSession.setAvatar(avatar);
            oemSession.setPhone(phone);
        }
    }


    /**
     * Returns PlayQueue's source total while a live_flv item is playing and 0 otherwise;
     * setFavorite only tests it for a positive value.
     */
    private long getLivePosition() {
        PlayableModel playableModel = getCurrentTrack();
        if (playableModel != null && "live_flv".equalsIgnoreCase(playableModel.getKind())) {
            return PlayQueue.getInstance().getSourceTotal();
        }
        return 0;
    }


    /**
     * Reads XmPlayerManager's current sound, unlike getCurrentTrack, which asks PlayerModule. A
     * Radio is returned as it is, a Schedule is rebuilt from its radio id, name and related
     * program, a non-live Track from its radio fields, and anything else gives null.
     */
    private Radio getCurrentRadio() {
        PlayableModel model = XmPlayerManager.getInstance(this).getCurrSound();
        if (model instanceof Radio) {
            return (Radio) model;
        } else if (model instanceof Schedule) {
            Schedule schedule = (Schedule) model;
            Radio radio = new Radio();
            radio.setDataId(schedule.getRadioId());
            radio.setRadioName(schedule.getRadioName());
            radio.setProgramName(schedule.getRelatedProgram().getProgramName());
            radio.setCoverUrlLarge(schedule.getRelatedProgram().getBackPicUrl());
            return radio;
        } else if (model instanceof Track && !"live_flv".equalsIgnoreCase(model.getKind())) {
            Track track = (Track) model;
            Radio radio = new Radio();
            radio.setRadioName(track.getRadioName());
            radio.setDataId(track.getRadioId());
            radio.setCoverUrlLarge(track.getCoverUrlLarge());
            return radio;
        }
        return null;
    }

    /**
     * Returns the shared session, which is null before any setOem call and after setOemLogout.
     */
    public static OemSession getOemSession() {
        if (oemSession != null) {
            TextUtils.isEmpty(oemSession.getOemParams());
        }
        return oemSession;
    }

    //获取资源
    private int getResourceId(String name, String defType) {
        // Uses the application context and its package name, so only this app's resources are
        // searched; getIdentifier returns 0 when nothing matches.
        Context applicationContext = AppContext.getContext();
        return applicationContext.getResources().getIdentifier(name, defType, applicationContext.getPackageName());
    }

    /**
     * 生成当前专辑集
     */
    private IOTAlbumFull buildCurrentAlbum() {
        // Starts from PlayerModule's current track; a non-track item, or a track without an album,
        // gives null, which setFavorite treats as the cue to try radio and live instead.
        Track currentTrack = getCurrentTrack();
        if (currentTrack != null) {
            SubordinatedAlbum album = currentTrack.getAlbum();

            if (album != null) {

                // Copies the album's id, title and its middle, large and small cover URLs into the
                // matching cover slots, and stores the track's download count as the included
                // track count.
                IOTAlbumFull iotAlbum = new IOTAlbumFull();
                iotAlbum.setId(album.getAlbumId());
                iotAlbum.setTitle(album.getAlbumTitle());

                IOTCover iotCover = new IOTCover();

                IOTImage square = new IOTImage();
                square.setUrl(album.getCoverUrlMiddle());

                IOTImage image = new IOTImage();
                image.setUrl(album.getCoverUrlLarge());

                IOTImage thumb = new IOTImage();
                thumb.setUrl(album.getCoverUrlSmall());

                iotCover.setMiddle(square);
                iotCover.setSmall(thumb);
                iotCover.setLarge(image);

                iotAlbum.setCover(iotCover);
                iotAlbum.setIncludeTrackCount(currentTrack.getDownloadCount());
                return iotAlbum;
            }
        }

        return null;
    }

    /**
     * Accepts only items of kind track, paid_track or live_flv (case ignored) that are also Track
     * objects, so live streams count as tracks here and callers such as playNext check the kind
     * again.
     */
    private Track getCurrentTrack() {
        PlayableModel playableModel = PlayerModule.getInstance().getCurrentModel();

        if (playableModel == null) {
            return null;
        }

        String kind = playableModel.getKind();
        if ("track".equalsIgnoreCase(kind) || "paid_track".equalsIgnoreCase(kind) || "live_flv".equalsIgnoreCase(kind)) {
            if (playableModel instanceof Track) {
                return (Track) playableModel;
            }
        }
        return null;
    }

    /**
     * Static and synchronized because RemoteCallbackList allows one broadcast at a time: each
     * beginBroadcast must be closed by finishBroadcast before the next begins, and this helper is
     * reached from binder threads and from request callbacks.
     */
    private static synchronized void broadcastResult(String s, int resultCode, long requestId) {
        if (callbacks == null) return;
        int cnt = callbacks.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            ICarCallback callback = callbacks.getBroadcastItem(i);
            try {
                // A RemoteException from one callback, for example from a client whose process has
                // died, is printed, and the loop goes on so the remaining callbacks still receive
                // the result.
                callback.onSuccess(s, resultCode, requestId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }

    private static synchronized void broadcastError(int code, String msg, long requestId) {
        if (callbacks == null) return;
        // The message is rewritten to carry the code as well: code -2 with "no next one" becomes
        // "code:-2,msg:no next one", while onError also receives the code as a separate argument.
        msg = "code:" + code + ",msg:" + msg;
        int cnt = callbacks.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            ICarCallback callback = callbacks.getBroadcastItem(i);
            try {
                callback.onError(code, msg, requestId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        callbacks.finishBroadcast();
    }


    /**
     * Plays the first radio found and reports its name with result code 0; unlike the other
     * searches, both a null page and an empty list are reported as error -1.
     */
    private void playRadioSearch(String keywords, long requestId) {
        SearchRequest.searchRadio(keywords, 0, new ResultCallback<IOTPage<IOTRadio>>() {
            @Override
            public void onSuccess(IOTPage<IOTRadio> iotRadioIOTPage) {
                if (iotRadioIOTPage == null) {
                    broadcastError(-1, "json data error", requestId);
                } else {
                    List<IOTRadio> data = iotRadioIOTPage.getItems();
                    if (ListUtils.isEmpty(data)) {
                        broadcastError(-1, "search result is empty", requestId);
                    } else {
                        IOTRadio docs = data.get(0);
                        AlbumPlayer.playRadio(getApplicationContext(), docs);
                        broadcastResult(docs.getName(), 0, requestId);
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // The keywords are put in front of the server message with no separator, so "news"
                // and "timeout" give "newstimeout" before broadcastError adds its code prefix.
                broadcastError(errorResponse.getStatus(), keywords + errorResponse.getMessage(), requestId);
            }
        });
    }


    /**
     * Static, so it can run without a service instance; of the response modules, only those of
     * type top and docs are read, and if a type appears twice the later one wins.
     */
    public static void playSearchResult(String keywords, long requestId) {
        SearchRequest.searchAll(keywords, new ResultCallback<IOTSearchResponse>() {
            @Override
            public void onSuccess(IOTSearchResponse iotSearchResp) {
                if (iotSearchResp == null) {
                    broadcastError(-2, "json data error", requestId);
                } else {
                    List<IOTModuleListBean> data = iotSearchResp.getModuleList();
                    if (ListUtils.isEmpty(data)) {
                        broadcastError(-2, "json data error", requestId);
                    } else {
                        List<IOTSearchDataBean> topData = null;
                        List<IOTSearchDataBean> docsData = null;
                        for (IOTModuleListBean bean : data) {
                            if (TextUtils.equals(bean.getModuleType(), "top")) {
                                topData = bean.getData();
                            } else if (TextUtils.equals(bean.getModuleType(), "docs")) {
                                docsData = bean.getData();
                            }
                        }
                        // The docs module must have data even when top has some; otherwise the
                        // search ends with -3 before top is ever tried.
                        if (ListUtils.isEmpty(docsData)) {
                            broadcastError(-3, "search result is empty", requestId);
                        } else {
                            boolean playFlag = false;
                            // top gets the first chance; playFirstDocument returns false when none
                            // of its groups has a playable type, docs is tried next, and -3 is
                            // sent only when neither plays anything.
                            if (ListUtils.isNotEmpty(topData)) {
                                playFlag = playFirstDocument(topData, requestId);
                            }
                            if (playFlag) {
                                return;
                            }
                            playFlag = playFirstDocument(docsData, requestId);
                            if (playFlag) {
                                return;
                            }
                            broadcastError(-3, "search result is empty", requestId);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                broadcastError(errorResponse.getStatus(), keywords + errorResponse.getMessage(), requestId);
            }
        });
    }

    // 播放第一个可识别类型分组中的首条结果
    private static boolean playFirstDocument(List<IOTSearchDataBean> dataList, long requestId) {
        // Groups are visited in list order, and a group counts only if it has items, of which only
        // the first is used. A group whose type matches no case falls out of the switch and the
        // loop moves on, so for groups [unknown, album] the album's first item plays.
        for (IOTSearchDataBean dataBean : dataList) {
            List<IOTSearchItem> docs = dataBean.getItems();
            if (ListUtils.isNotEmpty(docs)) {
                IOTSearchItem docsBean = docs.get(0);
                switch (dataBean.getType()) {
                    case "album":
                        CoverUrls.playAlbum(docsBean.getId(), 0);
                        broadcastResult(docsBean.getTitle(), 0, requestId);
                        return true;
                    // A track result plays its album starting at that track's id and reports the
                    // album title, not the track title.
                    case "track":
                        IOTAlbum album = docsBean.getAlbum();
                        CoverUrls.playAlbum(album.getId(), docsBean.getId());
                        broadcastResult(album.getTitle(), 0, requestId);
                        return true;
                    // A live entry is turned into a Radio by CoverUrls.toRadio and played as a
                    // radio.
                    case "live":
                        AlbumPlayer.playRadio(AppContext.getContext(), CoverUrls.toRadio(docsBean));
                        broadcastResult(docsBean.getName(), 0, requestId);
                        return true;
                    case "liveRoom":
                        AlbumPlayer.playLiveRoom(docsBean.getName(), docsBean.getNickName(), docsBean.getRoomId(), docsBean.getId(), docsBean.getUid(), docsBean.getCoverLarge());
                        broadcastResult(docsBean.getName(), 0, requestId);
                        return true;
                }
            }
        }
        return false;
    }


    /**
     * Plays the whole result page as a track list from index 0, so the other hits follow in order;
     * the reply carries the first track's title.
     */
    private void playTrackSearch(String keywords, long requestId) {
        SearchRequest.searchTrack(keywords, 0, new ResultCallback<IOTPage<IOTTrackFull>>() {
            @Override
            public void onSuccess(IOTPage<IOTTrackFull> iotTrackIOTPage) {
                if (iotTrackIOTPage == null) {
                    broadcastError(-2, "json data error", requestId);
                } else {

                    List<IOTTrackFull> docsBeans = iotTrackIOTPage.getItems();
                    if (ListUtils.isEmpty(docsBeans)) {
                        broadcastError(-3, "search result is empty", requestId);
                    } else {
                        IOTTrackFull track = docsBeans.get(0);
                        AlbumPlayer.playTrackList(getApplicationContext(), null, docsBeans, 0);
                        broadcastResult(track.getTitle(), 0, requestId);
                    }

                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                broadcastError(errorResponse.getStatus(), keywords + errorResponse.getMessage(), requestId);
            }
        });
    }


    /**
     * Moves PlayQueue's live cursor one step forward or back and starts that room; it returns
     * false when there is no neighbor, which makes playNext or playPrevious fall back to the
     * player.
     */
    private boolean collectCurrentLive(boolean next) {

        IOTLive icarLiveRoom;
        if (next) {
            icarLiveRoom = PlayQueue.getInstance().next();
        } else {
            icarLiveRoom = PlayQueue.getInstance().previous();
        }

        if (icarLiveRoom == null) {
            return false;
        }
        LiveClickStats.playLive(icarLiveRoom.getName(), icarLiveRoom.getNickName(), icarLiveRoom.getRoomId(), icarLiveRoom.getLiveId(), icarLiveRoom.getUid(), icarLiveRoom.getCoverLarge());
        return true;
    }

    /**
     * Opens the first live room found, using its name, nickname, room id, live id, uid and large
     * cover, and reports the room name with result code 0.
     */
    private void playLiveSearch(String keywords, long requestId) {
        SearchRequest.searchLive(keywords, 0, new ResultCallback<IOTPage<IOTLive>>() {
            @Override
            public void onSuccess(IOTPage<IOTLive> iotLiveIOTPage) {
                if (iotLiveIOTPage == null) {
                    broadcastError(-2, "json data error", requestId);
                } else {
                    List<IOTLive> data = iotLiveIOTPage.getItems();
                    if (ListUtils.isEmpty(data)) {
                        broadcastError(-3, "search result is empty", requestId);
                    } else {
                        IOTLive icarLiveRoom = data.get(0);
                        AlbumPlayer.playLiveRoom(icarLiveRoom.getName(), icarLiveRoom.getNickName(), icarLiveRoom.getRoomId(), icarLiveRoom.getLiveId(), icarLiveRoom.getUid(), icarLiveRoom.getCoverLarge());
                        broadcastResult(icarLiveRoom.getName(), 0, requestId);
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                broadcastError(errorResponse.getStatus(), keywords + errorResponse.getMessage(), requestId);
            }
        });
    }


    /**
     * Requires login, sending error 0 otherwise. It then asks for the current follow state and
     * sends a change only when that state differs from the wanted one; asking for the state that
     * already holds gives -1, and a null state gives -2.
     */
    private void toggleLiveFollow(long liveId, boolean collect, int resultCode, long requestId) {
        if (userModule.isLogin()) {
            liveCollectModule.queryFollowState(liveId, new ResultCallback<IOTLiveFansFollow>() {
                @Override
                public void onSuccess(IOTLiveFansFollow iotLiveFansFollow) {
                    if (iotLiveFansFollow != null) {
                        if (iotLiveFansFollow.getFollowing()) {
                            if (collect) {
                                broadcastError(-1, "live has already collected", requestId);
                            } else {
                                setLiveFollow(false, liveId, resultCode, requestId);
                            }

                        } else {
                            if (collect) {
                                setLiveFollow(true, liveId, resultCode, requestId);
                            } else {
                                broadcastError(-1, "live is not collected", requestId);
                            }

                        }
                    } else {
                        broadcastError(-2, "get live collect state error", requestId);
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    broadcastError(errorResponse.getStatus(), errorResponse.getMessage(), requestId);
                }
            });
        } else {
            broadcastError(0, "need login", requestId);
        }
    }

    /**
     * Uses the PlayQueue item at the current index as the model for the follow call; an empty
     * list, or an index at or past its size, ends with -3 before any request. On success a
     * PostResponse with a subscribe or unsubscribe message is sent as JSON.
     */
    private void setLiveFollow(boolean isCollect, long liveId, int resultCode, long requestId) {
        List<IOTLive> dataList = PlayQueue.getInstance().getLiveList();
        int index = PlayQueue.getInstance().getIndex();
        if (!ListUtils.isNotEmpty(dataList) || index >= dataList.size()) {
            broadcastError(-3, "live module data error", requestId);
            return;
        }
        IOTLive tempModel = dataList.get(index);
        liveCollectModule.setFollow(isCollect, liveId, tempModel, new ResultCallback<IOTLiveFansFollow>() {
            @Override
            public void onSuccess(IOTLiveFansFollow iotLiveFansFollow) {
                if (iotLiveFansFollow == null) {
                    broadcastError(-2, "json data error", requestId);
                } else {
                    PostResponse response = new PostResponse();
                    response.setMessage(isCollect ? "订阅成功" : "取消订阅成功");
                    broadcastResult(JsonUtils.toJson(response), resultCode, requestId);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                broadcastError(errorResponse.getStatus(), errorResponse.getMessage(), requestId);
            }
        });
    }


    /**
     * Plays the first paid album with track id 0, where the track case in playFirstDocument passes
     * a real track id, and reports the album title.
     */
    private void playPaidAlbum(String keywords, long requestId) {
        SearchRequest.searchPaidAlbum(keywords, 0, new ResultCallback<IOTPage<IOTAlbumPay>>() {
            @Override
            public void onSuccess(IOTPage<IOTAlbumPay> iotAlbumPayIOTPage) {
                if (iotAlbumPayIOTPage == null) {
                    broadcastError(-2, "json data error", requestId);
                } else {
                    List<IOTAlbumPay> data = iotAlbumPayIOTPage.getItems();
                    if (ListUtils.isEmpty(data)) {
                        broadcastError(-3, "search result is empty", requestId);
                    } else {
                        IOTAlbum docs = data.get(0);
                        CoverUrls.playAlbum(docs.getId(), 0);
                        broadcastResult(docs.getTitle(), 0, requestId);
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                broadcastError(errorResponse.getStatus(), keywords + errorResponse.getMessage(), requestId);
            }
        });
    }


    /**
     * 获取指定电台
     */
    private void fetchRadio(int cityId, float frequency, long requestId) {

        // Asks for the station on the given frequency in the given city and sends it as Gson JSON
        // with radioResultCode; a null station gives -1, and a failed request passes the server
        // status through.
        RadioRequest.getRadioByFm(frequency, cityId, new ResultCallback<IOTRadio>() {
            @Override
            public void onSuccess(IOTRadio iotRadio) {
                if (iotRadio != null) {
                    broadcastResult(gson.toJson(iotRadio), radioResultCode, requestId);
                } else {
                    broadcastError(-1, "radio data is null", requestId);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                broadcastError(errorResponse.getStatus(), errorResponse.getMessage(), requestId);
            }
        });
    }


    /**
     * Uses the local radio collect module without a network callback, so the answer is sent at
     * once. The Radio is converted to IOTRadio for each module call, and collecting a radio
     * already collected, or removing one that is not, gives -1 and changes nothing.
     */
    private void toggleRadioCollect(Radio model, boolean collect, int resultCode, long requestId) {

        if (!userModule.isLogin()) {
            broadcastError(0, "need login", requestId);
            return;
        }
        if (radioCollectModule.isCollected(RadioConverter.toIOTRadio(model))) {
            if (collect) {
                broadcastError(-1, "radio has already collected", requestId);
            } else {
                radioCollectModule.cancelCollect(RadioConverter.toIOTRadio(model));
                PostResponse response = new PostResponse();
                response.setMessage("取消订阅成功");
                broadcastResult(gson.toJson(response), resultCode, requestId);
            }
        } else {
            if (collect) {
                radioCollectModule.collect(RadioConverter.toIOTRadio(model));
                PostResponse response = new PostResponse();
                response.setMessage("订阅成功");
                broadcastResult(gson.toJson(response), resultCode, requestId);
            } else {
                broadcastError(-1, "radio is not collected", requestId);
            }
        }
    }


    /**
     * Unlike the radio and live paths, this does not check the current state first: it sends
     * collect or cancel straight to the album module and forwards that module's PostResponse as
     * JSON, or its error.
     */
    private void toggleAlbumCollect(IOTAlbumFull album, boolean collect, int resultCode, long requestId) {
        if (!userModule.isLogin()) {
            broadcastError(0, "need login", requestId);
            return;
        }
        if (collect) {
            albumCollectModule.collect(album.getId(), new ResultCallback<PostResponse>() {
                @Override
                public void onSuccess(PostResponse postResponse) {
                    broadcastResult(gson.toJson(postResponse), resultCode, requestId);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    broadcastError(errorResponse.getStatus(), errorResponse.getMessage(), requestId);
                }
            });
        } else {
            albumCollectModule.cancelCollect(album.getId(), new ResultCallback<PostResponse>() {
                @Override
                public void onSuccess(PostResponse postResponse) {
                    broadcastResult(gson.toJson(postResponse), resultCode, requestId);
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    broadcastError(errorResponse.getStatus(), errorResponse.getMessage(), requestId);
                }
            });
        }
    }


    public static void notifyFragmentChanged(int fragmentType) {
        // 5 与 -5 不记为当前页面；当前已是 4 时重复的 4 不再通知
        if (fragmentType != 5 && fragmentType != -5) {
            if (currentFragment == 4 && fragmentType == 4) {
                return;
            }
            currentFragment = fragmentType;
        }
        Log.e("XmPlayerControler", "notifyFragmentRefresh: " + fragmentType);
        // Broadcasts the type with result code 201 and request id 0 on every call, including 5 and
        // -5, except for the repeated 4 that returned above.
        broadcastResult(String.valueOf(fragmentType), 201, 0);
    }

    /**
     * Only posts a ControlEvent carrying resultCode; requestId is not used, and the broadcast
     * happens later in onEvent with request id 0.
     */
    public static void noop(int resultCode, int requestId) {
        EventBusHelper.post(new ControlEvent(resultCode));
    }

}
