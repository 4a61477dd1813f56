/*
 * Debug screen for the statistics reporter's upload interval. It shows the interval in whole
 * minutes, lets the user lower or raise it by one minute, and forces an immediate send. Each
 * action fetches registry entry 14 as a StatReporter and runs only when PlayerServiceManager
 * reports the service ready; otherwise nothing happens and the label keeps its old text.
 * Exceptions are logged and swallowed. The interval is held in milliseconds, so every handler
 * converts through 60000.
 */
package com.tencent.qqmusicpad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.stat.StatReporter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicpad.R;

public class SettingDebugStatisticsActivity extends SettingBaseActivity {
    private final static String TAG = "SettingDebugStatisticsActivity";
    TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tv must be assigned before updateFre, which writes the label into it.
        tv = (TextView) findViewById(R.id.sendfre);
        updateFre();

        Button btn = (Button) this.findViewById(R.id.decrease);
        btn.setOnClickListener(dbtnOnClickListener);

        btn = (Button) this.findViewById(R.id.increase);
        btn.setOnClickListener(ibtnOnClickListener);

        btn = (Button) this.findViewById(R.id.sendnow);
        btn.setOnClickListener(sbtnOnClickListener);
    }

    private View.OnClickListener dbtnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Minutes are truncated. 180000 ms gives 3 and is set to 120000; 90000 ms gives 1 and
            // is set to 0. Under 60000 ms gives 0 and nothing changes, so this path never sets a
            // negative interval.
            if (PlayerServiceManager.isServiceReady()) {
                try {
                    long time = ((StatReporter) ManagerRegistry
                            .getInstance(14)).getSendInterval() / 60000;
                    if (time > 0) {
                        ((StatReporter) ManagerRegistry
                                .getInstance(14))
                                .setSendInterval((time - 1) * 60000);

                        updateFre();
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
    };

    private View.OnClickListener ibtnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (PlayerServiceManager.isServiceReady()) {
                try {
                    // Adds one whole minute after truncation: 90000 ms gives 1 + 1 = 2, stored as
                    // 120000, and 0 becomes 60000.
                    long time = ((StatReporter) ManagerRegistry
                            .getInstance(14)).getSendInterval() / 60000 + 1;

                    ((StatReporter) ManagerRegistry
                            .getInstance(14))
                            .setSendInterval(time * 60000);

                    updateFre();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
    };

    private View.OnClickListener sbtnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (PlayerServiceManager.isServiceReady()) {
                // Sends pending statistics now; the interval and the label are left unchanged.
                try {
                    ((StatReporter) ManagerRegistry
                            .getInstance(14)).flush();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
        }
    };

    private void updateFre() {
        if (PlayerServiceManager.isServiceReady()) {
            String t;
            try {
                // The cast applies to the interval before the division, so %d receives an int;
                // 150000 ms shows as 2min.
                t = String.format("%dmin",
                        (int) ((StatReporter) ManagerRegistry
                                .getInstance(14)).getSendInterval() / 60000);
                tv.setText(t);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    @Override
    protected void initContentView() {
        // Supplies the sendfre label and the decrease, increase and sendnow buttons that onCreate
        // looks up by ID.
        setContentView(R.layout.setting_debug_statistics);
    }

    @Override
    protected void initTopBar() {
        mTitleView = (TextView) this.findViewById(R.id.titleTextView);
        mTitleView.setText(R.string.set_title_set_statistics);
    }

    /**
     * This screen has no list, so the list hooks do nothing.
     */
    @Override
    protected void initListView() {

    }

    @Override
    public void rebuildListView() {

    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public void onPostThemeChanged() {

    }

    @Override
    public int getSaveUIID() {
        return 401;
    }
}
