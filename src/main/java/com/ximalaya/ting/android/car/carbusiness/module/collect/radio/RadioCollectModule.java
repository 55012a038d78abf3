/*
 * Keeps the collected radios as one list, cached in memory and saved as JSON in the LocalCache
 * named ting_car_radio_collect, with pinned entries at the front. getCollectList loads the list on
 * first use and hands out copies. collect and cancelCollect edit such a copy, write it back
 * through setCollectList, and then notify the listeners with the radio and whether it is now
 * collected. Radios are matched by id alone. Listeners sit in a CopyOnWriteArrayList, and null or
 * duplicate ones are dropped.
 */
package com.ximalaya.ting.android.car.carbusiness.module.collect.radio;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.storage.LocalCache;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.carbusiness.cache.CacheUtils;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the collected radios on the device (no server endpoint exists for them), pinned ones
 * first, as JSON in a LocalCache.
 */
public class RadioCollectModule implements RadioCollectEvents {

    private static final String KEY_COLLECT_LIST = "key_radio_collect_list";

    private static final SingletonHolder<RadioCollectModule> instanceHolder = new SingletonHolder<RadioCollectModule>() {
        @Override
        protected RadioCollectModule create() {
            return new RadioCollectModule();
        }
    };

    public static RadioCollectModule getInstance() {
        return instanceHolder.get();
    }

    private final List<RadioCollectListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first getCollectList. After that, every read comes from it, and
     * setCollectList replaces it whole.
     */
    private List<RadioCollectWrapper> collectList;

    private RadioCollectModule() {
    }

    private LocalCache cache() {
        return CacheUtils.getCache("ting_car_radio_collect");
    }

    public synchronized List<RadioCollectWrapper> getCollectList() {
        if (collectList == null) {
            // The cache is read only while collectList is still null, and a null parse result
            // becomes an empty list.
            List<RadioCollectWrapper> saved = JsonUtils.fromJson(cache().getString(KEY_COLLECT_LIST),
                    new TypeToken<List<RadioCollectWrapper>>() {
                    }.getType());
            collectList = saved == null ? new ArrayList<>() : saved;
        }
        // Callers get a copy, so their edits reach collectList only when passed to setCollectList.
        return new ArrayList<>(collectList);
    }

    public synchronized void setCollectList(List<RadioCollectWrapper> list) {
        // The list is copied before it is stored, and null clears the collection. The new state is
        // written to the cache at once.
        collectList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        cache().putString(KEY_COLLECT_LIST, JsonUtils.toJson(collectList));
    }

    private int indexOf(List<RadioCollectWrapper> list, IOTRadio radio) {
        for (int i = 0; i < list.size(); i++) {
            RadioCollectWrapper wrapper = list.get(i);
            // Matches on radio id and skips null wrappers or wrappers without a radio. The radio
            // itself must not be null, which collect and cancelCollect check before calling here.
            if (wrapper != null && wrapper.getRadio() != null && wrapper.getRadio().getId() == radio.getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isCollected(IOTRadio radio) {
        // A null radio counts as not collected.
        return radio != null && indexOf(getCollectList(), radio) >= 0;
    }

    /**
     * A new radio goes right after the pinned ones.
     */
    @Override
    public void collect(IOTRadio radio) {
        if (radio == null) {
            return;
        }
        List<RadioCollectWrapper> list = getCollectList();
        // Collecting a radio that is already collected changes nothing and notifies no one.
        if (indexOf(list, radio) >= 0) {
            return;
        }
        int position = 0;
        // Walks past the pinned block at the head. With [pinned, pinned, plain] the loop stops at
        // 2 and the new radio becomes the third entry. With no pinned entries it goes to the
        // front.
        while (position < list.size() && list.get(position).getIsTop()) {
            position++;
        }
        list.add(position, new RadioCollectWrapper(radio));
        setCollectList(list);
        // Listeners hear of the change only after the new list is saved.
        notifyListeners(true, radio);
    }

    @Override
    public void cancelCollect(IOTRadio radio) {
        if (radio == null) {
            return;
        }
        List<RadioCollectWrapper> list = getCollectList();
        int index = indexOf(list, radio);
        // Cancelling a radio that is not in the list is a no-op and sends no notification.
        if (index < 0) {
            return;
        }
        list.remove(index);
        setCollectList(list);
        notifyListeners(false, radio);
    }

    private void notifyListeners(boolean collected, IOTRadio radio) {
        for (RadioCollectListener listener : listeners) {
            listener.onCollectChanged(collected, radio);
        }
    }

    @Override
    public void addListener(RadioCollectListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(RadioCollectListener listener) {
        listeners.remove(listener);
    }
}
