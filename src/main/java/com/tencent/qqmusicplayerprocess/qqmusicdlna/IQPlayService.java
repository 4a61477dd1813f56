/*
 * Carries the renderer service's calls across processes. A client turns the service's IBinder into
 * an IQPlayService with Stub.asInterface. Each Proxy method writes the interface token and its
 * arguments, transacts synchronously and reads back the exception header and the result. The
 * service's Stub subclass reads the same fields in the same order in onTransact and calls its own
 * implementation. The two sides share only the descriptor, the transaction codes and these field
 * orders, so all three must change together on both sides.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Binder interface of QPlayService: searching and choosing DLNA/QPlay renderers, playing on the
 * current one, its volume, and the queue the renderer plays from. Each method is one transaction,
 * numbered in the order below from FIRST_CALL_TRANSACTION.
 */
public interface IQPlayService extends IInterface {
    /**
     * Every boolean result crosses as one int in the reply: the stub writes 1 or 0, and the proxy
     * reads any non-zero value as true. Void methods get back only the exception header.
     */
    boolean search() throws RemoteException;

    /**
     * volume is sent as a plain int, and neither side checks its range, so any int, negative
     * values included, reaches the implementation.
     */
    void setVolume(int volume) throws RemoteException;

    /**
     * The request carries, in this order, the three strings and then the callback's binder. A null
     * string arrives as null, and a null callback reaches the service as null.
     */
    boolean setNetwork(String uuid, String network, String preMacAddress, IQPlayActionCallback callback) throws RemoteException;

    /**
     * play, pause and stop share one layout: the interface token, then the callback's binder or
     * null, with a boolean answer.
     */
    boolean play(IQPlayActionCallback callback) throws RemoteException;

    boolean pause(IQPlayActionCallback callback) throws RemoteException;

    boolean stop(IQPlayActionCallback callback) throws RemoteException;

    /**
     * info crosses behind a presence int, 0 for null or 1 followed by the SongInfo's fields, and
     * the callback's binder comes after it.
     */
    boolean setAVTransportURI(SongInfo info, IQPlayActionCallback callback) throws RemoteException;

    /**
     * time is a 64-bit long written before the callback's binder. Neither side converts its unit.
     */
    boolean seek(long time, IQPlayActionCallback callback) throws RemoteException;

    /**
     * The map crosses with Parcel.writeMap and comes back through readHashMap, so a null map
     * arrives as null and an empty one as an empty HashMap.
     */
    HashMap<String, String> getPositionInfo(IQPlayActionCallback callback) throws RemoteException;

    /**
     * writeString and readString carry null explicitly, so a null answer reaches the client as
     * null.
     */
    String getTransportInfo(IQPlayActionCallback callback) throws RemoteException;

    /**
     * Across processes the client gets QPlayDevice objects rebuilt by QPlayDevice.CREATOR, and
     * null when the service returns a null list. In-process, asInterface returns the service
     * itself, so its own list is handed over directly.
     */
    List<QPlayDevice> getDeviceList() throws RemoteException;

    /**
     * Boolean queries such as this one send only the token and read one int back. Nothing is
     * cached on the client, so each call is a full round trip to the service.
     */
    boolean hasCurrentRenderer() throws RemoteException;

    /**
     * keyCode passes through unchanged as an int. The call returns nothing, but it still waits for
     * the service to finish because it is not sent one-way.
     */
    void handleVolumeKeyCode(int keyCode) throws RemoteException;

    boolean isDLNARuning() throws RemoteException;

    boolean searchAndClearDeviceList() throws RemoteException;

    boolean getBooleanSharedValue() throws RemoteException;

    /**
     * startDLNA and stopDLNA report their outcome only as the reply's boolean int; the stub adds
     * nothing to what the implementation returns.
     */
    boolean startDLNA() throws RemoteException;

    /**
     * The argument is written as 1 or 0 and read back with a non-zero test, so any other non-zero
     * int sent by a client also counts as true.
     */
    void setDlnaTagSharedValue(boolean isDlnaRunning) throws RemoteException;

    boolean stopDLNA() throws RemoteException;

    boolean isSwitching() throws RemoteException;

    void notifyStateChanged() throws RemoteException;

    /**
     * Calls with no arguments and no result, like this one, send only the interface token and wait
     * for a reply that holds only the exception header.
     */
    void handleCurrentDeviceLostUnexpectively() throws RemoteException;

