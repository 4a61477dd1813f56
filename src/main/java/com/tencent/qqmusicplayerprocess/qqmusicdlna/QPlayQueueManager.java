package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mCurrentDevice, mQueueID, mSongIdList, mAVTransportUri and the queue-context accessors are
 * inherited from QueueManager; the methods here only read and write them.
 */
public class QPlayQueueManager extends QueueManager {
    private static final String TAG = QPlayQueueManager.class.getSimpleName();
    /**
     * Bundle key under which checkAttachQueue hands the renderer's raw TracksMetaData string to
     * the handler.
     */
    private static final String KEY_METADATA_STRING = "KEY_METADATA_STRING";

    /**
     * Bound to the main looper, so the comparison and the queue field updates run on the main
     * thread, while the network calls run on the worker threads started in checkAttachQueue and
     * inside this handler.
     */
    private Handler mCheckAttachQueueHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MusicPlayList currentList = null;
            // If the player service is not connected or the remote call throws, currentList stays
            // null, playList stays null and the handler ends without changing anything.
            if (PlayerServiceConnector.isConnected()) {
                try {
                    currentList = PlayerServiceConnector.service.getCurrentPlayList();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            ArrayList<SongInfo> playList = null;
            if (currentList != null) {
                playList = currentList.getPlayList();
            }
            ArrayList<Long> songIdList = new ArrayList<Long>();
            Bundle data = msg.getData();
            if (data != null) {
                String jsonString = data.getString(KEY_METADATA_STRING);
                // Yields an empty list when parsing fails at the start; if an entry fails midway,
                // the list keeps the IDs parsed before it.
                songIdList = getSongIdFromJSonString(jsonString);
            }
            final LibUpnpDevice device = (LibUpnpDevice)msg.obj;
            boolean isConsistent = true;
            if (playList != null) {
                // Only non-null playable songs are counted, the same filter createJSonMetaData
                // uses when it builds the queue, so an unplayable local song never counts as
                // present.
                HashSet<Long> songIdSet = new HashSet<Long>();
                for (int i = 0; i < playList.size(); i++) {
                    SongInfo info = playList.get(i);
                    if (info != null && info.canPlay()) {
                        songIdSet.add(info.getId());
                    }
                }
                // Consistency only needs every renderer ID to be in the local set; order and extra
                // local songs are not checked, so renderer IDs [5, 9] match local playable IDs {9,
                // 5, 7}. An empty renderer list is also consistent.
                for (int i = 0; i < songIdList.size(); i++) {
                    if (!songIdSet.contains(songIdList.get(i))) {
                        isConsistent = false;
                        break;
                    }
                }
                if (isConsistent) {
                    // mQueueID is taken from the stored queue context, so the adopted URI equals
                    // the one checkAttachQueue just matched on the renderer.
                    mSongIdList = songIdList;
                    mQueueID = String.valueOf(getQueueContext());
                    mAVTransportUri = "qplay://" + mQueueID;
                    ((DLNAManager)ManagerRegistry.getInstance(6)).setCurrentRendererDeviceByUDN(device.getUDN(), true, "");
                    // The transport and position queries go to the device, so they run on a new
                    // thread rather than on the main-looper handler.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            String transportState = ((DLNAManager)ManagerRegistry.getInstance(6))
                                    .getTransportInfo(device);
                            // 后台发送广播，主界面更新
                            HashMap<String, String> map = ((DLNAManager)ManagerRegistry.getInstance(6))
                                    .getPositionInfo(device);
                            Context context = ((DLNAManager)ManagerRegistry.getInstance(6)).getContext();
                            // Both broadcasts are sent only when position info came back;
                            // otherwise the fetched transport state is dropped. Receivers must
                            // hold the named permission.
                            if (map != null && context != null) {
                                String currentTrackMetaData = map.get("TrackMetaData");
                                Intent intent = new Intent(
                                        "ACTION_FILTER_DLNA_CURRENTTRACKINFO_CHANGED");
                                intent.putExtra("CurrentTrackMetaData", currentTrackMetaData);
                                ((DLNAManager)ManagerRegistry.getInstance(6)).getContext().sendBroadcast(intent,
                                        "com.tencent.qqmusicpad.permission.sendBroadcastPromission");

                                Intent transportStateIntent = new Intent(
                                        "ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED");
                                transportStateIntent.putExtra(
                                        "TRANSPORTSTATE_FROM_DMR",
                                        transportState);
                                // RelTime is read from the same position map as the track
                                // metadata, so both broadcasts reflect a single query.
                                transportStateIntent.putExtra("RelTime", map.get("RelTime"));
                                context.sendBroadcast(
                                        transportStateIntent,
                                        "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
                            }
                        }

                    }).start();
                }
            }
        }
    };

    /**
     * Holder idiom: the instance is built when this class is first initialised, which happens on
     * the first getInstance call, and JVM class initialisation makes that happen once.
     */
    private static class SingletonClassInstance {
        private static final QPlayQueueManager instance = new QPlayQueueManager();
    }

    private QPlayQueueManager() {
    }

    /**
     * Returns nothing; it hands the single instance to setInstance with the argument 8.
     */
    public static void getInstance() {
        setInstance(SingletonClassInstance.instance, 8);
    }

    public void setDevice(LibUpnpDevice device) {
        mCurrentDevice = device;
    }

    /*********************************************************************
     * @Name:刷新播放列表
     * @param:tracks
     * @return: 刷新状态
     *********************************************************************/
    private boolean setTracksInfo(SongInfo[] tracks, int startIndex, int nextIndex) {
        // Returns false when the device has no service attributes or the JSON cannot be built;
        // otherwise it returns whether the action's reply counts as success.
        boolean result = false;
        // Read once into a local so the null checks and the action use the same device even if
        // setDevice runs meanwhile.
        LibUpnpDevice device = mCurrentDevice;
        if (device == null || device.mQPlayService == null
                || device.mQPlayService.mMapAttribute == null) {
            return result;
        }

        String tracksInfo = null;
        try {
            tracksInfo = createJSonMetaData(tracks);
        } catch (JSONException e) {
            return result;
        }
        // QueueID is whatever mQueueID holds, that is the value last set by setAVTransportURI or
        // by the attach handler.
        LibUpnpArgument[] setTracksInfoArguments = { new LibUpnpArgument("QueueID", mQueueID),
                new LibUpnpArgument("StartingIndex", String.valueOf(startIndex)),
                new LibUpnpArgument("NextIndex", String.valueOf(nextIndex)),
                new LibUpnpArgument("TracksMetaData", tracksInfo) };
        // The action is addressed with the serviceType and controlURL strings stored in the
        // device's service attribute map.
        LibUpnpArgument[] outputResult = LibUpnp.sendAction(
                (String)device.mQPlayService.mMapAttribute.get("serviceType"),
                (String)device.mQPlayService.mMapAttribute.get("controlURL"), "SetTracksInfo",
                setTracksInfoArguments);
        result = LibUpnpArgument.isSucceed(outputResult);
        return result;

    }

    private String getTracksInfo(LibUpnpDevice device) {
        String result = "";
        if (device == null || device.mQPlayService == null
                || device.mQPlayService.mMapAttribute == null) {
            return result;
        }
        // Requests start at index 1, with -1 passed as NumberOfTracks.
        LibUpnpArgument[] GetTracksInfoarguments = { new LibUpnpArgument("StartingIndex", "1"),
                new LibUpnpArgument("NumberOfTracks", "-1") };
        LibUpnpArgument[] outputResult = LibUpnp.sendAction(
                (String)device.mQPlayService.mMapAttribute.get("serviceType"),
                (String)device.mQPlayService.mMapAttribute.get("controlURL"), "GetTracksInfo",
                GetTracksInfoarguments);
        // Returns the value of the first output argument named TracksMetaData, and the empty
        // string when the action fails or no such argument exists.
        if (LibUpnpArgument.isSucceed(outputResult)) {
            for (int i = 0;
                    i < outputResult.length;
                    i++) {
                if (outputResult[i].argName.equals("TracksMetaData")) {
                    return outputResult[i].argValue;
                }
            }
        }
        return result;
    }

    /*********************************************************************
     * @Name:获取刷新播放列表Object列表字符指令
     * @param:song列表
     * @return: JSON元数据文件
     *********************************************************************/
    public String createJSonMetaData(SongInfo[] tracks) throws JSONException {
        // A null array yields the empty string instead of a JSON document.
        String resultString = "";
        if (tracks == null) {
            return resultString;
        }
        JSONObject jsonObj = new JSONObject();
        JSONArray array = new JSONArray();
        jsonObj.put("TracksMetaData", array);
        for (int i = 0; i < tracks.length; i++) {
            SongInfo song = tracks[i];
            // Skipped songs leave no gap, so array positions count only playable songs; the
            // boolean setTracksInfo overload counts positions the same way.
            if (song == null || !song.canPlay()) {
                continue;
            }
            JSONObject object = new JSONObject();
            JSONArray trackURIsArray = new JSONArray();
            trackURIsArray.put(Utils.getUrlForDLNA(song));
            object.put("trackURIs", trackURIsArray);
            object.put("title", song.getTitle());
            object.put("creator", song.getSinger());
            object.put("album", song.getAlbum());
            object.put("albumArtURI", AlbumUrlBuilder.buildPhotoUrlByMid(song.getAlbumPmid(), 2));
            object.put("songID", String.valueOf(song.getId()));
            // Duration is divided from milliseconds into whole seconds before formatting, so
            // 215999 ms becomes 215 seconds.
            object.put("duration", DLNAManager.convertLongDurationToStringFormat(song.getDuration() / 1000L));
            // Every track carries the same fixed protocolInfo string, with the HQ flag set
            // separately per song.
            object.put("protocolInfo", "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;");
            object.put("HQ", song.hasHighQuality());
            array.put(object);
        }
        resultString = jsonObj.toString();
        return resultString;
    }

    /**
     * Parses {"TracksMetaData":[{"songID":"123"},...]} into longs; songID is read as a string and
     * converted, so "123" becomes 123. JSON and number errors are swallowed and the IDs read so
     * far are returned.
     */
    private ArrayList<Long> getSongIdFromJSonString(String jsonString) {
        ArrayList<Long> list = new ArrayList<Long>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(jsonString);
            array = (JSONArray)object.get("TracksMetaData");
            for (int i = 0; i < array.length(); i++) {
                JSONObject songObject = (JSONObject)array.get(i);
                list.add(Long.valueOf(songObject.getString("songID")));
            }
        } catch (JSONException e) {
        } catch (NumberFormatException e) {
        }
        return list;
    }

    /*********************************************************************
     * @Name:刷新播放列表
     * @param:就列表
     * @return: 刷新状态
     *********************************************************************/
    @Override
    protected boolean setTracksInfo(SongInfo[] tracks, boolean addOnly) {
        // nextIndex stays -1 when only adding; otherwise it defaults to 1 when the current song is
        // unknown or not among the playable tracks.
        int nextIndex = -1;
        if (!addOnly) {
            nextIndex = 1;
            SongInfo currentSong = null;
            if (PlayerServiceConnector.isConnected()) {
                try {
                    currentSong = PlayerServiceConnector.service.getCurrentSong();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (currentSong != null && tracks != null) {
                long currentSongId = currentSong.getId();
                int playableCount = 0;
                for (int i = 0; i < tracks.length; i++) {
                    if (tracks[i] != null && tracks[i].canPlay()) {
                        playableCount++;
                    }
                }
                int position = 0;
                for (int i = 0; i < tracks.length; i++) {
                    if (tracks[i] == null || !tracks[i].canPlay()) {
                        continue;
                    }
                    if (tracks[i].getId() == currentSongId) {
                        // Next index points to the track after the current song in 1-based terms,
                        // counting only playable tracks: current at position 2 gives 4, and when
                        // the current song is last it wraps to 1.
                        nextIndex = position + 2;
                        if (nextIndex > playableCount) {
                            nextIndex = 1;
                        }
                        break;
                    }
                    position++;
                }
            }
        }
        // StartingIndex passed to the device is always -1 from this path.
        return setTracksInfo(tracks, -1, nextIndex);

    }

    @Override
    protected boolean removeTracks() {
        // Sends RemoveTracks for the current mQueueID with StartingIndex -1 and NumberOfTracks
        // 200, and returns false when the device lacks service attributes.
        boolean result = false;
        LibUpnpDevice device = mCurrentDevice;
        if (device == null || device.mQPlayService == null
                || device.mQPlayService.mMapAttribute == null) {
            return result;
        }
        LibUpnpArgument[] setRemoveTracksArgument = { new LibUpnpArgument("QueueID", mQueueID),
                new LibUpnpArgument("StartingIndex", "-1"),
                new LibUpnpArgument("NumberOfTracks", String.valueOf(200)) };

        LibUpnpArgument[] outputResult = LibUpnp.sendAction(
                (String)device.mQPlayService.mMapAttribute.get("serviceType"),
                (String)device.mQPlayService.mMapAttribute.get("controlURL"), "RemoveTracks",
                setRemoveTracksArgument);
        result = LibUpnpArgument.isSucceed(outputResult);
        return result;

    }

    @Override
    protected boolean setAVTransportURI() {
        long queueContextNew = System.currentTimeMillis();
        // The context and mQueueID change before the action is sent, so they change even when it
        // fails, while mAVTransportUri keeps its old value on failure.
        setQueueContext(queueContextNew);
        mQueueID = String.valueOf(queueContextNew);
        String avTransportURI = "qplay://" + mQueueID;
        boolean result = setAVTransportURI(avTransportURI);
        mAVTransportUri = result ? avTransportURI : mAVTransportUri;
        return result;
    }

    public boolean checkAttachQueue(final LibUpnpDevice device) {
        // Returns false only for missing service attributes; true means a check was started, not
        // that the queue matched.
        if (device.mAVTransportServiceAttr == null || device.mQPlayService == null) {
            return false;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Only when the renderer's media info equals this URI are the tracks fetched and
                // the handler messaged; a mismatch ends the check silently.
                String QPlayAVTransportUri = "qplay://" + getQueueContext();
                String transportInfo = LibUpnp.getMediaInfo(device);
                if (QPlayAVTransportUri.equals(transportInfo)) {
                    String trackInfoString = getTracksInfo(device);
                    // Obtained for the handler so sendToTarget delivers on the main looper, with
                    // the device in obj and the metadata string in the bundle.
                    Message msg = Message.obtain(mCheckAttachQueueHandler);
                    Bundle data = new Bundle();
                    data.putString(KEY_METADATA_STRING, trackInfoString);
                    msg.setData(data);
                    msg.obj = device;
                    msg.sendToTarget();
                }
            }

        }).start();
        return true;
    }
}
