/*
 * Bound Android service that exposes the DLNAManager kept in ManagerRegistry through an
 * IQPlayService binder. onCreate and onDestroy start and end the manager's program, and the binder
 * methods forward to that manager, to the queue manager it currently returns, or to other registry
 * entries for groups and volume. Calls routed to the queue manager return 0 or false, or do
 * nothing, when there is none. The IQPlayActionCallback arguments are accepted but none of these
 * methods uses them.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QPlayService extends Service {
    private static final String TAG = QPlayService.class.getSimpleName();

    /**
     * Captured once in the constructor and used by every binder method, while onCreate and
     * onDestroy read the registry again each time.
     */
    private DLNAManager mDLNAManager;

    public QPlayService() {
        mDLNAManager = (DLNAManager) ManagerRegistry.getInstance(6);
    }

    @Override
    public void onCreate() {
        // The manager is given this service when the program starts.
        super.onCreate();
        ((DLNAManager) ManagerRegistry.getInstance(6)).programStart(this);
    }

    @Override
    public void onDestroy() {
        ((DLNAManager) ManagerRegistry.getInstance(6)).programExit();
        // The manager's program ends before the base class tears the service down.
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Every client receives the same stub instance.
        return mBinder;
    }

    /**
     * Calls from other processes arrive on binder threads, so each method runs off the main thread
     * unless called locally.
     */
    private IQPlayService.Stub mBinder = new IQPlayService.Stub() {

        @Override
        public boolean search() {
            return mDLNAManager.search();
        }

        @Override
        public void setVolume(int volume) {
            mDLNAManager.setVolume(volume);
        }

        @Override
        public boolean setNetwork(String uuid, String network, String preMacAddress,
                final IQPlayActionCallback callback) {
            // Linear search for the device whose UDN equals uuid.
            ArrayList<LibUpnpDevice> list = mDLNAManager.getDeviceList();
            LibUpnpDevice device = null;
            for (int i = 0; i < list.size(); i++) {
                device = list.get(i);
                if (device != null) {
                    if (device.getUDN().equals(uuid)) {
                        break;
                    }
                }
                // Reset after each miss, so when no device matches, null reaches setNetwork.
                device = null;
            }
            // Passes the matched device, or null when none matched; the callback is ignored.
            return mDLNAManager.setNetwork(device, network, preMacAddress);
        }


        @Override
        public boolean play(IQPlayActionCallback callback) {
            return mDLNAManager.play();
        }

        @Override
        public boolean pause(IQPlayActionCallback callback) {
            return mDLNAManager.pause();
        }

        @Override
        public boolean stop(IQPlayActionCallback callback) {
            return mDLNAManager.stop();
        }

        @Override
        public boolean setAVTransportURI(SongInfo info, IQPlayActionCallback callback) {
            // Hands one song to setUri, unlike QPlayQueueManager which sets a queue URI.
            return mDLNAManager.setUri(info);
        }

        @Override
        public boolean seek(long time, IQPlayActionCallback callback) {
            return mDLNAManager.seek(time);
        }

        @Override
        public HashMap<String, String> getPositionInfo(IQPlayActionCallback callback) {
            return mDLNAManager.getPositionInfo();
        }

        @Override
        public String getTransportInfo(IQPlayActionCallback callback) {
            return mDLNAManager.getTransportInfo();
        }

        @Override
        public ArrayList<QPlayDevice> getDeviceList() {
            ArrayList<LibUpnpDevice> upnpDeviceList = mDLNAManager.getDeviceList();
            ArrayList<QPlayDevice> result = new ArrayList<QPlayDevice>();
            // Null list entries and failed conversions are dropped, so the returned list is never
            // null and may be empty.
            if (upnpDeviceList != null) {
                for (int i = 0; i < upnpDeviceList.size(); i++) {
                    LibUpnpDevice upnpDevice = upnpDeviceList.get(i);
                    if (upnpDevice != null) {
                        QPlayDevice qplayDevice = QPlayDevice.convertLibUpnpDevice2QPlayDevice(upnpDevice);
                        if (qplayDevice != null) {
                            result.add(qplayDevice);
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public boolean hasCurrentRenderer() {
            return mDLNAManager.hasCurrentRenderer();
        }

        @Override
        public void handleVolumeKeyCode(int keyCode) {
            mDLNAManager.handleVolumeKeyCode(keyCode);
        }

        @Override
        public boolean isDLNARuning() {
            return mDLNAManager.isDLNARuning();
        }

        @Override
        public boolean searchAndClearDeviceList() {
            return mDLNAManager.searchAndClearDeviceList();
        }

        @Override
        public boolean getBooleanSharedValue() {
            return mDLNAManager.getBooleanSharedValue();
        }

        @Override
        public boolean startDLNA() {
            return mDLNAManager.startDLNA();
        }

        @Override
        public void setDlnaTagSharedValue(boolean isDlnaRunning) {
            mDLNAManager.setDlnaTagSharedValue(isDlnaRunning);
        }

        @Override
        public boolean stopDLNA() {
            return mDLNAManager.stopDLNA();
        }

        @Override
        public boolean isSwitching() {
            return mDLNAManager.isSwitching();
        }

        @Override
        public void notifyStateChanged() {
            mDLNAManager.notifyStateChanged();
        }

        @Override
        public void handleCurrentDeviceLostUnexpectively() {
            mDLNAManager.handleCurrentDeviceLostUnexpectively();
        }

        @Override
        public boolean isSonosQueue() {
            return mDLNAManager.isSonosQueue();
        }

        @Override
        public boolean isQPlayQueue() {
            return mDLNAManager.isQPlayQueue();
        }

        @Override
        public String getCurrentRendererUDN() {
            return mDLNAManager.getCurrentRendererUDN();
        }

        @Override
        public void setCurrentRendererDeviceByUDN(String udn, boolean isQueue, String groupId) {
            // When not switching to a queue, the queue manager from registry entry 10 first drops
            // its device, then the renderer is switched.
            if (!isQueue) {
                SonosQueueManager sonosQueueManager = (SonosQueueManager)ManagerRegistry
                        .getInstance(10);
                sonosQueueManager.setDevice(null);
            }
            mDLNAManager.setCurrentRendererDeviceByUDN(udn, isQueue, groupId);
        }

        @Override
        public boolean stopConnectCurrentRenderer() {
            ((SonosQueueManager)ManagerRegistry.getInstance(10)).clearAVTransportURI();
            ((SonosQueueManager)ManagerRegistry.getInstance(10)).setDevice(null);
            // Runs after the queue manager from entry 10 has cleared its transport URI and device.
            return mDLNAManager.stopConnectCurrentRenderer();
        }

        @Override
        public QPlayDevice getCurrentDevice() {
            LibUpnpDevice device = mDLNAManager.getCurrentDevice();
            // Converts whatever current device the manager reports, with no null check here.
            return QPlayDevice.convertLibUpnpDevice2QPlayDevice(device);
        }

        @Override
        public long getNextSongId(long currentSongId) {
            // The queue manager is asked for on each call, so it follows whichever one DLNAManager
            // currently returns; 0 when none.
            QueueManager queueManager = mDLNAManager.getQueueManager();
            return queueManager != null ? queueManager.getNextSongId(currentSongId) : 0;
        }

        @Override
        public int getTrackNumBySongId(long songId) {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            // 0 is returned when there is no queue manager.
            return queueManager != null ? queueManager.getTrackNumBySongId(songId) : 0;
        }

        @Override
        public void sendMsgSetTracksInfo(SongInfo[] tracks, int startIndex,
                int nextIndex, boolean isAddOnly) {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            if (queueManager != null) {
                // Arguments are forwarded unchanged; nothing happens without a queue manager.
                queueManager.sendMsgSetTracksInfo(tracks, startIndex, nextIndex, isAddOnly);
            }
        }

        @Override
        public void sendMsgSetTrackNum(long songId) {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            if (queueManager != null) {
                // Forwarded only when a queue manager exists.
                queueManager.sendMsgSetTrackNum(songId);
            }
        }

        @Override
        public void sendMsgRemoveTracks() {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            if (queueManager != null) {
                // Forwarded only when a queue manager exists.
                queueManager.sendMsgRemoveTracks();
            }
        }

        @Override
        public void sendMsgPlay() {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            if (queueManager != null) {
                // Forwarded only when a queue manager exists.
                queueManager.sendMsgPlay();
            }
        }

        @Override
        public void sendMsgSetPlayMode(String mode) {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            if (queueManager != null) {
                // The mode string is passed through as given.
                queueManager.sendMsgSetPlayMode(mode);
            }
        }

        @Override
        public boolean isBeyondQueueSize() {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            // false when there is no queue manager.
            return queueManager != null ? queueManager.isBeyondQueueSize() : false;
        }

        @Override
        public long getLastSongId() {
            QueueManager queueManager = mDLNAManager.getQueueManager();
            // 0 when there is no queue manager.
            return queueManager != null ? queueManager.getLastSongId() : 0;
        }

        @Override
        public List<SonosGroup> getSonosGroups() {
            // Groups are derived from DLNAManager's current device list by the GroupManager from
            // registry entry 7.
            ArrayList<LibUpnpDevice> devicelist = ((DLNAManager)ManagerRegistry
                    .getInstance(6)).getDeviceList();
            return ((GroupManager)ManagerRegistry
                    .getInstance(7)).getSonosGroups(devicelist);
        }

        @Override
        public int getQPlayMaxVolume() {
            // Volume queries are answered by the QPlayVolumeController from registry entry 9, not
            // by DLNAManager.
            return ((QPlayVolumeController)ManagerRegistry
                    .getInstance(9)).getQPlayMaxVolume();
        }

        @Override
        public boolean isQPlayMute() {
            // Same controller as getQPlayMaxVolume.
            return ((QPlayVolumeController)ManagerRegistry
                    .getInstance(9)).isQPlayMute();
        }

        @Override
        public int getQPlayVolume() {
            // Same controller as getQPlayMaxVolume.
            return ((QPlayVolumeController)ManagerRegistry
                    .getInstance(9)).getQPlayVolume();
        }
    };
}
