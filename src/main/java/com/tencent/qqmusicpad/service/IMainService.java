/*
 * Carries calls between the application's main process and MainService over a Binder, marshalling
 * them by hand in the style of generated AIDL code. A call on Proxy2 writes the interface token
 * and any arguments into a Parcel and sends it with a fixed transaction code. Stub.onTransact on
 * the receiving side checks the token, reads the arguments in the same order and calls the
 * implementing method. asInterface decides which path a caller gets: the implementing object
 * itself when it lives in the same process, otherwise a Proxy2 around the remote binder.
 * RemoteStub extends the same dispatch with four more codes, and codes it does not handle fall
 * back to Stub and then to Binder.
 */
package com.tencent.qqmusicpad.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicplayerprocess.servicenew.IQQPlayerThirdCallback;

public abstract interface IMainService extends IInterface {

	/**
	 * The callback is sent as its binder, so the service side gets an object it can call back into
	 * the client's process with.
	 */
	public abstract void registerThirdCallback(
			IQQPlayerThirdCallback callBack) throws RemoteException;

	public abstract void unRegisterThirdCallback(
			IQQPlayerThirdCallback callBack) throws RemoteException;

	public abstract void registerWidget() throws RemoteException;

	public abstract void unRegisterWidget() throws RemoteException;

	/** The main process tells the service it has connected. */
	public abstract void notifyConnected() throws RemoteException;

	/** The application is exiting: the service ends its work. */
	public abstract void exitApplication() throws RemoteException;

	abstract class Stub extends Binder implements IMainService {
    	
    	/**
    	 * Every Proxy2 call writes this token first, and every handled code checks it with
    	 * enforceInterface, which throws a SecurityException on a mismatch; RemoteStub checks
    	 * against this same string, so every caller of its codes must write it too.
    	 */
    	private static final String DESCRIPTOR = "com.tencent.qqmusicpad.service.IMainService";
        
