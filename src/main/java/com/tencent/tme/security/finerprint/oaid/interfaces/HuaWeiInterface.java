/*
 * Queries a remote Binder service for one identifier string through the IBinder passed to HuaWei's
 * constructor. isSupported and getOaid send the same request, transaction 1 carrying only the
 * interface token, and differ in what they report: a boolean for a non-empty reply versus the
 * string itself. Neither throws; both fall back to false or "" when the binder is null or the call
 * fails.
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface HuaWeiInterface extends IInterface {
    
    final class HuaWei implements HuaWeiInterface, CommonInterface {
        private IBinder remote;

        public HuaWei(IBinder iBinder) {
            remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
        
        /**
         * Sends transaction 1 and treats a non-empty string in the reply as supported. A missing binder or
         * any throw gives false.
         */
        public boolean isSupported() {
            if (remote == null) {
                return false;
            }
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                remote.transact(1, parcel, reply, 0);
                // readException throws when the service replied with an exception, and the catch
                // below turns that into false.
                reply.readException();
                String id = reply.readString();
                return id != null && !id.isEmpty();
            } catch (Throwable e) {
                return false;
            }finally {
                parcel.recycle();
                reply.recycle();
            }
        }

        /**
         * Same transaction code and string reply as isSupported, returned as read. Any failure
         * leaves the result as "".
         */
        public String getOaid() {
            if (remote == null)
                return "";
            String result = "";
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                remote.transact(1, parcel, reply, 0);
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
