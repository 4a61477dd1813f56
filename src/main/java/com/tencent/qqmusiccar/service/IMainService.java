/*
 * Defines the Binder interface through which other processes call into the main process to
 * register or unregister a widget, page through folders and their songs, fetch lyrics, search,
 * play a folder, set the play mode, request OpenID configuration and change or query favourites.
 * Stub runs on the serving side: onTransact unpacks each call from a Parcel and dispatches it to
 * the implementing methods. Proxy runs on the calling side and packs the same arguments in the
 * same order before calling transact. Default answers every call locally with nothing, null or 0.
 * Every method first checks one bit of SwordSwitches.switches4 and may hand the whole call to
 * SwordProxy.
 */
package com.tencent.qqmusiccar.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.listener.IFavResultListener;

import java.util.List;

/**
 * 主进程AIDL接口  用于+进程间通信的AIDL
 */
public interface IMainService extends IInterface {
    /**
     * Both sides must use this exact string: Proxy writes it as the interface token of every call,
     * onTransact checks it with enforceInterface, and the Stub constructor registers it so that
     * queryLocalInterface can find a same-process implementation.
     */
    String DESCRIPTOR = "com.tencent.qqmusiccar.service.IMainService";

    void registerWidget() throws RemoteException; //主进程注册widget

    void unRegisterWidget() throws RemoteException;//主进程注销widget

    String getFolderList(int page, int needCount) throws RemoteException; //主进程获取歌单列表

    String getSongInfoList(int page, int needCount, String folderid) throws RemoteException; //主进程获取歌单列表里的歌曲列表

    String getLyric(long songId) throws RemoteException; //主进程获取歌词

    String search(String keyword, int page) throws RemoteException; //主进程搜索

    /**
     * The favourite calls return nothing directly; Proxy sends them one-way, so the caller does
     * not wait, and any outcome can only arrive through the IFavResultListener passed in.
     */
    void addToFavourite(List<String> songMid, IFavResultListener callback) throws RemoteException;//主进程喜欢歌曲

    void removeFromFavourite(List<String> songMid, IFavResultListener callback) throws RemoteException; //主进程取消喜欢歌曲

    String playFolderType(String id, int type, int pos) throws RemoteException; //主进程播放歌单列表里的歌曲

    void isFavouriteMid(List<String> songMid, IFavResultListener callback) throws RemoteException; //主进程检查是否喜欢歌曲

    /**
     * Unlike the favourite calls, this one waits for the main process and returns its int result
     * to the caller.
     */
    int setPlayModeWithRet(int playMode) throws RemoteException; //主进程设置播放模式

    String requestOpenIdAuthConfig() throws RemoteException; //主进程请求openId

    /**
     * Subclassed in the main process; the subclass supplies the twelve interface methods and this
     * class turns incoming Binder transactions into calls to them.
     */
    abstract class Stub extends Binder implements IMainService {
        // IMainService识别码
        static final int TRANSACTION_registerWidget = 1;
        /**
         * Codes run from 1 upward, starting at IBinder.FIRST_CALL_TRANSACTION, so every one of
         * them falls inside the range where onTransact enforces the interface token; Proxy and
         * Stub must see the same number for each method or calls land on the wrong method.
         */
        static final int TRANSACTION_unRegisterWidget = 2;
        static final int TRANSACTION_getFolderList = 3;
        static final int TRANSACTION_getSongInfoList = 4;
        static final int TRANSACTION_getLyric = 5;
        static final int TRANSACTION_search = 6;
        static final int TRANSACTION_addToFavourite = 7;
        static final int TRANSACTION_removeFromFavourite = 8;
        static final int TRANSACTION_playFolderType = 9;
        static final int TRANSACTION_isFavouriteMid = 10;
        static final int TRANSACTION_setPlayModeWithRet = 11;
        static final int TRANSACTION_requestOpenIdAuthConfig = 12;

        /**
         * Registering this object under DESCRIPTOR lets asInterface, when given this Binder in the
         * same process, return it directly instead of wrapping it in a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a Binder received from a service connection into an IMainService: null stays null,
         * a same-process Stub is returned as is so calls skip parceling, and any other Binder is
         * wrapped in a Proxy.
         */
        public static IMainService asInterface(IBinder obj) {
            // Each method starts with this check: if the switch array exists and the chosen bit is
            // set, SwordProxy is consulted with the method's own id, and when it reports
            // isSupported its result replaces the normal body. Here bit 6 of byte 293 is tested: a
            // byte of 0x40 gives 0x40 >> 6 = 1, 1 & 1 = 1, so the proxy is tried; 0x3F gives 0 and
            // the normal path runs.
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[293] >> 6 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(obj, null, 35951);
                if (proxyTarget.isSupported) {
                    return (IMainService) proxyTarget.result;
                }
            }
            if (obj == null) return null;
            // Returns the object attached with attachInterface only when the Binder lives in this
            // process; for a remote Binder it is null and a Proxy is built below.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IMainService)
                return (IMainService) iInterface;
            return new Proxy(obj);
        }

