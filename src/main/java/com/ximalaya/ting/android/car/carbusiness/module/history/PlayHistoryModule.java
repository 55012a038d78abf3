/*
 * Turns the player's status events into listen-history records and keeps listeners informed when
 * history changes. Player callbacks registered in init update shared playback counters (position,
 * start time, progress flag, content kind), and the save helpers build an IOTHistoryPlayRecordFull
 * from the current or previous sound. Each record is written to ListenPreferenceStore and, when
 * the user is logged in, also sent through RecordUploader. Saves are throttled to one per two
 * seconds, and the counters are reset on every sound switch. The RecordService and RecordGateway
 * methods simply forward to a separately held service object; init must run before release,
 * because release uses the player that init assigns.
 */
package com.ximalaya.ting.android.car.carbusiness.module.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.car.base.BaseModule;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.manager.PlayerEventAdapter;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginManager;
import com.ximalaya.ting.android.car.carbusiness.module.user.LoginStateListener;
import com.ximalaya.ting.android.car.carbusiness.service.ServiceLocator;
import com.ximalaya.ting.android.car.opensdk.model.album.IOTAlbumPay;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;
import com.ximalaya.ting.android.car.opensdk.model.live.program.IOTProgram;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.car.opensdk.model.track.IOTTrackFull;
import com.ximalaya.ting.android.opensdk.login.model.LoginInfoModel;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTCover;
import com.ximalaya.ting.android.opensdk.model.IOT.IOTImage;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two kinds of state: the listener lists and the playback counters, which are changed only
 * by the player callbacks set up in init. Query, delete, play and upload requests are not handled
 * here but forwarded to ServiceHolder.
 */
public class PlayHistoryModule extends BaseModule implements RecordService, RecordGateway {

    /**
     * Lazy-holder idiom: the JVM initialises this nested class, and so builds the
     * ContinueListenHelper, on the first call to getService, not when PlayHistoryModule is loaded.
     */
    private static class ServiceHolder {
        private static RecordService service = new ContinueListenHelper();

        private static RecordService getService() {
            return service;
        }
    }

    /**
     * Only construction path, since the constructor is private; getInstance returns whatever this
     * holder yields from create.
     */
    private static final SingletonHolder<PlayHistoryModule> instanceProvider = new SingletonHolder<PlayHistoryModule>() {
        @Override
        protected PlayHistoryModule create() {
            return new PlayHistoryModule();
        }
    };

    /**
     * Kept in a field so release can unregister the same listener object that init added.
     */
    private PlayerEventAdapter playerListener;
    private LoginStateListener loginListener;
    /**
     * Told when track history or login state changes: after a successful upload, after a local
     * save while logged out, or when history is cleared on a login event.
     */
    private List<HistoryListener> historyListeners = new ArrayList<>();
    /**
     * Told only after a radio record has been saved locally, by either save helper.
     */
    private List<HistoryListener> recordListeners = new ArrayList<>();
    private XmPlayerManager player;

    /**
     * Starts at construction time, so the first save must wait more than two seconds unless
     * resetSaveTime has run first.
     */
    private long lastSaveTime = System.currentTimeMillis();

    /**
     * Latest progress position in milliseconds, taken from onPlayProgress; set to -1 on a sound
     * switch until the next progress event.
     */
    private long currentPosition = 0;

    /**
     * Position at the last save attempt; -1 after a switch, which makes the next progress event
     * save at once.
     */
    private long lastPosition = 0;
    /**
     * A save is allowed only once a progress event has arrived for the current sound; cleared on
     * every switch.
     */
    private boolean hasProgress = false;
    /**
     * Wall-clock time of the first progress event for the current sound, used as startedAt; -1
     * means none has arrived yet.
     */
    private long playStartTime = -1;

    // Content type: 1 = track, 2 = radio program
    private int playKind = 1;