    	/**
    	 * Proxy2 and onTransact must agree on each number; changing a code on one side only sends
    	 * a call to the wrong method, and any code added here must avoid the ones RemoteStub
    	 * takes.
    	 */
    	static final int TRANSACTION_registerThirdCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unRegisterThirdCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerWidget = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unRegisterWidget = (IBinder.FIRST_CALL_TRANSACTION + 3);
        // RemoteStub's own calls take the codes after these (6 to 9).
        static final int TRANSACTION_notifyConnected = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_exitApplication = (IBinder.FIRST_CALL_TRANSACTION + 5);

        
        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it and skip the proxy when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the implementation itself for a same-process binder
         * (calls then run directly, with no parceling), and otherwise a new Proxy2 around the
         * binder.
         */
        public static IMainService asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMainService)
            {
                return (IMainService)iin;
            }
            return new IMainService.Stub.Proxy2(obj);
        }
        
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
            switch (code)
            {
	            // Answers a request for the interface descriptor, which involves no token check.
	            case INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
	
	            case TRANSACTION_registerThirdCallback:
            	{
            		// The token is the first thing Proxy2 wrote, so it must be read before any
            		// argument; every read has to follow the proxy's write order.
            		data.enforceInterface(DESCRIPTOR);
            		registerThirdCallback(IQQPlayerThirdCallback.Stub.asInterface(data.readStrongBinder()));
            		// This writes the success header that readException consumes on the proxy
            		// side.
            		reply.writeNoException();
            		return true;
            	}

	            case TRANSACTION_unRegisterThirdCallback:
            	{
            		data.enforceInterface(DESCRIPTOR);
            		unRegisterThirdCallback(IQQPlayerThirdCallback.Stub.asInterface(data.readStrongBinder()));
            		reply.writeNoException();
            		return true;
            	}

	            case TRANSACTION_registerWidget:
            	{
            		data.enforceInterface(DESCRIPTOR);
            		registerWidget();
            		reply.writeNoException();
            		return true;
            	}

	            case TRANSACTION_unRegisterWidget:
            	{
            		data.enforceInterface(DESCRIPTOR);
            		unRegisterWidget();
            		reply.writeNoException();
            		return true;
            	}

	            case TRANSACTION_notifyConnected:
            	{
            		data.enforceInterface(DESCRIPTOR);
            		notifyConnected();
            		reply.writeNoException();
            		return true;
            	}

	            case TRANSACTION_exitApplication:
            	{
            		data.enforceInterface(DESCRIPTOR);
            		exitApplication();
            		reply.writeNoException();
            		return true;
            	}
            }
            // Codes not listed here go to Binder's own handling; RemoteStub's four codes reach
            // this method only after RemoteStub.onTransact has passed them on.
            return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy2 implements IMainService {
        	private IBinder mRemote;
        	
        	Proxy2(IBinder remote)
            {
                mRemote = remote;
            }
        	
			@Override
			public IBinder asBinder() {
                return mRemote;
			}

			@Override
			public void registerThirdCallback(IQQPlayerThirdCallback callBack)
					throws RemoteException {
				
                // Both parcels come from the Parcel pool and go back to it in the finally block,
                // including when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback goes over as a null binder instead of causing an exception
                    // on this side.
                    _data.writeStrongBinder((callBack != null) ? callBack.asBinder()
                            : null);
                    // Flags 0 make the call synchronous: it returns only after the remote
                    // onTransact has finished and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_registerThirdCallback, _data,
                            _reply, 0);
                    // Rethrows an exception the service wrote into the reply; on success it just
                    // consumes the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}

			@Override
			public void unRegisterThirdCallback(IQQPlayerThirdCallback callBack)
					throws RemoteException {
				
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callBack != null) ? callBack.asBinder()
                            : null);
                    mRemote.transact(Stub.TRANSACTION_unRegisterThirdCallback, _data,
                            _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
				
			}

			/**
			 * No arguments, so only the token goes into the parcel.
			 */
			@Override
			public void registerWidget() throws RemoteException {
				
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_registerWidget, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}

			@Override
			public void unRegisterWidget() throws RemoteException {
				
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unRegisterWidget, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
				
			}

			@Override
			public void notifyConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_notifyConnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}

			@Override
			public void exitApplication() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_exitApplication, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
			}
			
		}

        /**
         * A Stub is its own binder, so writing it into a parcel in the same process hands over
         * this object.
         */
        public IBinder asBinder()
        {
            return this;
        }
        
    }
	

	/**
	 * Base of the binder MainService hands out: an MV starting or ending and a remote controller's
	 * request or notice, each on its own code after Stub's. This service keeps no third-party
	 * callbacks and no widget, so those four calls of IMainService are taken and do nothing; so are
	 * notifyConnected, as the service has nothing to set up for its client, and exitApplication,
	 * as the exit broadcast the application sends next stops the service.
	 */
	abstract class RemoteStub extends Stub {
		/**
		 * These codes come straight after Stub's and share its descriptor.
		 */
		static final int TRANSACTION_onOldMv = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_onRemoteRequest = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_onRemoteNotice = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_onNewMv = (IBinder.FIRST_CALL_TRANSACTION + 9);

		public abstract void onOldMv(MvInfo oldMv) throws RemoteException;

		public abstract void onRemoteRequest() throws RemoteException;

		public abstract void onRemoteNotice() throws RemoteException;

		public abstract void onNewMv(MvInfo newMv) throws RemoteException;

		@Override
		public void registerThirdCallback(IQQPlayerThirdCallback callBack) {
		}

		@Override
		public void unRegisterThirdCallback(IQQPlayerThirdCallback callBack) {
		}

		@Override
		public void registerWidget() {
		}

		@Override
		public void unRegisterWidget() {
		}

		/** The service learns of the main process through its binding; nothing more is done. */
		@Override
		public void notifyConnected() {
		}

		/** The service stops on the exit broadcast the application sends right after this call. */
		@Override
		public void exitApplication() {
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// A nullable MvInfo is preceded by an int flag: 0 means null, any other value means
			// MvInfo's CREATOR reads the fields that follow, so the sender must write the flag and
			// then the fields in that order.
			case TRANSACTION_onOldMv:
				data.enforceInterface(Stub.DESCRIPTOR);
				onOldMv(data.readInt() != 0 ? MvInfo.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			case TRANSACTION_onRemoteRequest:
				data.enforceInterface(Stub.DESCRIPTOR);
				onRemoteRequest();
				reply.writeNoException();
				return true;
			case TRANSACTION_onRemoteNotice:
				data.enforceInterface(Stub.DESCRIPTOR);
				onRemoteNotice();
				reply.writeNoException();
				return true;
			case TRANSACTION_onNewMv:
				data.enforceInterface(Stub.DESCRIPTOR);
				onNewMv(data.readInt() != 0 ? MvInfo.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			// Every other code goes to Stub.onTransact, which routes the six IMainService calls to
			// the empty overrides above.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
