/*
 * Defines a Binder interface with five identifier queries and both sides of it. len_up is the
 * service side: onTransact checks the interface token, calls the matching abstract method and
 * writes a no-exception header plus the result, while unknown codes go to Binder's default
 * handling. len_down is the caller side holding a remote IBinder, and of its methods only getOaid
 * goes over Binder, sending code 1 and reading the reply string. The codes must agree on both
 * sides: 1 getOaid, 2 getVaid, 3 isSupported, 4 and 5 the per-package queries.
 */
package com.tencent.tme.security.finerprint.oaid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LenovoInterface extends IInterface {
    boolean isSupported();
	
	String getOaid();
    
	String getVaid();
    
	String getAaidByPackage(String packageName);
    
	String getVaidByPackage(String packageName);
    
	public static abstract class len_up extends Binder implements LenovoInterface {

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // INTERFACE_TRANSACTION is Binder's descriptor query; replying with the descriptor
                // string lets a caller check which interface this object serves.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
                    return true;
                }
                case 3:
                {
                    // enforceInterface throws a SecurityException if the caller's token differs
                    // from this descriptor, so a mismatched request never reaches isSupported.
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    boolean result = this.isSupported();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, so the caller
                    // must read it with readInt.
                    reply.writeInt( ((result) ? (1) : (0)) );
                    return true;
                }
                case 1:
                {
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    String result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 2:
                {
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    String result = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 4:
                {
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    // The package name is the only argument, read right after the token in the
                    // order the caller wrote it.
                    String _arg0 = data.readString();
                    String result = this.getAaidByPackage(_arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 5:
                {
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    String _arg0 = data.readString();
                    String result = this.getVaidByPackage(_arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class len_down implements LenovoInterface{
        	private IBinder remote;
        	public len_down(IBinder iv)
        	{
        		remote = iv;
        	}
        	
        	@Override
        	public IBinder asBinder() {
        		return null;
        	}

        	@Override
        	public boolean isSupported() {
        		return false;
        	}

        	@Override
        	public String getOaid() {
        	     if (remote == null)
        	            return "";
        	        String result = "";
        	        Parcel parcel = Parcel.obtain();
        	        Parcel reply = Parcel.obtain();
        	        try {
        	            parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
        	            // Code 1 matches the getOaid case in len_up.onTransact, so this proxy and
        	            // that service side form one request and reply pair.
        	            remote.transact(1, parcel, reply, 0);
        	            reply.readException();
        	            result = reply.readString();
        	        } catch (Throwable e) {
        	        }
        	        reply.recycle();
        	        parcel.recycle();
        	        return result;
        	}

        	@Override
        	public String getVaid() {
        		return null;
        	}

        	@Override
        	public String getAaidByPackage(String packageName) {
        		return null;
        	}

        	@Override
        	public String getVaidByPackage(String packageName) {
        		return null;
        	}
            
        }
    }
}
