/*
 * Binder interface a client uses to drive this player. registerCallback hands over an ICarCallback
 * through which results return, and the other calls carry commands, OEM account data and queries,
 * many tagged with a requestId. Stub.onTransact checks the descriptor once, unpacks the arguments
 * for the matching code and calls the implementation. Proxy packs the same arguments in the same
 * order and sends them through its shared call helpers. The twenty-two transaction codes, the
 * descriptor and each method's argument order form the contract between the two sides; changing
 * any of them on one side only makes the other read wrong values.
 */
package com.ximalaya.ting.android.car.carbusiness.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 车机控制接口（AIDL 生成形式）：车机绑定 XmPlayerControler 后经此调用，结果经 ICarCallback 回传
 */
public interface IXmPlayerControl extends IInterface {

    /**
     * The callback crosses as a binder, and Stub turns it back into an ICarCallback with
     * asInterface, so a null callback arrives as null.
     */
    void registerCallback(ICarCallback callback) throws RemoteException;

    /**
     * Each cross-process call builds a new Proxy in asInterface, and Proxy does not override
     * equals, so two proxies for the same callback compare unequal. Their asBinder values identify
     * the underlying binder.
     */
    void unregisterCallback(ICarCallback callback) throws RemoteException;

    /**
     * Wire order is text, then requestId. ICarCallback's results also carry a request id.
     */
    void queryNlu(String text, long requestId) throws RemoteException;

    /**
     * Sent as double, double, float, long, so the frequency travels as a float.
     */
    void requestLocationRadio(double latitude, double longitude, float frequency, long requestId) throws RemoteException;

    /**
     * Wire order is keywords, type, requestId.
     */
    void search(String keywords, int type, long requestId) throws RemoteException;

    void setDeviceId(String deviceId) throws RemoteException;

    /**
     * Wire order is result, then requestId.
     */
    void notifyResult(int result, long requestId) throws RemoteException;

    /**
     * Wire order is int, long, the boolean as 1 or 0, a float longitude, a double latitude, then
     * the name. The longitude is a float and the latitude a double, and both sides keep that
     * pairing.
     */
    void collectLocation(int resultCode, long requestId, boolean locColleced, float locLongitude, double locLatitude, String locName) throws RemoteException;

    void onResultCode(int resultCode) throws RemoteException;

    /**
     * Only requestId is sent; playPrevious uses the same layout.
     */
    void playNext(long requestId) throws RemoteException;

    void playPrevious(long requestId) throws RemoteException;

    void setPlayMode(String mode) throws RemoteException;

    void setOemToken(String token) throws RemoteException;

    /**
     * One of three calls that return a value. Stub writes the int after the no-exception marker,
     * and Proxy reads it after readException.
     */
    int getCurrentFragment() throws RemoteException;

    /**
     * Takes no arguments, so Proxy sends a parcel that holds only the interface token.
     */
    void release() throws RemoteException;

    void setOemLogout() throws RemoteException;

    void goBack() throws RemoteException;

    /**
     * The boolean travels as an int, 1 for true and 0 for false; Proxy treats any non-zero value
     * as true. seekBackward works the same way.
     */
    boolean seekForward() throws RemoteException;

    boolean seekBackward() throws RemoteException;

    /**
     * isFavorite is sent as 1 or 0, before requestId.
     */
    void setFavorite(boolean isFavorite, long requestId) throws RemoteException;

    /**
     * Nine values in this exact order: four strings, joinActivity as 1 or 0, activityPeriod, two
     * strings, then visitorType.
     */
    void setOemInfo(String oemId, String appToken, String appUid, String appRefreshToken, boolean joinActivity, int activityPeriod, String oemParams, String oemGateway, int visitorType) throws RemoteException;

    /**
     * Three strings, in the order token, avatar, phone.
     */
    void setOemUserInfo(String token, String avatar, String phone) throws RemoteException;

