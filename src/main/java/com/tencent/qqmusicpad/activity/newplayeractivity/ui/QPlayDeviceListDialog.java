/*
 * Shows a bottom-anchored list dialog of playback renderers and lets the user pick one, drop the
 * current one, or leave things as they are. The constructor builds the view and registers a
 * broadcast receiver on the application context. Device-found and no-device broadcasts rebuild the
 * rows through GetDlnaDevice, and stop broadcasts close the dialog. GetDlnaDevice reads plain
 * devices and groups from the static QPlayServiceHelper.sService, merges and sorts them into the
 * adapter, and preselects the current renderer. The item click listener compares the tapped row
 * with the service's current renderer UDN to choose between closing, switching renderer and
 * disconnecting, while onStart and onStop pair the receiver registration through
 * mReceiverRegistered.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appConfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.ModelDialog;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.QPlayDevice;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.QPlayServiceHelper;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.SonosGroup;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Collections;

public class QPlayDeviceListDialog extends ModelDialog {
    private static final String TAG = QPlayDeviceListDialog.class.getSimpleName();
    /**
     * This is the renderer context passed to the constructor, not the owner activity. It supplies
     * resources, the adapter and the broadcasts, and its application context holds the receiver.
     */
    private Context mContext = null;
    private DeviceListAdapter mDeviceListAdapter = null;
    private ListView mDevicelist = null;
    /**
     * Set on the first touch of the list and cleared in cancel. While it is set, list refreshes no
     * longer jump the selection to the current renderer, so the user's scroll position is kept.
     */
    private boolean mbListTouched = false;
    /**
     * Kept so that onStart can register again after onStop.
     */
    private IntentFilter mFilter = null;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which would throw.
     */
    private boolean mReceiverRegistered = false;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            // Found and no-device actions both rebuild the rows from the service's current lists.
            if (strAction.equals("ACTION_FILTER_DLNA_NODEVICE") || strAction.equals("ACTION_FILTER_DLNA_FINDDEVICE")) {

                GetDlnaDevice();
            } else if (strAction.equals("ACTION_FILTER_DLNA_STOP_SUCCESSFULLY") || strAction.equals("ACTION_FILTER_DLNA_START_STOP")) {
                MLog.d(TAG, "ACTION_FILTER_DLNA_STOP_SUCCESSFULLY Dialog");
                // A stop broadcast from the service closes the dialog, because its rows and
                // selection would no longer match the renderer state.
                QPlayDeviceListDialog.this.cancel();
            }
        }
    };

    public QPlayDeviceListDialog(Activity context, Context rendererContext) {
        super(context, R.style.ActionSheetStyle);
        // 窗口样式
        setContentView(R.layout.actionsheet);
        // Width comes from the app-wide UI config and gravity pins the sheet to the bottom. Both
        // edit the window attributes before the dialog is shown.
        getWindow().getAttributes().width = QQMusicUIConfig.getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        mContext = rendererContext;

        mDevicelist = (ListView) findViewById(R.id.popMenuListView);
        mDevicelist.setOnItemClickListener(mOnItemClickListener);
        mDeviceListAdapter = new DeviceListAdapter(mContext);
        mDevicelist.setAdapter(mDeviceListAdapter);
        View popTittleLayout = findViewById(R.id.pop_title_text_layout);
        // The title layout may be absent from this layout. When it is present, only the title text
        // stays visible, and the subtitle, hint and switch are hidden.
        if (popTittleLayout != null) {
            popTittleLayout.setVisibility(View.VISIBLE);
            TextView TitleTextView = (TextView) findViewById(R.id.poptitleText);
            TitleTextView.setText(R.string.dlna_device_dialog_title);
            TitleTextView.setVisibility(View.VISIBLE);
            findViewById(R.id.subtitleText).setVisibility(View.GONE);
            findViewById(R.id.hintText).setVisibility(View.GONE);
            findViewById(R.id.simple_switch_button).setVisibility(View.GONE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_FILTER_DLNA_NODEVICE");
        filter.addAction("ACTION_FILTER_DLNA_FINDDEVICE");
        filter.addAction("ACTION_FILTER_DLNA_STOP_SUCCESSFULLY");
        filter.addAction("ACTION_FILTER_DLNA_START_STOP");
        // Registered here rather than in onStart, so device broadcasts that arrive before the
        // dialog is shown already refresh it. onStart then sees the flag and skips a second
        // registration.
        mContext.getApplicationContext().registerReceiver(broadcastReceiver, filter);
        mFilter = filter;
        mReceiverRegistered = true;
        this.setCanceledOnTouchOutside(true);

        mDevicelist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mbListTouched = true;
                // Returning false lets the ListView still handle the touch for scrolling and
                // clicks. The listener only records that the user interacted.
                return false;

            }
        });
    }

    public void GetDlnaDevice() {
        try {
            // Without a bound service nothing is read and the current rows stay as they are.
            if (QPlayServiceHelper.sService == null) {
                return;
            }
            ArrayList<QPlayDevice> qplaylist = (ArrayList<QPlayDevice>) QPlayServiceHelper.sService.getDeviceList();
            ArrayList<SonosGroup> sonoslist = (ArrayList<SonosGroup>) QPlayServiceHelper.sService.getSonosGroups();

            ArrayList<Item> qqarraylist = mergeDeviceAndGroups(qplaylist, sonoslist);

            // Sorting uses Item's own ordering, and the click listener's position checks are
            // measured against these sorted rows.
            Collections.sort(qqarraylist);
            // A null or empty plain-device list leaves the previous rows in place, even if groups
            // were returned.
            if (qplaylist == null || qplaylist.isEmpty()) {
                return;
            }
            mDeviceListAdapter.ClearAll();
            int dlnaposition = -1;

            for (int i = 0; i < qqarraylist.size(); i++) {
                Item item = qqarraylist.get(i);
                mDeviceListAdapter.AddItem(item);
                String currentDlnaUDN = item.getUDN();
                // The last row whose UDN equals the service's current renderer wins.
                // getCurrentRendererUDN is asked again for each row.
                if ((currentDlnaUDN != null) && (currentDlnaUDN.equals(QPlayServiceHelper.sService.getCurrentRendererUDN()))) {
                    dlnaposition = i;
                }
            }
            // With no match the last row is selected. This is the same row the click listener
            // treats as the choice when no renderer is current.
            if (dlnaposition == -1) {
                dlnaposition = mDeviceListAdapter.getCount() - 1;
            }
            mDeviceListAdapter.notifyDataSetChanged();
            mDevicelist.setVisibility(View.VISIBLE);
            if (!mbListTouched) {
                mDevicelist.setSelection(dlnaposition);
            }
            // Above four rows the list height is capped at five rows. For example, a 48px row and
            // a 1px divider give (48 + 1) * 5 = 245px, and the remaining rows scroll.
            if (mDeviceListAdapter.getCount() > 4) {
                float oneItemHeight = mContext.getResources().getDimension(R.dimen.pop_list_child_height);
                float diverHeight = mContext.getResources().getDimension(R.dimen.pop_diver_height);
                float top = (oneItemHeight + diverHeight) * 5;
                mDevicelist.getLayoutParams().height = (int) top;
            } else {
                mDevicelist.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCurrentActivit(Activity activity) {
        // This only sets the owner activity of the dialog.
        setOwnerActivity(activity);
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position,
                long id) {

            try {
                if (QPlayServiceHelper.sService == null) {
                    return;
                }
                // The plain-device count is read fresh from the service and compared with the
                // tapped position, while the adapter holds the merged and sorted rows.
                ArrayList<QPlayDevice> deviceItems = (ArrayList<QPlayDevice>) QPlayServiceHelper.sService.getDeviceList();
                String udn = mDeviceListAdapter.getUDNbyPosition(position);
                // The first branch covers two cases: the tapped row is already the current
                // renderer, or it is the last row while no renderer is current. Nothing changes
                // and the dialog just closes.
                if (((position < deviceItems.size()) && udn.equals(QPlayServiceHelper.sService
                        .getCurrentRendererUDN()))
                        || ((position == mDeviceListAdapter.getCount() - 1) && (QPlayServiceHelper.sService
                                .getCurrentRendererUDN() == null))) {
                    QPlayDeviceListDialog.this.cancel();
                } else {
                    // The switch branch covers any row before the last whose UDN differs from the
                    // current renderer.
                    if ((position < mDeviceListAdapter.getCount() - 1) && !udn.equals(QPlayServiceHelper.sService
                                    .getCurrentRendererUDN())) {
                        SongInfo mCurSong = null;
                        if (PlayerServiceConnector.isConnected()) {
                            try {
                                mCurSong = PlayerServiceConnector.service
                                        .getCurrentSong();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        // A missing current song, or one that cannot play on a renderer, only
                        // broadcasts an alert text under the app permission. The renderer switch
                        // below still runs.
                        if (mCurSong == null) {
                            Intent sendIntent = new Intent("ACTION_FILTER_DLNA_SHOW_ALERT");
                            sendIntent.putExtra("SHOW_ALERT_CONTENT", mContext.getResources()
                                    .getString(R.string.qplay_no_song_alert));
                            mContext
                                    .sendBroadcast(
                                            sendIntent,
                                            "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
                        } else if (!mCurSong.isDlnaPlayable()) {
                            Intent sendIntent = new Intent("ACTION_FILTER_DLNA_SHOW_ALERT");
                            sendIntent.putExtra("SHOW_ALERT_CONTENT", mContext.getResources()
                                    .getString(R.string.qplay_not_supported));
                            mContext
                                    .sendBroadcast(
                                            sendIntent,
                                            "com.tencent.qqmusicpad.permission.sendBroadcastPromission");
                        }
                        // The row's UDN and group id go to the service together, and the false
                        // argument is passed as is.
                        String sUdn = mDeviceListAdapter.getUDNbyPosition(position);
                        String sonosId = mDeviceListAdapter.getGroupIDbyPosition(position);
                        QPlayServiceHelper.sService
                                .setCurrentRendererDeviceByUDN(sUdn, false, sonosId);
                    } else {
                        // This is the remaining case, such as the last row while a renderer is
                        // current, and here the connection is dropped.
                        if (QPlayServiceHelper.sService.getCurrentRendererUDN() != null) {
                            // Stopping and disconnecting are remote calls run on a new thread, so
                            // the click handler returns at once. The close broadcast is sent even
                            // if either call throws RemoteException.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        QPlayServiceHelper.sService.stop(null);
                                        QPlayServiceHelper.sService
                                                .stopConnectCurrentRenderer();
                                    } catch (RemoteException e1) {
                                        e1.printStackTrace();
                                    }
                                    mContext
                                            .sendBroadcast(new Intent(
                                                    "ACTION_FILTER_DLNA_CLOSE"));
                                }
                            }).start();
                        }
                    }
                    // Both the switch branch and the disconnect branch close the dialog right
                    // after starting their work, without waiting for the thread.
                    QPlayDeviceListDialog.this.cancel();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog through cancel, so the touch flag is reset as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the unsorted row list: plain devices come first, skipping null entries and any device
     * that reports isSonosDevice, and then every non-null group follows. For example, devices [A,
     * null, S], where S reports isSonosDevice, and groups [G] give [A, G]. Both lists must be
     * non-null.
     */
    private ArrayList<Item> mergeDeviceAndGroups(ArrayList<QPlayDevice> devices,
            ArrayList<SonosGroup> groups) {
        ArrayList<Item> ret = new ArrayList<Item>();
        for (int i = 0; i < devices.size(); i++) {
            QPlayDevice device = devices.get(i);
            if (device == null) {
                continue;
            }
            if (!device.isSonosDevice()) {
                ret.add(new Item(device));
            }
        }
        for (int i = 0; i < groups.size(); i++) {
            SonosGroup group = groups.get(i);
            if (group != null) {
                ret.add(new Item(group));
            }
        }
        return ret;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers only after onStop has dropped the receiver, so the first showing does not
        // register a second time.
        if (!mReceiverRegistered && mFilter != null) {
            mContext.getApplicationContext().registerReceiver(broadcastReceiver, mFilter);
            mReceiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        // Unregisters while the dialog is stopped, and the flag keeps a second onStop from
        // unregistering again.
        if (mReceiverRegistered) {
            mContext.getApplicationContext().unregisterReceiver(broadcastReceiver);
            mReceiverRegistered = false;
        }
        super.onStop();
    }

    @Override
    public void cancel() {
        // Clearing the touch flag lets the next showing of this dialog jump to the current
        // renderer again.
        mbListTouched = false;
        super.cancel();
    }
}
