/*
 * Wraps a Binder service that returns one identifier string for three string arguments.
 * up.asInterface returns the local object when one in this process implements OPPOInterface, and
 * otherwise a down proxy that sends requests over the binder. down.getOpenId writes the token and
 * the three strings, sends transaction 1 and reads one string back, giving "" for a null binder or
 * any failure.
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OPPOInterface extends IInterface{

    abstract class up extends Binder implements OPPOInterface {
        public static OPPOInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface finds an object only if one was attached in this process under
            // this descriptor; for a remote binder it gives null and the proxy path is taken.
            IInterface iInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && (iInterface instanceof OPPOInterface)) {
                return (OPPOInterface) iInterface;
            }
            return new down(iBinder);
        }

        public static class down implements OPPOInterface {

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
