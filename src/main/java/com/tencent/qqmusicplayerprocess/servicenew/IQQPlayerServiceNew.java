/*
 * Carries player-service calls across processes from the client's side. Stub.asInterface returns
 * the local object when the binder belongs to this process, and otherwise wraps the binder in a
 * Proxy. Each Proxy method follows the same steps: build a request parcel headed by the
 * descriptor, write the arguments, run a synchronous transaction through call(), read the reply
 * and recycle both parcels. The transaction numbers and the order in which values are written and
 * read must match the other process exactly. If one value is added, moved or read with the wrong
 * type, every value after it is read out of place.
 */
package com.tencent.qqmusicplayerprocess.servicenew;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.audio.playlist.AsyncLoadList;
import com.tencent.qqmusicplayerprocess.audio.playlist.IPlayerCallback;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 * Binder interface of the player service as its clients see it: the play list and the current
 * song, callbacks for player events, and the results of lists filled in the background. Only the
 * client side (Stub.asInterface and its proxy) is here: no class in the app implements the service.
 */
public interface IQQPlayerServiceNew extends IInterface {
    /**
     * The load of asyncLoadList gave songList, whose song at index is to play.
     */
    void onLoadListSuccess(AsyncLoadList asyncLoadList, List<SongInfo> songList, int index) throws RemoteException;

    /**
     * The proxy writes only the list object, or a null marker, and returns nothing.
     */
    void onLoadListFailed(AsyncLoadList asyncLoadList) throws RemoteException;

    MusicPlayList getPlayList() throws RemoteException;

    MusicPlayList getCurrentPlayList() throws RemoteException;

    SongInfo getCurrentSong() throws RemoteException;

    int getPlayPosition() throws RemoteException;

    int getPlayMode() throws RemoteException;

    /**
     * The playing song's position, in milliseconds.
     */
    long getCurrentTime() throws RemoteException;

    void registerCallback(IPlayerCallback callback) throws RemoteException;

    void unregisterCallback(IPlayerCallback callback) throws RemoteException;

    /**
     * Implements no transactions: a local subclass is called directly, and a remote one is reached
     * through Proxy.
     */
    abstract class Stub extends Binder implements IQQPlayerServiceNew {
        /**
         * Written as the first value of every request, so the receiving side can check that the
         * parcel is meant for this interface.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.servicenew.IQQPlayerServiceNew";
        /**
         * The codes are set by these numbers, not by the order of the method declarations.
         * getCurrentTime is declared before the callbacks yet is numbered last: with
         * FIRST_CALL_TRANSACTION equal to 1, it is code 10. Renumbering a code changes which
         * method the other process runs.
         */
        static final int TRANSACTION_onLoadListSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onLoadListFailed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPlayList = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getCurrentPlayList = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCurrentSong = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getPlayPosition = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getPlayMode = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getCurrentTime = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Lets queryLocalInterface find this object, so callers in the same process skip the
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy that makes
         * each call a transaction; null for a null binder.
         */
        public static IQQPlayerServiceNew asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IQQPlayerServiceNew) {
                return (IQQPlayerServiceNew) local;
            }
            // A new Proxy is made on each call. Proxies share no state, so two of them for one
            // binder behave the same.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds only the remote binder. All of a call's state lives in parcels that the call
         * obtains and recycles itself.
         */
        private static class Proxy implements IQQPlayerServiceNew {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder rather than the proxy, so sending this interface on
                // again passes the original remote object.
                return remote;
            }

            /**
             * Sends data (and recycles it) and returns the reply to read; the caller
             * recycles it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // The caller owns the returned reply and must recycle it; every public method
                // below does so.
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes the transaction synchronous and two-way, so the reply is
                    // complete when transact returns.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the other process recorded at the head of the
                    // reply. A normal reply starts with no exception, and the return value follows
                    // it.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply never reaches the caller, so it is recycled here before
                    // the exception goes on.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request is recycled whether the call succeeds or fails, so a caller must
                    // not touch data after passing it in.
                    data.recycle();
                }
                return reply;
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                // The token must come before any argument, because the other side checks it first
                // and then reads the arguments in order.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Writes a presence marker and then the object: 1 followed by its fields, or a single
             * 0 for null. The readers below apply the same rule with readInt() != 0.
             */
            private static void writeParcelable(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            @Override
            public void onLoadListSuccess(AsyncLoadList asyncLoadList, List<SongInfo> songList, int index) throws RemoteException {
                Parcel data = request();
                writeParcelable(data, asyncLoadList);
                // For a null list writeTypedList writes -1. Otherwise it writes the size and then
                // each song behind its own presence marker.
                data.writeTypedList(songList);
                data.writeInt(index);
                // The reply carries nothing but the exception header, so it is recycled as soon as
                // call has checked it.
                call(TRANSACTION_onLoadListSuccess, data).recycle();
            }

            @Override
            public void onLoadListFailed(AsyncLoadList asyncLoadList) throws RemoteException {
                Parcel data = request();
                writeParcelable(data, asyncLoadList);
                call(TRANSACTION_onLoadListFailed, data).recycle();
            }

            /**
             * getPlayList and getCurrentPlayList differ only in their code, so both share this
             * reader.
             */
            private MusicPlayList readPlayList(int code) throws RemoteException {
                Parcel reply = call(code, request());
                try {
                    // The marker written by the other side decides the result: 0 gives null, and
                    // anything else is built by MusicPlayList.CREATOR from the data that follows.
                    return reply.readInt() != 0 ? MusicPlayList.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public MusicPlayList getPlayList() throws RemoteException {
                return readPlayList(TRANSACTION_getPlayList);
            }

            @Override
            public MusicPlayList getCurrentPlayList() throws RemoteException {
                return readPlayList(TRANSACTION_getCurrentPlayList);
            }

            @Override
            public SongInfo getCurrentSong() throws RemoteException {
                Parcel reply = call(TRANSACTION_getCurrentSong, request());
                try {
                    // Uses the same marker rule as readPlayList, with SongInfo.CREATOR.
                    return reply.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            /**
             * Shared by the getters whose reply is a single int.
             */
            private int readInt(int code) throws RemoteException {
                Parcel reply = call(code, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getPlayPosition() throws RemoteException {
                return readInt(TRANSACTION_getPlayPosition);
            }

            @Override
            public int getPlayMode() throws RemoteException {
                return readInt(TRANSACTION_getPlayMode);
            }

            @Override
            public long getCurrentTime() throws RemoteException {
                Parcel reply = call(TRANSACTION_getCurrentTime, request());
                try {
                    // The other side must write a long here. Reading it as an int would return
                    // only part of the value.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void registerCallback(IPlayerCallback callback) throws RemoteException {
                Parcel data = request();
                // A callback's binder reaches the other process as the same IBinder each time it
                // is sent, which lets register and unregister refer to one callback. A null
                // callback is sent as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void unregisterCallback(IPlayerCallback callback) throws RemoteException {
                Parcel data = request();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data).recycle();
            }
        }
    }
}