    abstract class Stub extends Binder implements IXmPlayerControl {
        /**
         * Proxy.begin writes this first, and onTransact checks it before reading any argument.
         */
        static final String DESCRIPTOR = "com.ximalaya.ting.android.car.carbusiness.service.IXmPlayerControl";
        /**
         * Codes run without gaps from FIRST_CALL_TRANSACTION (offset 0) to setOemUserInfo (offset
         * 21), and onTransact's range check depends on that. A new method takes the next offset,
         * and the upper bound of the check moves with it.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_queryNlu = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestLocationRadio = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_search = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setDeviceId = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_notifyResult = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_collectLocation = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onResultCode = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_playNext = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_playPrevious = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setPlayMode = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setOemToken = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getCurrentFragment = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setOemLogout = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_goBack = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_seekForward = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_seekBackward = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setFavorite = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setOemInfo = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setOemUserInfo = IBinder.FIRST_CALL_TRANSACTION + 21;

        /**
         * attachInterface registers this object under DESCRIPTOR, so asInterface in the same
         * process gets the Stub back instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IXmPlayerControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself and calls bypass parceling. Across
            // processes it returns null, and a Proxy wraps the binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXmPlayerControl) {
                return (IXmPlayerControl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION lies outside the method range, so it is answered before the
            // range check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the method range go to Binder's default handling, and nothing is read
            // from data.
            if (code < TRANSACTION_registerCallback || code > TRANSACTION_setOemUserInfo) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checked once for every method code, so each case can read its arguments at once. A
            // wrong token makes enforceInterface throw before any implementation runs.
            data.enforceInterface(DESCRIPTOR);
            // Every code that passes the range check has a case here, so each one reaches an
            // implementation method.
            switch (code) {
                case TRANSACTION_registerCallback:
                    // readStrongBinder gives null when Proxy wrote a null binder, and asInterface
                    // passes that through as a null callback.
                    registerCallback(ICarCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(ICarCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_queryNlu:
                    queryNlu(data.readString(), data.readLong());
                    break;
                case TRANSACTION_requestLocationRadio:
                    requestLocationRadio(data.readDouble(), data.readDouble(), data.readFloat(), data.readLong());
                    break;
                case TRANSACTION_search:
                    search(data.readString(), data.readInt(), data.readLong());
                    break;
                case TRANSACTION_setDeviceId:
                    setDeviceId(data.readString());
                    break;
                case TRANSACTION_notifyResult:
                    notifyResult(data.readInt(), data.readLong());
                    break;
                case TRANSACTION_collectLocation:
                    // readInt() != 0 restores the boolean. The reads follow
                    // Proxy.collectLocation's write order exactly, a float before a double.
                    collectLocation(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    break;
                case TRANSACTION_onResultCode:
                    onResultCode(data.readInt());
                    break;
                case TRANSACTION_playNext:
                    playNext(data.readLong());
                    break;
                case TRANSACTION_playPrevious:
                    playPrevious(data.readLong());
                    break;
                case TRANSACTION_setPlayMode:
                    setPlayMode(data.readString());
                    break;
                case TRANSACTION_setOemToken:
                    setOemToken(data.readString());
                    break;
                // Cases that return a value write the no-exception marker and their result, then
                // return directly. This keeps the shared writeNoException after the switch from
                // running a second time, which would put a second marker into the reply.
                case TRANSACTION_getCurrentFragment: {
                    int result = getCurrentFragment();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_release:
                    release();
                    break;
                case TRANSACTION_setOemLogout:
                    setOemLogout();
                    break;
                case TRANSACTION_goBack:
                    goBack();
                    break;
                case TRANSACTION_seekForward: {
                    boolean result = seekForward();
                    reply.writeNoException();
                    // true goes out as 1 and false as 0, which Proxy reads back with callInt and a
                    // non-zero test.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_seekBackward: {
                    boolean result = seekBackward();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setFavorite:
                    setFavorite(data.readInt() != 0, data.readLong());
                    break;
                case TRANSACTION_setOemInfo:
                    // The fifth value is joinActivity as an int flag, and the sixth is
                    // activityPeriod as a plain int.
                    setOemInfo(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt() != 0,
                            data.readInt(), data.readString(), data.readString(), data.readInt());
                    break;
                case TRANSACTION_setOemUserInfo:
                    setOemUserInfo(data.readString(), data.readString(), data.readString());
                    break;
            }
            // Shared reply for void methods: only the no-exception marker, which Proxy.call
            // consumes with readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IXmPlayerControl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every outgoing parcel starts here, so the interface token always comes before any
             * argument and passes enforceInterface on the Stub side.
             */
            private static Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            // 发起调用并读出异常；返回的 reply 由调用方读取后回收
            private Parcel call(int code, Parcel data) throws RemoteException {
                // On failure the reply is recycled here before rethrowing, so callers never get a
                // recycled parcel. data is recycled in finally in every case, so callers must not
                // use it after this call.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes a blocking two-way call. readException rethrows an exception
                    // raised in the remote onTransact, and the catch block then frees the reply.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void callVoid(int code, Parcel data) throws RemoteException {
                // A void method's reply holds only the exception marker, which call has already
                // consumed, so it is recycled at once.
                call(code, data).recycle();
            }

            private int callInt(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    // Reads the single int that Stub wrote after writeNoException. For seekForward
                    // and seekBackward, that int is the boolean as 1 or 0.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void registerCallback(ICarCallback callback) throws RemoteException {
                Parcel data = begin();
                // A null callback is written as a null binder, which Stub turns back into null
                // through asInterface.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                callVoid(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unregisterCallback(ICarCallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                callVoid(TRANSACTION_unregisterCallback, data);
            }

            @Override
            public void queryNlu(String text, long requestId) throws RemoteException {
                Parcel data = begin();
                data.writeString(text);
                // requestId follows the text, matching Stub's readString then readLong.
                data.writeLong(requestId);
                callVoid(TRANSACTION_queryNlu, data);
            }