        /**
         * Reads the arguments of each call from data in the order its Proxy method wrote them,
         * calls the implementation, and for calls that wait writes the no-exception marker and
         * then the result into reply. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[294] & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{code, data, reply, flags}, this, 35953);
                if (proxyTarget.isSupported) {
                    return (boolean) proxyTarget.result;
                }
            }

            // INTERFACE_TRANSACTION lies outside this range and carries no token, so the check is
            // limited to ordinary call codes; for those a Parcel whose token differs from
            // DESCRIPTOR is rejected before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                // Answers the framework's descriptor query with the same string Proxy writes as
                // its token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_registerWidget:
                    registerWidget();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unRegisterWidget:
                    unRegisterWidget();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_getFolderList:
                    // Two ints in the order page, then count, matching getFolderList in Proxy;
                    // swapping the reads would silently swap the meaning of the arguments.
                    int page = data.readInt();
                    int needCount = data.readInt();
                    String folderList = getFolderList(page, needCount);
                    reply.writeNoException();
                    reply.writeString(folderList);
                    return true;

                case TRANSACTION_getSongInfoList:
                    int page2 = data.readInt();
                    int needCount2 = data.readInt();
                    String folderId = data.readString();
                    String songInfoList = getSongInfoList(page2, needCount2, folderId);
                    reply.writeNoException();
                    reply.writeString(songInfoList);
                    return true;

                case TRANSACTION_getLyric:
                    long songId = data.readLong();
                    String lyric = getLyric(songId);
                    reply.writeNoException();
                    reply.writeString(lyric);
                    return true;

                case TRANSACTION_search:
                    String searchKey = data.readString();
                    int searchPage = data.readInt();
                    String searchRet = search(searchKey, searchPage);
                    reply.writeNoException();
                    reply.writeString(searchRet);
                    return true;

                case TRANSACTION_addToFavourite:
                    // The caller sent this call one-way with no reply Parcel, so nothing is
                    // written to reply here; the list of song ids and the callback Binder are read
                    // in the order Proxy wrote them.
                    List<String> addFavList = data.createStringArrayList();
                    // Rebuilds a usable listener from the Binder the caller sent, so the
                    // implementation can report results back across processes.
                    IFavResultListener addFavCallback = IFavResultListener.Stub.asInterface(data.readStrongBinder());
                    addToFavourite(addFavList, addFavCallback);
                    return true;

                case TRANSACTION_removeFromFavourite:
                    List<String> removeFavList = data.createStringArrayList();
                    IFavResultListener removeFavCallback = IFavResultListener.Stub.asInterface(data.readStrongBinder());
                    removeFromFavourite(removeFavList, removeFavCallback);
                    return true;

                case TRANSACTION_playFolderType:
                    // Read order is String, int, int, as written by playFolderType in Proxy, and
                    // passed on in that same order as the String id and the two int arguments.
                    String listType = data.readString();
                    int listId = data.readInt();
                    int playPosition = data.readInt();
                    String playResult = playFolderType(listType, listId, playPosition);
                    reply.writeNoException();
                    reply.writeString(playResult);
                    return true;

                case TRANSACTION_isFavouriteMid:
                    List<String> isFavList = data.createStringArrayList();
                    IFavResultListener isFavCallback = IFavResultListener.Stub.asInterface(data.readStrongBinder());
                    isFavouriteMid(isFavList, isFavCallback);
                    return true;

                case TRANSACTION_setPlayModeWithRet:
                    int playMode = data.readInt();
                    // The int result goes back with writeInt, which Proxy reads with readInt.
                    int playModeSetResult = setPlayModeWithRet(playMode);
                    reply.writeNoException();
                    reply.writeInt(playModeSetResult);
                    return true;

                case TRANSACTION_requestOpenIdAuthConfig:
                    String requestOpenIdResult = requestOpenIdAuthConfig();
                    reply.writeNoException();
                    reply.writeString(requestOpenIdResult);
                    return true;
            }
            // Codes not listed above, including any beyond 12, are left to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * On the serving side the Stub is its own Binder, so this returns the object itself unless
         * the switch hands the call to SwordProxy.
         */
        @Override
        public IBinder asBinder() {
            byte[] switches4 = SwordSwitches.switches4;
            // Bit 7 is tested here; because the byte is sign-extended, a byte of 0x80 (-128)
            // shifts to -1, and the & 1 mask still yields 1, so the top bit works like any other.
            if (switches4 != null && (switches4[293] >> 7 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35952);
                if (proxyTarget.isSupported) {
                    return (IBinder) proxyTarget.result;
                }
            }
            return this;
        }

