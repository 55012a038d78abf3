// Stand-in for the Harman misc service's binder interface (vehicle identifiers); the service itself is the device's.
package com.harman.miscserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMiscService extends IInterface {

    String getVIN() throws RemoteException;

    String getSN() throws RemoteException;

    String getSIGN() throws RemoteException;

    String getID() throws RemoteException;

    boolean isVideoForbidden() throws RemoteException;

    abstract class Stub extends Binder implements IMiscService {
        private static final String DESCRIPTOR = "com.harman.miscserver.IMiscService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiscService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null in this stub, unlike AIDL-generated code,
            // which wraps it in a proxy.
            return local instanceof IMiscService ? (IMiscService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
