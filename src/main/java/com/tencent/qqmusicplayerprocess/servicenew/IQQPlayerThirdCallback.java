/*
 * Binder interface through which song lyric and album changes, each carrying one int, reach a
 * callback that may live in another process. Stub is the receiving side: asInterface returns the
 * local object when the binder is in the same process, or otherwise wraps the binder in Proxy, and
 * onTransact decodes incoming calls. Proxy writes the descriptor and the int, sends transaction
 * code 1 for lyric or 2 for album, and waits for the reply. These codes must stay in step with the
 * switch in onTransact.
 */
package com.tencent.qqmusicplayerprocess.servicenew;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IQQPlayerThirdCallback extends IInterface {
    void onSongAlbumChange(int i) throws RemoteException;

    void onSongLyricChange(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IQQPlayerThirdCallback {
        /**
         * Interface token that Proxy writes first and onTransact checks with enforceInterface, so
         * both ends must use the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.servicenew.IQQPlayerThirdCallback";

        private static class Proxy implements IQQPlayerThirdCallback {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onSongLyricChange(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    // Flag 0 makes the call synchronous, so it blocks until the other side's
                    // onTransact returns.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception that the remote side recorded in the reply.
                    obtain2.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels to the pool even when
                    // transact throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onSongAlbumChange(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static IQQPlayerThirdCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A null or foreign local interface means the binder lives elsewhere, so calls go
            // through Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IQQPlayerThirdCallback)) {
                return new Proxy(iBinder);
            }
            return (IQQPlayerThirdCallback) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // For this code the reply holds only the descriptor, which lets a caller ask which
            // interface the binder implements.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    onSongLyricChange(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    onSongAlbumChange(parcel.readInt());
                    parcel2.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}