    /**
     * Maps the kind string of the player's current sound to the content-type code: "schedule" or
     * "radio" give 2, "track" gives 1, and no sound or any other kind gives -1, which no save
     * branch handles.
     */
    private int resolvePlayKind() {
        PlayableModel model = XmPlayerManager.getInstance(getContext()).getCurrSound();
        if (model == null) {
            return -1;
        }
        if (TextUtils.equals(model.getKind(), "schedule")
                ||TextUtils.equals(model.getKind(), "radio")) {
            return 2;
        } else if (TextUtils.equals(model.getKind(), "track")) {
            return 1;
        }
        return -1;
    }

    public static PlayHistoryModule getInstance() {
        return instanceProvider.get();
    }

    // Allows at most one save every two seconds
    private boolean shouldSaveNow() {
        long current = System.currentTimeMillis();
        // Strictly greater than, so a gap of exactly 2000 ms is rejected. Example: lastSaveTime
        // 10000 and current 12001 pass, and lastSaveTime becomes 12001. After resetSaveTime sets
        // it to -1, any real clock time passes.
        if (current - lastSaveTime > 2 * 1000) {
            lastSaveTime = current;
            return true;
        }
        return false;
    }

    /**
     * Listeners must not add or remove themselves inside onHistoryChanged, because changing an
     * ArrayList during an enhanced for loop throws ConcurrentModificationException.
     */
    private void notifyHistoryListeners() {
        for (HistoryListener listener : historyListeners) {
            listener.onHistoryChanged();
        }
    }

    private void notifyRecordListeners() {
        for (HistoryListener listener : recordListeners) {
            listener.onHistoryChanged();
        }
    }

    /**
     * Keeps the player's queue and index so they can be restored later; a null or empty list
     * leaves the previously stored queue and index untouched.
     */
    private void savePlayQueue() {
        CommonTrackList tracks = player.getCommonTrackList();
        int currentIndex = player.getCurrentIndex();
        if (tracks != null && tracks.getTracks() != null && tracks.getTracks().size() != 0) {
            ListenPreferenceStore.getInstance().saveTrackList(tracks);
            ListenPreferenceStore.getInstance().saveCurrentIndex(currentIndex);
        }
    }

    /**
     * Sets the stamp to -1 so the next shouldSaveNow call passes whatever the time; onPlayStart
     * uses it so a new playback session is not held back by an earlier save.
     */
    public void resetSaveTime() {
        lastSaveTime = -1;
    }

    /**
     * Unregisters both listeners. Calling this before init throws, because player is still null
     * then.
     */
    @Override
    public void release() {
        player.removePlayerStatusListener(playerListener);
        ServiceLocator.get(LoginManager.class).removeLoginStateListener(loginListener);
        loginListener = null;
    }

    private PlayHistoryModule() {
    }

    /**
     * The contains check keeps each listener at most once, so a double registration still gives a
     * single notification.
     */
    @Override
    public void addRecordListener(HistoryListener listener) {
        if (!recordListeners.contains(listener)) {
            recordListeners.add(listener);
        }
    }

    /**
     * This and the other RecordService methods below do no work here and return or report whatever
     * the held service produces.
     */
    @Override
    public int getRecordTotal() {
        return ServiceHolder.getService().getRecordTotal();
    }

    @Override
    public void saveRecord(IOTHistoryPlayRecordFull ioTHistoryPlayRecordFull,
                           ResultCallback<Void> callback) {
        ServiceHolder.getService().saveRecord(ioTHistoryPlayRecordFull, callback);
    }

    @Override
    public void loadRecentTracks(ResultCallback<CommonTrackList<Track>> callback) {
        ServiceHolder.getService().loadRecentTracks(callback);
    }

    /**
     * Matching uses equals, and at most one entry exists because adds reject duplicates.
     */
    @Override
    public void removeHistoryListener(HistoryListener listener) {
        if (historyListeners.contains(listener)) {
            historyListeners.remove(listener);
        }
    }

    @Override
    public void addHistoryListener(HistoryListener listener) {
        if (!historyListeners.contains(listener)) {
            historyListeners.add(listener);
        }
    }

    @Override
    public void removeRecordListener(HistoryListener listener) {
        if (recordListeners.contains(listener)) {
            recordListeners.remove(listener);
        }
    }

