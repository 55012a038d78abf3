// Stand-in for the Aptiv voice semantic manager: records clients and media statuses, hands clients the semantics fed in.
package com.aptiv.sdssemanticmanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdsSemanticDispatcher {

    private static SdsSemanticDispatcher instance;

    public final Map<Integer, ISdsSemanticClientListener> listeners = new HashMap<>();
    // each entry: client id, active status, playback status
    public final List<int[]> mediaStatuses = new ArrayList<>();

    public static synchronized SdsSemanticDispatcher getInstance() {
        if (instance == null) {
            instance = new SdsSemanticDispatcher();
        }
        return instance;
    }

    public void initService(Context context, ISdsSemanticConnectionCallback callback) {
        callback.onServiceConnected();
    }

    public void registerListener(ISdsSemanticClientListener listener, int clientId) {
        listeners.put(clientId, listener);
    }

    public void unregisterListener(int clientId) {
        listeners.remove(clientId);
    }

    public void reportMediaStatus(int clientId, int activeStatus, int playbackStatus) {
        mediaStatuses.add(new int[]{clientId, activeStatus, playbackStatus});
    }

    // the voice system hands a recognised semantic (JSON) to the client registered under clientId
    public boolean sendSemantic(int clientId, String semantic) {
        ISdsSemanticClientListener listener = listeners.get(clientId);
        if (listener == null) {
            return false;
        }
        listener.onSemanticReceived(semantic);
        return true;
    }
}
