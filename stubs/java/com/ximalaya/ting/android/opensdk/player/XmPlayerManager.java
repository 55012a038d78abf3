// Stand-in for the maker's open SDK player: no audio; one per process, keeping the play list, index, mode, state and a clock-driven position, reporting to listeners on the main looper; an album track plays only when the content server authorises it for the user.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.constants.HostSetting;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.HttpError;
import com.ximalaya.ting.android.opensdk.model.PlayMode;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Produces no sound, unlike the SDK's player, which plays each sound's audio stream: here the play
 * position is only the uptime that passes while the state is playing, capped at the sound's
 * length, and a sound ends when that clock reaches its length.
 */
public class XmPlayerManager {

    public interface IConnectListener {
        void onConnected();
    }

    private interface Event {
        void fire(IXmPlayerStatusListener listener);
    }

    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final long TICK_MS = 1000;
    /** Error what-code reported when the server does not let this user hear a track (paid and not bought, or VIP only). */
    public static final int ERROR_NOT_AUTHORIZED = 403;

    private static XmPlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new ArrayList<>();
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private final List<PlayableModel> playList = new ArrayList<>();
    private final Random random = new Random();
    private Map<String, String> params;
    private int index = -1;
    private PlayMode playMode = PlayMode.PLAY_MODEL_LIST;
    private int state = STATE_STOPPED;
    private boolean connected;
    private boolean buffering;
    /** The current sound has been let play: the server authorised it, or it needs no authorisation. */
    private boolean prepared;
    /** Counts the server's authorisation asks; an answer counts only for the latest ask. */
    private int asks;
    // Position in ms as of clockBase (uptime ms); while playing it moves with the clock.
    private int position;
    private long clockBase;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    /** Connects to the (in-process) player service; connect listeners hear of it on the main looper. The flag is kept as callers pass it. */
    public synchronized void init(boolean flag) {
        // Unlike the SDK's player, which starts and binds its player service and reports the
        // connection only once bound, this marks itself connected at once and posts onConnected to
        // the listeners registered by the time the post runs.
        if (connected) {
            return;
        }
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<IConnectListener> copy;
                synchronized (XmPlayerManager.this) {
                    copy = new ArrayList<>(connectListeners);
                }
                for (IConnectListener listener : copy) {
                    listener.onConnected();
                }
            }
        });
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void addOnConnectedListener(IConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public synchronized void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    public synchronized void addAdsStatusListener(IXmAdsStatusListener listener) {
        if (listener != null && !adsListeners.contains(listener)) {
            adsListeners.add(listener);
        }
    }

    public synchronized void removeAdsStatusListener(IXmAdsStatusListener listener) {
        adsListeners.remove(listener);
    }

    public synchronized boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public synchronized boolean isBuffering() {
        return buffering;
    }

    public synchronized PlayableModel getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /** The flag is accepted as callers pass it; the stand-in plays no ads, so it changes nothing. */
    public synchronized PlayableModel getCurrSound(boolean flag) {
        return getCurrSound();
    }

    /** The current sound when it is a track, else null. */
    public synchronized Track getCurrTrack(boolean flag) {
        PlayableModel model = getCurrSound();
        return model instanceof Track ? (Track) model : null;
    }

    public synchronized int getCurrentIndex() {
        return index;
    }

    public synchronized int getPlayListSize() {
        return playList.size();
    }

    public synchronized List<Track> getPlayList() {
        List<Track> tracks = new ArrayList<>();
        for (PlayableModel model : playList) {
            if (model instanceof Track) {
                tracks.add((Track) model);
            }
        }
        return tracks;
    }

    public synchronized Map<String, String> getParams() {
        return params == null ? null : new HashMap<>(params);
    }

    /** Merges entries into the play list's params (a null value removes its key); list and playback stay. */
    public synchronized void updateParams(Map<String, String> changes) {
        if (params == null) {
            params = new HashMap<>();
        }
        for (Map.Entry<String, String> entry : changes.entrySet()) {
            if (entry.getValue() == null) {
                params.remove(entry.getKey());
            } else {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized CommonTrackList<Track> getCommonTrackList() {
        CommonTrackList<Track> list = CommonTrackList.newInstance();
        list.setTracks(getPlayList());
        list.setParams(getParams());
        return list;
    }

    public synchronized PlayMode getPlayMode() {
        return playMode;
    }

    public synchronized void setPlayMode(PlayMode mode) {
        if (mode != null) {
            playMode = mode;
        }
    }

    /** Position of the current sound in ms. */
    public synchronized int getPlayPosition() {
        if (state != STATE_PLAYING) {
            return position;
        }
        long now = SystemClock.uptimeMillis();
        int pos = (int) (position + now - clockBase);
        int duration = getDuration();
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    /** Length of the current sound in ms (a programme's: its end less its start); 0 for live sounds, which never end. */
    public synchronized int getDuration() {
        PlayableModel model = getCurrSound();
        if (model instanceof Schedule) {
            int length = minutes(((Schedule) model).getEndTime()) - minutes(((Schedule) model).getStartTime());
            return (length < 0 ? length + 24 * 60 : length) * 60 * 1000;
        }
        return model instanceof Track ? ((Track) model).getDuration() * 1000 : 0;
    }

    /** Minutes of the day of a time ending in "HH:mm" (a day may precede it: "yy:MM:dd:HH:mm"). */
    private static int minutes(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        return parts.length < 2 ? 0 : Integer.parseInt(parts[parts.length - 2]) * 60 + Integer.parseInt(parts[parts.length - 1]);
    }

    public synchronized void playList(CommonTrackList list, int startIndex) {
        PlayableModel last = getCurrSound();
        List<? extends Track> tracks = list == null ? null : list.getTracks();
        setList(tracks, list == null ? null : list.getParams());
        if (startIndex >= 0 && startIndex < playList.size()) {
            switchTo(startIndex, last);
        }
    }

    public synchronized void playList(List<Track> tracks, int startIndex) {
        CommonTrackList<Track> list = CommonTrackList.newInstance();
        list.setTracks(tracks);
        playList(list, startIndex);
    }

    /** Puts a list in place without starting it; listeners hear of a changed current sound. */
    public synchronized void setPlayList(List<Track> tracks, int startIndex) {
        PlayableModel old = getCurrSound();
        setList(tracks, params);
        index = startIndex >= 0 && startIndex < playList.size() ? startIndex : -1;
        final PlayableModel current = getCurrSound();
        if (current != old) {
            stopClock();
            state = STATE_STOPPED;
            position = 0;
            prepared = false;
            buffering = false;
            final PlayableModel last = old;
            post(new Event() {
                @Override
                public void fire(IXmPlayerStatusListener listener) {
                    listener.onSoundSwitch(last, current);
                }
            });
        }
    }

    /**
     * Plays a day of the radio's programmes (dayOffset 0 today, -1 yesterday) from slotIndex, or
     * from the one the radio airs when slotIndex is negative. The day's schedule is fetched from
     * the content server; without it the radio's own programme plays alone.
     */
    public void playLiveRadioForSDK(final Radio radio, int dayOffset, final int slotIndex) {
        if (radio == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        // Programme times carry their day, "yy:MM:dd:HH:mm", so that yesterday's never air now.
        final String date = new SimpleDateFormat("yy:MM:dd:", Locale.ROOT).format(day.getTime());
        String url = HostSetting.apply(HostSetting.SDK_HOST + "/iot/openapi-smart-device-api/radios/" + radio.getDataId()
                + "/schedules?weekday=" + (day.get(Calendar.DAY_OF_WEEK) - 1));
        BaseCall.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                playSchedules(radio, date, new JsonArray(), slotIndex);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                JsonElement json = response.isSuccessful() ? JsonParser.parseString(body) : null;
                playSchedules(radio, date, json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray(), slotIndex);
            }
        });
    }

    /** Back on the main looper: the day's programmes become the play list. */
    private void playSchedules(final Radio radio, final String date, final JsonArray day, final int slotIndex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playDay(radio, date, day, slotIndex);
            }
        });
    }

    private synchronized void playDay(Radio radio, String date, JsonArray day, int slotIndex) {
        List<Schedule> schedules = new ArrayList<>();
        int airing = -1;
        String now = new SimpleDateFormat("yy:MM:dd:HH:mm", Locale.ROOT).format(new Date());
        for (JsonElement element : day) {
            JsonObject item = element.getAsJsonObject();
            JsonObject related = item.getAsJsonObject("related_program");
            Schedule schedule = schedule(radio, item.get("id").getAsLong(), date + item.get("start_time").getAsString(),
                    date + item.get("end_time").getAsString(), related == null ? null : related.get("program_name").getAsString());
            if (schedule.getDataId() == radio.getScheduleID()
                    || airing < 0 && schedule.getStartTime().compareTo(now) <= 0 && now.compareTo(schedule.getEndTime()) < 0) {
                airing = schedules.size();
            }
            schedules.add(schedule);
        }
        int start = slotIndex >= 0 && slotIndex < schedules.size() ? slotIndex : airing;
        if (start < 0) {
            schedules.clear();
            schedules.add(schedule(radio, radio.getScheduleID(), radio.getStartTime(), radio.getEndTime(), radio.getProgramName()));
            start = 0;
        }
        PlayableModel last = getCurrSound();
        playList.clear();
        playList.addAll(schedules);
        params = null;
        switchTo(start, last);
    }

    private static Schedule schedule(Radio radio, long id, String startTime, String endTime, String programName) {
        Schedule schedule = new Schedule();
        schedule.setDataId(id);
        schedule.setRadioId(radio.getDataId());
        schedule.setRadioName(radio.getRadioName());
        schedule.setStartTime(startTime);
        schedule.setEndTime(endTime);
        Program program = new Program();
        program.setProgramId(id);
        program.setProgramName(programName);
        program.setBackPicUrl(radio.getCoverUrlLarge());
        schedule.setRelatedProgram(program);
        return schedule;
    }

    public synchronized void play() {
        if (state == STATE_PLAYING) {
            return;
        }
        if (getCurrSound() == null) {
            if (playList.isEmpty()) {
                return;
            }
            switchTo(0, null);
            return;
        }
        int duration = getDuration();
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        if (state == STATE_STOPPED) {
            if (!buffering) {
                buffering = true;
                authorize(getCurrSound());
            }
            return;
        }
        state = STATE_PLAYING;
        startClock();
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onPlayStart();
            }
        });
    }

    public synchronized void pause() {
        if (state != STATE_PLAYING) {
            // a sound still waiting for the server's word does not start
            asks++;
            buffering = false;
            return;
        }
        position = getPlayPosition();
        stopClock();
        state = STATE_PAUSED;
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onPlayPause();
            }
        });
    }

    public synchronized void stop() {
        if (state == STATE_STOPPED) {
            // a sound still waiting for the server's word does not start
            asks++;
            buffering = false;
            return;
        }
        position = getPlayPosition();
        stopClock();
        state = STATE_STOPPED;
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onPlayStop();
            }
        });
    }

    /** Plays the next sound; false when there is none (end of the list, or a single sound in random mode). */
    public synchronized boolean playNext() {
        int next = nextIndex(1);
        if (next < 0) {
            return false;
        }
        switchTo(next, getCurrSound());
        return true;
    }

    public synchronized boolean playPrevious() {
        int previous = nextIndex(-1);
        if (previous < 0) {
            return false;
        }
        switchTo(previous, getCurrSound());
        return true;
    }

    public synchronized void seekTo(int ms) {
        if (getCurrSound() == null) {
            return;
        }
        int duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        clockBase = SystemClock.uptimeMillis();
        final int pos = position;
        if (!prepared) {
            return;
        }
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onPlayProgress(pos, duration);
            }
        });
    }

    private void setList(List<? extends Track> tracks, Map<String, String> newParams) {
        playList.clear();
        if (tracks != null) {
            playList.addAll(tracks);
        }
        params = newParams == null ? null : new HashMap<>(newParams);
        index = -1;
    }

    /** Index of the next (step 1) or previous (step -1) sound in the play mode, or -1. */
    private int nextIndex(int step) {
        int size = playList.size();
        if (size == 0) {
            return -1;
        }
        if (playMode == PlayMode.PLAY_MODEL_RANDOM) {
            if (size == 1) {
                return -1;
            }
            if (index < 0) {
                return random.nextInt(size);
            }
            int pick = random.nextInt(size - 1);
            return pick >= index ? pick + 1 : pick;
        }
        int target = index + step;
        if (playMode == PlayMode.PLAY_MODEL_LIST_LOOP) {
            return (target % size + size) % size;
        }
        return target >= 0 && target < size ? target : -1;
    }

    private void switchTo(int newIndex, final PlayableModel last) {
        index = newIndex;
        final PlayableModel current = getCurrSound();
        position = 0;
        stopClock();
        state = STATE_STOPPED;
        prepared = false;
        buffering = true;
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onSoundSwitch(last, current);
            }
        });
        authorize(current);
    }

    /**
     * A track of an album plays only when the server, asked with the user's session, says this user may hear
     * it (a real player gets no sound for it otherwise); radios, programmes and live rooms play at once.
     */
    private void authorize(final PlayableModel sound) {
        final int ask = ++asks;
        if (!(sound instanceof Track) || !("track".equals(sound.getKind()) || "paid_track".equals(sound.getKind()))) {
            start();
            return;
        }
        Map<String, String> query = new HashMap<>();
        query.put("ids", String.valueOf(sound.getDataId()));
        query.put("access_token", DataTransfer.getInstance().getAccessToken());
        query.put("device_id", CommonRequest.getInstance().getDeviceId());
        CommonRequest.a(HostSetting.apply(HostSetting.SDK_HOST + "/iot/openapi-smart-device-api/tracks"), query,
                new IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean authorized) {
                        answer(ask, sound, authorized);
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        answer(ask, sound, false);
                    }
                }, new CommonRequest.IRequestCallBack<Boolean>() {
                    @Override
                    public Boolean success(String response) {
                        JsonArray tracks = JsonParser.parseString(response).getAsJsonArray();
                        return tracks.size() == 1 && tracks.get(0).getAsJsonObject().get("is_authorized").getAsBoolean();
                    }
                });
    }

    /** The server's word on the sound of the latest ask, if still current: it starts, or it is refused with a player error. */
    private synchronized void answer(int ask, PlayableModel sound, boolean authorized) {
        if (ask != asks || sound != getCurrSound()) {
            return;
        }
        if (authorized) {
            start();
            return;
        }
        buffering = false;
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onError(new XmPlayerException(ERROR_NOT_AUTHORIZED, 0));
            }
        });
    }

    private void start() {
        state = STATE_PLAYING;
        prepared = true;
        startClock();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (XmPlayerManager.this) {
                    buffering = false;
                }
            }
        });
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onSoundPrepared();
            }
        });
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onPlayStart();
            }
        });
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onBufferProgress(100);
            }
        });
    }

    private void startClock() {
        clockBase = SystemClock.uptimeMillis();
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MS);
    }

    private void stopClock() {
        handler.removeCallbacks(ticker);
    }

    private synchronized void tick() {
        if (state != STATE_PLAYING) {
            return;
        }
        final int duration = getDuration();
        position = getPlayPosition();
        clockBase = SystemClock.uptimeMillis();
        final int pos = position;
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onPlayProgress(pos, duration);
            }
        });
        if (duration > 0 && position >= duration) {
            complete();
        } else {
            handler.postDelayed(ticker, TICK_MS);
        }
    }

    /** End of the current sound: report it, then go on as the play mode says. */
    private void complete() {
        stopClock();
        state = STATE_STOPPED;
        post(new Event() {
            @Override
            public void fire(IXmPlayerStatusListener listener) {
                listener.onSoundPlayComplete(false);
            }
        });
        int next = playMode == PlayMode.PLAY_MODEL_SINGLE_LOOP ? index : nextIndex(1);
        if (next >= 0) {
            switchTo(next, getCurrSound());
        }
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<IXmPlayerStatusListener> copy;
                synchronized (XmPlayerManager.this) {
                    copy = new ArrayList<>(listeners);
                }
                for (IXmPlayerStatusListener listener : copy) {
                    event.fire(listener);
                }
            }
        });
    }
}