    /**
     * Stores the radio behind a radio or schedule sound so it can be shown again later. It runs on
     * every play start, with no throttle and no login check, and any other kind is only logged.
     */
    private void saveRadioForMainPage(PlayableModel playableModel) {
        if (playableModel == null
                ||(!"radio".equals(playableModel.getKind()) && !"schedule".equals(playableModel.getKind()))) {
            Log.i("PlayHistoryModule", "PlayHistoryModule,saveRadioForMainPageRadio: save failed because " + (playableModel == null ? "playmodel == null" : " playkind is" + playableModel.getKind()));
            return;
        }
        IOTHistoryPlayRecordFull record = new IOTHistoryPlayRecordFull();
        // Played seconds are fixed at 0 because this runs at the start of playback, before any
        // progress.
        record.setPlayedSecs(0);

        record.setEndedAt(System.currentTimeMillis());
        Schedule schedule = null;
        if (playableModel instanceof Track) {
            schedule = i_2.b((Track) playableModel);
        } else if (playableModel instanceof Schedule) {
            schedule = (Schedule) playableModel;
        } else if (playableModel instanceof Radio) {
            schedule = i_2.a((Radio) playableModel);
        }
        // A radio id of 0 is treated as no radio, so nothing is stored.
        if (schedule == null || schedule.getRadioId() == 0) {
            Log.i("PlayHistoryModule", "PlayHistoryModule,saveRadioForMainPageRadio: save failed becaues " + (schedule == null ? "schedule is null" : "schedule.getradioid == 0"));
            return;
        }
        IOTRadio radio = new IOTRadio();
        radio.setId(schedule.getRadioId());
        radio.setName(schedule.getRadioName());
        radio.setKind("radio");
        radio.setPlayCount(schedule.getRadioPlayCount());
        IOTProgram program = new IOTProgram();
        // Without a related program the radio has no cover or playing-program fields, and the
        // program object stays empty.
        if (schedule.getRelatedProgram() != null) {
            radio.setLargeCoverUrl(schedule.getRelatedProgram().getBackPicUrl());
            radio.setSmallCoverUrl(schedule.getRelatedProgram().getBackPicUrl());
            radio.setPlayingProgramId(schedule.getRelatedProgram().getProgramId());
            radio.setPlayingProgramName(schedule.getRelatedProgram().getProgramName());
            program.setId(schedule.getRelatedProgram().getProgramId());
            program.setProgramName(schedule.getRelatedProgram().getProgramName());
            program.setKind("schedule");
            program.setUpdatedAt(schedule.getRelatedProgram().getUpdateAt());
        }
        record.setRadio(radio);
        record.setProgram(program);
        Log.i("PlayHistoryModule", "PlayHistoryModule,saveRadioForMainPageRadio: now save " + radio.getName());
        // Of everything built above, only the radio is written to the store; the record object is
        // not persisted here.
        ListenPreferenceStore.getInstance().saveRadio(radio);

    }

