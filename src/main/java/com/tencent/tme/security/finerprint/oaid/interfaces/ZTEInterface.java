/*
 * Reads an identifier string from a remote Binder service through up.down, a proxy over the
 * IBinder given to its constructor. getOaid sends transaction 3 carrying only the interface token
 * and returns the reply string; a null binder or a failed call leaves "".
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ZTEInterface extends IInterface {
    
    abstract class up extends Binder implements ZTEInterface {
        public static class down implements ZTEInterface,CommonInterface {
            private IBinder remote;
            public down(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getOaid() {
                if (remote == null)
                    return "";
                String result = "";
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                // Both parcels are used and recycled only inside this block, so if either were
                // null the method would return "" without any transaction.
                if (dataParcel != null && replyParcel != null)
                {
                    try {
                        dataParcel.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                        remote.transact(3, dataParcel, replyParcel, 0);
                        replyParcel.readException();
                        result = replyParcel.readString();
                    } catch (Throwable e) {
                    }
                dataParcel.recycle();
                replyParcel.recycle();
                }
                return result;
            }
        }
    }
}
