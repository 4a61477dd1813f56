/*
 * Binder IPC contract with a single call, onRemoteCallback(Bundle). Stub is the receiving side: it
 * unpacks incoming transactions and hands the Bundle to the subclass. Proxy is the sending side:
 * it packs the interface token, a presence flag and the Bundle, then makes the transaction. Both
 * sides must write and read these fields in the same order.
 */
package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote callback interface.
 */
public interface IRemoteCallback extends IInterface {
	/**
	 * Remote callback.
	 */
	void onRemoteCallback(Bundle bundle) throws RemoteException;

	/**
	 * {@link IRemoteCallback} implementation.
	 */
	public static abstract class Stub extends Binder implements IRemoteCallback {
		private static final String DESCRIPTOR = "com.tencent.wns.ipc.IRemoteCallback";
		static final int TRANSACTION_onRemoteCallback = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			// If the binder lives in this process, queryLocalInterface returns the Stub itself, so
			// calls skip parceling; otherwise a Proxy wraps the binder.
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface != null && iface instanceof IRemoteCallback) {
				return (IRemoteCallback) iface;
			}

			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onRemoteCallback: {
				// Checks the interface token that Proxy writes first and rejects transactions made
				// for another descriptor.
				data.enforceInterface(DESCRIPTOR);

				Bundle bundle = null;
				// Reads the presence flag written by Proxy: 0 means the caller passed null, so the
				// Bundle is not read.
				if (data.readInt() != 0) {
					bundle = Bundle.CREATOR.createFromParcel(data);
				}

				onRemoteCallback(bundle);
				reply.writeNoException();
				return true;
			}
			}

			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IRemoteCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onRemoteCallback(Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					// Flags 0 make this a synchronous call that blocks until the remote onTransact
					// returns; readException rethrows any exception reported in the reply.
					mRemote.transact(TRANSACTION_onRemoteCallback, data, reply, 0);
					reply.readException();
				} finally {
					// Done in finally so both pooled parcels go back even when transact or
					// readException throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
