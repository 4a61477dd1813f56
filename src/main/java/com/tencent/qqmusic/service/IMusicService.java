package com.tencent.qqmusic.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface MusicService hands out (onBind): other apps, such as a DLNA renderer, read
 * the playing song and drive the player through it. Written the way the aidl tool writes an
 * interface: Stub is the service side, Stub.asInterface gives callers a proxy.
 */
public interface IMusicService extends IInterface {

	String GetTitle() throws RemoteException;

	int GetPlayState() throws RemoteException;

	int GetPosition() throws RemoteException;

	int GetDuration() throws RemoteException;

	boolean Play() throws RemoteException;

	boolean Pause() throws RemoteException;

	boolean Stop() throws RemoteException;

	void Seek(int postion) throws RemoteException;

	String GetArtist() throws RemoteException;

	String GetNextSongTitle() throws RemoteException;

	void NextSong() throws RemoteException;

	void PreSong() throws RemoteException;

	abstract class Stub extends Binder implements IMusicService {
		private static final String DESCRIPTOR = "com.tencent.qqmusic.service.IMusicService";

		static final int TRANSACTION_GetTitle = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_GetPlayState = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_GetPosition = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_GetDuration = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_Play = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_Pause = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_Stop = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_Seek = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_GetArtist = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_GetNextSongTitle = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_NextSong = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_PreSong = IBinder.FIRST_CALL_TRANSACTION + 11;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The local interface in the service's own process, else a proxy to the remote one. */
		public static IMusicService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMusicService) {
				return (IMusicService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_GetTitle: {
				data.enforceInterface(DESCRIPTOR);
				String result = GetTitle();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_GetPlayState: {
				data.enforceInterface(DESCRIPTOR);
				int result = GetPlayState();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_GetPosition: {
				data.enforceInterface(DESCRIPTOR);
				int result = GetPosition();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_GetDuration: {
				data.enforceInterface(DESCRIPTOR);
				int result = GetDuration();
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_Play: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = Play();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_Pause: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = Pause();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_Stop: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = Stop();
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_Seek: {
				data.enforceInterface(DESCRIPTOR);
				int postion = data.readInt();
				Seek(postion);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_GetArtist: {
				data.enforceInterface(DESCRIPTOR);
				String result = GetArtist();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_GetNextSongTitle: {
				data.enforceInterface(DESCRIPTOR);
				String result = GetNextSongTitle();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_NextSong: {
				data.enforceInterface(DESCRIPTOR);
				NextSong();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_PreSong: {
				data.enforceInterface(DESCRIPTOR);
				PreSong();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMusicService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public String GetTitle() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_GetTitle, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int GetPlayState() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_GetPlayState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int GetPosition() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_GetPosition, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int GetDuration() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_GetDuration, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean Play() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_Play, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean Pause() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_Pause, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean Stop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_Stop, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void Seek(int postion) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(postion);
					mRemote.transact(TRANSACTION_Seek, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String GetArtist() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_GetArtist, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String GetNextSongTitle() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_GetNextSongTitle, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void NextSong() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_NextSong, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void PreSong() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_PreSong, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}
}