            @Override
            public void requestLocationRadio(double latitude, double longitude, float frequency, long requestId) throws RemoteException {
                Parcel data = begin();
                data.writeDouble(latitude);
                data.writeDouble(longitude);
                // Written as a float, matching Stub's readFloat in third place, between the second
                // double and the long.
                data.writeFloat(frequency);
                data.writeLong(requestId);
                callVoid(TRANSACTION_requestLocationRadio, data);
            }

            @Override
            public void search(String keywords, int type, long requestId) throws RemoteException {
                Parcel data = begin();
                data.writeString(keywords);
                data.writeInt(type);
                data.writeLong(requestId);
                callVoid(TRANSACTION_search, data);
            }

            @Override
            public void setDeviceId(String deviceId) throws RemoteException {
                Parcel data = begin();
                data.writeString(deviceId);
                callVoid(TRANSACTION_setDeviceId, data);
            }

            @Override
            public void notifyResult(int result, long requestId) throws RemoteException {
                Parcel data = begin();
                data.writeInt(result);
                data.writeLong(requestId);
                callVoid(TRANSACTION_notifyResult, data);
            }

            @Override
            public void collectLocation(int resultCode, long requestId, boolean locColleced, float locLongitude, double locLatitude, String locName) throws RemoteException {
                Parcel data = begin();
                data.writeInt(resultCode);
                data.writeLong(requestId);
                // locColleced goes out as 1 or 0 and is decoded on the Stub side with readInt() !=
                // 0.
                data.writeInt(locColleced ? 1 : 0);
                data.writeFloat(locLongitude);
                data.writeDouble(locLatitude);
                data.writeString(locName);
                callVoid(TRANSACTION_collectLocation, data);
            }

            @Override
            public void onResultCode(int resultCode) throws RemoteException {
                Parcel data = begin();
                data.writeInt(resultCode);
                callVoid(TRANSACTION_onResultCode, data);
            }

            @Override
            public void playNext(long requestId) throws RemoteException {
                Parcel data = begin();
                data.writeLong(requestId);
                callVoid(TRANSACTION_playNext, data);
            }

            @Override
            public void playPrevious(long requestId) throws RemoteException {
                Parcel data = begin();
                data.writeLong(requestId);
                callVoid(TRANSACTION_playPrevious, data);
            }

            @Override
            public void setPlayMode(String mode) throws RemoteException {
                Parcel data = begin();
                data.writeString(mode);
                callVoid(TRANSACTION_setPlayMode, data);
            }

            @Override
            public void setOemToken(String token) throws RemoteException {
                Parcel data = begin();
                data.writeString(token);
                callVoid(TRANSACTION_setOemToken, data);
            }

            @Override
            public int getCurrentFragment() throws RemoteException {
                // This call has no arguments, so begin alone supplies a parcel with just the
                // token; the result is the int Stub wrote.
                return callInt(TRANSACTION_getCurrentFragment, begin());
            }

            @Override
            public void release() throws RemoteException {
                callVoid(TRANSACTION_release, begin());
            }

            @Override
            public void setOemLogout() throws RemoteException {
                callVoid(TRANSACTION_setOemLogout, begin());
            }

            @Override
            public void goBack() throws RemoteException {
                callVoid(TRANSACTION_goBack, begin());
            }

            @Override
            public boolean seekForward() throws RemoteException {
                // Any non-zero int counts as true, and Stub sends 1 for true.
                return callInt(TRANSACTION_seekForward, begin()) != 0;
            }

            @Override
            public boolean seekBackward() throws RemoteException {
                return callInt(TRANSACTION_seekBackward, begin()) != 0;
            }

            @Override
            public void setFavorite(boolean isFavorite, long requestId) throws RemoteException {
                Parcel data = begin();
                data.writeInt(isFavorite ? 1 : 0);
                data.writeLong(requestId);
                callVoid(TRANSACTION_setFavorite, data);
            }

            @Override
            public void setOemInfo(String oemId, String appToken, String appUid, String appRefreshToken, boolean joinActivity, int activityPeriod, String oemParams, String oemGateway, int visitorType) throws RemoteException {
                Parcel data = begin();
                data.writeString(oemId);
                data.writeString(appToken);
                data.writeString(appUid);
                data.writeString(appRefreshToken);
                // joinActivity is written as 1 or 0 in fifth place, matching Stub's readInt() != 0
                // at that position.
                data.writeInt(joinActivity ? 1 : 0);
                data.writeInt(activityPeriod);
                data.writeString(oemParams);
                data.writeString(oemGateway);
                data.writeInt(visitorType);
                callVoid(TRANSACTION_setOemInfo, data);
            }

            @Override
            public void setOemUserInfo(String token, String avatar, String phone) throws RemoteException {
                Parcel data = begin();
                data.writeString(token);
                data.writeString(avatar);
                data.writeString(phone);
                callVoid(TRANSACTION_setOemUserInfo, data);
            }
        }
    }
}
