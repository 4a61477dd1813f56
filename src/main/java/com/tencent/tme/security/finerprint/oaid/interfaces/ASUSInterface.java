/*
 * Fetches one identifier string from a remote Binder service: ASUS keeps the IBinder it is given,
 * and getDid writes the interface token, sends transaction 3 and returns the reply string.
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ASUSInterface extends IInterface {

    final class ASUS implements ASUSInterface, CommonInterface {
        private IBinder remote;

        public ASUS(IBinder iBinder) {
            remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String getDid() {
            if (remote == null)
                return "";
            String result = "";
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                remote.transact(3, parcel, reply, 0);
                // Throws if the service replied with an exception; the empty catch turns this and
                // any transact failure into the initial "".
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
            }
            parcel.recycle();
            reply.recycle();
            return result;
        }
    }
}
