/*
 * Forwards desktop-lyric and home-screen widget requests from activity code. Lyric show and close
 * requests are queued as messages to a private background looper, while widget pause and refresh
 * calls run at once on the caller's thread. Every public method and the message handler first test
 * one bit of byte 510 in SwordSwitches.switches4; when that bit is set and SwordProxy reports the
 * call as supported, they return without doing their own work.
 */
package com.tencent.qqmusiccar.app.activity.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController;
import com.tencent.qqmusiccar.syswidget.WidgetListener;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

public class DeskLyricAndWidget {

    private static final String TAG = "BaseActivitySubModel_DeskLyricAndWidget";

    private static final int HANDLE_SHOW_DESKTOP_LYRICS = 4;

    private static final int HANDLE_CLOSE_DESKTOP_LYRICS = 5;

    /**
     * 桌面歌词显示\关闭的处理线程
     */
    private final HandlerThread mHandlerThread = new HandlerThread(TAG);

    /**
     * Bound to mHandlerThread's looper, so the controller's show and resume calls run one at a
     * time, in send order, off the caller's thread.
     */
    private final Handler mDeskLyricHandler;

    public DeskLyricAndWidget() {
        // The thread has to be started first, because getLooper returns null for a thread that is
        // not yet alive.
        mHandlerThread.start();
        mDeskLyricHandler = new Handler(mHandlerThread.getLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[510] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(msg, this, 37684).isSupported) {
                    return;
                }
                switch (msg.what) {
                    case HANDLE_SHOW_DESKTOP_LYRICS:
                        DeskLyricController.getInstance().showDeskLyric();
                        break;
                    case HANDLE_CLOSE_DESKTOP_LYRICS:
                        // A close message ends in resumeDeskLyric on the controller, and
                        // goneDeskLyric is the only sender of this code in this class.
                        DeskLyricController.getInstance().resumeDeskLyric();
                        break;
                }
            }
        };
    }

    /**
     * 隐藏桌面歌词
     */
    public void goneDeskLyric() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[510] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37686).isSupported) {
            return;
        }
        mDeskLyricHandler.sendEmptyMessage(HANDLE_CLOSE_DESKTOP_LYRICS);
    }

    /**
     * 停止刷新桌面插件
     */
    public void pauseRepaintWidget() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[510] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37688).isSupported) {
            return;
        }
        WidgetListener.setProgressEnabled(false);
    }

    /**
     * 刷新桌面插件
     */
    public void repaintWidget() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[510] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37687).isSupported) {
            return;
        }
        WidgetListener.setProgressEnabled(true);
        // Unlike pauseRepaintWidget, this also forces a widget refresh after progress is turned
        // back on.
        WidgetListener.refreshWidget();
    }

    /**
     * 显示桌面歌词，如果不是打开状态则直接返回
     */
    public void showDeskLyric() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[510] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37685).isSupported) {
            return;
        }
        // While the preference is off, nothing is queued, so the handler never shows lyrics that
        // have been disabled.
        if (!QQPlayerPreferences.getInstance().isDeskLyricEnabled()) {
            return;
        }
        // Removing any pending show message first means rapid repeated calls leave at most one
        // show waiting in the queue.
        mDeskLyricHandler.removeMessages(HANDLE_SHOW_DESKTOP_LYRICS);
        mDeskLyricHandler.sendEmptyMessage(HANDLE_SHOW_DESKTOP_LYRICS);
    }
}
