/*
 * Lets code talk to a Binder service that hands back one identifier string. Stub registers itself
 * under the service descriptor in its constructor, so a local lookup by that descriptor finds it.
 * down is the caller-side proxy, whose getOaid sends transaction 1 with only the token and returns
 * the reply string, or "" on a null binder or any failure.
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface SamsungInterface extends IInterface {
    
    abstract class Stub extends Binder implements SamsungInterface {
        public Stub() {
            this.attachInterface(this,"com.samsung.android.deviceidservice.IDeviceIdService");
        }
        
        /**
         * Wraps the binder in a proxy, also when a local interface is registered, rather than
         * returning the local object. A null binder gives null.
         */
        public SamsungInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new down(binder);
        }
    }
    
    static class down implements SamsungInterface, CommonInterface {
        
        public down(IBinder binder) {
            remote = binder;
        }
        
        private IBinder remote;
        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String getOaid() {
            if (remote == null)
                return "";
            String result = "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                remote.transact(1, data, reply, 0);
                reply.readException();
                // readString may yield null, which is then returned as is rather than replaced by
                // "".
                result = reply.readString();
            }catch (Throwable e) {
                
            }
            reply.recycle();
            data.recycle();
            return result;
        }
    }
}