        private static class Proxy implements IMainService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Hands back the wrapped remote Binder, so passing this Proxy into another Parcel
             * passes the original service Binder.
             */
            @Override
            public IBinder asBinder() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[287] & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35897);
                    if (proxyTarget.isSupported) {
                        return (IBinder) proxyTarget.result;
                    }
                }
                return remote;
            }

            /**
             * Every waiting call follows the same order: obtain Parcels, write the interface
             * token, write arguments, transact with flags 0 so the call blocks until the main
             * process has replied, read the exception marker, read any result, and recycle both
             * Parcels.
             */
            @Override
            public void registerWidget() throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[287] >> 2 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35899);
                    if (proxyTarget.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first because onTransact calls enforceInterface before
                    // reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_registerWidget, _data, _reply, 0);
                    // Rethrows on this side any exception the main process reported in the reply,
                    // so a remote failure surfaces as an exception here instead of as an empty
                    // result.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterWidget() throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[287] >> 3 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35900);
                    if (proxyTarget.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_unRegisterWidget, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getFolderList(int page, int neecount) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[287] >> 4 & 1) > 0) {
                    // The proxy id differs from the Stub's and Default's ids for the same method,
                    // so each layer can be switched on its own.
                    SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{page, neecount}, this, 35901);
                    if (proxyTarget.isSupported) {
                        return (String) proxyTarget.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as page then count, the order onTransact reads them back for
                    // TRANSACTION_getFolderList.
                    _data.writeInt(page);
                    _data.writeInt(neecount);
                    remote.transact(TRANSACTION_getFolderList, _data, _reply, 0);
                    _reply.readException();
                    // The string is read before the finally block recycles the reply Parcel, so
                    // the returned value does not depend on the recycled Parcel.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSongInfoList(int page, int needCount, String foldId) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[287] >> 5 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{page, needCount, foldId}, this, 35902);
                    if (proxyTarget.isSupported) {
                        return (String) proxyTarget.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(page);
                    _data.writeInt(needCount);
                    // The folder id is written after the two ints, matching the read order of
                    // TRANSACTION_getSongInfoList.
                    _data.writeString(foldId);
                    remote.transact(TRANSACTION_getSongInfoList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getLyric(long musicId) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[287] >> 6 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(musicId, this, 35903);
                    if (proxyTarget.isSupported) {
                        return (String) proxyTarget.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a long so that onTransact's readLong consumes exactly the same
                    // eight bytes.
                    _data.writeLong(musicId);
                    remote.transact(TRANSACTION_getLyric, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String search(String keyStr, int page) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[287] >> 7 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{keyStr, page}, this, 35904);
                    if (proxyTarget.isSupported) {
                        return (String) proxyTarget.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Keyword first, then page, matching the read order of TRANSACTION_search.
                    _data.writeString(keyStr);
                    _data.writeInt(page);
                    remote.transact(TRANSACTION_search, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way call: only a data Parcel is used, and this method returns as soon as the
             * call is queued without waiting for the main process to act.
             */
            @Override
            public void addToFavourite(List<String> songMid, IFavResultListener callback) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[288] & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{songMid, callback}, this, 35905);
                    if (proxyTarget.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id list is written before the callback, the order onTransact reads them
                    // back.
                    _data.writeStringList(songMid);
                    // Writes the listener's Binder so the main process can call it back later.
                    _data.writeStrongInterface(callback);
                    // With FLAG_ONEWAY and a null reply, there is no exception marker to read, so
                    // failures inside the main process cannot reach this caller as exceptions.
                    remote.transact(TRANSACTION_addToFavourite, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeFromFavourite(List<String> songMid, IFavResultListener callback) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[288] >> 1 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{songMid, callback}, this, 35906);
                    if (proxyTarget.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(songMid);
                    _data.writeStrongInterface(callback);
                    remote.transact(TRANSACTION_removeFromFavourite, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends the String and the two ints in that order and returns the string the main
             * process writes back.
             */
            @Override
            public String playFolderType(String listType, int listId, int playPosition) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[288] >> 2 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{listType, listId, playPosition}, this, 35907);
                    if (proxyTarget.isSupported) {
                        return (String) proxyTarget.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(listType);
                    _data.writeInt(listId);
                    _data.writeInt(playPosition);
                    remote.transact(TRANSACTION_playFolderType, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One-way, like the other favourite calls: the answer for the given ids can only come
             * back through resulCallback.
             */
            @Override
            public void isFavouriteMid(List<String> songMid, IFavResultListener resulCallback) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[288] >> 3 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{songMid, resulCallback}, this, 35908);
                    if (proxyTarget.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(songMid);
                    _data.writeStrongInterface(resulCallback);
                    remote.transact(TRANSACTION_isFavouriteMid, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Blocks for the reply and returns the int the main process produced for the requested
             * mode.
             */
            @Override
            public int setPlayModeWithRet(int playMode) throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[288] >> 4 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(playMode, this, 35909);
                    if (proxyTarget.isSupported) {
                        return (int) proxyTarget.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playMode);
                    remote.transact(TRANSACTION_setPlayModeWithRet, _data, _reply, 0);
                    _reply.readException();
                    // Read with readInt because onTransact writes this result with writeInt.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the interface token, since the call has no arguments, and returns the
             * string from the reply.
             */
            @Override
            public String requestOpenIdAuthConfig() throws RemoteException {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[288] >> 5 & 1) > 0) {
                    SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35910);
                    if (proxyTarget.isSupported) {
                        return (String) proxyTarget.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call, so a reply Parcel is needed to carry the
                    // result back.
                    remote.transact(TRANSACTION_requestOpenIdAuthConfig, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Stand-alone implementation that never contacts another process: unless SwordProxy takes a
     * call, void methods do nothing, String methods and asBinder return null, and
     * setPlayModeWithRet returns 0.
     */
    class Default implements IMainService {
        @Override
        public void registerWidget() throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            // When the bit is set the proxy is called, but the void method ends the same way
            // whether or not it reports isSupported.
            if (switches4 != null && (switches4[291] >> 5 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35934);
                if (proxyTarget.isSupported) {
                }
            }
        }

        @Override
        public void unRegisterWidget() throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[291] >> 6 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35935);
                if (proxyTarget.isSupported) {
                }
            }
        }

        @Override
        public String getFolderList(int page, int neecount) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[291] >> 7 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{page, neecount}, this, 35936);
                if (proxyTarget.isSupported) {
                    return (String) proxyTarget.result;
                }
            }
            // Callers of Default must accept a null folder list.
            return null;
        }

        @Override
        public String getSongInfoList(int page, int needCount, String id) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{page, needCount, id}, this, 35937);
                if (proxyTarget.isSupported) {
                    return (String) proxyTarget.result;
                }
            }
            return null;
        }

        @Override
        public String getLyric(long musicId) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] >> 1 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(musicId, this, 35938);
                if (proxyTarget.isSupported) {
                    return (String) proxyTarget.result;
                }
            }
            return null;
        }

        @Override
        public String search(String keywords, int page) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] >> 2 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{keywords, page}, this, 35939);
                if (proxyTarget.isSupported) {
                    return (String) proxyTarget.result;
                }
            }
            return null;
        }

        /**
         * Nothing reaches resulCallback here, so callers relying on it get no answer from this
         * implementation.
         */
        @Override
        public void addToFavourite(List<String> reqb, IFavResultListener resulCallback) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] >> 3 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{reqb, resulCallback}, this, 35940);
                if (proxyTarget.isSupported) {
                }
            }
        }

        @Override
        public void removeFromFavourite(List<String> reqb, IFavResultListener resulCallback) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] >> 4 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{reqb, resulCallback}, this, 35941);
                if (proxyTarget.isSupported) {
                }
            }
        }

        @Override
        public String playFolderType(String listType, int listId, int playPosition) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] >> 5 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{listType, listId, playPosition}, this, 35942);
                if (proxyTarget.isSupported) {
                    return (String) proxyTarget.result;
                }
            }
            return null;
        }

        @Override
        public void isFavouriteMid(List<String> reqb, IFavResultListener resulCallback) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] >> 6 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyMoreArgs(new Object[]{reqb, resulCallback}, this, 35943);
                if (proxyTarget.isSupported) {
                }
            }
        }

        @Override
        public int setPlayModeWithRet(int playMode) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[292] >> 7 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(playMode, this, 35944);
                if (proxyTarget.isSupported) {
                    return (int) proxyTarget.result;
                }
            }
            // 0 is returned when SwordProxy does not take the call.
            return 0;
        }

        @Override
        public String requestOpenIdAuthConfig() throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[293] & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35945);
                if (proxyTarget.isSupported) {
                    return (String) proxyTarget.result;
                }
            }
            return null;
        }

        /**
         * With no Binder behind it, this returns null unless SwordProxy supplies one, so a Default
         * cannot be written into a Parcel as a live service.
         */
        @Override
        public IBinder asBinder() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[293] >> 1 & 1) > 0) {
                SwordProxyResult proxyTarget = SwordProxy.proxyOneArg(null, this, 35946);
                if (proxyTarget.isSupported) {
                    return (IBinder) proxyTarget.result;
                }
            }
            return null;
        }
    }
}
