/*
 * Declares twelve player operations that other processes can call, and a Stub base that turns
 * incoming binder transactions into calls on them. The framework hands onTransact a code, the
 * caller's request parcel and a reply parcel. Each known code checks the interface token, runs its
 * method, and writes a status header and then any result. A service subclasses Stub and implements
 * the methods.
 */
package com.tencent.qqmusic.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface MusicService hands out (onBind): other apps, such as a DLNA renderer, read
 * the playing song and drive the player through it. Written the way the aidl tool writes an
 * interface's service side (Stub).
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
		/**
		 * Interface token that callers must write first, or enforceInterface rejects the call;
		 * changing it cuts off every existing caller.
		 */
		private static final String DESCRIPTOR = "com.tencent.qqmusic.service.IMusicService";

		/**
		 * Codes are numbered by position from FIRST_CALL_TRANSACTION, and callers must use the
		 * same numbering. For example, FIRST_CALL_TRANSACTION + 7 reaches Seek, so inserting or
		 * reordering entries sends old callers to the wrong method.
		 */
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
			// Registering under DESCRIPTOR lets a caller in the same process get this object back
			// from queryLocalInterface without going through parcels.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a query for the interface name, with no token check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_GetTitle: {
				data.enforceInterface(DESCRIPTOR);
				String result = GetTitle();
				// The status header goes before the result because the caller reads the exception
				// slot first, and reads must follow writes in the same order.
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
				// Booleans travel as an int, 1 for true and 0 for false, so the caller must read
				// an int.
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
				// The only transaction that takes an argument: one int read right after the token.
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
				// Void operations reply with the status header only.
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
			// Codes not listed here go to Binder's default handling, which returns false for codes
			// it does not know.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
