/*
 * Controls network media renderers from the phone: it starts and stops the LibUpnp stack, keeps
 * the list of discovered devices, connects one device as the current renderer, and sends it track,
 * play, seek and volume commands. LibUpnp callbacks arrive through mListener and are turned into
 * Handler messages, so list and connection state change on handler threads. Blocking network calls
 * run on short-lived threads or chained AsyncTasks. Connecting takes two steps: mConnectingDevice
 * is set, both event services are subscribed, and the device becomes mCurrentLibUpnpDevice only
 * after mSetCurrentDeviceHandler has both results. programStart must supply the Context before the
 * other calls.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Base64;
import android.view.KeyEvent;

import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.audio.playlist.IPlayerCallback;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.OnResultListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.servicenew.IQQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Singleton registered in ManagerRegistry under slot 6; it fetches its peers from the same
 * registry by slot: 7 group manager, 8 and 10 queue managers, 9 volume controller, 11 statistics
 * and 13 session.
 */
public class DLNAManager
  extends ManagerRegistry
{
  /**
   * Bundle keys that carry the attach flag and group id from the two subscribe threads to
   * mSetCurrentDeviceHandler, which needs them once both results are in.
   */
  private static final String KEY_GROUP_ID = "KEY_GROUP_ID";
  private static final String KEY_IS_ATTACH = "KEY_IS_ATTACH";
  /**
   * Extra on the ACTION_FILTER_DLNA_START_STOP broadcast; the public stopDLNA sets it to whether a
   * renderer was connected at stop time, and handleWifiLost always sets it to false.
   */
  public static final String KEY_STOP_FOREGROUND = "KEY_STOP_FOREGROUND";
  /**
   * These codes belong to three different handlers: 1 to 6 to mLibUpnpDeviceListHandler, the
   * subscribe results and reset to mSetCurrentDeviceHandler, and 17 and 18 to
   * mRenewSubscribeHandler. Equal values do not clash because each set goes to its own Handler,
   * but the switch bodies use the literal numbers, so a change here must be made there as well.
   */
  private static final int MSG_ADD_DEVICE = 1;
  private static final int MSG_AVTRANSPORT_SUBSCRIBE_FAILED = 2;
  private static final int MSG_AVTRANSPORT_SUBSCRIBE_SUCCEED = 1;
  private static final int MSG_CLEAR_ALL = 4;
  private static final int MSG_REMOVE_DEVICE = 2;
  private static final int MSG_RENDERINGCTRL_SUBSCRIBE_FAILED = 4;
  private static final int MSG_RENDERINGCTRL_SUBSCRIBE_SUCCEED = 3;
  private static final int MSG_REPLACE_BY_TEMP = 3;
  private static final int MSG_RESET = 5;
  private static final int MSG_SET_QPLAY_AUTH = 6;
  private static final int MSG_SUBSCRIBE_AVTRANSPORT = 17;
  private static final int MSG_SUBSCRIBE_RENDERINGCTRL = 18;
  private static final int MSG_TEMP_CLEAR_ALL_SEARCH = 5;
  /**
   * Milliseconds after which setVolumeAction asks the volume controller to clear its list of
   * volumes this manager has sent itself.
   */
  private static final int REMOVE_ALL_VOLUME_DELAY = 10000;
  private static final String TAG = DLNAManager.class.getSimpleName();
  /**
   * Per-character escape table, filled by the constructor and read by convertStringToURLEncode;
   * because the class is a singleton it is filled only once.
   */
  private static HashMap<String, String> mSpecialString = new HashMap<String, String>();
  /**
   * Subscription length in seconds that is asked of the device; the subscribe calls pass the
   * literal 240 rather than this field.
   */
  private final int SUBSCRIBE_TIMEOUT = 240;
  /**
   * Capacity of mUrlQueue; setUri removes the oldest entry before adding once 30 are held.
   */
  private final int URL_QUEUE_SIZE = 30;
  private Context mContext = null;
  /**
   * URL most recently sent with setUri. mPlayUrl takes this value only after play() succeeds, and
   * while it is empty the lost-control check in the event handler is skipped.
   */
  private String mCurrentAVTransportURI = "";
  private String mPlayUrl = "";
  /**
   * mIsStarted becomes true only when LibUpnp.start() returns 0; mIsSwitching is true while
   * startDLNA or stopDLNA is in progress.
   */
  private boolean mIsStarted = false;
  private boolean mIsSwitching = false;
  /**
   * Set by the first notifyPlaylistChanged call. Until then newly found devices are not checked
   * for a queue to attach to, and notifyStateChangedLogic does nothing.
   */
  private boolean mIsFirstLoadPlayListFinished = false;
  private WifiManager.MulticastLock mMulticastLock = null;
  private IQQPlayerServiceNew mQQPlayerSeriveNew = null;
  /**
   * Carries the delayed subscription renewals (17 and 18) and also the end-of-search runnable
   * posted by searchAndClearDeviceList.
   */
  private Handler mRenewSubscribeHandler;
  private Lock mLock;
  /**
   * True while a timed search is running; it is set under mLock and cleared by the search timer or
   * by stopDLNA.
   */
  private boolean mbSearching;
  /**
   * Recent URLs this manager has sent to the renderer. The lost-control check compares the
   * device's current media URL against these.
   */
  private ArrayBlockingQueue<String> mUrlQueue;
  private QPlayVolumeController mQPlayVolumeController;
  private SonosQueueManager mSonosQueueMgr;
  private QPlayQueueManager mQPlayQueueMgr;
  private GroupManager mGroupManager;
  private ServiceConnection mConn4QQPlayerSerivce;
  /**
   * FIFO of pending Wi-Fi change tasks. The head is the running task, and each task starts the
   * next one from onPostExecute.
   */
  private ArrayList<NetworkChangedAsyncTaskInfo> mNetworkChangedAsyncTasks;
  private BroadcastReceiver broadcastReceiver;
  private final Handler mSetCurrentDeviceHandler;
  private Handler mDLNAVolumeHandler;
  private LibUpnpListener mListener;
  /**
   * mCurrentLibUpnpDevice is the renderer that commands go to; mConnectingDevice is the device
   * still being subscribed, and it moves into mCurrentLibUpnpDevice on success.
   */
  private LibUpnpDevice mCurrentLibUpnpDevice;
  private LibUpnpDevice mConnectingDevice;
  private LibUpnpDeviceChangeHandler mLibUpnpDeviceListHandler;
  private IPlayerCallback mPlayerCallback;
  
  private DLNAManager()
  {
    // Renews event subscriptions. Each message subscribes again on a new thread because
    // LibUpnp.subscribe blocks, and the thread then schedules the same message again, so the
    // renewal keeps repeating until the messages are removed.
    this.mRenewSubscribeHandler = new Handler()
    {
      // Retry delay in milliseconds, used when a subscription fails or is granted for 20 seconds
      // or less.
      private static final int DEFALUT_SUBSCRIBE_INTERVAL = 10000;
      
      public void handleMessage(Message message)
      {
        // The device is read when the message is handled, so after a disconnect the renewal finds
        // null and the chain stops.
        final LibUpnpDevice device = DLNAManager.this.mCurrentLibUpnpDevice;
        switch (message.what)
        {
        // Example: the device grants 240 s, the remaining time is 220 s and the next renewal comes
        // after 220000 ms; a grant of 15 s gives -5 and so 10000 ms; a failed subscribe (0 or
        // less) also retries after 10000 ms.
        case 17: 
          if (device != null)
          {
            new Thread(new Runnable()
            {
              public void run()
              {
                int timeout = LibUpnp.subscribe((String)device.mAVTransportServiceAttr.get("eventSubURL"), 240);
                // renew 20 seconds before the subscription expires
                int delay;
                if (timeout > 0)
                {
                  timeout -= 20;
                  delay = timeout <= 0 ? 10000 : timeout * 1000;
                }
                else
                {
                  delay = 10000;
                }
                Message renewMessage = Message.obtain(DLNAManager.this.mRenewSubscribeHandler, 17);
                // Removing pending messages of the same code first keeps at most one renewal
                // queued, even when subscribe() and this thread both schedule one.
                DLNAManager.this.mRenewSubscribeHandler.removeMessages(17);
                DLNAManager.this.mRenewSubscribeHandler.sendMessageDelayed(renewMessage, delay);
              }
            }).start();
          }
          break;
        // Uses the group rendering-control URL for devices with group volume, the same choice
        // setCurrentRendererDeviceByUDN made when it first subscribed, so the renewal goes to the
        // same service.
        case 18: 
          if (device != null)
          {
            new Thread(new Runnable()
            {
              public void run()
              {
                int timeout = LibUpnp.subscribe(device.isSupportSonosGroupVolume() ? (String)device.mSonosGroupRenderingCtrlService.mMapAttribute.get("eventSubURL") : (String)device.mRenderingCtrlServiceAttr.get("eventSubURL"), 240);
                int delay;
                if (timeout > 0)
                {
                  timeout -= 20;
                  delay = timeout <= 0 ? 10000 : timeout * 1000;
                }
                else
                {
                  delay = 10000;
                }
                Message renewMessage = Message.obtain(DLNAManager.this.mRenewSubscribeHandler, 18);
                DLNAManager.this.mRenewSubscribeHandler.removeMessages(18);
                DLNAManager.this.mRenewSubscribeHandler.sendMessageDelayed(renewMessage, delay);
              }
            }).start();
          }
          break;
        default: 
          break;
        }
      }
    };
    // Guards the check-and-set of mbSearching in searchAndClearDeviceList.
    this.mLock = new ReentrantLock();
    this.mbSearching = false;
    this.mUrlQueue = new ArrayBlockingQueue<String>(30);
    // The peers are fetched once when the singleton is built, so the registry must already hold
    // slots 7 to 10 at that time.
    this.mQPlayVolumeController = ((QPlayVolumeController)ManagerRegistry.getInstance(9));
    this.mSonosQueueMgr = ((SonosQueueManager)ManagerRegistry.getInstance(10));
    this.mQPlayQueueMgr = ((QPlayQueueManager)ManagerRegistry.getInstance(8));
    this.mGroupManager = ((GroupManager)ManagerRegistry.getInstance(7));
    this.mConn4QQPlayerSerivce = new ServiceConnection()
    {
      // Unregisters the callback and clears the reference; the playlist code checks
      // mQQPlayerSeriveNew for null before using it.
      public void onServiceDisconnected(ComponentName name)
      {
        try
        {
          DLNAManager.this.mQQPlayerSeriveNew.unregisterCallback(DLNAManager.this.mPlayerCallback);
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
        DLNAManager.this.mQQPlayerSeriveNew = null;
      }
      
      // Registers the player callback and at once calls notifyPlaylistChanged, so the first-load
      // device check runs as soon as the player service is bound.
      public void onServiceConnected(ComponentName name, IBinder binder)
      {
        DLNAManager.this.mQQPlayerSeriveNew = IQQPlayerServiceNew.Stub.asInterface(binder);
        try
        {
          DLNAManager.this.mQQPlayerSeriveNew.registerCallback(DLNAManager.this.mPlayerCallback);
          DLNAManager.this.mPlayerCallback.notifyPlaylistChanged();
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
      }
    };
    this.mNetworkChangedAsyncTasks = new ArrayList<NetworkChangedAsyncTaskInfo>();
    // Receives the two Wi-Fi actions registered in programStart and hands each intent to a handler
    // that runs the intents one at a time.
    this.broadcastReceiver = new BroadcastReceiver()
    {
      // This Handler is bound to the looper of the thread that built the manager, so queue
      // bookkeeping happens there while the network work runs in the AsyncTask.
      private Handler mNetworkChangedHandler = new Handler()
      {
        public void handleMessage(Message message)
        {
          Intent intent = (Intent)message.obj;
          NetworkChangedAsyncTask task = new NetworkChangedAsyncTask();
          NetworkChangedAsyncTaskInfo info = new NetworkChangedAsyncTaskInfo();
          info.mIntent = intent;
          info.mTask = task;
          DLNAManager.this.mNetworkChangedAsyncTasks.add(info);
          MLog.d(DLNAManager.TAG, "mNetworkChangedAsyncTasks " + DLNAManager.this.mNetworkChangedAsyncTasks.size());
          // tasks run one after another; the next one is started in onPostExecute
          if (DLNAManager.this.mNetworkChangedAsyncTasks.size() == 1)
          {
            NetworkChangedAsyncTaskInfo firstInfo = DLNAManager.this.mNetworkChangedAsyncTasks.get(0);
            try
            {
              // A new task starts here only when it is the sole entry; otherwise the running
              // task's onPostExecute starts it later.
              firstInfo.mTask.execute(new Intent[] { firstInfo.mIntent });
            }
            catch (RejectedExecutionException e) {}
          }
        }
      };
      
      public void onReceive(Context context, Intent intent)
      {
        // The private getBooleanSharedValue returns true when there is no Context, so without a
        // Context every Wi-Fi event is treated as if the feature were switched off.
        if (!DLNAManager.this.getBooleanSharedValue("DLNA_SHARED_OFF", DLNAManager.this.mContext))
        {
          Message message = Message.obtain(this.mNetworkChangedHandler);
          message.obj = intent;
          message.sendToTarget();
          return;
        }
        MLog.d(DLNAManager.TAG, "qplay123 qplay is off do not start");
      }
    };
    // Collects the two subscribe results for the connecting device on the main looper, so the
    // flags below are touched by one thread only.
    this.mSetCurrentDeviceHandler = new Handler(Looper.getMainLooper())
    {
      // Per-attempt flags; what 5, sent before the subscribe threads start, clears all four flags
      // and the count.
      private boolean mIsAVTransportSubscribed = false;
      private boolean mIsRenderingCtrlSubscribed = false;
      private boolean mAVTransportSubscribedFailed = false;
      private boolean mRenderingCtrlSubscribedFailed = false;
      // Counts results since the last reset. The increment also runs for the reset message, but
      // that case then sets the count back to 0.
      private int mSubscribeCount = 0;
      
      public void handleMessage(Message message)
      {
        Bundle data = message.getData();
        boolean attach;
        String groupId;
        if (data != null)
        {
          attach = data.getBoolean("KEY_IS_ATTACH");
          groupId = data.getString("KEY_GROUP_ID");
        }
        else
        {
          groupId = "";
          attach = false;
        }
        this.mSubscribeCount += 1;
        switch (message.what)
        {
        case 1: 
          this.mIsAVTransportSubscribed = true;
          break;
        case 2: 
          this.mAVTransportSubscribedFailed = true;
          break;
        case 3: 
          this.mIsRenderingCtrlSubscribed = true;
          break;
        case 4: 
          this.mRenderingCtrlSubscribedFailed = true;
          break;
        case 5: 
          this.mIsAVTransportSubscribed = false;
          this.mIsRenderingCtrlSubscribed = false;
          this.mAVTransportSubscribedFailed = false;
          this.mRenderingCtrlSubscribedFailed = false;
          this.mSubscribeCount = 0;
          break;
        default: 
          break;
        }
        // both services subscribed: the connecting device becomes the current renderer
        if ((this.mIsAVTransportSubscribed) && (this.mIsRenderingCtrlSubscribed))
        {
          // Replacing a renderer: the old device is unsubscribed, stopped and given an empty URI
          // on its own thread, because these LibUpnp calls block.
          if (DLNAManager.this.hasCurrentRenderer())
          {
            final LibUpnpDevice beforeDevice = DLNAManager.this.mCurrentLibUpnpDevice;
            new Thread(new Runnable()
            {
              public void run()
              {
                DLNAManager.this.stopRendererDevice(beforeDevice);
                LibUpnp.stop(beforeDevice);
                LibUpnp.setAVTransportURI(beforeDevice, "", "");
              }
            }).start();
          }
          DLNAManager.this.mCurrentAVTransportURI = "";
          DLNAManager.this.mPlayUrl = "";
          // Promotion: from here the new device receives commands and the state events for it are
          // no longer held back by the mConnectingDevice checks.
          DLNAManager.this.mCurrentLibUpnpDevice = DLNAManager.this.mConnectingDevice;
          DLNAManager.this.mConnectingDevice = null;
          LibUpnpDevice device = DLNAManager.this.mCurrentLibUpnpDevice;
          if ((device != null) && (device.mMapAttribute != null))
          {
            // A device that supports both queue types uses mSonosQueueMgr; the QPlay queue is
            // chosen only when the first test fails.
            if (device.supportSonosQueue()) {
              DLNAManager.this.mSonosQueueMgr.setDevice(device);
            } else if (DLNAManager.this.mCurrentLibUpnpDevice.supportQPlayQueue()) {
              DLNAManager.this.mQPlayQueueMgr.setDevice(device);
            }
            // Selects the group by the device's household attribute and the group id passed to
            // setCurrentRendererDeviceByUDN; the group id may be null.
            DLNAManager.this.mGroupManager.setCurrentGroupByID((String)device.mMapAttribute.get("X-RINCON-HOUSEHOLD"), groupId);
            // The alert is sent only for a root device without QPlay support, and only while the
            // user has not turned that alert off.
            if ((!device.getRootDevice().isSupportQPlay()) && (!DLNAManager.this.getBooleanSharedValue("DLNA_SHARED_NOT_SHOW_NOT_SUPPORT_ALERT", DLNAManager.this.mContext)) && (DLNAManager.this.mContext != null))
            {
              Intent intent = new Intent("ACTION_FILTER_DLNA_NOT_SUPPORT_ALERT");
              intent.putExtra("SHOW_ALERT_CONTENT", device.getDeviceName() + DLNAManager.this.mContext.getResources().getString(R.string.qplay_notsupport_alert));
              DLNAManager.this.mContext.sendBroadcast(intent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
            }
            if ((device.isSonosDevice()) && (!device.supportSonosQueue()) && (!DLNAManager.this.getBooleanSharedValue("DLNA_SHARED_NOT_REMIND_UPGRADE", DLNAManager.this.mContext)))
            {
              Intent intent = new Intent("ACTION_FILTER_DLNA_UPGRADE_REMINDER");
              intent.putExtra("SHOW_ALERT_CONTENT", DLNAManager.this.mContext.getResources().getString(R.string.qplay_upgrade_reminder));
              DLNAManager.this.mContext.sendBroadcast(intent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
            }
            // With attach false a new session starts: a new group queue is created and its URI
            // set, or the QPlay queue URI is set. With attach true the device's existing queue is
            // left as it is.
            final boolean isAttach = attach;
            new Thread(new Runnable()
            {
              public void run()
              {
                if (!isAttach) {
                  if (DLNAManager.this.isSonosQueue())
                  {
                    DLNAManager.this.stop();
                    DLNAManager.this.mSonosQueueMgr.createQueue();
                    DLNAManager.this.mSonosQueueMgr.setAVTransportURI();
                  }
                  else if (DLNAManager.this.isQPlayQueue())
                  {
                    DLNAManager.this.mQPlayQueueMgr.setAVTransportURI();
                  }
                }
                // Tells the UI the connection is up and whether it attached, then triggers a
                // device-list refresh.
                Intent startIntent = new Intent("ACTION_FILTER_DLNA_START");
                startIntent.putExtra("KEY_ATTACH", isAttach);
                DLNAManager.this.mContext.sendBroadcast(startIntent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
                DLNAManager.this.mContext.sendBroadcast(new Intent("ACTION_FILTER_DLNA_FINDDEVICE"));
              }
            }).start();
          }
        }
        else if ((this.mSubscribeCount == 2) && ((this.mAVTransportSubscribedFailed) || (this.mRenderingCtrlSubscribedFailed)))
        {
          DLNAManager.this.mContext.sendBroadcast(new Intent("ACTION_FILTER_DLNA_STOP_CONNECTING_DEVICE"));
          DLNAManager.this.handleDeviceLostUnexpectively(DLNAManager.this.mConnectingDevice);
          DLNAManager.this.mConnectingDevice = null;
          this.mIsAVTransportSubscribed = false;
          this.mIsRenderingCtrlSubscribed = false;
        }
      }
    };
    // Runs volume requests one after another. Each request becomes a DlnaVolumeAsyncTask, and a
    // new one starts only when the list was empty, in the same way as the network tasks.
    this.mDLNAVolumeHandler = new Handler()
    {
      private ArrayList<DlnaVolumeAsyncTaskInfo> mDlnaAsyncTaskInfos = new ArrayList<DlnaVolumeAsyncTaskInfo>();
      
      public void handleMessage(Message message)
      {
        int volume = ((Integer)message.obj).intValue();
        DlnaVolumeAsyncTask task = new DlnaVolumeAsyncTask();
        DlnaVolumeAsyncTaskInfo info = new DlnaVolumeAsyncTaskInfo();
        info.mVolume = volume;
        info.mTask = task;
        this.mDlnaAsyncTaskInfos.add(info);
        if (this.mDlnaAsyncTaskInfos.size() == 1)
        {
          DlnaVolumeAsyncTaskInfo firstInfo = this.mDlnaAsyncTaskInfos.get(0);
          try
          {
            firstInfo.mTask.execute(new Integer[] { Integer.valueOf(firstInfo.mVolume) });
          }
          catch (RejectedExecutionException e) {}
        }
      }
      
      class DlnaVolumeAsyncTask
        extends AsyncTask<Integer, Void, Void>
      {
        /**
         * Sets the local volume before the network call. If setVolumeAction fails, the device is
         * treated as lost and the value read at the start is put back.
         */
        protected Void doInBackground(Integer... volumes)
        {
          int volume = volumes[0].intValue();
          int oldVolume = DLNAManager.this.mQPlayVolumeController.getQPlayVolume();
          DLNAManager.this.mQPlayVolumeController.setQPlayVolume(volume);
          if (!DLNAManager.this.setVolumeAction(volume))
          {
            MLog.d("", "adjustVolumeDlna()");
            DLNAManager.this.handleCurrentDeviceLostUnexpectively();
            DLNAManager.this.mQPlayVolumeController.setQPlayVolume(oldVolume);
          }
          return null;
        }
        
        protected void onPostExecute(Void result)
        {
          // Drops the finished head and starts the next queued volume, so only the newest request
          // is not delayed by older ones.
          mDlnaAsyncTaskInfos.remove(0);
          if (!mDlnaAsyncTaskInfos.isEmpty())
          {
            DlnaVolumeAsyncTaskInfo info = mDlnaAsyncTaskInfos.get(0);
            try
            {
              info.mTask.execute(new Integer[] { Integer.valueOf(info.mVolume) });
            }
            catch (RejectedExecutionException e) {}
          }
        }
      }
      
      class DlnaVolumeAsyncTaskInfo
      {
        DlnaVolumeAsyncTask mTask;
        int mVolume;
      }
    };
    this.mListener = new LibUpnpListener()
    {
      private static final String KEY_SEQ_NUM = "KEY_SEQ_NUM";
      private final Handler mStateVariablesChangedHandler = new Handler()
      {
        // A volume this manager sent itself is added to the controller's list by setVolumeAction.
        // When removeVolumeInList reports a match, the event is only that echo and is ignored; any
        // other differing value is adopted and broadcast.
        private void onVolumeChanged(int volume)
        {
          if ((!DLNAManager.this.mQPlayVolumeController.removeVolumeInList(volume)) && (volume != DLNAManager.this.mQPlayVolumeController.getQPlayVolume()))
          {
            DLNAManager.this.mQPlayVolumeController.setQPlayVolume(volume);
            if (DLNAManager.this.mContext != null) {
              DLNAManager.this.mContext.sendBroadcast(new Intent("ACTION_FILTER_DLNA_VOLUME_CHANGED"));
            }
          }
        }
        
        // Only 1 means muted; every other value, including the 0 that the MUTE parsing below falls
        // back to, means unmuted.
        private void onMuteChanged(int muteValue)
        {
          boolean mute = true;
          if (muteValue != 1) {
            mute = false;
          }
          if (mute != DLNAManager.this.mQPlayVolumeController.isQPlayMute())
          {
            DLNAManager.this.mQPlayVolumeController.setQPlayMute(mute);
            if (DLNAManager.this.mContext != null) {
              DLNAManager.this.mContext.sendBroadcast(new Intent("ACTION_FILTER_DLNA_MUTE_CHANGED"));
            }
          }
        }
        
        public void handleMessage(Message message)
        {
          // Standard events carry their variables inside the LastChange XML, which is parsed here.
          // Group volume events are read from the top-level map instead.
          HashMap eventMap = (HashMap)message.obj;
          final HashMap stateVariables = Utils.getStateVariablesFromXML((String)eventMap.get("LastChange"));
          // Group volume and mute are used when either the connecting or the current device
          // supports group volume; otherwise VOLUME_FROM_DMR and MUTE are read from LastChange.
          if (((DLNAManager.this.mConnectingDevice != null) && (DLNAManager.this.mConnectingDevice.isSupportSonosGroupVolume())) || ((DLNAManager.this.mCurrentLibUpnpDevice != null) && (DLNAManager.this.mCurrentLibUpnpDevice.isSupportSonosGroupVolume())))
          {
            if (eventMap.containsKey("GroupVolume")) {
              try
              {
                onVolumeChanged(Integer.valueOf((String)eventMap.get("GroupVolume")).intValue());
              }
              catch (NumberFormatException e) {}
            }
            if (eventMap.containsKey("GroupMute")) {
              try
              {
                onMuteChanged(Integer.valueOf((String)eventMap.get("GroupMute")).intValue());
              }
              catch (NumberFormatException e) {}
            }
          }
          else
          {
            if (stateVariables.containsKey("VOLUME_FROM_DMR")) {
              try
              {
                onVolumeChanged(Integer.valueOf((String)stateVariables.get("VOLUME_FROM_DMR")).intValue());
              }
              catch (NumberFormatException e) {}
            }
            // MUTE may be numeric or a boolean word: "1" gives 1, "true" gives 1, and "false" or
            // any other text gives 0.
            if (stateVariables.containsKey("MUTE"))
            {
              String muteText = (String)stateVariables.get("MUTE");
              int muteValue;
              try
              {
                muteValue = Integer.parseInt(muteText);
              }
              catch (NumberFormatException e)
              {
                muteValue = Boolean.parseBoolean(muteText) ? 1 : 0;
              }
              onMuteChanged(muteValue);
            }
          }
          if (stateVariables.containsKey("TRANSPORTSTATE_FROM_DMR"))
          {
            MLog.d(DLNAManager.TAG, "transport state changed123123 ," + stateVariables);
            String transportState = (String)stateVariables.get("TRANSPORTSTATE_FROM_DMR");
            // Transport state is not broadcast while a connection is still in progress, so the UI
            // only sees states of an established renderer.
            if ((DLNAManager.this.mContext != null) && (DLNAManager.this.mConnectingDevice == null))
            {
              Intent intent = new Intent("ACTION_FILTER_DLNA_TRANSPORT_STATE_CHANGED");
              intent.putExtra("TRANSPORTSTATE_FROM_DMR", transportState);
              DLNAManager.this.mContext.sendBroadcast(intent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
            }
            // The first PLAYING after a fresh connect ends the timing started in
            // setCurrentRendererDeviceByUDN; a result of -1 is not recorded.
            if ("PLAYING".equals(transportState))
            {
              StatisticManager statisticManager = (StatisticManager)ManagerRegistry.getInstance(11);
              long firstTime = statisticManager.endFirstTimeTrace();
              if ((firstTime != -1L) && (DLNAManager.this.mCurrentLibUpnpDevice != null)) {
                statisticManager.addFirstStartTimeStatistic(DLNAManager.this.mCurrentLibUpnpDevice.getUDN(), DLNAManager.this.mCurrentLibUpnpDevice.getDeviceName(), DLNAManager.this.mCurrentLibUpnpDevice.getManufacture(), (String)DLNAManager.this.mCurrentLibUpnpDevice.mMapAttribute.get("modelName"), firstTime);
              }
            }
          }
          // A change of AVTRANSPORT_URI may mean another controller took over the renderer. The
          // check runs on a thread because it calls the device and the group manager, and it is
          // skipped during a connect.
          if ((stateVariables.containsKey("AVTRANSPORT_URI")) && (DLNAManager.this.mConnectingDevice == null)) {
            new Thread(new Runnable()
            {
              public void run()
              {
                boolean lostControl = false;
                String uri = (String)stateVariables.get("AVTRANSPORT_URI");
                // Group queue: when both URIs are non-empty and differ, the current group is
                // looked up in the zone state. lostControl then equals whether that group's
                // coordinator UDN matches this renderer's UDN; a missing zone state, group id or
                // group gives true.
                if (DLNAManager.this.isSonosQueue())
                {
                  String avTransportURI = DLNAManager.this.mSonosQueueMgr.getAVTransportURI();
                  String mediaInfo = DLNAManager.this.mSonosQueueMgr.getMediaInfo();
                  if ((!mediaInfo.equals("")) && (!avTransportURI.equals("")) && (!avTransportURI.equals(mediaInfo)))
                  {
                    ArrayList<SonosGroup> zoneGroupState = DLNAManager.this.mGroupManager.getZoneGroupState(DLNAManager.this.mCurrentLibUpnpDevice);
                    String currentGroupID = DLNAManager.this.mGroupManager.getCurrentGroupID();
                    findGroup:
                    {
                      if ((zoneGroupState != null) && (currentGroupID != null)) {
                        for (int i = 0; i < zoneGroupState.size(); i++) {
                          if (zoneGroupState.get(i).GroupID.equals(currentGroupID))
                          {
                            lostControl = zoneGroupState.get(i).CoordinatorUDN.equals(DLNAManager.this.getCurrentRendererUDN());
                            break findGroup;
                          }
                        }
                      }
                      lostControl = true;
                    }
                    MLog.d(DLNAManager.TAG, "qplay2outofcontrol " + mediaInfo + " " + avTransportURI + " " + lostControl);
                  }
                }
                else if (DLNAManager.this.isQPlayQueue())
                {
                  // QPlay queue: any non-empty difference between the queue manager's URI and the
                  // device's media info counts as lost control.
                  String avTransportURI = DLNAManager.this.mQPlayQueueMgr.getAVTransportURI();
                  String mediaInfo = DLNAManager.this.mQPlayQueueMgr.getMediaInfo();
                  if ((mediaInfo != null) && (avTransportURI != null) && (!mediaInfo.equals("")) && (!avTransportURI.equals("")) && (!avTransportURI.equals(mediaInfo)))
                  {
                    MLog.d(DLNAManager.TAG, "qplayqueueoutofcontrol " + avTransportURI + " " + mediaInfo);
                    lostControl = true;
                  }
                }
                else
                {
                  // Plain renderer: only checked after play() has recorded mPlayUrl. Example: the
                  // queue holds "a?x=1&y=2" and the device reports "a?x=1&amp;y=2"; the first
                  // lookup misses and the unescaped form matches.
                  String playUrl = DLNAManager.this.mPlayUrl;
                  List<Object> urls = Arrays.asList(DLNAManager.this.mUrlQueue.toArray());
                  // the device plays none of our recent urls, in raw or escaped form
                  if ((!playUrl.equals("")) && (!urls.isEmpty()))
                  {
                    uri = LibUpnp.getMediaInfo(DLNAManager.this.mCurrentLibUpnpDevice);
                    if (!urls.contains(uri))
                    {
                      // Both the unescaped and the XML-escaped forms are tried, because devices
                      // may return the URL with "&" or with "&amp;".
                      uri = uri.replace("&amp;", "&");
                      if (!urls.contains(uri))
                      {
                        uri = uri.replace("&", "&amp;");
                        if (!urls.contains(uri))
                        {
                          MLog.d(DLNAManager.TAG, "control by others " + urls);
                          lostControl = true;
                        }
                      }
                    }
                  }
                }
                // Lost control: the user is alerted, the group queue manager drops its device, the
                // renderer is disconnected and the list is refreshed.
                if ((lostControl) && (DLNAManager.this.mContext != null))
                {
                  MLog.d(DLNAManager.TAG, "trackUriDmr 2" + uri);
                  Intent alertIntent = new Intent("ACTION_FILTER_DLNA_SHOW_ALERT");
                  alertIntent.putExtra("SHOW_ALERT_CONTENT", DLNAManager.this.mContext.getResources().getString(R.string.device_lost_control));
                  DLNAManager.this.mContext.sendBroadcast(alertIntent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
                  DLNAManager.this.mContext.sendBroadcast(new Intent("ACTION_FITLER_DLNA_LOST_CONTROL"));
                  ((SonosQueueManager)ManagerRegistry.getInstance(10)).setDevice(null);
                  DLNAManager.this.stopConnectCurrentRenderer();
                  DLNAManager.this.handleDeviceListChanged(null);
                }
              }
            }).start();
          }
        }
      };
      
      // Device callbacks are only forwarded as messages, so every change to the device lists
      // happens on mLibUpnpDeviceListHandler.
      public void onDeviceAdded(LibUpnpDevice device)
      {
        MLog.d(DLNAManager.TAG, "onDeviceAdded " + device.getUDN());
        Message message = Message.obtain(DLNAManager.this.mLibUpnpDeviceListHandler, 1);
        message.obj = device;
        message.sendToTarget();
      }
      
      public void onDeviceRemoved(String udn)
      {
        Message message = Message.obtain(DLNAManager.this.mLibUpnpDeviceListHandler, 2);
        message.obj = udn;
        message.sendToTarget();
      }
      
      public void onStateVariablesChanged(String udn, HashMap<Object, Object> variables, int seqNum)
      {
        MLog.d(DLNAManager.TAG, "onStateVariablesChanged " + udn + " " + variables + " " + seqNum);
        // getCurrentRendererUDN returns null when nothing is connected, and then the first test is
        // false. Events for other devices reach only the group manager.
        if ((udn.equals(DLNAManager.this.getCurrentRendererUDN())) || ((DLNAManager.this.mConnectingDevice != null) && (DLNAManager.this.mConnectingDevice.getUDN().equals(udn))))
        {
          Message message = Message.obtain(this.mStateVariablesChangedHandler);
          message.obj = variables;
          Bundle bundle = new Bundle();
          bundle.putLong("KEY_SEQ_NUM", seqNum);
          message.setData(bundle);
          message.sendToTarget();
        }
        DLNAManager.this.mGroupManager.onStateVariableChanged(udn, variables, seqNum);
      }
    };
    this.mCurrentLibUpnpDevice = null;
    this.mConnectingDevice = null;
    this.mLibUpnpDeviceListHandler = new LibUpnpDeviceChangeHandler();
    this.mPlayerCallback = new IPlayerCallback.Stub()
    {
      public void notifyBackEvent(int what, int subWhat, String message) {}
      
      public void notifyEvent(int what, int subWhat, int extra) {}
      
      public void notifyStateChanged()
      {
        DLNAManager.this.notifyStateChangedLogic();
      }
      
      // The first call checks each known device for an existing queue to attach to, as long as no
      // renderer is connected. Later calls push the player's playlist to the current queue
      // manager.
      public void notifyPlaylistChanged()
      {
        int index = 0;
        if (!DLNAManager.this.mIsFirstLoadPlayListFinished)
        {
          ArrayList<LibUpnpDevice> deviceList = DLNAManager.this.getDeviceList();
          for (int i = 0; i < deviceList.size(); i++)
          {
            LibUpnpDevice device = deviceList.get(i);
            if ((device != null) && (!DLNAManager.this.hasCurrentRenderer())) {
              if (device.supportSonosQueue()) {
                DLNAManager.this.mSonosQueueMgr.checkAttachQueue(device);
              } else if (device.supportQPlayQueue()) {
                DLNAManager.this.mQPlayQueueMgr.checkAttachQueue(device);
              }
            }
          }
          DLNAManager.this.mIsFirstLoadPlayListFinished = true;
        }
        else if (DLNAManager.this.hasCurrentRenderer())
        {
          QueueManager queueManager = DLNAManager.this.getQueueManager();
          try
          {
            if ((DLNAManager.this.mQQPlayerSeriveNew != null) && (queueManager != null))
            {
              MusicPlayList playList = DLNAManager.this.mQQPlayerSeriveNew.getPlayList();
              if (playList != null)
              {
                int playPosition = DLNAManager.this.mQQPlayerSeriveNew.getPlayPosition();
                SongInfo currentSong = DLNAManager.this.mQQPlayerSeriveNew.getCurrentSong();
                SongInfo[] songs = playList.getSongArray();
                // index of the current song in the list, or the play position if it is not found
                findIndex:
                {
                  if ((currentSong != null) && (songs != null))
                  {
                    long songId = currentSong.getId();
                    int length = songs.length;
                    for (; index < length; index++)
                    {
                      SongInfo song = songs[index];
                      if ((song != null) && (song.getId() == songId)) {
                        break findIndex;
                      }
                    }
                  }
                  index = playPosition;
                }
                queueManager.sendMsgSetTracksInfo(playList.getSongArray(), index, DLNAManager.this.mQQPlayerSeriveNew.getPlayMode(), false);
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      
      public void notifyPlaySongChanged() {}
      
      public void notifyPlayModeChanged() {}
      
      public void notifyPlayHistoryChanged() {}
      
      public void notifyDeleteSingleRadioSuccess() {}
      
      public void notifyRadioNextListChanged() {}
    };
    // Characters reserved in URLs are percent-escaped. "*" maps to itself and so stays literal,
    // and "%" is escaped too, so a percent sign already in the text becomes "%25".
    mSpecialString.put("!", "%21");
    mSpecialString.put("*", "*");
    mSpecialString.put("'", "%27");
    mSpecialString.put("(", "%28");
    mSpecialString.put(")", "%29");
    mSpecialString.put(";", "%3B");
    mSpecialString.put(":", "%3A");
    mSpecialString.put("@", "%40");
    mSpecialString.put("&", "%26");
    mSpecialString.put("=", "%3D");
    mSpecialString.put("+", "%2B");
    mSpecialString.put("$", "%24");
    mSpecialString.put(",", "%2C");
    mSpecialString.put("/", "%2F");
    mSpecialString.put("?", "%3F");
    mSpecialString.put("%", "%25");
    mSpecialString.put("#", "%23");
    mSpecialString.put("[", "%5B");
    mSpecialString.put("]", "%5D");
  }
  
  /**
   * Registers the holder's instance in slot 6; nothing is returned, so callers read it back from
   * the registry. The instance is built on the first call.
   */
  public static void getInstance()
  {
    setInstance(SingletonClassInstance.instance, 6);
  }
  
  /**
   * Calls the private stopDLNA directly, so the multicast-lock release and the group-timer stop
   * done by the public stopDLNA() are not run here.
   */
  private void handleWifiLost()
  {
    if ((hasCurrentRenderer()) && (this.mContext != null))
    {
      Intent intent = new Intent("ACTION_FILTER_DLNA_SHOW_ALERT");
      intent.putExtra("SHOW_ALERT_CONTENT", this.mContext.getResources().getString(R.string.network_broken) + this.mCurrentLibUpnpDevice.getDeviceName() + this.mContext.getResources().getString(R.string.device_lost_unexpectively));
      this.mContext.sendBroadcast(intent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
    }
    stopDLNA(false);
  }
  
  /**
   * Once the first playlist pass is done, having no renderer resets the queue context and device
   * UDN. getQueueManager returns null without a renderer, so the reset takes effect only when the
   * two managers disagree about whether a renderer is connected.
   */
  private void notifyStateChangedLogic()
  {
    if ((!hasCurrentRenderer()) && (this.mIsFirstLoadPlayListFinished))
    {
      QueueManager queueManager = getQueueManager();
      if (queueManager != null)
      {
        queueManager.setQueueContext(0L);
        queueManager.setQueueDeviceUDN("");
      }
    }
  }
  
  public void notifyStateChanged()
  {
    notifyStateChangedLogic();
  }
  
  /**
   * Returns true when the device grants a positive timeout, and then schedules the renewal message
   * renewWhat (17 or 18) on mRenewSubscribeHandler. Example: a grant of 240 gives a renewal after
   * 220000 ms.
   */
  private boolean subscribe(String eventSubURL, int renewWhat)
  {
    int timeout = LibUpnp.subscribe(eventSubURL, 240);
    boolean succeed;
    if (timeout > 0) {
      succeed = true;
    } else {
      succeed = false;
    }
    if (succeed)
    {
      // renew 20 seconds before the subscription expires
      int remaining = timeout - 20;
      int delay = remaining <= 0 ? 10000 : remaining * 1000;
      Message message = Message.obtain(this.mRenewSubscribeHandler, renewWhat);
      this.mRenewSubscribeHandler.removeMessages(renewWhat);
      this.mRenewSubscribeHandler.sendMessageDelayed(message, delay);
    }
    return succeed;
  }
  
  /**
   * Starts a connect: the device is found by UDN, made the connecting device, and its two event
   * services are subscribed on separate threads. The results then go to mSetCurrentDeviceHandler.
   * An unknown UDN does nothing and sends no broadcast.
   */
  public void setCurrentRendererDeviceByUDN(String udn, final boolean isAttach, final String groupID)
  {
    // Timing starts only for a fresh connect; attaching to an existing session is not timed.
    if (!isAttach) {
      ((StatisticManager)ManagerRegistry.getInstance(11)).startFirstTimeTrace();
    }
    ArrayList<LibUpnpDevice> deviceList = this.mLibUpnpDeviceListHandler.getDeviceList();
    int i = 0;
    LibUpnpDevice device;
    for (;;)
    {
      if (i >= deviceList.size())
      {
        device = null;
        break;
      }
      device = deviceList.get(i);
      if ((device != null) && (device.getUDN().equals(udn))) {
        break;
      }
      i++;
    }
    if (device != null)
    {
      this.mConnectingDevice = device;
      // URLs sent to the previous renderer must not count as ours for the new device.
      this.mUrlQueue.clear();
      // The reset is queued before either thread starts, so the handler clears the old flags
      // before any result of this attempt arrives.
      Message.obtain(this.mSetCurrentDeviceHandler, 5).sendToTarget();
      new Thread(new Runnable()
      {
        public void run()
        {
          boolean succeed = false;
          LibUpnpDevice connectingDevice = DLNAManager.this.mConnectingDevice;
          if ((connectingDevice != null) && (connectingDevice.mAVTransportServiceAttr != null))
          {
            // Devices that report the windows platform first receive this phone's control-point
            // info through notifyControlPointInfo.
            if ((connectingDevice.mMapAttribute != null) && ("windows".equals(connectingDevice.mMapAttribute.get("qq:PlatformOS")))) {
              DLNAManager.this.notifyControlPointInfo(connectingDevice);
            }
            succeed = DLNAManager.this.subscribe((String)connectingDevice.mAVTransportServiceAttr.get("eventSubURL"), 17);
          }
          // Both threads always post a result, success or failure, so the handler's count reaches
          // 2 for every attempt.
          int what = succeed ? 1 : 2;
          Message message = Message.obtain(DLNAManager.this.mSetCurrentDeviceHandler, what);
          Bundle bundle = new Bundle();
          bundle.putBoolean("KEY_IS_ATTACH", isAttach);
          bundle.putString("KEY_GROUP_ID", groupID);
          message.setData(bundle);
          message.sendToTarget();
        }
      }).start();
      new Thread(new Runnable()
      {
        public void run()
        {
          boolean succeed = false;
          LibUpnpDevice connectingDevice = DLNAManager.this.mConnectingDevice;
          if (connectingDevice != null) {
            if ((connectingDevice.isSupportSonosGroupVolume()) && (connectingDevice.mSonosGroupRenderingCtrlService != null) && (connectingDevice.mSonosGroupRenderingCtrlService.mMapAttribute != null)) {
              succeed = DLNAManager.this.subscribe((String)connectingDevice.mSonosGroupRenderingCtrlService.mMapAttribute.get("eventSubURL"), 18);
            } else if (connectingDevice.mRenderingCtrlServiceAttr != null) {
              succeed = DLNAManager.this.subscribe((String)DLNAManager.this.mConnectingDevice.mRenderingCtrlServiceAttr.get("eventSubURL"), 18);
            }
          }
          int what = succeed ? 3 : 4;
          Message message = Message.obtain(DLNAManager.this.mSetCurrentDeviceHandler, what);
          Bundle bundle = new Bundle();
          bundle.putBoolean("KEY_IS_ATTACH", isAttach);
          bundle.putString("KEY_GROUP_ID", groupID);
          message.setData(bundle);
          message.sendToTarget();
        }
      }).start();
    }
  }
  
  /**
   * Unsubscribes the AV transport and rendering-control services; returns false only when no
   * device was given.
   */
  private boolean stopRendererDevice(LibUpnpDevice device)
  {
    boolean stopped;
    if (device != null)
    {
      LibUpnp.unsubscribe((String)device.mAVTransportServiceAttr.get("eventSubURL"));
      LibUpnp.unsubscribe((String)device.mRenderingCtrlServiceAttr.get("eventSubURL"));
      stopped = true;
    }
    else
    {
      stopped = false;
    }
    return stopped;
  }
  
  /**
   * The queue URI is reset before mCurrentLibUpnpDevice is cleared, because getQueueManager
   * returns null once there is no current device.
   */
  public boolean stopConnectCurrentRenderer()
  {
    QueueManager queueManager = getQueueManager();
    if (queueManager != null) {
      queueManager.resetAVTransportURI();
    }
    this.mCurrentAVTransportURI = "";
    this.mPlayUrl = "";
    boolean stopped = stopRendererDevice(this.mCurrentLibUpnpDevice);
    this.mCurrentLibUpnpDevice = null;
    return stopped;
  }
  
  /**
   * mPlayUrl is set only when play succeeds, which turns on the lost-control URL check for plain
   * renderers.
   */
  public boolean play()
  {
    boolean result;
    if (hasCurrentRenderer())
    {
      result = LibUpnp.play(this.mCurrentLibUpnpDevice);
      if (result) {
        this.mPlayUrl = this.mCurrentAVTransportURI;
      }
    }
    else
    {
      result = false;
    }
    return result;
  }
  
  public boolean pause()
  {
    return hasCurrentRenderer() ? LibUpnp.pause(this.mCurrentLibUpnpDevice) : false;
  }
  
  public boolean stop()
  {
    return hasCurrentRenderer() ? LibUpnp.stop(this.mCurrentLibUpnpDevice) : false;
  }
  
  /**
   * Takes milliseconds and sends whole seconds as H:MM:SS; for example, 125500 ms becomes 125 s
   * and "0:02:05".
   */
  public boolean seek(long position)
  {
    boolean result = false;
    if (hasCurrentRenderer())
    {
      String target = convertLongDurationToStringFormat(position / 1000L);
      result = LibUpnp.seek(this.mCurrentLibUpnpDevice, target);
    }
    return result;
  }
  
  /**
   * Example: 3725 gives "1:02:05". Hours have no upper limit, so 360000 gives "100:00:00".
   */
  public static String convertLongDurationToStringFormat(long seconds)
  {
    long secondPart = seconds % 60L;
    long minutePart = seconds / 60L % 60L;
    return String.format("%d:%02d:%02d", Long.valueOf(seconds / 3600L), Long.valueOf(minutePart), Long.valueOf(secondPart)).toString();
  }
  
  /**
   * When muted, the device is unmuted first; the volume is sent only if the unmute succeeded. The
   * sent value is recorded so the device's echo event is ignored, and the record is cleared after
   * 10 s. On failure the earlier value is restored and the record removed.
   */
  private boolean setVolumeAction(int volume)
  {
    boolean result = false;
    if (hasCurrentRenderer())
    {
      boolean unmuted = true;
      if (this.mQPlayVolumeController.isQPlayMute())
      {
        if (this.mCurrentLibUpnpDevice.isSupportSonosGroupVolume()) {
          unmuted = LibUpnp.setGroupMute(this.mCurrentLibUpnpDevice, false);
        } else {
          unmuted = LibUpnp.setMute(this.mCurrentLibUpnpDevice, false);
        }
        if (unmuted) {
          this.mQPlayVolumeController.setQPlayMute(false);
        }
      }
      if (unmuted)
      {
        this.mQPlayVolumeController.addVolumeToList(volume);
        int oldVolume = this.mQPlayVolumeController.getQPlayVolume();
        this.mQPlayVolumeController.setQPlayVolume(volume);
        if (this.mCurrentLibUpnpDevice.isSupportSonosGroupVolume()) {
          result = LibUpnp.setGroupVolume(this.mCurrentLibUpnpDevice, volume);
        } else {
          result = LibUpnp.setVolume(this.mCurrentLibUpnpDevice, volume);
        }
        this.mQPlayVolumeController.clearVolumeListDelayed(10000);
        if (!result)
        {
          this.mQPlayVolumeController.setQPlayVolume(oldVolume);
          this.mQPlayVolumeController.removeVolumeInList(volume);
        }
      }
    }
    return result;
  }
  
  /**
   * Falls back to the connecting device, so position can be read during a connect; returns null
   * when neither device exists.
   */
  public HashMap<String, String> getPositionInfo()
  {
    if (hasCurrentRenderer()) {
      return LibUpnp.getPositionInfo(this.mCurrentLibUpnpDevice);
    }
    if (this.mConnectingDevice != null) {
      return LibUpnp.getPositionInfo(this.mConnectingDevice);
    }
    return null;
  }
  
  public HashMap<String, String> getPositionInfo(LibUpnpDevice device)
  {
    return device != null ? LibUpnp.getPositionInfo(device) : null;
  }
  
  /**
   * Records the song's DLNA URL as current and in the recent-URL queue, then sends it with
   * DIDL-Lite metadata. mPlayUrl is cleared until the next successful play().
   */
  public boolean setUri(SongInfo songInfo)
  {
    boolean result;
    if ((hasCurrentRenderer()) && (songInfo != null))
    {
      this.mPlayUrl = "";
      this.mCurrentAVTransportURI = Utils.getUrlForDLNA(songInfo);
      // keep only the most recent urls
      if (this.mUrlQueue.size() >= 30) {
        this.mUrlQueue.poll();
      }
      this.mUrlQueue.add(this.mCurrentAVTransportURI);
      // The serializer writes the empty qplay element in self-closing form; it is rewritten to a
      // start and end tag pair before sending.
      String metaData = createMetaData(this.mCurrentAVTransportURI, songInfo).replace("<qplay version=\"2\"/>", "<qplay version=\"2\"></qplay>");
      result = LibUpnp.setAVTransportURI(this.mCurrentLibUpnpDevice, this.mCurrentAVTransportURI, metaData);
    }
    else
    {
      result = false;
    }
    return result;
  }
  
  /**
   * Builds the DIDL-Lite element for one track: title, creator, class, res with protocol and
   * duration, artist, album, album art, a qplay marker and the song id. It returns null when the
   * document, url or song is null, and the caller appends the result to the document.
   */
  public static Element makeDomXmlBySongInfo(Document document, String url, SongInfo songInfo, boolean withId)
  {
    Element root;
    if ((document != null) && (url != null) && (songInfo != null))
    {
      root = document.createElement("DIDL-Lite");
      root.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
      root.setAttribute("xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
      root.setAttribute("xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
      root.setAttribute("xmlns:qq", "http://music.example/qplay/2.0/");
      Element item = document.createElement("item");
      if (withId) {
        // Commas inside name, singer and album are replaced by a full-width comma before escaping,
        // so the plain commas in the id only separate its four fields. Example: name "Hi, you",
        // singer "X", album "Y", duration 185000 ms gives "SQ:AHi， you,X,Y,185".
        item.setAttribute("id", "SQ:A" + convertStringToURLEncode(songInfo.getName().replace(",", "\uff0c")) + "," + convertStringToURLEncode(songInfo.getSinger().replace(",", "\uff0c")) + "," + convertStringToURLEncode(songInfo.getAlbum().replace(",", "\uff0c")) + "," + songInfo.getDuration() / 1000L);
      }
      root.appendChild(item);
      Element title = document.createElement("dc:title");
      title.appendChild(document.createTextNode(songInfo.getName()));
      item.appendChild(title);
      Element creator = document.createElement("dc:creator");
      creator.appendChild(document.createTextNode(songInfo.getSinger()));
      item.appendChild(creator);
      Element upnpClass = document.createElement("upnp:class");
      upnpClass.appendChild(document.createTextNode("object.item.audioItem.musicTrack"));
      item.appendChild(upnpClass);
      Element res = document.createElement("res");
      res.setAttribute("protocolInfo", "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=01;");
      res.setAttribute("duration", convertLongDurationToStringFormat(songInfo.getDuration() / 1000L) + ".000");
      res.appendChild(document.createTextNode(url));
      item.appendChild(res);
      Element artist = document.createElement("upnp:artist");
      artist.appendChild(document.createTextNode(songInfo.getSinger()));
      item.appendChild(artist);
      Element album = document.createElement("upnp:album");
      album.appendChild(document.createTextNode(songInfo.getAlbum()));
      item.appendChild(album);
      Element albumArt = document.createElement("upnp:albumArtURI");
      // Album art falls back from the album picture to the singer picture, and then to a fixed
      // image URL.
      String albumUrl = AlbumUrlBuilder.buildPhotoUrlByMid(songInfo.getAlbumPmid(), 2);
      if (albumUrl == null)
      {
        albumUrl = AlbumConfig.buildSingerUrlById(songInfo.getSingerId(), 2);
        if (albumUrl == null) {
          albumUrl = "http://images.example/music/photo/album/QPlay.jpg";
        }
      }
      albumArt.appendChild(document.createTextNode(albumUrl));
      item.appendChild(albumArt);
      Element qplay = document.createElement("qplay");
      qplay.setAttribute("version", "2");
      item.appendChild(qplay);
      Element songId = document.createElement("qq:songID");
      songId.appendChild(document.createTextNode(String.valueOf(songInfo.getId())));
      item.appendChild(songId);
    }
    else
    {
      root = null;
    }
    return root;
  }
  
  /**
   * Serializes the metadata document to a string. Any builder or transformer failure returns "",
   * and setUri then sends the URI with empty metadata.
   */
  private String createMetaData(String url, SongInfo songInfo)
  {
    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    Document document;
    try
    {
      document = builderFactory.newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      e.printStackTrace();
      document = null;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace();
      document = null;
    }
    String metaData;
    if (document == null)
    {
      metaData = "";
    }
    else
    {
      document.appendChild(makeDomXmlBySongInfo(document, url, songInfo, true));
      DOMSource source = new DOMSource(document);
      StringWriter writer = new StringWriter();
      StreamResult result = new StreamResult(writer);
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      try
      {
        transformerFactory.newTransformer().transform(source, result);
        return writer.toString();
      }
      catch (TransformerConfigurationException e)
      {
        e.printStackTrace();
      }
      catch (TransformerException e)
      {
        e.printStackTrace();
      }
      metaData = "";
    }
    return metaData;
  }
  
  public String getTransportInfo()
  {
    if (hasCurrentRenderer()) {
      return getTransportInfo(this.mCurrentLibUpnpDevice);
    }
    return null;
  }
  
  /**
   * Returns CurrentTransportState, or null when there is no device, no reply or no such key.
   */
  public String getTransportInfo(LibUpnpDevice device)
  {
    String state = null;
    if (device != null)
    {
      HashMap<String, String> transportInfo = LibUpnp.getTransportInfo(device);
      if ((transportInfo != null) && (transportInfo.containsKey("CurrentTransportState"))) {
        state = transportInfo.get("CurrentTransportState");
      }
    }
    return state;
  }
  
  /**
   * Escapes one character at a time through mSpecialString; characters not in the table, including
   * spaces and non-ASCII, are copied unchanged. Example: "R&B (Live)" becomes "R%26B %28Live%29".
   */
  private static String convertStringToURLEncode(String text)
  {
    StringBuilder encoded = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      String special = mSpecialString.get(String.valueOf(text.charAt(i)));
      if (special != null) {
        encoded.append(special);
      } else {
        encoded.append(text.charAt(i));
      }
    }
    return encoded.toString();
  }
  
  /**
   * Alerts and drops the device from the list, then resets the queue before clearing the current
   * device, in the same order as stopConnectCurrentRenderer.
   */
  public void handleCurrentDeviceLostUnexpectively()
  {
    MLog.d(TAG, "handleCurrentDeviceLostUnexpectively");
    handleDeviceLostUnexpectively(this.mCurrentLibUpnpDevice);
    MLog.d(TAG, "mCurrentLibUpnpDevice 3");
    QueueManager queueManager = getQueueManager();
    if (queueManager != null) {
      queueManager.resetAVTransportURI();
    }
    this.mCurrentLibUpnpDevice = null;
    this.mPlayUrl = "";
    this.mCurrentAVTransportURI = "";
  }
  
  /**
   * The lost-control broadcast is sent only when the device's root is the current renderer.
   * Removal is posted by root UDN as message 2, so the list change happens on the list handler.
   */
  private void handleDeviceLostUnexpectively(LibUpnpDevice device)
  {
    if ((device != null) && (this.mContext != null))
    {
      Intent intent = new Intent("ACTION_FILTER_DLNA_SHOW_ALERT");
      intent.putExtra("SHOW_ALERT_CONTENT", device.getDeviceName() + this.mContext.getResources().getString(R.string.device_lost_unexpectively));
      this.mContext.sendBroadcast(intent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
      if (device.getRootDevice().getUDN().equals(getCurrentRendererUDN())) {
        this.mContext.sendBroadcast(new Intent("ACTION_FITLER_DLNA_LOST_CONTROL"));
      }
      String udn = device.getRootDevice().getUDN();
      Message message = Message.obtain(this.mLibUpnpDeviceListHandler, 2);
      message.obj = udn;
      message.sendToTarget();
      handleDeviceListChanged(device);
    }
  }
  
  /**
   * Broadcasts a list refresh and attaches the device as an extra only when it converts to a
   * QPlayDevice; a null device gives a plain refresh.
   */
  private void handleDeviceListChanged(LibUpnpDevice device)
  {
    if (this.mContext != null)
    {
      Intent intent = new Intent("ACTION_FILTER_DLNA_FINDDEVICE");
      QPlayDevice qplayDevice = QPlayDevice.convertLibUpnpDevice2QPlayDevice(device);
      if (qplayDevice != null) {
        intent.putExtra("INTENT_KEY_QPLAY_DEVICE", qplayDevice);
      }
      this.mContext.sendBroadcast(intent);
    }
  }
  
  /**
   * Acquires a multicast lock for the two manufacturer names checked, starts the group timer, and
   * starts LibUpnp with up to three tries. It blocks the calling thread and returns true at once
   * when already started.
   */
  public boolean startDLNA()
  {
    boolean started = true;
    if (this.mContext != null)
    {
      String manufactureName = Utils.getDeviceManufactureName();
      if (manufactureName != null)
      {
        String upperName = manufactureName.toUpperCase();
        // these devices drop multicast packets unless a multicast lock is held
        if ((upperName.contains("HTC")) || (upperName.contains("SONY")))
        {
          WifiManager wifiManager = (WifiManager)this.mContext.getSystemService("wifi");
          if (wifiManager != null)
          {
            this.mMulticastLock = wifiManager.createMulticastLock(TAG);
            try
            {
              this.mMulticastLock.acquire();
            }
            catch (UnsupportedOperationException e)
            {
              MLog.e(TAG, e);
            }
          }
        }
      }
    }
    this.mGroupManager.sendMsgToStartCheckLostPowerTimer();
    if (!this.mIsStarted)
    {
      this.mIsSwitching = true;
      LibUpnp.addLibUpnpListener(this.mListener);
      int result = -1;
      // Each failed try sleeps 1 s, the last one included. Example: fail, fail, success returns
      // true after about 2 s; three failures return false after about 3 s.
      for (int attempt = 0; attempt < 3; attempt++)
      {
        result = LibUpnp.start();
        if (result == 0) {
          break;
        }
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      this.mIsStarted = result == 0;
      this.mIsSwitching = false;
      return this.mIsStarted;
    }
    return started;
  }
  
  /**
   * Public stop: stops the group timer and releases the multicast lock, then passes whether a
   * renderer was connected as the foreground flag.
   */
  public boolean stopDLNA()
  {
    this.mGroupManager.sendMsgToStopCheckLostPowerTimer();
    if ((this.mMulticastLock != null) && (this.mMulticastLock.isHeld()))
    {
      this.mMulticastLock.release();
      this.mMulticastLock = null;
    }
    return stopDLNA(hasCurrentRenderer());
  }
  
  /**
   * Always broadcasts the stop and always returns true; the teardown runs only when started. The
   * renderer is disconnected before LibUpnp.stop so the unsubscribe requests can still be sent.
   */
  private boolean stopDLNA(boolean stopForeground)
  {
    Intent intent = new Intent("ACTION_FILTER_DLNA_START_STOP");
    intent.putExtra("KEY_STOP_FOREGROUND", stopForeground);
    if (this.mContext != null) {
      this.mContext.sendBroadcast(intent, "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
    }
    if (this.mIsStarted)
    {
      this.mIsSwitching = true;
      stopConnectCurrentRenderer();
      LibUpnp.stop();
      // This also drops a pending end-of-search runnable, which is why mbSearching is cleared just
      // after.
      this.mRenewSubscribeHandler.removeCallbacksAndMessages(null);
      this.mbSearching = false;
      Message.obtain(this.mLibUpnpDeviceListHandler, 4).sendToTarget();
      MLog.d(TAG, "removeAlltracks setDevice null");
      this.mSonosQueueMgr.setDevice(null);
      this.mGroupManager.clearHouseHoldandGroupsInfo();
      this.mIsStarted = false;
      this.mIsSwitching = false;
    }
    return true;
  }
  
  /**
   * Reads the DLNA_SHARED_OFF flag; with no Context it returns false, while the private overload
   * returns true in that case.
   */
  public boolean getBooleanSharedValue()
  {
    if (this.mContext != null) {
      // Mode 4 is Context.MODE_MULTI_PROCESS, so the value written by another process is read
      // again here.
      return this.mContext.getSharedPreferences("DLNA_SHARED_OFF", 4).getBoolean("DLNA_SHARED_OFF", false);
    }
    return false;
  }
  
  /**
   * The preference file and the key have the same name.
   */
  private boolean getBooleanSharedValue(String key, Context context)
  {
    if (context == null) {
      return true;
    }
    return context.getSharedPreferences(key, 4).getBoolean(key, false);
  }
  
  public void setDlnaTagSharedValue(boolean value)
  {
    if (this.mContext != null)
    {
      SharedPreferences.Editor editor = this.mContext.getSharedPreferences("DLNA_SHARED_OFF", 4).edit();
      editor.putBoolean("DLNA_SHARED_OFF", value);
      editor.commit();
    }
  }
  
  public Context getContext()
  {
    return this.mContext;
  }
  
  public LibUpnpDevice getCurrentDevice()
  {
    return this.mCurrentLibUpnpDevice;
  }
  
  /**
   * The UDN of the root device is returned, because the current renderer may be an embedded
   * device. This is the value compared against event and removal UDNs.
   */
  public String getCurrentRendererUDN()
  {
    if (hasCurrentRenderer()) {
      return this.mCurrentLibUpnpDevice.getRootDevice().getUDN();
    }
    return null;
  }
  
  public ArrayList<LibUpnpDevice> getDeviceList()
  {
    return this.mLibUpnpDeviceListHandler.getDeviceList();
  }
  
  public boolean isDLNARuning()
  {
    return this.mIsStarted;
  }
  
  public boolean isSwitching()
  {
    return this.mIsSwitching;
  }
  
  /**
   * Both conditions are needed: stopDLNA clears mIsStarted even if a device object could still be
   * referenced.
   */
  public boolean hasCurrentRenderer()
  {
    return (isDLNARuning()) && (this.mCurrentLibUpnpDevice != null);
  }
  
  /**
   * Sends a JSON object with app version, platform, device UUID and model, Base64-encoded, as the
   * single Info argument of NotifyControlPointInfo. It returns false without a QPlay service or
   * when the JSON cannot be built.
   */
  private boolean notifyControlPointInfo(LibUpnpDevice device)
  {
    boolean succeed;
    if ((device != null) && (device.mQPlayService != null) && (device.mQPlayService.mMapAttribute != null))
    {
      LibUpnpArgument[] arguments = new LibUpnpArgument[1];
      JSONObject info = new JSONObject();
      try
      {
        info.put("qq:AppVersion", String.valueOf(QQMusicConfig.getAppVersion()));
        info.put("qq:MiniVersion", "2.1");
        info.put("qq:PlatformOS", "Android");
        info.put("qq:UUID", ((SessionManager)ManagerRegistry.getInstance(13)).session.getDeviceUuid());
        info.put("qq:Model", Build.MODEL);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        info = null;
      }
      if (info != null)
      {
        // Flag 0 is Base64.DEFAULT, which adds line breaks to long output; the JSON bytes use the
        // platform's default charset.
        byte[] encoded = Base64.encode(info.toString().getBytes(), 0);
        String encodedInfo = new String(encoded);
        arguments[0] = new LibUpnpArgument("Info", encodedInfo);
        succeed = LibUpnpArgument.isSucceed(LibUpnp.sendAction((String)device.mQPlayService.mMapAttribute.get("serviceType"), (String)device.mQPlayService.mMapAttribute.get("controlURL"), "NotifyControlPointInfo", arguments));
      }
      else
      {
        succeed = false;
      }
    }
    else
    {
      succeed = false;
    }
    return succeed;
  }
  
  public boolean isSonosQueue()
  {
    return (hasCurrentRenderer()) && (this.mCurrentLibUpnpDevice.supportSonosQueue());
  }
  
  public boolean isQPlayQueue()
  {
    return (hasCurrentRenderer()) && (this.mCurrentLibUpnpDevice.supportQPlayQueue());
  }
  
  /**
   * Picks the group queue manager first, then the QPlay one; returns null when no renderer is
   * connected or the renderer supports neither.
   */
  public QueueManager getQueueManager()
  {
    QueueManager queueManager = null;
    if (isSonosQueue()) {
      queueManager = (SonosQueueManager)ManagerRegistry.getInstance(10);
    } else if (isQPlayQueue()) {
      queueManager = (QPlayQueueManager)ManagerRegistry.getInstance(8);
    }
    return queueManager;
  }
  
  /**
   * Posts removal through the list handler, like LibUpnp's own callback does.
   */
  public void onDeviceRemove(String udn)
  {
    Message message = Message.obtain(this.mLibUpnpDeviceListHandler, 2);
    message.obj = udn;
    message.sendToTarget();
  }
  
  /**
   * Undoes what programStart registered; it needs the same Context that programStart was given.
   */
  public void programExit()
  {
    if (this.mContext != null)
    {
      this.mContext.unregisterReceiver(this.broadcastReceiver);
      this.mContext.unbindService(this.mConn4QQPlayerSerivce);
    }
  }
  
  /**
   * Stores the Context, binds the player service with flag 1 (BIND_AUTO_CREATE) and listens for
   * Wi-Fi state changes. Any exception from binding or registering is swallowed.
   */
  public void programStart(Context context)
  {
    this.mContext = context;
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.wifi.STATE_CHANGE");
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    if (this.mContext != null) {
      try
      {
        Intent intent = new Intent().setClassName(this.mContext, "com.tencent.qqmusicplayerprocess.servicenew.QQPlayerServiceNew");
        this.mContext.bindService(intent, this.mConn4QQPlayerSerivce, 1);
        this.mContext.registerReceiver(this.broadcastReceiver, filter);
      }
      catch (Exception e) {}
    }
    this.mSonosQueueMgr.setContext(context);
    this.mGroupManager.setContext(context);
  }
  
  /**
   * Sends one discovery request; returns false without sending when LibUpnp is not started.
   */
  public boolean search()
  {
    if (!this.mIsStarted) {
      return false;
    }
    MLog.d(TAG, "QPlay search");
    LibUpnp.search();
    return true;
  }
  
  /**
   * Starts a 10 s search window. Message 5 empties the temporary list and searches, devices found
   * meanwhile collect in that list, and message 3 then replaces the visible list with it if it is
   * not empty. Returns false when not running or when a search is already underway.
   */
  public boolean searchAndClearDeviceList()
  {
    boolean started = true;
    this.mLock.lock();
    if ((isDLNARuning()) && (!this.mbSearching))
    {
      this.mbSearching = true;
      Message.obtain(this.mLibUpnpDeviceListHandler, 5).sendToTarget();
      // after 10 seconds the devices found by this search replace the list
      this.mRenewSubscribeHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          Message.obtain(DLNAManager.this.mLibUpnpDeviceListHandler, 3).sendToTarget();
          DLNAManager.this.mbSearching = false;
        }
      }, 10000L);
    }
    else
    {
      started = false;
    }
    this.mLock.unlock();
    return started;
  }
  
  /**
   * Sends SSID and key to the device's QPlay service with SetNetwork; all five inputs must be
   * non-null or it returns false without sending.
   */
  public boolean setNetwork(LibUpnpDevice device, String ssid, String key)
  {
    boolean succeed = false;
    if ((device != null) && (device.mQPlayService != null) && (device.mMapAttribute != null) && (ssid != null) && (key != null))
    {
      LibUpnpArgument[] arguments = { new LibUpnpArgument("SSID", ssid), new LibUpnpArgument("Key", key) };
      succeed = LibUpnpArgument.isSucceed(LibUpnp.sendAction((String)device.mQPlayService.mMapAttribute.get("serviceType"), (String)device.mQPlayService.mMapAttribute.get("controlURL"), "SetNetwork", arguments));
    }
    return succeed;
  }
  
  /**
   * Runs on a thread started by the list handler. The current time in milliseconds is sent as Seed
   * to QPlayAuth, the MID, DID and Code arguments are collected from the reply, and they are
   * posted with the seed to the auth URL. A reply with code 0 marks the device through message 6.
   */
  private void deviceAuth(final LibUpnpDevice device)
  {
    if ((device != null) && (device.mQPlayService != null))
    {
      String seed = String.valueOf(System.currentTimeMillis());
      LibUpnpArgument[] arguments = { new LibUpnpArgument("Seed", seed) };
      LibUpnpArgument[] results = LibUpnp.sendAction((String)device.mQPlayService.mMapAttribute.get("serviceType"), (String)device.mQPlayService.mMapAttribute.get("controlURL"), "QPlayAuth", arguments);
      if (LibUpnpArgument.isSucceed(results))
      {
        String did = "";
        String code = "";
        String mid = "";
        for (int i = 0; i < results.length; i++)
        {
          LibUpnpArgument argument = results[i];
          if (argument != null) {
            if (argument.argName.equals("MID")) {
              mid = argument.argValue;
            } else if (argument.argName.equals("DID")) {
              did = argument.argValue;
            } else if (argument.argName.equals("Code")) {
              code = argument.argValue;
            }
          }
        }
        // Request body builder: fixed cid, uuid and version fields, plus the four auth fields
        // added by setAuthDevice.
        class DeviceAuthenticationXmlRequest
          extends XmlRequest
        {
          public DeviceAuthenticationXmlRequest()
          {
            addRequestXml("cid", 291);
            addRequestXml("uuid", ((SessionManager)ManagerRegistry.getInstance(13)).session.getUuid(), false);
            addRequestXml("version", "null", false);
          }
          
          public void setAuthDevice(String mid, String did, String seed, String md5)
          {
            addRequestXml("mid", mid, false);
            addRequestXml("did", did, false);
            addRequestXml("seed", seed, false);
            addRequestXml("md5", md5, false);
          }
        }
        DeviceAuthenticationXmlRequest request = new DeviceAuthenticationXmlRequest();
        // The device's Code reply is sent as the md5 field.
        request.setAuthDevice(mid, did, seed, code);
        RequestMsg requestMsg = new RequestMsg(QQMusicCGIConfig.getQPlayAuthUrl(), request.getRequestXml(), true, 1);
        OnResultListener.Stub listener = new OnResultListener.Stub()
        {
          public void handleState(int state) {}
          
          public void onResult(int arg1, int arg2, int arg3, ResponseMsg responseMsg)
          {
            byte[] data;
            if (responseMsg != null) {
              data = responseMsg.getData();
            } else {
              data = null;
            }
            if (data != null)
            {
              String response;
              try
              {
                response = new String(data, "utf-8");
              }
              catch (UnsupportedEncodingException e)
              {
                e.printStackTrace();
                response = "";
              }
              int resultCode;
              try
              {
                resultCode = new JSONObject(response).getInt("code");
              }
              catch (JSONException e)
              {
                e.printStackTrace();
                resultCode = -1;
              }
              VelocityStatistics statistics = responseMsg.getStatistics();
              // Code 100 leaves the statistics as they are; 0 records success, and any other code,
              // including -1 for an unreadable reply, is recorded as an error.
              if ((statistics != null) && (resultCode != 100))
              {
                boolean failed = resultCode != 0;
                statistics.setErrorCode(resultCode);
                statistics.setError(Boolean.valueOf(failed));
              }
              if (resultCode == 0)
              {
                Message message = Message.obtain(DLNAManager.this.mLibUpnpDeviceListHandler, 6);
                message.obj = device;
                message.sendToTarget();
              }
            }
          }
        };
        try
        {
          // Binds the connection service when it is missing, then sends with priority 3.
          if (ConnectionManager.service == null) {
            ConnectionManager.bind(this.mContext, null);
          }
          ConnectionManager.service.sendRequest(requestMsg, 3, listener);
        }
        catch (RemoteException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Moves the volume one tenth of the maximum and clamps it to 0..max. Example: max 100, volume
   * 95, key up gives 105 and then 100; volume 5, key down gives -5 and then 0. With a maximum
   * below 10 the step is 0.
   */
  public void handleVolumeKeyCode(int keyCode)
  {
    int volume = ((QPlayVolumeController)ManagerRegistry.getInstance(9)).getQPlayVolume();
    int maxVolume = ((QPlayVolumeController)ManagerRegistry.getInstance(9)).getQPlayMaxVolume();
    int step = maxVolume / 10;
    int newVolume = (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? step : -step) + volume;
    if (newVolume <= maxVolume) {
      maxVolume = newVolume;
    }
    setVolume(maxVolume < 0 ? 0 : maxVolume);
  }
  
  /**
   * All volume changes go through the handler, so they reach the device in order.
   */
  public void setVolume(int volume)
  {
    Message message = Message.obtain(this.mDLNAVolumeHandler);
    message.obj = Integer.valueOf(volume);
    message.sendToTarget();
  }
  
  /**
   * Holds the visible device list, a temporary list filled during a timed search, and the UDNs
   * that passed auth. Only this handler's messages change them.
   */
  private class LibUpnpDeviceChangeHandler
    extends Handler
  {
    private ArrayList<LibUpnpDevice> mLibUpnpDeviceList = new ArrayList<LibUpnpDevice>();
    private ArrayList<LibUpnpDevice> mLibUpnpTempDeviceList = new ArrayList<LibUpnpDevice>();
    private Set<String> mQPlayAuthUdnSet = new HashSet<String>();
    
    /**
     * Returns a shallow copy, so callers can iterate while the list changes; devices that passed
     * auth get their flag set on the shared objects.
     */
    public ArrayList<LibUpnpDevice> getDeviceList()
    {
      ArrayList<LibUpnpDevice> list = (ArrayList<LibUpnpDevice>)this.mLibUpnpDeviceList.clone();
      for (int i = 0; i < list.size(); i++)
      {
        LibUpnpDevice device = list.get(i);
        if ((device != null) && (this.mQPlayAuthUdnSet.contains(device.getUDN()))) {
          device.setQPlayAuth();
        }
      }
      return list;
    }
    
    /**
     * Matches on the UDN attribute; returns -1 when absent.
     */
    private int isDeviceInTheList(ArrayList<LibUpnpDevice> list, String udn)
    {
      for (int i = 0; i < list.size(); i++) {
        if (((String)list.get(i).mMapAttribute.get("UDN")).equals(udn)) {
          return i;
        }
      }
      return -1;
    }
    
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      // A new device is added, checked for an existing queue to attach to, and reported to the
      // group manager and statistics, and auth starts on a thread unless it already passed. A
      // known UDN just replaces the stored object.
      case 1: 
      {
        final LibUpnpDevice addedDevice = (LibUpnpDevice)message.obj;
        String udn = (String)addedDevice.mMapAttribute.get("UDN");
        // A group-type device without a household id is ignored entirely; the early return also
        // skips the refresh broadcast.
        if ((addedDevice.isSonosDevice()) && ((String)addedDevice.mMapAttribute.get("X-RINCON-HOUSEHOLD") == null)) {
          return;
        }
        int index = isDeviceInTheList(this.mLibUpnpDeviceList, udn);
        if (index < 0)
        {
          this.mLibUpnpDeviceList.add(addedDevice);
          // Attach checks run only after the first playlist pass and while no renderer is
          // connected, as in notifyPlaylistChanged.
          if ((!DLNAManager.this.hasCurrentRenderer()) && (DLNAManager.this.mIsFirstLoadPlayListFinished)) {
            if (addedDevice.supportSonosQueue()) {
              DLNAManager.this.mSonosQueueMgr.checkAttachQueue(addedDevice);
            } else if (addedDevice.supportQPlayQueue()) {
              DLNAManager.this.mQPlayQueueMgr.checkAttachQueue(addedDevice);
            }
          }
          DLNAManager.this.mGroupManager.sendMsgOnDeviceAdded(addedDevice);
          ((StatisticManager)ManagerRegistry.getInstance(11)).addDeviceStatistic(addedDevice.getUDN(), addedDevice.getDeviceName(), addedDevice.getManufacture(), (String)addedDevice.mMapAttribute.get("modelName"));
          if (!this.mQPlayAuthUdnSet.contains(udn)) {
            new Thread(new Runnable()
            {
              public void run()
              {
                DLNAManager.this.deviceAuth(addedDevice);
              }
            }).start();
          }
        }
        else
        {
          this.mLibUpnpDeviceList.set(index, addedDevice);
        }
        // Every add, new or repeated, also lands in the temporary list, so a running timed search
        // sees devices that were already known.
        if (isDeviceInTheList(this.mLibUpnpTempDeviceList, udn) < 0) {
          this.mLibUpnpTempDeviceList.add(addedDevice);
        }
        break;
      }
      // Removes the device if present and tells the group manager. If the UDN is the current
      // renderer's, the connection is torn down too.
      case 2: 
      {
        String udn = (String)message.obj;
        int index = isDeviceInTheList(this.mLibUpnpDeviceList, udn);
        if ((index >= 0) && (index < this.mLibUpnpDeviceList.size()))
        {
          LibUpnpDevice removedDevice = this.mLibUpnpDeviceList.remove(index);
          DLNAManager.this.mGroupManager.sendMsgOnDeviceRemoved(removedDevice);
        }
        String currentRendererUDN = DLNAManager.this.getCurrentRendererUDN();
        MLog.d(DLNAManager.TAG, "ondeviceRemoved " + udn + " " + currentRendererUDN);
        if (udn.equals(DLNAManager.this.getCurrentRendererUDN())) {
          DLNAManager.this.handleCurrentDeviceLostUnexpectively();
        }
        break;
      }
      // An empty search result keeps the old list rather than showing no devices.
      case 3: 
        if (!this.mLibUpnpTempDeviceList.isEmpty()) {
          this.mLibUpnpDeviceList = ((ArrayList<LibUpnpDevice>)this.mLibUpnpTempDeviceList.clone());
        }
        break;
      case 4: 
        this.mLibUpnpDeviceList.clear();
        break;
      case 5: 
        this.mLibUpnpTempDeviceList.clear();
        DLNAManager.this.search();
        break;
      // Marks the UDN as passed; getDeviceList then sets the flag on that device.
      case 6: 
      {
        String udn = ((LibUpnpDevice)message.obj).getUDN();
        this.mQPlayAuthUdnSet.add(udn);
        break;
      }
      default: 
        break;
      }
      // Every handled message, removals and clears included, ends with a refresh broadcast; only a
      // device object is attached.
      LibUpnpDevice device = (message.obj != null) && ((message.obj instanceof LibUpnpDevice)) ? (LibUpnpDevice)message.obj : null;
      DLNAManager.this.handleDeviceListChanged(device);
    }
  }
  
  /**
   * Handles one Wi-Fi intent off the main thread, because startDLNA can block for seconds. Tasks
   * are chained through mNetworkChangedAsyncTasks.
   */
  class NetworkChangedAsyncTask
    extends AsyncTask<Intent, Void, Void>
  {
    public NetworkChangedAsyncTask()
    {
      MLog.e("AsyncTask", "NetworkChangedAsyncTask");
    }
    
    protected Void doInBackground(Intent... intents)
    {
      Intent intent = intents[0];
      if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction()))
      {
        // A wifi_state of 1 is WifiManager.WIFI_STATE_DISABLED; the same lost path runs as for a
        // dropped connection.
        if (1 == intent.getIntExtra("wifi_state", 0))
        {
          MLog.d(DLNAManager.TAG, "DetailedState Wifi Disabled");
          if (DLNAManager.this.isDLNARuning()) {
            DLNAManager.this.handleWifiLost();
          }
        }
      }
      else if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction()))
      {
        // The extra "networkInfo" is WifiManager.EXTRA_NETWORK_INFO. DISCONNECTED stops DLNA, and
        // CONNECTED starts it and searches unless the user switched it off.
        NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        if (networkInfo != null) {
          if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED)
          {
            MLog.d(DLNAManager.TAG, "DetailedState DISCONNECTED");
            if (DLNAManager.this.isDLNARuning()) {
              DLNAManager.this.handleWifiLost();
            }
          }
          else if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
          {
            MLog.d(DLNAManager.TAG, "DetailedState CONNECTED");
            if (!DLNAManager.this.getBooleanSharedValue("DLNA_SHARED_OFF", DLNAManager.this.mContext))
            {
              MLog.d(DLNAManager.TAG, "startDLNA");
              DLNAManager.this.startDLNA();
              MLog.d(DLNAManager.TAG, "startDLNA finished");
              DLNAManager.this.search();
            }
          }
        }
      }
      return null;
    }
    
    /**
     * Removes itself from the head and starts the next pending intent, so Wi-Fi changes are
     * handled strictly in arrival order.
     */
    protected void onPostExecute(Void result)
    {
      DLNAManager.this.mNetworkChangedAsyncTasks.remove(0);
      if (!DLNAManager.this.mNetworkChangedAsyncTasks.isEmpty())
      {
        NetworkChangedAsyncTaskInfo info = DLNAManager.this.mNetworkChangedAsyncTasks.get(0);
        try
        {
          info.mTask.execute(new Intent[] { info.mIntent });
        }
        catch (RejectedExecutionException e) {}
      }
    }
  }
  
  /**
   * Pairs a pending intent with the task that will handle it.
   */
  class NetworkChangedAsyncTaskInfo
  {
    public Intent mIntent;
    public NetworkChangedAsyncTask mTask;
  }
  
  /**
   * Holder class: the instance is built on the first access, which comes from getInstance.
   */
  private static class SingletonClassInstance
  {
    private static final DLNAManager instance = new DLNAManager();
  }
}
