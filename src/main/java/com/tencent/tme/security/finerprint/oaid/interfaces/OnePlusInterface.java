/*
 * Gives callers a OnePlusInterface for an IBinder and reads an identifier string through it.
 * asInterface prefers a same-process object registered under the descriptor and of this type, else
 * it builds a down proxy. down.getOpenId sends transaction 1 with the token and three strings and
 * returns the string the service writes back, or "" when the binder is null or the call fails.
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OnePlusInterface extends IInterface {

    abstract class up extends Binder implements OnePlusInterface {
        public static OnePlusInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && (iInterface instanceof OnePlusInterface)) {
                return (OnePlusInterface) iInterface;
            }
            return new down(iBinder);
        }

        public static class down implements OnePlusInterface {

            private IBinder remote;

            public down(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getOpenId(String packageName, String secondArg, String thirdArg) {
                if (remote == null)
                    return "";
                String result = "";
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    // The three strings must be written in this order after the token, since
                    // parcel contents are read back sequentially by the service.
                    data.writeString(packageName);
                    data.writeString(secondArg);
                    data.writeString(thirdArg);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                }
                data.recycle();
                reply.recycle();
                return result;
            }
        }
    }
}