    boolean isSonosQueue() throws RemoteException;

    boolean isQPlayQueue() throws RemoteException;

    /**
     * The UDN may be null, and the client then receives null.
     */
    String getCurrentRendererUDN() throws RemoteException;

    /**
     * The arguments cross as udn, then isQueue as an int, then groupId. onTransact reads them in
     * the same order, so reordering the parameters needs the same change in the stub and the
     * proxy.
     */
    void setCurrentRendererDeviceByUDN(String udn, boolean isQueue, String groupId) throws RemoteException;

    boolean stopConnectCurrentRenderer() throws RemoteException;

    /**
     * The answer starts with a presence int: 0 means there is no device and the proxy returns
     * null, while 1 means the device's fields follow.
     */
    QPlayDevice getCurrentDevice() throws RemoteException;

    /**
     * Song ids cross as 64-bit longs in both directions, so no id is truncated on the way.
     */
    long getNextSongId(long currentSongId) throws RemoteException;

    /**
     * The track number is read straight from the reply as an int, with no translation between the
     * two sides.
     */
    int getTrackNumBySongId(long songId) throws RemoteException;

    /**
     * tracks crosses as a typed array. It starts with its length, where -1 stands for a null array
     * that arrives as null. Each element then has a presence int and its SongInfo fields, so null
     * entries stay null. startIndex, nextIndex and isAddOnly follow as three ints in that order.
     */
    void sendMsgSetTracksInfo(SongInfo[] tracks, int startIndex, int nextIndex, boolean isAddOnly) throws RemoteException;

    /**
     * Like the other sendMsg calls, this one waits for the service to return even though it has no
     * result, because no call in this interface is sent one-way.
     */
    void sendMsgSetTrackNum(long songId) throws RemoteException;

    void sendMsgRemoveTracks() throws RemoteException;

    void sendMsgPlay() throws RemoteException;

    /**
     * mode is sent as a string that may be null; neither side checks its value.
     */
    void sendMsgSetPlayMode(String mode) throws RemoteException;

    boolean isBeyondQueueSize() throws RemoteException;

    /**
     * The last song id crosses as a long, like the other song ids.
     */
    long getLastSongId() throws RemoteException;

    /**
     * Sonos groups come back like the device list: null for a null list, otherwise objects rebuilt
     * by SonosGroup.CREATOR.
     */
    List<SonosGroup> getSonosGroups() throws RemoteException;

    /**
     * The maximum volume and the current volume cross as plain ints, with no scaling on either
     * side.
     */
    int getQPlayMaxVolume() throws RemoteException;

    boolean isQPlayMute() throws RemoteException;

    int getQPlayVolume() throws RemoteException;

    /**
     * The service's side. A subclass implements the interface methods, and onTransact decodes each
     * incoming transaction into one call on them and writes the result back.
     */
    abstract class Stub extends Binder implements IQPlayService {
        /**
         * Every proxy call writes this string as its interface token, and enforceInterface checks
         * it on every request, so client and service must both use exactly this string.
         */
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.qqmusicdlna.IQPlayService";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, which is 1: search is 1 and
         * getQPlayVolume is 1 + 40 = 41. Adding a method anywhere but the end renumbers every
         * later one, so a client and a service built from different lists would call the wrong
         * methods.
         */
        static final int TRANSACTION_search = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setVolume = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setNetwork = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setAVTransportURI = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getPositionInfo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getTransportInfo = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getDeviceList = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_hasCurrentRenderer = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_handleVolumeKeyCode = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isDLNARuning = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_searchAndClearDeviceList = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getBooleanSharedValue = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_startDLNA = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setDlnaTagSharedValue = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_stopDLNA = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_isSwitching = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_notifyStateChanged = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_handleCurrentDeviceLostUnexpectively = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_isSonosQueue = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_isQPlayQueue = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getCurrentRendererUDN = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setCurrentRendererDeviceByUDN = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_stopConnectCurrentRenderer = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getCurrentDevice = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getNextSongId = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getTrackNumBySongId = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_sendMsgSetTracksInfo = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_sendMsgSetTrackNum = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_sendMsgRemoveTracks = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_sendMsgPlay = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_sendMsgSetPlayMode = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_isBeyondQueueSize = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getLastSongId = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getSonosGroups = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getQPlayMaxVolume = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_isQPlayMute = IBinder.FIRST_CALL_TRANSACTION + 39;
        /**
         * A method appended to the interface would take the next offset, 41.
         */
        static final int TRANSACTION_getQPlayVolume = IBinder.FIRST_CALL_TRANSACTION + 40;

