/*
 * Settings screen for the desktop lyric: one switch shows or closes it, and while it is open a
 * second switch locks it. The list is rebuilt from PlayerServiceClient state. The two switch
 * listeners in DeskLyricListAdapter change that state, call the DeskLyricController held as
 * container entry 52, edit the adapter rows directly, and broadcast the change before sending
 * message 0 to settingHandler. The lock row's title and button are kept in fields, so the
 * open/close listener can enable or grey them without rebuilding the list.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.component.thirdpartypush.utils.ModelHelper;
import toast.ToastUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.lyric.DeskLyricController;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicsdk.protocol.PlayDefine;

public class SettingDeskLyricActivity extends SettingBaseActivity implements PlayDefine.MusicQuality {

    /** 桌面歌词开关的设置 */
    private static final int VIEWTYPE_DESKLYRIC_OPEN_SET = 1;

    /** 桌面歌词锁定的设置 */
    private static final int VIEWTYPE_DESKLYRIC_LOCK_SET = 2;

    /** 桌面歌词条目的种类 */
    private static final int ITEM_TYPE_SIMPLE = 1;

    /**
     * Views of the lock row built most recently. They are null until that row is drawn, and
     * desktopSwitchListener checks them before enabling or greying the lock control.
     */
    private TextView lockText;

    private ImageButton lockBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTopBar() {
        mTitleView = (TextView) this.findViewById(R.id.titleTextView);
        mTitleView.setText(R.string.set_title_desktop_lyric);
    }

    @Override
    protected void initListView() {
        mListView = (ListView) findViewById(R.id.musicList);
        mAdapter = new DeskLyricListAdapter(getApplicationContext(),
                android.R.layout.simple_list_item_1);
        View header = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.setting_list_header_divider, null);
        // The divider header is added before setAdapter, which older Android versions require for
        // header views.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Message 1 starts the first display of the list.
        settingHandler.sendEmptyMessage(1);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // Row clicks change no setting; toggling happens through the switch buttons' own
            // listeners set in getView.
            SettingElement elem = mAdapter.getItem(position);
            if (elem == null) {
                return;
            }
            int command = elem.command;
        }
    };

    @Override
    protected void onClickTextView(View v) {
        openSimpleWebView("https://help.example/playhelp.html");
    }

    @Override
    public void rebuildListView() {
        mAdapter.clear();
        // The open switch is always first, so the lock row, when present, sits at adapter index 1;
        // the open/close listener relies on that when removing it.
        mAdapter.add(new SettingElement(VIEWTYPE_DESKLYRIC_OPEN_SET, ITEM_TYPE_SIMPLE));
        if (PlayerServiceClient.getInstance().isDeskLyricOpen()) {
            mAdapter.add(new SettingElement(VIEWTYPE_DESKLYRIC_LOCK_SET, ITEM_TYPE_SIMPLE));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public void onPostThemeChanged() {
    }

    @Override
    public int getSaveUIID() {
        return 46;
    }

    private class DeskLyricListAdapter extends SettingBaseAdapter {

        public DeskLyricListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SettingElement elem = getItem(position);
            View v = convertView;

            // 根据item的类型显示不同的列表项
            if (elem.itemType == ITEM_TYPE_SIMPLE) {
                // A fresh row is inflated on every call instead of reusing convertView, so no
                // visibility, colour or listener from another row carries over.
                v = childCreator.inflate(
                        R.layout.setting_item_simple, null);
            }
            TextView title = null;
            ImageButton switchBtn = null;
            if (elem.itemType == ITEM_TYPE_SIMPLE) {
                switch (elem.command) {
                    case VIEWTYPE_DESKLYRIC_OPEN_SET:
                        title = (TextView) v.findViewById(R.id.simple_title);

                        switchBtn = (ImageButton) v.findViewById(R.id.simple_switch_button);
                        switchBtn.setVisibility(View.VISIBLE);
                        switchBtn.setOnClickListener(desktopSwitchListener);

                        title.setText(R.string.set_title_desktop);
                        // The switch drawable mirrors the stored open state each time the row is
                        // built.
                        if (PlayerServiceClient.getInstance().isDeskLyricOpen()) {
                            switchBtn.setBackgroundResource(R.drawable.switch_on);
                        } else {
                            switchBtn.setBackgroundResource(R.drawable.switch_off);
                        }
                        break;

                    case VIEWTYPE_DESKLYRIC_LOCK_SET:
                        // Assigning the fields here means they always point at the lock row built
                        // last.
                        lockText = (TextView) v.findViewById(R.id.simple_title);

                        lockBtn = (ImageButton) v.findViewById(R.id.simple_switch_button);
                        lockBtn.setVisibility(View.VISIBLE);
                        lockBtn.setOnClickListener(lockSwitchListener);

                        lockText.setText(R.string.set_title_desktop_lock);
                        if (PlayerServiceClient.getInstance().isDeskLyricLocked()) {
                            lockBtn.setBackgroundResource(R.drawable.switch_on);
                        } else {
                            lockBtn.setBackgroundResource(R.drawable.switch_off);
                        }
                        // The lock control is greyed and not clickable while the lyric is closed;
                        // the open branch of desktopSwitchListener re-enables it.
                        if (!PlayerServiceClient.getInstance().isDeskLyricOpen()) {
                            lockBtn.setClickable(false);
                            lockText.setTextColor(SettingDeskLyricActivity.this.getResources().getColor(R.color.grey));
                        }
                        break;

                }
            }
            v.setTag(elem);
            return v;
        }

        private View.OnClickListener desktopSwitchListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The state is read from PlayerServiceClient rather than from the button, so each
                // click toggles from the stored state.
                if (PlayerServiceClient.getInstance().isDeskLyricOpen()) {
                    MLog.d("DEV", "<<<<<1");
                    MusicApplication.closeDeskLyric(true);
                    v.setBackgroundResource(R.drawable.switch_off);
                    if (lockBtn != null && lockText != null) {
                        lockBtn.setClickable(false);
                        lockText.setTextColor(SettingDeskLyricActivity.this.getResources().getColor(R.color.grey));
                    }

                    // Index 1 is the lock row; after closing, the list shrinks to the open switch
                    // alone.
                    if (mAdapter.getCount() > 1) {
                        mAdapter.remove(mAdapter.getItem(1));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    MLog.d("DEV", "<<<<<2");
                    // Opening records a click event, shows the lyric and tells the controller it
                    // was shown before updating the switch.
                    new ClickStatistics(4076);
                    MusicApplication.showDeskLyric(true);
                    ((DeskLyricController) AppContainer
                            .getInstance(52)).onDeskLyricShown();
                    v.setBackgroundResource(R.drawable.switch_on);
                    if (lockBtn != null && lockText != null) {
                        lockBtn.setClickable(true);
                        lockText.setTextColor(SettingDeskLyricActivity.this.getResources().getColor(R.color.black));
                    }

                    // On MIUI the dialog appears only while AppConfig says it has not yet been
                    // shown.
                    if (ModelHelper.isMIUI()) {
                        if (!AppConfig.getInstance().isMIUILyricDialogShown()) {
                            ((BaseActivity) mContext).showMIUIOpenLyricDialog();
                        }
                    }

                    // Removing any existing index-1 row before adding keeps exactly one lock row:
                    // a list of 2 goes to 1 and back to 2, and a list of 1 goes to 2.
                    if (mAdapter.getCount() > 1)
                        mAdapter.remove(mAdapter.getItem(1));
                    mAdapter.add(new SettingElement(
                            VIEWTYPE_DESKLYRIC_LOCK_SET,
                            ITEM_TYPE_SIMPLE));
                    mAdapter.notifyDataSetChanged();
                }

                // Both branches end by broadcasting the open setting and sending message 0.
                mContext.sendBroadcast(new Intent(
                        BroadcastActions.SET_OPEN_DESKTOP_LYRIC));
                settingHandler.sendEmptyMessage(0);
            }
        };
        private View.OnClickListener lockSwitchListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Unlocking tells the controller first, then stores false in PlayerServiceClient,
                // so the next click reads the new state.
                if (PlayerServiceClient.getInstance().isDeskLyricLocked()) {
                    ((DeskLyricController) AppContainer
                            .getInstance(52)).unlockDeskLyric();
                    PlayerServiceClient.getInstance().setDeskLyricLocked(false);
                    ToastUtil.show(mContext, 0,
                            R.string.toast_desktop_lyric_lock_off);
                    v.setBackgroundResource(R.drawable.switch_off);
                } else {
                    // Locking records a click event and calls the controller twice, once to lock
                    // and once to report it locked, before storing true.
                    new ClickStatistics(4077);
                    ((DeskLyricController) AppContainer
                            .getInstance(52)).lockDeskLyric();
                    ((DeskLyricController) AppContainer
                            .getInstance(52)).onDeskLyricLocked();
                    PlayerServiceClient.getInstance().setDeskLyricLocked(true);
                    ToastUtil.show(mContext, 0, R.string.toast_desktop_lyric_lock_on);
                    v.setBackgroundResource(R.drawable.switch_on);
                }
                // The same action is broadcast for both lock and unlock, so the action alone does
                // not say which way the lock went.
                sendBroadcast(new Intent(BroadcastActions.LOCK_DESKTOP_LYRIC));
                settingHandler.sendEmptyMessage(0);
            }
        };
    }

}
