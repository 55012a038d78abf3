/*
 * Binder interface that carries results back to the client of IXmPlayerControl. Stub is the
 * receiving side: it unpacks each transaction and calls onSuccess or onError. Its Proxy is the
 * sending side and packs the same arguments into a Parcel. Both sides must share the descriptor,
 * the transaction codes and the argument order. A different token makes enforceInterface throw,
 * and a different order reads values into the wrong parameters.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 车机回调（AIDL 生成形式）：结果码与请求 id 一同回传
 */
public interface ICarCallback extends IInterface {

    void onSuccess(String result, int code, long requestId) throws RemoteException;

    void onError(int code, String msg, long requestId) throws RemoteException;

    abstract class Stub extends Binder implements ICarCallback {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so a peer using another string is rejected.
         */
        private static final String DESCRIPTOR = "com.ximalaya.ting.android.car.carbusiness.service.ICarCallback";
        /**
         * onSuccess uses FIRST_CALL_TRANSACTION and onError uses the next value. The remote side
         * must number them the same way.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * attachInterface registers this object under DESCRIPTOR, which lets queryLocalInterface
         * in asInterface find it within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICarCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls skip parceling. Across
            // processes it returns null, and a Proxy wraps the binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICarCallback) {
                return (ICarCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads a string, an int and a long, in the order Proxy.onSuccess writes them.
                    onSuccess(data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // onError puts the int code before the message, the reverse of onSuccess, so
                    // the reads follow that order.
                    onError(data.readInt(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICarCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String result, int code, long requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    data.writeInt(code);
                    data.writeLong(requestId);
                    // Flags 0 makes a two-way call that waits for the remote onTransact.
                    // readException then rethrows any exception the other side reported.
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels came from the pool via obtain and go back in finally, even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int code, String msg, long requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    data.writeLong(requestId);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
