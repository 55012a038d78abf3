// Stand-in for the maker's open SDK callback list (obfuscated name kept as called): a RemoteCallbackList whose cookies name the caller.
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

public class a_2<E extends IInterface> extends RemoteCallbackList<E> {

    /** Cookie: the process and user id of the registering caller. */
    public static class a_3 {
        public final int pid;
        public final int uid;

        public a_3(int pid, int uid) {
            this.pid = pid;
            this.uid = uid;
        }
    }
}