        public Stub() {
            // attachInterface makes queryLocalInterface return this object for the descriptor,
            // which is what lets asInterface skip the proxy for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy; null for a
         * null binder.
         */
        public static IQPlayService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before using it.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds the Stub only when the binder belongs to this process. A
            // binder from another process gives null here and is wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IQPlayService) {
                return (IQPlayService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks which interface this binder implements. It carries no
            // token, so it is answered before any enforceInterface call.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case reads its arguments in exactly the order its proxy method wrote them after
            // the token. A case that read one field too few or too many would misread every later
            // field.
            switch (code) {
                case TRANSACTION_search: {
                    // enforceInterface reads the token the proxy wrote first and throws
                    // SecurityException when it differs from DESCRIPTOR, so no argument is read
                    // from a request for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = search();
                    // writeNoException must come before the result, because the proxy's
                    // readException reads this header before any value; swapping the two would
                    // shift every read by one field.
                    reply.writeNoException();
                    // For example, a true result writes the int 1, and Proxy.search returns 1 !=
                    // 0, which is true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int volume = data.readInt();
                    setVolume(volume);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    // The strings are read as uuid, network, preMacAddress, the order
                    // Proxy.setNetwork writes them in, and readString returns null for a string
                    // written as null.
                    String uuid = data.readString();
                    String network = data.readString();
                    String preMacAddress = data.readString();
                    // readStrongBinder returns null when the client sent no callback, and
                    // asInterface then returns null too. Otherwise the callback is a Proxy, or the
                    // caller's own object when both sides share a process.
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = setNetwork(uuid, network, preMacAddress, callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = play(callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = pause(callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = stop(callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setAVTransportURI: {
                    data.enforceInterface(DESCRIPTOR);
                    // A presence int of 0 gives a null SongInfo. Otherwise SongInfo.CREATOR reads
                    // the fields that SongInfo.writeToParcel wrote on the client, and the two must
                    // match.
                    SongInfo info = data.readInt() != 0 ? SongInfo.CREATOR.createFromParcel(data) : null;
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = setAVTransportURI(info, callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_seek: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long must be read before the binder to match the proxy's write order.
                    long time = data.readLong();
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = seek(time, callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPositionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    // getPositionInfo may return null, which writeMap encodes as a count of -1.
                    HashMap<String, String> result = getPositionInfo(callback);
                    reply.writeNoException();
                    // writeMap writes the entry count, or -1 for null, and then each key and value
                    // through writeValue; readHashMap on the proxy side reverses this.
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_getTransportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    IQPlayActionCallback callback = IQPlayActionCallback.Stub.asInterface(data.readStrongBinder());
                    String result = getTransportInfo(callback);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<QPlayDevice> result = getDeviceList();
                    reply.writeNoException();
                    // writeTypedList writes the size, or -1 for a null list, and each device
                    // behind a presence int, which is the layout createTypedArrayList expects.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_hasCurrentRenderer: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = hasCurrentRenderer();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_handleVolumeKeyCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyCode = data.readInt();
                    handleVolumeKeyCode(keyCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDLNARuning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isDLNARuning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_searchAndClearDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = searchAndClearDeviceList();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getBooleanSharedValue: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getBooleanSharedValue();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startDLNA: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = startDLNA();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setDlnaTagSharedValue: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int counts as true, matching the 1 or 0 the proxy writes.
                    boolean isDlnaRunning = data.readInt() != 0;
                    setDlnaTagSharedValue(isDlnaRunning);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopDLNA: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = stopDLNA();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSwitching: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSwitching();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_notifyStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // There is no argument to read and no result to write, but the reply still
                    // carries the exception header that the proxy's readException expects.
                    notifyStateChanged();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleCurrentDeviceLostUnexpectively: {
                    data.enforceInterface(DESCRIPTOR);
                    handleCurrentDeviceLostUnexpectively();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSonosQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSonosQueue();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isQPlayQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isQPlayQueue();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCurrentRendererUDN: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getCurrentRendererUDN();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setCurrentRendererDeviceByUDN: {
                    data.enforceInterface(DESCRIPTOR);
                    String udn = data.readString();
                    // Read between the two strings because the proxy writes isQueue there.
                    boolean isQueue = data.readInt() != 0;
                    String groupId = data.readString();
                    setCurrentRendererDeviceByUDN(udn, isQueue, groupId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopConnectCurrentRenderer: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = stopConnectCurrentRenderer();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCurrentDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    QPlayDevice result = getCurrentDevice();
                    reply.writeNoException();
                    // The presence int tells the proxy whether device fields follow; a null device
                    // writes only 0.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, a flag
                        // that writeToParcel may use to release resources once it has written
                        // them.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNextSongId: {
                    data.enforceInterface(DESCRIPTOR);
                    // The song id is read as a long because the proxy writes it with writeLong,
                    // and the answer goes back as a long too.
                    long currentSongId = data.readLong();
                    long result = getNextSongId(currentSongId);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getTrackNumBySongId: {
                    data.enforceInterface(DESCRIPTOR);
                    long songId = data.readLong();
                    // The track number goes back as an int, which the proxy reads with readInt.
                    int result = getTrackNumBySongId(songId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendMsgSetTracksInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray reads the length first. A length of -1 gives a null array,
                    // and each element whose presence int is 0 is null.
                    SongInfo[] tracks = data.createTypedArray(SongInfo.CREATOR);
                    int startIndex = data.readInt();
                    int nextIndex = data.readInt();
                    // The three scalars follow the array in the order the proxy writes them, and
                    // the flag is read with a non-zero test.
                    boolean isAddOnly = data.readInt() != 0;
                    sendMsgSetTracksInfo(tracks, startIndex, nextIndex, isAddOnly);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMsgSetTrackNum: {
                    data.enforceInterface(DESCRIPTOR);
                    long songId = data.readLong();
                    sendMsgSetTrackNum(songId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMsgRemoveTracks: {
                    data.enforceInterface(DESCRIPTOR);
                    sendMsgRemoveTracks();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMsgPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    sendMsgPlay();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMsgSetPlayMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // mode arrives as null when the client passed null.
                    String mode = data.readString();
                    sendMsgSetPlayMode(mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isBeyondQueueSize: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBeyondQueueSize();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLastSongId: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getLastSongId();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getSonosGroups: {
                    data.enforceInterface(DESCRIPTOR);
                    List<SonosGroup> result = getSonosGroups();
                    reply.writeNoException();
                    // Uses the same typed-list layout as getDeviceList; the client reads it back
                    // with SonosGroup.CREATOR.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getQPlayMaxVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getQPlayMaxVolume();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isQPlayMute: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isQPlayMute();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getQPlayVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getQPlayVolume();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    // Codes not listed above, including those from a client built with more
                    // methods, go to Binder.onTransact, which handles the system codes it knows
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client side. Each method blocks the calling thread until the service's onTransact
         * returns, since transact is called with flags 0. Each throws RemoteException, for example
         * DeadObjectException, when the service's process has died.
         */
        private static class Proxy implements IQPlayService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean search() throws RemoteException {
                // Both parcels come from the system pool, and the finally block recycles them,
                // reply first and then data, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first, because enforceInterface on the service
                    // reads it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_search, data, reply, 0);
                    // readException rethrows on the client an exception that the service side
                    // wrote into the reply, and returns normally after writeNoException.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVolume(int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(volume);
                    remote.transact(TRANSACTION_setVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setNetwork(String uuid, String network, String preMacAddress, IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uuid);
                    data.writeString(network);
                    data.writeString(preMacAddress);
                    // A Stub callback sends its own binder and a proxied callback sends its remote
                    // binder, so the service can reach the callback's owner; a missing callback is
                    // sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setNetwork, data, reply, 0);
                    reply.readException();
                    // The exception header is read before the result. When it holds an exception,
                    // readException throws and the result is never read.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean play(IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_play, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean pause(IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean stop(IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setAVTransportURI(SongInfo info, IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The presence int comes before the SongInfo so that the stub knows whether to
                    // call SongInfo.CREATOR. writeToParcel gets flags 0 because the value is an
                    // argument, not a return value.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setAVTransportURI, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean seek(long time, IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The long goes before the binder, the order in which the seek case reads
                    // them.
                    data.writeLong(time);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_seek, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public HashMap<String, String> getPositionInfo(IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getPositionInfo, data, reply, 0);
                    reply.readException();
                    // readHashMap rebuilds the values with this interface's class loader. The cast
                    // to HashMap<String, String> is unchecked because readHashMap returns a raw
                    // HashMap.
                    return (HashMap<String, String>) reply.readHashMap(IQPlayService.class.getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTransportInfo(IQPlayActionCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_getTransportInfo, data, reply, 0);
                    reply.readException();
                    // Returns null when the service answered with a null string.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<QPlayDevice> getDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceList, data, reply, 0);
                    reply.readException();
                    // createTypedArrayList returns null for a size of -1. Otherwise it builds each
                    // device with QPlayDevice.CREATOR and leaves null entries for elements written
                    // with a presence int of 0.
                    return reply.createTypedArrayList(QPlayDevice.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasCurrentRenderer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_hasCurrentRenderer, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleVolumeKeyCode(int keyCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(keyCode);
                    remote.transact(TRANSACTION_handleVolumeKeyCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isDLNARuning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDLNARuning, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean searchAndClearDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_searchAndClearDeviceList, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getBooleanSharedValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBooleanSharedValue, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean startDLNA() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_startDLNA, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDlnaTagSharedValue(boolean isDlnaRunning) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isDlnaRunning ? 1 : 0);
                    remote.transact(TRANSACTION_setDlnaTagSharedValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean stopDLNA() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopDLNA, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSwitching() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSwitching, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyStateChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // notifyStateChanged sends only the token and returns once the service's
                    // implementation has run.
                    remote.transact(TRANSACTION_notifyStateChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleCurrentDeviceLostUnexpectively() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_handleCurrentDeviceLostUnexpectively, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSonosQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSonosQueue, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isQPlayQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isQPlayQueue, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentRendererUDN() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentRendererUDN, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCurrentRendererDeviceByUDN(String udn, boolean isQueue, String groupId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(udn);
                    // isQueue is written between the two strings as 1 or 0, the order in which the
                    // stub reads them.
                    data.writeInt(isQueue ? 1 : 0);
                    data.writeString(groupId);
                    remote.transact(TRANSACTION_setCurrentRendererDeviceByUDN, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean stopConnectCurrentRenderer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopConnectCurrentRenderer, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public QPlayDevice getCurrentDevice() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentDevice, data, reply, 0);
                    reply.readException();
                    // The presence int decides between null and a device rebuilt by
                    // QPlayDevice.CREATOR from the rest of the reply.
                    return reply.readInt() != 0 ? QPlayDevice.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getNextSongId(long currentSongId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The current song id is written as a long, and the next one is read back as a
                    // long.
                    data.writeLong(currentSongId);
                    remote.transact(TRANSACTION_getNextSongId, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTrackNumBySongId(long songId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The song id goes out as a long, and the track number comes back as an int.
                    data.writeLong(songId);
                    remote.transact(TRANSACTION_getTrackNumBySongId, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMsgSetTracksInfo(SongInfo[] tracks, int startIndex, int nextIndex, boolean isAddOnly) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedArray writes the length, or -1 for null, and each element behind a
                    // presence int, passing flags 0 to every SongInfo.
                    data.writeTypedArray(tracks, 0);
                    data.writeInt(startIndex);
                    data.writeInt(nextIndex);
                    data.writeInt(isAddOnly ? 1 : 0);
                    remote.transact(TRANSACTION_sendMsgSetTracksInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMsgSetTrackNum(long songId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(songId);
                    remote.transact(TRANSACTION_sendMsgSetTrackNum, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMsgRemoveTracks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_sendMsgRemoveTracks, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMsgPlay() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_sendMsgPlay, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMsgSetPlayMode(String mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The mode string, which may be null, is the only argument.
                    data.writeString(mode);
                    remote.transact(TRANSACTION_sendMsgSetPlayMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBeyondQueueSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isBeyondQueueSize, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLastSongId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLastSongId, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<SonosGroup> getSonosGroups() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSonosGroups, data, reply, 0);
                    reply.readException();
                    // Built with SonosGroup.CREATOR; null when the service returned a null list.
                    return reply.createTypedArrayList(SonosGroup.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getQPlayMaxVolume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The maximum volume arrives as the int the service wrote.
                    remote.transact(TRANSACTION_getQPlayMaxVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isQPlayMute() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isQPlayMute, data, reply, 0);
                    reply.readException();
                    // Any non-zero int reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getQPlayVolume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getQPlayVolume, data, reply, 0);
                    reply.readException();
                    // Like getQPlayMaxVolume, the volume arrives as the raw int the service wrote.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