    /**
     * Builds and stores one history record for a finished or interrupted stretch of playback;
     * playKind 1 produces a track record and 2 a radio record, and any other value stores nothing.
     */
    private void saveTrackRecord(PlayableModel playableModel,
                                 long startedAt, int playSeconds,
                                 int playKind, boolean hadProgressEvent) {
        // The throttle is checked before the other conditions, so a call later dropped for a null
        // model or missing progress still uses up the two-second window when it passes.
        boolean canSave = shouldSaveNow();
        if (playableModel == null
                ||!hadProgressEvent
                ||!canSave) {
            return;
        }
        Log.v("mmmmmmm", "playableModel.getDataId():" + playableModel.getDataId());
        IOTHistoryPlayRecordFull iotHistoryPlayRecordFull = new IOTHistoryPlayRecordFull();
        iotHistoryPlayRecordFull.setContentType(playKind);
        iotHistoryPlayRecordFull.setPlayedSecs(playSeconds);

        iotHistoryPlayRecordFull.setStartedAt(startedAt);
        iotHistoryPlayRecordFull.setEndedAt(System.currentTimeMillis());
        final LoginManager loginManager = ServiceLocator.get(LoginManager.class);
        // Each of the three model types is converted to a Track; any other PlayableModel leaves it
        // null and the record is dropped.
        if (playKind == 1) {
            Track track = null;
            if (playableModel instanceof Track) {
                track = (Track) playableModel;
            } else if (playableModel instanceof Schedule) {
                track = i_2.a((Schedule) playableModel);
            } else if (playableModel instanceof Radio) {
                track = i_2.a((Radio) playableModel, false);
            }
            // A track with id 0 or no album is not recorded, so the album block below always runs
            // once this check passes.
            if (track == null
                    || track.getDataId() == 0
                    || track.getAlbum() == null) {
                return;
            }
            if (track.getAlbum() != null) {
                IOTAlbumPay albumPay = new IOTAlbumPay();
                albumPay.setId(track.getAlbum().getAlbumId());
                albumPay.setTitle(track.getAlbum().getAlbumTitle());
                albumPay.setKind("album");
                IOTCover cover = new IOTCover();
                IOTImage img = new IOTImage();
                img.setUrl(track.getAlbum().getCoverUrlMiddle());
                cover.setLarge(img);
                cover.setMiddle(img);
                cover.setSmall(img);
                albumPay.setCover(cover);
                iotHistoryPlayRecordFull.setAlbum(albumPay);
            }
            Log.v("mmmmmmm", "track.getDataId():" + track.getDataId());
            IOTTrackFull iotTrack = new IOTTrackFull();
            iotTrack.setId(track.getDataId());
            iotTrack.setTitle(track.getTrackTitle());
            iotTrack.setKind(track.getKind());
            iotTrack.setDuration(track.getDuration());
            IOTImage image = new IOTImage();
            image.setUrl(track.getCoverUrlMiddle());
            iotTrack.setImage(image);
            if (track.getAlbum() != null) {
                iotTrack.setAlbumId(track.getAlbum().getAlbumId());
            }
            iotHistoryPlayRecordFull.setTrack(iotTrack);
            // Stored locally first, so the record is kept even if the upload below fails.
            ListenPreferenceStore.getInstance().saveRecord(iotHistoryPlayRecordFull);
            // Uploads only while logged in, and history listeners hear about it only after the
            // server accepts it. Logged out, they are notified at once because the local save is
            // the whole operation.
            if (loginManager.isLogin()) {
                RecordUploader.getInstance().uploadRecords(new ArrayList<IOTHistoryPlayRecordFull>() {{
                    add(iotHistoryPlayRecordFull);
                }}, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        notifyHistoryListeners();
                        Log.v("mmmmmmm", "success");
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // On failure the listeners are not notified, although the record is
                        // already in the local store.
                        Log.v("mmmmmmm", "error:" + errorResponse.getMessage());
                    }
                });
            } else {
                notifyHistoryListeners();
            }
        } else if (playKind == 2) {
            Schedule schedule = null;
            if (playableModel instanceof Track) {
                schedule = i_2.b((Track) playableModel);
            } else if (playableModel instanceof Schedule) {
                schedule = (Schedule) playableModel;
            } else if (playableModel instanceof Radio) {
                schedule = i_2.a((Radio) playableModel);

            }
            // Same rule as the track branch: no schedule or radio id 0 means nothing is stored or
            // uploaded.
            if (schedule == null || schedule.getRadioId() == 0) {
                return;
            }
            IOTRadio radio = new IOTRadio();
            radio.setId(schedule.getRadioId());
            radio.setName(schedule.getRadioName());
            radio.setKind("radio");
            radio.setPlayCount(schedule.getRadioPlayCount());
            IOTProgram program = new IOTProgram();
            if (schedule.getRelatedProgram() != null) {
                radio.setLargeCoverUrl(schedule.getRelatedProgram().getBackPicUrl());
                radio.setSmallCoverUrl(schedule.getRelatedProgram().getBackPicUrl());
                radio.setPlayingProgramId(schedule.getRelatedProgram().getProgramId());
                radio.setPlayingProgramName(schedule.getRelatedProgram().getProgramName());
                program.setId(schedule.getRelatedProgram().getProgramId());
                program.setProgramName(schedule.getRelatedProgram().getProgramName());
                program.setKind("schedule");
                program.setUpdatedAt(schedule.getRelatedProgram().getUpdateAt());
            }
            iotHistoryPlayRecordFull.setRadio(radio);
            iotHistoryPlayRecordFull.setProgram(program);
            // The upload starts before the local save below, and an upload error is ignored.
            if (loginManager.isLogin()) {
                RecordUploader.getInstance().uploadRecords(new ArrayList<IOTHistoryPlayRecordFull>(1) {{
                    add(iotHistoryPlayRecordFull);
                }}, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        notifyHistoryListeners();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                    }
                });
            }
            // Saved locally whether or not the upload runs or succeeds.
            ListenPreferenceStore.getInstance().saveRecord(iotHistoryPlayRecordFull);
            notifyRecordListeners();
        }
    }

    /**
     * Stores a record for a sound that has only just become current, so it carries no start time,
     * played seconds or content type, and nothing is uploaded.
     */
    private void saveOfflineRecord(PlayableModel playableModel,
                                   int playKind) {
        // This uses the same lastSaveTime stamp as saveTrackRecord, which onSoundSwitch calls just
        // before, so that call's throttle result affects whether this one can pass.
        if (playableModel == null
                || !shouldSaveNow()) {
            return;
        }
        IOTHistoryPlayRecordFull iotHistoryPlayRecordFull = new IOTHistoryPlayRecordFull();
        iotHistoryPlayRecordFull.setEndedAt(System.currentTimeMillis());
        final LoginManager loginManager = ServiceLocator.get(LoginManager.class);
        if (playKind == 1) {
            Track track = null;
            if (playableModel instanceof Track) {
                track = (Track) playableModel;
            } else if (playableModel instanceof Schedule) {
                track = i_2.a((Schedule) playableModel);
            } else if (playableModel instanceof Radio) {
                track = i_2.a((Radio) playableModel, false);
            }
            // The same filters as saveTrackRecord apply: no track, id 0 or no album means no
            // record.
            if (track == null
                    || track.getDataId() == 0
                    || track.getAlbum() == null) {
                return;
            }
            if (track.getAlbum() != null) {
                IOTAlbumPay albumPay = new IOTAlbumPay();
                albumPay.setId(track.getAlbum().getAlbumId());
                albumPay.setTitle(track.getAlbum().getAlbumTitle());
                albumPay.setKind("album");
                IOTCover cover = new IOTCover();
                IOTImage img = new IOTImage();
                img.setUrl(track.getAlbum().getCoverUrlMiddle());
                cover.setLarge(img);
                cover.setMiddle(img);
                cover.setSmall(img);
                albumPay.setCover(cover);
                iotHistoryPlayRecordFull.setAlbum(albumPay);
            }
            IOTTrackFull iotTrack = new IOTTrackFull();
            iotTrack.setId(track.getDataId());
            iotTrack.setTitle(track.getTrackTitle());
            iotTrack.setKind(track.getKind());
            iotTrack.setDuration(track.getDuration());
            IOTImage image = new IOTImage();
            image.setUrl(track.getCoverUrlMiddle());
            iotTrack.setImage(image);
            if (track.getAlbum() != null) {
                iotTrack.setAlbumId(track.getAlbum().getAlbumId());
            }
            iotHistoryPlayRecordFull.setTrack(iotTrack);
            // The track branch notifies no listeners; only the radio branch below notifies the
            // record listeners.
            ListenPreferenceStore.getInstance().saveRecord(iotHistoryPlayRecordFull);
        } else if (playKind == 2) {
            Schedule schedule = null;
            if (playableModel instanceof Track) {
                schedule = i_2.b((Track) playableModel);
            } else if (playableModel instanceof Schedule) {
                schedule = (Schedule) playableModel;
            } else if (playableModel instanceof Radio) {
                schedule = i_2.a((Radio) playableModel);
            }
            if (schedule == null || schedule.getRadioId() == 0) {
                return;
            }
            IOTRadio radio = new IOTRadio();
            radio.setId(schedule.getRadioId());
            radio.setName(schedule.getRadioName());
            radio.setKind("radio");
            radio.setPlayCount(schedule.getRadioPlayCount());
            IOTProgram program = new IOTProgram();
            if (schedule.getRelatedProgram() != null) {
                radio.setLargeCoverUrl(schedule.getRelatedProgram().getBackPicUrl());
                radio.setSmallCoverUrl(schedule.getRelatedProgram().getBackPicUrl());
                radio.setPlayingProgramId(schedule.getRelatedProgram().getProgramId());
                radio.setPlayingProgramName(schedule.getRelatedProgram().getProgramName());
                program.setId(schedule.getRelatedProgram().getProgramId());
                program.setProgramName(schedule.getRelatedProgram().getProgramName());
                program.setKind("schedule");
                program.setUpdatedAt(schedule.getRelatedProgram().getUpdateAt());
            }
            iotHistoryPlayRecordFull.setRadio(radio);
            iotHistoryPlayRecordFull.setProgram(program);
            ListenPreferenceStore.getInstance().saveRecord(iotHistoryPlayRecordFull);
            notifyRecordListeners();
        }
    }

    /**
     * Registers the player and login listeners. Calling it twice would register a second player
     * listener while playerListener keeps only the newest, so release could remove just that one.
     */
    @Override
    public void init(Context context) {
        player = XmPlayerManager.getInstance(context);
        player.addPlayerStatusListener(playerListener = new PlayerEventAdapter() {
            @Override
            public void onPlayPause() {
                super.onPlayPause();
                // Freezes the current position as the saved position, so the next progress check
                // measures the one-minute gap from the pause point.
                lastPosition = currentPosition;
                // Played seconds are the position divided by 1000 in long arithmetic, so the
                // remainder is dropped before rounding. Example: 61500 ms gives 61.
                saveTrackRecord(
                        player.getCurrSound(true),
                        playStartTime,
                        Math.round(lastPosition / 1000),
                        playKind,
                        hasProgress);
            }

            @Override
            public void onPlayProgress(int msec, int total) {
                super.onPlayProgress(msec, total);
                // Marks that this sound has progressed, which saveTrackRecord needs before it will
                // store anything.
                hasProgress = true;
                currentPosition = msec;
                // Only the first progress event after a switch sets the start time, because later
                // events see a value other than -1.
                if (playStartTime == -1) {
                    playStartTime = System.currentTimeMillis();
                }
                // Save again once playback has moved more than a minute from the last saved position
                if (lastPosition < 0 || Math.abs(currentPosition - lastPosition) > 60 * 1000) {
                    lastPosition = currentPosition;
                    // Only this callback re-resolves the content kind; pause, stop, complete and
                    // switch reuse the value stored here, and the value is -1 right after a
                    // switch.
                    playKind = resolvePlayKind();
                    saveTrackRecord(
                            player.getCurrSound(true),
                            playStartTime,
                            Math.round(lastPosition / 1000),
                            playKind,
                            hasProgress);
                }
            }

            @Override
            public void onPlayStart() {
                super.onPlayStart();
                // The queue is stored first, and resetSaveTime clears the throttle so the first
                // save of this session can happen at once.
                savePlayQueue();
                resetSaveTime();
                // Radio sounds are stored for later display at every start, apart from the
                // throttled history records.
                saveRadioForMainPage(player.getCurrSound(false));
            }

            @Override
            public void onPlayStop() {
                super.onPlayStop();
                lastPosition = currentPosition;
                saveTrackRecord(
                        player.getCurrSound(true),
                        playStartTime,
                        Math.round(lastPosition / 1000),
                        playKind,
                        hasProgress);
            }

            @Override
            public void onSoundPlayComplete(boolean shouldResetVolume) {
                super.onSoundPlayComplete(shouldResetVolume);
                // Uses the full duration as the position, so a completed sound is recorded as
                // played to its end.
                currentPosition = player.getDuration();
                saveTrackRecord(player.getCurrSound(),
                        playStartTime,
                        Math.round(currentPosition / 1000),
                        playKind,
                        hasProgress);
            }

            @Override
            public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
                super.onSoundSwitch(lastModel, curModel);
                // Records the sound that just ended, using counters that still describe it; this
                // must come before the reset below, or the record would get -1 values.
                saveTrackRecord(
                        lastModel,
                        playStartTime,
                        Math.round(currentPosition / 1000),
                        playKind,
                        hasProgress);
                // Records the new sound straight away with the previous sound's playKind, since
                // playKind has not been reset yet.
                saveOfflineRecord(curModel, playKind);

                // Resets every counter to its sentinel so the next sound starts clean: the
                // position checks save on the first progress event, and playStartTime is set again
                // there.
                currentPosition = -1;
                lastPosition = -1;
                playStartTime = -1;
                hasProgress = false;
                playKind = -1;
            }
        });
        // Each change of user identity (login, logout or switching user) wipes the local history
        // and notifies the history listeners; refreshLoginInfo changes nothing.
        loginListener = new LoginStateListener() {
            @Override
            public void refreshLoginInfo(LoginInfoModel loginInfoModel) {
            }

            @Override
            public void onUserChange(LoginInfoModel oldModel, LoginInfoModel newModel) {
                // Clears the local store only; nothing is deleted on the server.
                ListenPreferenceStore.getInstance().clearHistory();
                notifyHistoryListeners();
            }

            @Override
            public void onLogout(LoginInfoModel oldModel) {
                ListenPreferenceStore.getInstance().clearHistory();
                notifyHistoryListeners();
            }

            @Override
            public void onLogin(LoginInfoModel loginInfoModel) {
                ListenPreferenceStore.getInstance().clearHistory();
                notifyHistoryListeners();
            }
        };

        // Registered after the listener is fully built, so release can later remove this same
        // object.
        ServiceLocator.get(LoginManager.class).addLoginStateListener(loginListener);
    }

    /**
     * Paging and loading are handled entirely by the held service.
     */
    @Override
    public void loadRecordPage(ResultCallback<IOTPage<IOTHistoryPlayRecordFull>> callback) {
        ServiceHolder.getService().loadRecordPage(callback);
    }

    /**
     * Returns whatever index the held service keeps; savePlayQueue above writes its index to
     * ListenPreferenceStore, not through this service.
     */
    @Override
    public int getLastPlayIndex() {
        return ServiceHolder.getService().getLastPlayIndex();
    }

    /**
     * Deletion goes only through the held service, and neither listener list is notified here.
     */
    @Override
    public void deleteRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback) {
        ServiceHolder.getService().deleteRecord(record, callback);
    }

    /**
     * Bulk form of deleteRecord, forwarded unchanged.
     */
    @Override
    public void deleteRecords(List<IOTHistoryPlayRecordFull> records, ResultCallback<Void> callback) {
        ServiceHolder.getService().deleteRecords(records, callback);
    }

    /**
     * Playback of a stored record is handled by the held service, which decides what to start.
     */
    @Override
    public void playRecord(IOTHistoryPlayRecordFull record, ResultCallback<Void> callback) {
        ServiceHolder.getService().playRecord(record, callback);
    }

    /**
     * Bulk save, forwarded unchanged; unlike the save helpers above it is not throttled.
     */
    @Override
    public void saveRecords(List<IOTHistoryPlayRecordFull> ioTHistoryPlayRecordFull,
                            ResultCallback<Void> callback) {
        ServiceHolder.getService().saveRecords(ioTHistoryPlayRecordFull, callback);
    }

    @Override
    public void uploadRecord(IOTHistoryPlayRecordFull iotHistoryPlayRecordFull,
                             final ResultCallback<Void> callback) {
        // Passes the result through a wrapper to the caller's callback; callback must not be null,
        // since either outcome calls it.
        ServiceHolder.getService().uploadRecord(iotHistoryPlayRecordFull, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess(aVoid);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                callback.onError(errorResponse);
            }
        });
    }
}
