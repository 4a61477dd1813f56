/*
 * Receives player-service notifications over Binder. A caller's transaction arrives at
 * Stub.onTransact, which checks the interface token, reads the arguments in the order they were
 * written and calls the matching notify method that a subclass implements. The nine methods share
 * one code space, offset from FIRST_CALL_TRANSACTION by their position, so reordering or inserting
 * a method changes which method an existing caller reaches.
 */
package com.tencent.qqmusicplayerprocess.audio.playlist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the player service tells a client about player events and about
 * changes of the state, the play list, the song, the play mode, the play history and the radio
 * lists. Only the receiving side (Stub) is here: the service that calls it is not in the app.
 */
public interface IPlayerCallback extends IInterface {
    void notifyBackEvent(int what, int subWhat, String message) throws RemoteException;

    void notifyEvent(int what, int subWhat, int extra) throws RemoteException;

    void notifyStateChanged() throws RemoteException;

    void notifyPlaylistChanged() throws RemoteException;

    void notifyPlaySongChanged() throws RemoteException;

    void notifyPlayModeChanged() throws RemoteException;

    void notifyPlayHistoryChanged() throws RemoteException;

    void notifyDeleteSingleRadioSuccess() throws RemoteException;

    void notifyRadioNextListChanged() throws RemoteException;

    abstract class Stub extends Binder implements IPlayerCallback {
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.audio.playlist.IPlayerCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes follow the order of the methods above, from FIRST_CALL_TRANSACTION.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's descriptor query is answered here, before any token check or
            // argument read.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only offsets 0 to 8 are handled here; any other code, for example
            // FIRST_CALL_TRANSACTION + 9, falls to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 8) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the parcel's token is not this descriptor, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    // The two ints are read into locals first so the reads keep the sender's
                    // order: what, then subWhat, then the string.
                    int what = data.readInt();
                    int subWhat = data.readInt();
                    notifyBackEvent(what, subWhat, data.readString());
                    break;
                }
                case 1: {
                    int what = data.readInt();
                    int subWhat = data.readInt();
                    notifyEvent(what, subWhat, data.readInt());
                    break;
                }
                case 2:
                    notifyStateChanged();
                    break;
                case 3:
                    notifyPlaylistChanged();
                    break;
                case 4:
                    notifyPlaySongChanged();
                    break;
                case 5:
                    notifyPlayModeChanged();
                    break;
                case 6:
                    notifyPlayHistoryChanged();
                    break;
                case 7:
                    notifyDeleteSingleRadioSuccess();
                    break;
                // After the range check, only offset 8 can reach here.
                default:
                    notifyRadioNextListChanged();
                    break;
            }
            // reply is null for one-way calls, which expect no answer.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
