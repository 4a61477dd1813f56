/*
 * Settings screen for switching QPlay (DLNA) on or off and for starting device setup.
 * rebuildListView fills the list with three rows: a switch, a setup entry and a footer. A tap on
 * the switch goes through switchHandler, which starts or stops DLNA on a worker thread via
 * QPlayServiceHelper.sService. mHandler then restores the UI on the main thread. A tap on the
 * setup row while Wi-Fi is connected swaps the list to a searching view and starts a scan. After a
 * random delay it opens SettingQPlaySetupActivity, and finish cancels that pending launch instead
 * of closing.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.qplay.QPlayDeviceSetupManager;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.QPlayServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.PlaybackStateHolder;

public class SettingQPlaySetActivity extends SettingBaseActivity {
    private static final String TAG = SettingQPlaySetActivity.class.getSimpleName();
    private static final int ITEM_TYPE_SIMPLE = 1;
    /**
     * What values for mHandler: worker threads send mSwitchOn after starting DLNA and mSwitchOff
     * after stopping it.
     */
    private final int mSwitchOn = 1;
    private final int mSwitchOff = 2;
    private static final int VIEWTYPE_QPLAY_SET = 1;
    private static final int VIEWTYPE_QPLAY_SETUP = 2;
    private static final int VIEWTYPE_QPLAY_SEARCH = 4;
    /**
     * The code posts the literal 17 to mChangeActivityHandler. finish looks for that message to
     * tell whether a setup launch is still pending.
     */
    private static final int MSG_CHANGE_ACTIVITY_DELAY = 17;
    /**
     * Every message it receives opens SettingQPlaySetupActivity, whatever its what value.
     */
    private Handler mChangeActivityHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent(SettingQPlaySetActivity.this, SettingQPlaySetupActivity.class);
            SettingQPlaySetActivity.this.startActivity(intent);
        }
    };
    /**
     * Created on the main thread, so its work runs there even when a worker thread sends the
     * message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // After DLNA has started, a device search is also kicked off if the service is
                // bound.
                if(msg.what == SettingQPlaySetActivity.this.mSwitchOn) {
                    if(QPlayServiceHelper.sService != null) {
                        QPlayServiceHelper.sService.search();
                    }
                } else if(msg.what == SettingQPlaySetActivity.this.mSwitchOff) {
                    ;
                }

                // Re-enables the list that switchHandler disabled when the switch began. It then
                // posts message 0 to settingHandler and broadcasts that the DLNA switch changed.
                SettingQPlaySetActivity.this.mListView.setEnabled(true);
                SettingQPlaySetActivity.this.settingHandler.sendEmptyMessage(0);
                Intent intent = new Intent("ACTION_FILTER_DLNA_DLNASWITCHED_CHANGED");
                SettingQPlaySetActivity.this.sendBroadcast(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    public SettingQPlaySetActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        // finish also calls this to restore the title after it cancels a pending setup launch.
        this.mTitleView.setText(R.string.set_title_qplay_on);
        this.settingHandler.sendEmptyMessage(1);
    }

    protected void onDestroy() {
        // Drops any pending delayed launch, so the setup screen cannot open after this activity is
        // destroyed.
        this.mChangeActivityHandler.removeCallbacksAndMessages((Object)null);
        super.onDestroy();
    }

    protected void initTopBar() {
        this.mTitleView = (TextView)this.findViewById(R.id.titleTextView);
        this.mTitleView.setText(R.string.set_title_qplay_on);
    }

    protected void initListView() {
        this.mListView = (ListView)this.findViewById(R.id.musicList);
        this.mListView.setDivider(null);
        this.mAdapter = new SettingQPlaySetActivity.QPlayAdapter(this, android.R.layout.simple_list_item_1);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SettingBaseActivity.SettingElement element = SettingQPlaySetActivity.this.mAdapter.getItem(position);
                if(element != null) {
                    SettingQPlaySetActivity.SettingElement e;
                    NetworkInfo wifiNetwork;
                    int dlnaSetupDelay;
                    // Constructor order is (command, itemType). Command 1 is the switch row and
                    // command 2 is the setup row. Other commands, such as the 1000 footer, do
                    // nothing.
                    switch(element.command) {
                        case 1:
                            PlaybackStateHolder.qplaySetClicked = true;
                            break;
                        case 2:
                            ConnectivityManager connectivityManager = (ConnectivityManager)SettingQPlaySetActivity.this.getSystemService("connectivity");
                            // Type 1 is ConnectivityManager.TYPE_WIFI. If there is no Wi-Fi
                            // network info, the tap does nothing.
                            wifiNetwork = connectivityManager.getNetworkInfo(1);
                            if(wifiNetwork != null) {
                                if(wifiNetwork.isConnected()) {
                                    SettingQPlaySetActivity.this.mAdapter.clear();
                                    // The list becomes two rows: a searching row (command 4,
                                    // itemType 1), rendered with a spinner, and a footer (command
                                    // 4, itemType 98), rendered with setup instructions.
                                    e = SettingQPlaySetActivity.this.new SettingElement(4, 1);
                                    SettingQPlaySetActivity.this.mAdapter.add(e);
                                    e = SettingQPlaySetActivity.this.new SettingElement(4, 98);
                                    SettingQPlaySetActivity.this.mAdapter.add(e);
                                    SettingQPlaySetActivity.this.mAdapter.notifyDataSetChanged();
                                    SettingQPlaySetActivity.this.mTitleView.setText(R.string.set_qplay_setup_title);
                                    WifiManager wifiManager = (WifiManager)SettingQPlaySetActivity.this.mContext.getSystemService("wifi");
                                    wifiManager.startScan();

                                    dlnaSetupDelay = ((QPlayDeviceSetupManager)AppContainer.getInstance(30)).randomDelayMillis();
                                    // Clearing earlier messages first means repeated taps restart
                                    // the delay instead of queuing several launches.
                                    SettingQPlaySetActivity.this.mChangeActivityHandler.removeCallbacksAndMessages((Object)null);
                                    // For example, if randomDelayMillis returns 3000, the setup
                                    // activity opens 3 s later unless finish or onDestroy removes
                                    // the message first.
                                    SettingQPlaySetActivity.this.mChangeActivityHandler.sendEmptyMessageDelayed(17, (long)dlnaSetupDelay);
                                    if(QPlayServiceHelper.sService != null) {
                                        try {
                                            // DLNA is started only when it is not already running.
                                            // The start runs in the background so the remote calls
                                            // stay off the main thread.
                                            if(!QPlayServiceHelper.sService.isDLNARuning()) {
                                                (new AsyncTask() {
                                                    protected Object doInBackground(Object[] params) {
                                                        // The raw AsyncTask hands over Object[]. execute(new
                                                        // Void[0]) passes a Void[] as params, so this cast
                                                        // succeeds.
                                                        return startDlnaInBackground((Void[]) params);
                                                    }

                                                    protected Void startDlnaInBackground(Void... params) {
                                                        try {
                                                            QPlayServiceHelper.sService.startDLNA();
                                                            // The tag is set to false after a start. The stop
                                                            // path in switchHandler sets it to true.
                                                            QPlayServiceHelper.sService.setDlnaTagSharedValue(false);
                                                        } catch (RemoteException ex) {
                                                            ex.printStackTrace();
                                                        }

                                                        return null;
                                                    }
                                                }).execute(new Void[0]);
                                            }
                                        } catch (RemoteException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Without a Wi-Fi connection, a dialog offers to open the
                                    // system Wi-Fi settings. Its second button has no listener.
                                    SettingQPlaySetActivity.this.showMessageDialog(R.string.set_qplay_setup_wifi_remind_dialog_title, R.string.set_qplay_setup_wifi_remind_dialog_content, R.string.set_qplay_setup_wifi_remind_dialog_btn_setnetwork, R.string.set_qplay_setup_wifi_remind_dialog_btn_cancel, new View.OnClickListener() {
                                        public void onClick(View v) {
                                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                            SettingQPlaySetActivity.this.startActivity(intent);
                                        }
                                    }, (View.OnClickListener)null, true);
                                }
                            }
                    }

                }
            }
        });
        this.settingHandler.sendEmptyMessage(1);
    }

    protected void onClickTextView(View v) {
        this.openSimpleWebView("http://music.example/qplayhelp.html");
    }

    public void rebuildListView() {
        this.mAdapter.clear();
        // Rows in order: the switch (command 1), setup (command 2) and a footer (command 1000,
        // itemType 98). The footer falls into the description-and-link branch of getView.
        SettingBaseActivity.SettingElement element = new SettingBaseActivity.SettingElement(1, 1);
        this.mAdapter.add(element);
        element = new SettingBaseActivity.SettingElement(2, 1);
        this.mAdapter.add(element);
        element = new SettingBaseActivity.SettingElement(1000, 98);
        this.mAdapter.add(element);
        this.mAdapter.notifyDataSetChanged();
    }

    public void finish() {
        // Message 17 is still queued only during the setup delay. In that case Back cancels the
        // launch and reruns onStart instead of closing. Once the message has fired, the activity
        // closes as normal.
        if(this.mChangeActivityHandler.hasMessages(17)) {
            this.mChangeActivityHandler.removeCallbacksAndMessages((Object)null);
            this.onStart();
        } else {
            super.finish();
        }

    }

    public void onPreThemeChanged() {
    }

    public void onPostThemeChanged() {
    }

    public int getSaveUIID() {
        return 36;
    }

    private class QPlayAdapter extends SettingBaseActivity.SettingBaseAdapter {
        public QPlayAdapter(Context context, int rezID) {
            super(context, rezID);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SettingBaseActivity.SettingElement element = this.getItem(position);
            String title;
            // A new row is inflated only when canReused rejects convertView for this element. The
            // layout depends on itemType: 1 gives a setting row and 98 gives a footer.
            if(!canReused(convertView, element)) {
                if(element.itemType == 1) {
                    convertView = childCreator.inflate(R.layout.setting_item_simple_qplay, (ViewGroup)null);
                } else if(element.itemType == 98) {
                    TextView button;
                    // A footer with command 4 belongs to the searching view and shows setup
                    // instructions. Any other footer shows the QPlay description plus a learn-more
                    // link.
                    if(element.command == 4) {
                        convertView = ((LayoutInflater)SettingQPlaySetActivity.this.getSystemService("layout_inflater")).inflate(R.layout.setting_list_footer, parent, false);
                        button = (TextView)convertView.findViewById(R.id.footer_text);
                        button.setText(R.string.set_title_qplay_init_qplay_devices_content);
                        button.setLineSpacing(1.0F, 1.1F);
                        button.setVisibility(View.VISIBLE);
                    } else {
                        convertView = ((LayoutInflater)SettingQPlaySetActivity.this.getSystemService("layout_inflater")).inflate(R.layout.setting_list_footer, (ViewGroup)null, false);
                        button = (TextView)convertView.findViewById(R.id.footer_text);
                        button.setText(R.string.set_title_qplay_des);
                        button.setLineSpacing(1.0F, 1.1F);
                        button.setVisibility(View.VISIBLE);
                        RelativeLayout contTextView = (RelativeLayout)convertView.findViewById(R.id.footer_link_text_container);
                        contTextView.setVisibility(View.VISIBLE);
                        // The link container uses the base activity's clickListener.
                        contTextView.setOnClickListener(SettingQPlaySetActivity.this.clickListener);
                        TextView linkTextView = (TextView)convertView.findViewById(R.id.footer_link_text);
                        linkTextView.setText(R.string.set_title_qplay_des_learn);
                        linkTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // itemType 1 rows are rebound on every call, reused or not, because the state shown
            // depends on the live service values.
            if(element.itemType == 1) {
                TextView simpleTitle = (TextView)convertView.findViewById(R.id.simple_title);
                TextView simpleSubTitle = (TextView)convertView.findViewById(R.id.simple_sub_title);
                ImageView divider = (ImageView)convertView.findViewById(R.id.simple_divider);
                ImageButton switchButton = null;
                ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progress_bar_search_device);
                switch(element.command) {
                    case 1:
                        switchButton = (ImageButton)convertView.findViewById(R.id.simple_switch_button);
                        switchButton.setVisibility(View.VISIBLE);
                        simpleSubTitle.setVisibility(View.GONE);
                        switchButton.setOnClickListener(this.switchClickListener);
                        if(QPlayServiceHelper.sService != null) {
                            try {
                                // A true value means off: the row shows the switch_off drawable
                                // and the off title. switchHandler reads the same value to decide
                                // between stopping (false) and starting (true).
                                if(QPlayServiceHelper.sService.getBooleanSharedValue()) {
                                    switchButton.setBackgroundResource(R.drawable.switch_off);
                                    title = getStringByID(R.string.set_title_qplay_off);
                                    simpleTitle.setText(title);
                                } else {
                                    switchButton.setBackgroundResource(R.drawable.switch_on);
                                    title = getStringByID(R.string.set_title_qplay_on);
                                    simpleTitle.setText(title);
                                }
                            } catch (RemoteException ex) {
                                ex.printStackTrace();
                            }
                        }

                        // This case ends with the spinner hidden. Case 4 later in this switch
                        // turns it on only for the searching row.
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 2:
                        switchButton = (ImageButton)convertView.findViewById(R.id.simple_switch_button);
                        simpleSubTitle.setVisibility(View.VISIBLE);
                        // The setup row keeps the switch's space but hides it, so its title and
                        // subtitle stay in the same place.
                        switchButton.setVisibility(View.INVISIBLE);
                        title = getStringByID(R.string.set_qplay_setup_title);
                        simpleTitle.setText(title);
                        title = getStringByID(R.string.set_qplay_setup_content);
                        simpleSubTitle.setText(title);
                        progressBar.setVisibility(View.GONE);
                        break;
                    // Searching row: the spinner is shown and the switch removed from the layout.
                    // This is the last case, so no break is needed.
                    case 4:
                        simpleTitle.setText(R.string.set_qplay_searching_qplay_devices);
                        progressBar.setVisibility(View.VISIBLE);
                        switchButton = (ImageButton)convertView.findViewById(R.id.simple_switch_button);
                        switchButton.setVisibility(View.GONE);
                }
            }

            convertView.setTag(element);
            return convertView;
        }

        private View.OnClickListener switchClickListener = new View.OnClickListener() {
            // Created on the main thread with the adapter, so this handler updates views directly.
            // It disables the list until mHandler re-enables it after the worker finishes.
            private Handler switchHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if(QPlayServiceHelper.sService != null) {
                        final View v = (View)msg.obj;
                        SettingQPlaySetActivity.this.mListView.setEnabled(false);

                        try {
                            if(!QPlayServiceHelper.sService.getBooleanSharedValue()) {
                                // While the worker stops DLNA, the button shows the switching_off
                                // drawable.
                                v.setBackgroundResource(R.drawable.switching_off);
                                (new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            QPlayServiceHelper.sService.stopDLNA();
                                            QPlayServiceHelper.sService.setDlnaTagSharedValue(true);
                                            // mSwitchOff is posted before notifyStateChanged, so
                                            // the list is re-enabled even if that last call
                                            // throws.
                                            SettingQPlaySetActivity.this.mHandler.sendEmptyMessage(SettingQPlaySetActivity.this.mSwitchOff);
                                            QPlayServiceHelper.sService.notifyStateChanged();
                                        } catch (RemoteException ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                })).start();
                            } else {
                                // The start path shows switch_on_normal until the list is
                                // refreshed.
                                v.setBackgroundResource(R.drawable.switch_on_normal);
                                (new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            QPlayServiceHelper.sService.startDLNA();
                                            QPlayServiceHelper.sService.setDlnaTagSharedValue(false);
                                            SettingQPlaySetActivity.this.mHandler.sendEmptyMessage(SettingQPlaySetActivity.this.mSwitchOn);
                                        } catch (RemoteException ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                })).start();
                            }
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            };

            // Taps are ignored while the service reports a switch in progress. Otherwise any
            // message not yet handled is dropped, so only the latest tap is acted on. The tapped
            // view goes in msg.obj so the handler can change its drawable.
            public void onClick(View v) {
                if(QPlayServiceHelper.sService != null) {
                    try {
                        if(!QPlayServiceHelper.sService.isSwitching()) {
                            this.switchHandler.removeCallbacksAndMessages((Object)null);
                            Message e = Message.obtain(this.switchHandler);
                            e.obj = v;
                            e.sendToTarget();
                        }
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        };
    }
}
